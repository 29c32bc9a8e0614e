/*
 * Robolectric tests of publishing an info from the main activity's publish tab and paying for it.
 * The main field is set by openForm and read by every other helper, so openForm must run first.
 * Form filling is built up in layers. fillScoreForm types the fields, uploads one picture and
 * picks an address. scoreFormFilledBy adds a logged-in user with a pay password and a server-side
 * balance before it. publishToPayDialog taps publish and returns the pay dialog. Each test then
 * checks the outcome on screen and on the server, through newestInfo, userInfo and myInfos.
 */
package nsin.service.com;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import nsin.service.base.NetUtils;
import nsin.service.com.ui.category.ChooseMapActivity;
import nsin.service.com.ui.category.PageDetailActivity;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.mine.IdentificationActivity;
import nsin.service.com.ui.mine.MyPublishActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Publish tab: category, form, picture, map, publish; then paying for the new info. */
public class PublishTest extends AppTestBase {

    /**
     * Set by openForm; every helper below finds the form's views through it.
     */
    private MainActivity main;

    /** Starts the app and picks the category at the given place of the publish tab's list. */
    private void openForm(int index) {
        main = start(MainActivity.class, null);
        // Index into the publish tab's category list; the tests use 0 for the score form, 2 for
        // the used-car form and 16 for the partner form.
        pickCategory(main, index);
    }

    /** Puts a picture in the media store, and picks and uploads it through the form's "添加图片". */
    private void addImage() throws Exception {
        pickImage(main);
        // The upload finishes after the pick, so the wait needs both one adapter item and a shown
        // strip.
        waitFor(() -> pictures().getAdapter().getItemCount() == 1 && pictures().isShown());
    }

    /** The form's strip of uploaded pictures. */
    private RecyclerView pictures() {
        // The lookup starts from the add-picture button's parent, so it finds the recyclerView
        // inside the form's picture area.
        return ((View) main.findViewById(R.id.llAddImg).getParent()).findViewById(R.id.recyclerView);
    }

    /** Opens the map from the form and confirms the place that it shows. */
    private void pickAddress() {
        tap(main, R.id.llAddress);
        // next(main) is the intent the address tap started; the map runs as its own activity built
        // from it.
        ChooseMapActivity map = start(ChooseMapActivity.class, next(main));
        TextView location = map.findViewById(R.id.tvLocation);
        // The confirm button is pressed only once the map shows a location, and the form's address
        // field fills after it.
        waitFor(() -> location.getText().length() > 0);
        tap(map, R.id.btn_sure);
        waitFor(() -> !text(main, R.id.etAddress).isEmpty());
    }

    /** Fills the score form (the first category) completely. */
    private void fillScoreForm() throws Exception {
        type(main, "代办销分", R.id.etTitle);
        type(main, "驾照销分，当天办好", R.id.etDetail);
        type(main, "张三", R.id.etContact);
        type(main, "13912345678", R.id.etPhone);
        addImage();
        pickAddress();
    }

    /** A user with a pay password and the given balance opens and fills the score form. */
    private String scoreFormFilledBy(String phone, String balance) throws Exception {
        String token = loggedIn(phone);
        api(token, "user/setPayPwd", "pwd", "123456");
        // The balance is a decimal string; for example "100" shows on the pay dialog as
        // 余额(100.00).
        server.setBalance(phone, balance);
        openForm(0);
        fillScoreForm();
        return token;
    }

