/*
 * Tests for the list of the user's own publications and for the collection, both shown by
 * MyPublishActivity, plus paying for, deleting and editing a publication. Data is seeded through
 * the API before the list opens. Size is read through rows(), which leaves out the footer. Paging
 * is traced by counts: the first page holds 20 rows, scrolling to the end loads the rest, and
 * pull-to-refresh returns to the first page. Loading is asynchronous, so each step waits on a
 * count or a toast.
 */
package nsin.service.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import nsin.service.base.NetUtils;
import nsin.service.com.ui.category.PageDetailActivity;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.mine.EditPublishActivity;
import nsin.service.com.ui.mine.MyPublishActivity;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyPublishTest extends AppTestBase {

    /** My publications (or my collection) opened from the mine tab. */
    private static MyPublishActivity open(String phone, int button) {
        // The name is the fixed prefix plus the digits from index 7; 13800000031 gives "0031".
        MainActivity main = mineTab("用户" + phone.substring(7));
        return open(main, button, MyPublishActivity.class);
    }

    private static int rows(MyPublishActivity a) {
        RecyclerView list = a.findViewById(R.id.rv_final);
        return list.getAdapter().getItemCount() - 1; // less the footer (shown while there are rows)
    }

    private static void scrollToEnd(MyPublishActivity a) {
        RecyclerView list = a.findViewById(R.id.rv_final);
        // Scrolling to the last position, the footer, loads the next page; the ten idle seconds
        // let the smooth scroll finish.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void myPublicationsPageFilterAndRefresh() {
        String token = loggedIn("13800000031");
        // 21 titles under menu 1 plus one under menu 3 make 22: a full page of 20 and a second
        // page of 2.
        for (int i = 0; i < 21; i++) {
            api(token, "user/releaseInfo", "menu_id", "1", "title", "销分" + i);
        }
        api(token, "user/releaseInfo", "menu_id", "3", "title", "二手车一辆");
        MyPublishActivity a = open("13800000031", R.id.llCount);
        waitFor(() -> rows(a) == 20);
        scrollToEnd(a);
        waitFor(() -> rows(a) == 22);
        pull(a);
        // Pulling reloads only the first page, so 22 drops back to 20.
        waitFor(() -> rows(a) == 20);

        scrollToEnd(a);
        waitFor(() -> rows(a) == 22);
        tap(a, R.id.tvCatogery);
        RecyclerView menus = popup().findViewById(R.id.rv_final_child);
        // The category entries load asynchronously, hence the wait.
        waitFor(() -> menus.getChildCount() > 3);
        // Child 2 filters to the one menu 3 publication and puts its category name on tvCatogery.
        menus.getChildAt(2).performClick();
        waitFor(() -> rows(a) == 1);
        assertEquals("二手车", text(a, R.id.tvCatogery));
        // tvAll clears the filter and reloads page one: 20 rows, not 22.
        tap(a, R.id.tvAll);
        waitFor(() -> rows(a) == 20);
    }

    @Test
    public void aRefreshRefusedForAnExpiredLoginLetsTheNextOneRun() {
        String token = loggedIn("13800000039");
        api(token, "user/releaseInfo", "menu_id", "1", "title", "销分");
        MyPublishActivity a = open("13800000039", R.id.llCount);
        waitFor(() -> rows(a) == 1);
        // An empty token makes the refresh fail as an expired login.
        SharePreferenceUtil.setSharedStringData(a, "authorization", "");
        pull(a);
        waitFor(() -> "登录已过期，请重新登录".equals(toast()));
        // After the token is restored, the next pull must still load and show both rows.
        SharePreferenceUtil.setSharedStringData(a, "authorization", token);
        api(token, "user/releaseInfo", "menu_id", "1", "title", "销分二");
        pull(a);
        waitFor(() -> rows(a) == 2);
    }

    @Test
    public void myCollection() {
        String owner = register("13800000032", "pass123");
        String infoId = paidInfo(owner, "13800000032", "2", "4S店保养");
        String token = loggedIn("13800000033");
        // Collecting another user's paid publication puts exactly one row in this collection.
        api(token, "user/collectInfo", "id", infoId);
        MyPublishActivity a = open("13800000033", R.id.llToolCollect);
        waitFor(() -> rows(a) == 1);
        // In collection mode the category chooser and the row's edit controls are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.choose_lay).getVisibility());
        RecyclerView list = a.findViewById(R.id.rv_final);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.edit_layout).getVisibility());
        tap(list.getChildAt(0));
        // A collected row opens its detail with the info id in "menuId".
        assertEquals(infoId, next(a, PageDetailActivity.class).getStringExtra("menuId"));
    }

    /** The first row of the list, once the list shows the given number of rows. */
    private static View firstRow(MyPublishActivity a, int rows) {
        // Child 0 is read only after the count is reached, so the row is bound to loaded data.
        waitFor(() -> rows(a) == rows);
        return ((RecyclerView) a.findViewById(R.id.rv_final)).getChildAt(0);
    }

    private static int isPay(String token) {
        // The newest publication's is_pay is 1 once paid and 0 while unpaid.
        return newestInfo(token).get("is_pay").getAsInt();
    }

    @Test
    public void payLaterByBalance() {
        String token = loggedIn("13800000034");
        // Without payment the publication stays unpaid; its info_id must match the detail that
        // opens after paying.
        String infoId = api(token, "user/releaseInfo", "menu_id", "1", "title", "销分")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("info_id").getAsString();
        // A balance of 100 plus a pay password make the dialog offer the balance.
        server.setBalance("13800000034", "100");
        api(token, "user/setPayPwd", "pwd", "123456");
        MyPublishActivity a = open("13800000034", R.id.llCount);
        tap(firstRow(a, 1));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("余额(100.00)", text(pay, R.id.tvPayName));
        tap(pay.findViewById(R.id.tvPay));
        Dialog pwd = ShadowDialog.getLatestDialog();
        // Menu 1 costs 10.00.
        assertEquals("10.00", text(pwd, R.id.tvPrice));
        press(pwd.findViewById(R.id.keyboard), "123456");
        frame(pwd.findViewById(R.id.pwdEditText));
        // The payment runs asynchronously after the six digits and ends by starting the detail
        // screen.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(infoId, next(a, PageDetailActivity.class).getStringExtra("menuId"));
        assertEquals(1, isPay(token));
    }

    @Test
    public void newUserCannotPayAndAlipayLeavesItUnpaid() {
        String token = loggedIn("13800000035");
        api(token, "user/releaseInfo", "menu_id", "1", "title", "销分");
        MyPublishActivity a = open("13800000035", R.id.llCount);
        tap(firstRow(a, 1));
        Dialog pay = ShadowDialog.getLatestDialog();
        // Without a balance the dialog offers Alipay; the payment comes back cancelled and is_pay
        // stays 0.
        assertEquals("支付宝", text(pay, R.id.tvPayName));
        tap(pay.findViewById(R.id.tvPay));
        waitFor(() -> "支付取消".equals(toast()));
        assertEquals(0, isPay(token));
    }

    @Test
    public void deletePublication() {
        String token = loggedIn("13800000036");
        paidInfo(token, "13800000036", "1", "销分");
        MyPublishActivity a = open("13800000036", R.id.llCount);
        tap(firstRow(a, 1).findViewById(R.id.delete_img));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("销分", text(confirm, R.id.titel));
        // The confirm dialog shows the publication title, and lt_reg_getcode confirms.
        tap(confirm.findViewById(R.id.lt_reg_getcode));
        waitFor(() -> a.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // Once the only row is gone the empty view shows, and the server holds no publication for
        // this user.
        assertEquals(0, myInfos(token).size());
    }

    /** The edit screen of the first row, opened by its "编辑". */
    private static EditPublishActivity edit(String token, String phone) {
        // Seeded with the fields the edit screen fills, including one image under img[0], so the
        // picture list starts with one entry.
        paidInfo(token, phone, "1", "销分", "main_info", "代办销分", "contacts", "王", "phone", phone,
                "address", "东长安街", "img[0]", server.url() + "icon/1.png");
        MyPublishActivity list = open(phone, R.id.llCount);
        View row = firstRow(list, 1);
        // Only a paid row shows this text; an unpaid row shows another and opens nothing, as the
        // last test checks.
        assertEquals("编辑", text(row, R.id.edit_text));
        EditPublishActivity a = open(list, row.findViewById(R.id.edit_text), EditPublishActivity.class);
        // Fields fill from a request, so the wait keeps typing from being overwritten by the load.
        waitFor(() -> text(a, R.id.etTitle).equals("销分"));
        return a;
    }

    @Test
    public void editPublication() throws Exception {
        String token = loggedIn("13800000037");
        EditPublishActivity a = edit(token, "13800000037");
        assertEquals("确认修改", text(a, R.id.tvPublish));
        type(a, "销分加急", R.id.etTitle);
        pickImage(a);
        // The picture list is a RecyclerView inside the first item of the outer recyclerView.
        RecyclerView pictures = ((ViewGroup) ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0))
                .findViewById(R.id.recyclerView);
        // One seeded image plus the picked one make 2.
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        tap(a, R.id.tvPublish);
        waitFor(a::isFinishing);
        JsonObject info = newestInfo(token);
        assertEquals("销分加急", info.get("title").getAsString());
        JsonObject detail = api(token, "infoDetail", "id", info.get("id").getAsString())
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // Both images are on the saved record, so the upload reached the server.
        assertEquals(2, detail.getAsJsonArray("img").size());
    }

    @Test
    public void editRefusalsAndFailedUpload() throws Exception {
        String token = loggedIn("13800000038");
        EditPublishActivity a = edit(token, "13800000038");
        type(a, "", R.id.etTitle);
        tap(a, R.id.tvPublish);
        // An empty title is refused before any request.
        assertEquals("请输入主标题", toast());
        type(a, "销分", R.id.etTitle);
        NetUtils.BaseOnlineUrl = "http://127.0.0.1:9/"; // the upload finds no server
        pickImage(a);
        waitFor(() -> "图片上传失败，请重试".equals(toast()));
        // Restoring the URL lets the save reach the server, and the failed picture must not block
        // saving.
        NetUtils.BaseOnlineUrl = server.url();
        tap(a, R.id.tvPublish);
        waitFor(a::isFinishing);
    }

    @Test
    public void editAfterUnreadableAndRefusedPictures() throws Exception {
        String token = loggedIn("13800000030");
        EditPublishActivity a = edit(token, "13800000030");
        // Saving must still succeed after both failed picture attempts.
        pickUnreadableThenRefusedPicture(a, token);
        tap(a, R.id.tvPublish);
        waitFor(a::isFinishing);
    }

    @Test
    public void refreshedRowKeepsNoEditOrSongsOfTheRowBefore() {
        String token = loggedIn("13800000029");
        paidInfo(token, "13800000029", "14", "热歌", "extra_info[0][song_title]", "晴天", "extra_info[0][singer]", "周杰伦");
        MyPublishActivity a = open("13800000029", R.id.llCount);
        // Menu 14 carries extra song rows, so the paid row shows one entry in list_lay.
        assertEquals(1, ((ViewGroup) firstRow(a, 1).findViewById(R.id.list_lay)).getChildCount());
        api(token, "user/releaseInfo", "menu_id", "14", "title", "新歌");
        pull(a);
        // The new unpaid publication is now first and must show neither the edit text nor the
        // songs of the row shown before.
        View row = firstRow(a, 2);
        assertEquals("未支付", text(row, R.id.edit_text));
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.list_lay)).getChildCount());
        row.findViewById(R.id.edit_text).performClick();
        // Tapping the unpaid label starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
