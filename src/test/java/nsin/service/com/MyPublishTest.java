package nsin.service.com;

import static nsin.service.com.MineTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import nsin.service.base.NetUtils;
import nsin.service.com.ui.category.PageDetailActivity;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.mine.EditPublishActivity;
import nsin.service.com.ui.mine.MyPublishActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyPublishTest extends AppTestBase {

    @After
    public void destroyScreens() {
        MineTest.destroyAll();
    }

    /** My publications (or my collection) opened from the mine tab. */
    private static MyPublishActivity open(String phone, int button) {
        MainActivity main = MineTest.mineTab("用户" + phone.substring(7));
        return MineTest.open(main, main.findViewById(button), MyPublishActivity.class);
    }

    private static int rows(MyPublishActivity a) {
        RecyclerView list = a.findViewById(R.id.rv_final);
        return list.getAdapter().getItemCount() - 1; // less the footer (shown while there are rows)
    }

    private static void scrollToEnd(MyPublishActivity a) {
        RecyclerView list = a.findViewById(R.id.rv_final);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** A downward drag on the list, as far as a pull to refresh needs. */
    private static void pull(MyPublishActivity a) {
        ((RecyclerView) a.findViewById(R.id.rv_final)).scrollToPosition(0);
        MineTest.idle();
        View frame = a.findViewById(R.id.ptr_rv_layout);
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            frame.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void myPublicationsPageFilterAndRefresh() {
        String token = loggedIn("13800000031");
        for (int i = 0; i < 21; i++) {
            api(token, "user/releaseInfo", "menu_id", "1", "title", "销分" + i);
        }
        api(token, "user/releaseInfo", "menu_id", "3", "title", "二手车一辆");
        MyPublishActivity a = open("13800000031", R.id.llCount);
        waitFor(() -> rows(a) == 20);
        scrollToEnd(a);
        waitFor(() -> rows(a) == 22);
        pull(a);
        waitFor(() -> rows(a) == 20);

        scrollToEnd(a);
        waitFor(() -> rows(a) == 22);
        tap(a.findViewById(R.id.tvCatogery));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView menus = popup.getContentView().findViewById(R.id.rv_final_child);
        waitFor(() -> menus.getChildCount() > 3);
        menus.getChildAt(2).performClick();
        waitFor(() -> rows(a) == 1);
        assertEquals("二手车", MineTest.text(a, R.id.tvCatogery));
        tap(a.findViewById(R.id.tvAll));
        waitFor(() -> rows(a) == 20);
    }

    @Test
    public void myCollection() {
        String owner = register("13800000032", "pass123");
        String infoId = paidInfo(owner, "13800000032", "2", "4S店保养");
        String token = loggedIn("13800000033");
        api(token, "user/collectInfo", "id", infoId);
        MyPublishActivity a = open("13800000033", R.id.llToolCollect);
        waitFor(() -> rows(a) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.choose_lay).getVisibility());
        RecyclerView list = a.findViewById(R.id.rv_final);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.edit_layout).getVisibility());
        tap(list.getChildAt(0));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(infoId, detail.getStringExtra("menuId"));
    }

    /** The first row of the list, once the list shows the given number of rows. */
    private static View firstRow(MyPublishActivity a, int rows) {
        waitFor(() -> rows(a) == rows);
        return ((RecyclerView) a.findViewById(R.id.rv_final)).getChildAt(0);
    }

    private static int isPay(String token) {
        return api(token, "user/myInfo").getAsJsonArray("data").get(0).getAsJsonObject().get("is_pay").getAsInt();
    }

    @Test
    public void payLaterByBalance() {
        String token = loggedIn("13800000034");
        String infoId = api(token, "user/releaseInfo", "menu_id", "1", "title", "销分")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("info_id").getAsString();
        server.setBalance("13800000034", "100");
        api(token, "user/setPayPwd", "pwd", "123456");
        MyPublishActivity a = open("13800000034", R.id.llCount);
        tap(firstRow(a, 1));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("余额(100.00)", MineTest.text(pay, R.id.tvPayName));
        tap(pay.findViewById(R.id.tvPay));
        Dialog pwd = ShadowDialog.getLatestDialog();
        assertEquals("10.00", MineTest.text(pwd, R.id.tvPrice));
        PayPwdTest.press(pwd.findViewById(R.id.keyboard), pwd.findViewById(R.id.pwdEditText), "123456");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(infoId, detail.getStringExtra("menuId"));
        assertEquals(1, isPay(token));
    }

    @Test
    public void newUserCannotPayAndAlipayLeavesItUnpaid() {
        String token = loggedIn("13800000035");
        api(token, "user/releaseInfo", "menu_id", "1", "title", "销分");
        MyPublishActivity a = open("13800000035", R.id.llCount);
        tap(firstRow(a, 1));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("支付宝", MineTest.text(pay, R.id.tvPayName));
        tap(pay.findViewById(R.id.tvPay));
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, isPay(token));
    }

    @Test
    public void deletePublication() {
        String token = loggedIn("13800000036");
        paidInfo(token, "13800000036", "1", "销分");
        MyPublishActivity a = open("13800000036", R.id.llCount);
        tap(firstRow(a, 1).findViewById(R.id.delete_img));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("销分", MineTest.text(confirm, R.id.titel));
        tap(confirm.findViewById(R.id.lt_reg_getcode));
        waitFor(() -> a.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, api(token, "user/myInfo").getAsJsonArray("data").size());
    }

    /** The media store's row for a picked image: its file and orientation. */
    public static class Media extends ContentProvider {
        static File file;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "orientation"});
            c.addRow(new Object[]{file.getPath(), "0"});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The edit screen of the first row, opened by its "编辑". */
    private static EditPublishActivity edit(String token, String phone) {
        paidInfo(token, phone, "1", "销分", "main_info", "代办销分", "contacts", "王", "phone", phone,
                "address", "东长安街", "img[0]", server.url() + "icon/1.png");
        MyPublishActivity list = open(phone, R.id.llCount);
        View row = firstRow(list, 1);
        assertEquals("编辑", ((TextView) row.findViewById(R.id.edit_text)).getText().toString());
        EditPublishActivity a = MineTest.open(list, row.findViewById(R.id.edit_text), EditPublishActivity.class);
        waitFor(() -> MineTest.text(a, R.id.etTitle).equals("销分"));
        return a;
    }

    /** Taps "添加图片" and picks a picture in the album. */
    private static void addPicture(EditPublishActivity a) throws Exception {
        Media.file = File.createTempFile("car", ".jpg");
        try (FileOutputStream out = new FileOutputStream(Media.file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        tap(a.findViewById(R.id.llAddImg));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    @Test
    public void editPublication() throws Exception {
        String token = loggedIn("13800000037");
        EditPublishActivity a = edit(token, "13800000037");
        assertEquals("确认修改", MineTest.text(a, R.id.tvPublish));
        ((TextView) a.findViewById(R.id.etTitle)).setText("销分加急");
        addPicture(a);
        RecyclerView pictures = ((ViewGroup) ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0))
                .findViewById(R.id.recyclerView);
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        tap(a.findViewById(R.id.tvPublish));
        waitFor(a::isFinishing);
        JsonObject info = api(token, "user/myInfo").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("销分加急", info.get("title").getAsString());
        JsonObject detail = api(token, "infoDetail", "id", info.get("id").getAsString())
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(2, detail.getAsJsonArray("img").size());
    }

    @Test
    public void editRefusalsAndFailedUpload() throws Exception {
        String token = loggedIn("13800000038");
        EditPublishActivity a = edit(token, "13800000038");
        ((TextView) a.findViewById(R.id.etTitle)).setText("");
        tap(a.findViewById(R.id.tvPublish));
        assertEquals("请输入主标题", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.etTitle)).setText("销分");
        NetUtils.BaseOnlineUrl = "http://127.0.0.1:9/"; // the upload finds no server
        addPicture(a);
        waitFor(() -> "图片上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        NetUtils.BaseOnlineUrl = server.url();
        tap(a.findViewById(R.id.tvPublish));
        waitFor(a::isFinishing);
    }
}