    private Dialog publishToPayDialog() {
        tap(main, R.id.tvPublish);
        // The dialog appears only after the publish request answers, so the wait looks for a
        // dialog that has a pay button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvPay) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void usedCarFormPublishesAnUnpaidInfoAndOffersPayment() throws Exception {
        String token = loggedIn("13800000011");
        api(token, "user/setPayPwd", "pwd", "123456");
        openForm(2);
        type(main, "宝马3系 2018款", R.id.etTitle);
        type(main, "一手车，无事故", R.id.etDetail);
        // One value, 12, fills all seven numeric fields of the used-car form.
        type(main, "12", R.id.etXsjg, R.id.etQkje, R.id.etFqf, R.id.etYf, R.id.etXslc, R.id.etPl, R.id.etDw);
        type(main, "2018-05", R.id.etGmsj, R.id.etCjdqsj);
        type(main, "白色", R.id.etCsys);
        type(main, "李四", R.id.etContact);
        type(main, "13912345678", R.id.etPhone);
        tap(main, R.id.llClpp);
        ListView brands = popup().findViewById(R.id.lv_brand);
        // The first brand's name is read before the click, so both the form field and the server's
        // extra_info can be checked against it.
        String brand = (String) brands.getAdapter().getItem(0);
        brands.performItemClick(brands.getAdapter().getView(0, null, brands), 0, 0);
        assertEquals(brand, text(main, R.id.etClpp));
        addImage();
        pickAddress();

        Dialog pay = publishToPayDialog();
        // For this user, who has no balance set, the dialog shows the fee and Alipay as the
        // method.
        assertEquals("20.00", text(pay, R.id.tvPrice));
        assertEquals("支付宝", text(pay, R.id.tvPayName));
        JsonObject info = newestInfo(token);
        // The info is already stored on the server before any payment, with is_pay 0 and the map's
        // address.
        assertEquals(0, info.get("is_pay").getAsInt());
        assertEquals("宝马3系 2018款", info.get("title").getAsString());
        assertEquals("北京市东城区东长安街", info.get("address").getAsString());
        assertTrue(info.get("img").getAsString().contains("/uploads/"));
        assertEquals(brand, info.getAsJsonArray("extra_info").get(0).getAsJsonObject().get("brand").getAsString());
    }

    @Test
    public void balancePaysAfterThePayPasswordCheck() throws Exception {
        String token = scoreFormFilledBy("13800000012", "100");
        Dialog pay = publishToPayDialog();
        // With a balance of 100 the dialog offers the balance as the method.
        assertEquals("余额(100.00)", text(pay, R.id.tvPayName));
        tap(pay.findViewById(R.id.tvPay));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.keyboard) != null);
        ViewGroup keyboard = ShadowDialog.getLatestDialog().findViewById(R.id.keyboard);

        // The wrong entry keeps the keyboard dialog open, so the same keyboard view takes the
        // retry.
        press(keyboard, "111111");
        waitFor(() -> "密码不正确".equals(toast()));
        press(keyboard, "123456");
        waitFor(() -> "支付成功".equals(toast()));
        Intent detail = next(main, PageDetailActivity.class);
        JsonObject info = newestInfo(token);
        assertEquals(info.get("id").getAsString(), detail.getStringExtra("menuId"));
        assertEquals(1, info.get("is_pay").getAsInt());
        // The balance of 100 less the 10.00 fee leaves 90.00.
        assertEquals("90.00", userInfo(token).get("money").getAsString());
        assertEquals(2, NetUtils.TAB_ID);
    }

    @Test
    public void formChecksFieldsPicturesAreRemovableAndPartnerFormHasNoPublish() throws Exception {
        String token = loggedIn("13800000013");
        openForm(0);
        // Publish reports only the first missing item: the title, then the address, then a
        // picture, as the three toasts show.
        tap(main, R.id.tvPublish);
        assertEquals("请输入主标题", toast());
        type(main, "代办销分", R.id.etTitle);
        type(main, "驾照销分", R.id.etDetail);
        type(main, "张三", R.id.etContact);
        type(main, "13912345678", R.id.etPhone);
        tap(main, R.id.tvPublish);
        assertEquals("请输入地址", toast());
        pickAddress();
        addImage();
        waitFor(() -> pictures().getChildCount() == 1);
        // Deleting the only picture hides the strip, so the next publish asks for a picture again.
        pictures().getChildAt(0).findViewById(R.id.llDelete).performClick();
        waitFor(() -> !pictures().isShown());
        tap(main, R.id.tvPublish);
        assertEquals("请上传图片", toast());

        pickCategory(main, 16);
        type(main, "合伙人招募", R.id.etTitle);
        // performClick returns false when the view has no click listener, so the partner form's
        // publish button does nothing.
        assertFalse(main.findViewById(R.id.tvPublish).performClick());
        assertEquals(0, myInfos(token).size());
    }

    @Test
    public void withoutPayPasswordTheFormSendsToSetOne() throws Exception {
        String token = loggedIn("13800000014");
        openForm(0);
        fillScoreForm();
        tap(main, R.id.tvPublish);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还未设置支付密码，请先设置支付密码", text(prompt, R.id.tvContent));
        tap(prompt.findViewById(R.id.tvConfirm));
        // Confirming the prompt starts the identification screen with type 2, the same type the
        // mine-tab flow uses, and nothing is published.
        assertEquals(2, next(main, IdentificationActivity.class).getExtras().getInt("type"));
        assertEquals(0, myInfos(token).size());
    }

    @Test
    public void lowBalanceCantBeChosenAndWechatLeavesTheInfoUnpaid() throws Exception {
        String token = scoreFormFilledBy("13800000015", "0");
        Dialog pay = publishToPayDialog();
        tap(pay.findViewById(R.id.tvPayName));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rlRemain) != null);
        Dialog types = ShadowDialog.getLatestDialog();
        // At a balance of 0 the balance row reads 余额不足 and can't be clicked, so only another
        // method can be picked.
        assertEquals("余额(0.00) 余额不足", text(types, R.id.tvRemain));
        assertFalse(types.findViewById(R.id.rlRemain).isClickable());
        tap(types.findViewById(R.id.rlWechat));
        waitFor(() -> "微信".equals(text(pay, R.id.tvPayName)));
        tap(pay.findViewById(R.id.tvPay));
        // The test device has no WeChat app, so paying stops at an install prompt and the info
        // stays unpaid.
        waitFor(() -> "请先安装微信".equals(toast()));
        assertEquals(0, newestInfo(token).get("is_pay").getAsInt());
    }

    @Test
    public void alipayCancelLeavesTheInfoUnpaidAndPaidOpensTheNewInfo() throws Exception {
        String token = scoreFormFilledBy("13800000016", "0");
        // With setPaidForTest still off, the Alipay step comes back cancelled. The app then opens
        // MyPublishActivity with the boolean type extra set.
        tap(publishToPayDialog().findViewById(R.id.tvPay));
        waitFor(() -> "支付取消".equals(toast()));
        assertTrue(next(main, MyPublishActivity.class).getExtras().getBoolean("type"));
        assertEquals(0, newestInfo(token).get("is_pay").getAsInt());

        // The finally turns the flag off again even if the wait fails, so a later test still sees
        // a cancelled payment.
        PayTask.setPaidForTest(true);
        try {
            // Picking the category again starts a fresh form, which is then filled before the
            // second payment.
            pickCategory(main, 0);
            fillScoreForm();
            tap(publishToPayDialog().findViewById(R.id.tvPay));
            waitFor(() -> "发布成功".equals(toast()));
        } finally {
            PayTask.setPaidForTest(false);
        }
        Intent detail = next(main, PageDetailActivity.class);
        assertEquals(newestInfo(token).get("id").getAsString(), detail.getStringExtra("menuId"));
    }

    @Test
    public void unreadableOrRefusedPictureLeavesTheFormFree() throws Exception {
        String token = scoreFormFilledBy("13800000017", "100");
        // Neither picture joins the strip, which keeps its one upload, and the form still reaches
        // the pay dialog.
        pickUnreadableThenRefusedPicture(main, token);
        assertEquals(1, pictures().getAdapter().getItemCount());
        assertEquals("余额(100.00)", text(publishToPayDialog(), R.id.tvPayName));
    }

    @Test
    public void sixPicturesThenTheFormAgainTakesNewOnes() throws Exception {
        loggedIn("13800000018");
        openForm(0);
        // Each pick waits for its own upload, so the count goes from 1 to 6 in order; n gives the
        // lambda a final copy of i.
        for (int i = 1; i <= 6; i++) {
            pickImage(main);
            int n = i;
            waitFor(() -> pictures().getAdapter().getItemCount() == n);
        }
        // After six pictures the add button is hidden.
        assertFalse(main.findViewById(R.id.llAddImg).isShown());
        // Picking the category again empties the strip and brings the add button back.
        pickCategory(main, 0);
        assertEquals(0, pictures().getAdapter().getItemCount());
        assertTrue(main.findViewById(R.id.llAddImg).isShown());
    }
}
