package nsin.service.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import nsin.service.base.NetUtils;
import nsin.service.com.ui.category.ChooseMapActivity;
import nsin.service.com.ui.category.PageDetailActivity;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.mine.IdentificationActivity;
import nsin.service.com.ui.mine.MyPublishActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publish tab: category, form, picture, map, publish; then paying for the new info. */
public class PublishTest extends AppTestBase {

    /** The device's media store, holding the picture files that the tests put in. */
    public static class Media extends ContentProvider {
        private final List<String> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues v) {
            files.add(v.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, files.size());
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION});
            c.addRow(new Object[]{files.get((int) ContentUris.parseId(uri) - 1), "0"});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ActivityController<MainActivity> app;
    private MainActivity main;
    private static long lastTap;

    /** Each test starts with an empty event bus, as each start of the app does. */
    @Before
    public void newEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void closeApp() {
        if (app != null) {
            app.pause().stop().destroy();
        }
    }

    /** A tap at least a second after the last one: ClickUtils drops faster taps, by the wall clock. */
    private static void tap(View v) {
        try {
            Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        assertTrue(v.performClick());
        lastTap = System.currentTimeMillis();
    }

    private void type(String text, int... ids) {
        for (int id : ids) {
            ((EditText) main.findViewById(id)).setText(text);
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the app and picks the category at the given place of the publish tab's list. */
    private void openForm(int index) {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        pickCategory(index);
    }

    private void pickCategory(int index) {
        tap(main.findViewById(R.id.tv_publish));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        waitFor(() -> types.getAdapter() != null);
        types.scrollToPosition(index);
        waitFor(() -> types.findViewHolderForAdapterPosition(index) != null);
        tap(types.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.container));
        waitFor(() -> main.findViewById(R.id.tvPublish) != null && main.findViewById(R.id.tvPublish).isShown());
    }

    /** Puts a picture in the media store, and picks and uploads it through the form's "添加图片". */
    private void addImage() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "car.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        Uri uri = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(main.findViewById(R.id.llAddImg));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> pictures().getAdapter().getItemCount() == 1 && pictures().isShown());
    }

    /** The form's strip of uploaded pictures. */
    private RecyclerView pictures() {
        return ((View) main.findViewById(R.id.llAddImg).getParent()).findViewById(R.id.recyclerView);
    }

    /** Opens the map from the form and confirms the place that it shows. */
    private void pickAddress() {
        tap(main.findViewById(R.id.llAddress));
        ChooseMapActivity map = Robolectric.buildActivity(ChooseMapActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView location = map.findViewById(R.id.tvLocation);
        waitFor(() -> location.getText().length() > 0);
        tap(map.findViewById(R.id.btn_sure));
        waitFor(() -> ((TextView) main.findViewById(R.id.etAddress)).getText().length() > 0);
    }

    /** Fills the score form (the first category) completely. */
    private void fillScoreForm() throws Exception {
        type("代办销分", R.id.etTitle);
        type("驾照销分，当天办好", R.id.etDetail);
        type("张三", R.id.etContact);
        type("13912345678", R.id.etPhone);
        addImage();
        pickAddress();
    }

    /** A user with a pay password and the given balance opens and fills the score form. */
    private String scoreFormFilledBy(String phone, String balance) throws Exception {
        String token = loggedIn(phone);
        api(token, "user/setPayPwd", "pwd", "123456");
        server.setBalance(phone, balance);
        openForm(0);
        fillScoreForm();
        return token;
    }

    private Dialog publishToPayDialog() {
        tap(main.findViewById(R.id.tvPublish));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvPay) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static JsonObject myInfo(String token, int newest) {
        return api(token, "user/myInfo", "page", "1").getAsJsonArray("data").get(newest).getAsJsonObject();
    }

    @Test
    public void usedCarFormPublishesAnUnpaidInfoAndOffersPayment() throws Exception {
        String token = loggedIn("13800000011");
        api(token, "user/setPayPwd", "pwd", "123456");
        openForm(2);
        type("宝马3系 2018款", R.id.etTitle);
        type("一手车，无事故", R.id.etDetail);
        type("12", R.id.etXsjg, R.id.etQkje, R.id.etFqf, R.id.etYf, R.id.etXslc, R.id.etPl, R.id.etDw);
        type("2018-05", R.id.etGmsj, R.id.etCjdqsj);
        type("白色", R.id.etCsys);
        type("李四", R.id.etContact);
        type("13912345678", R.id.etPhone);
        tap(main.findViewById(R.id.llClpp));
        ListView brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_brand);
        String brand = (String) brands.getAdapter().getItem(0);
        brands.performItemClick(brands.getAdapter().getView(0, null, brands), 0, 0);
        assertEquals(brand, ((TextView) main.findViewById(R.id.etClpp)).getText().toString());
        addImage();
        pickAddress();

        Dialog pay = publishToPayDialog();
        assertEquals("20.00", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("支付宝", ((TextView) pay.findViewById(R.id.tvPayName)).getText().toString());
        JsonObject info = myInfo(token, 0);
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
        assertEquals("余额(100.00)", ((TextView) pay.findViewById(R.id.tvPayName)).getText().toString());
        tap(pay.findViewById(R.id.tvPay));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.keyboard) != null);
        ViewGroup keyboard = ShadowDialog.getLatestDialog().findViewById(R.id.keyboard);

        enterPassword(keyboard, "111111");
        waitFor(() -> "密码不正确".equals(toast()));
        enterPassword(keyboard, "123456");
        waitFor(() -> "支付成功".equals(toast()));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PageDetailActivity.class.getName(), detail.getComponent().getClassName());
        JsonObject info = myInfo(token, 0);
        assertEquals(info.get("id").getAsString(), detail.getStringExtra("menuId"));
        assertEquals(1, info.get("is_pay").getAsInt());
        assertEquals("90.00", api(token, "user/userInfo").getAsJsonArray("data").get(0).getAsJsonObject().get("money").getAsString());
        assertEquals(2, NetUtils.TAB_ID);
    }

    private static void enterPassword(ViewGroup keyboard, String pwd) {
        for (char c : pwd.toCharArray()) {
            key(keyboard, String.valueOf(c)).performClick();
        }
    }

    private static View key(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            View found = v instanceof ViewGroup ? key((ViewGroup) v, label)
                    : v instanceof TextView && label.equals(((TextView) v).getText().toString()) ? v : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void formChecksFieldsPicturesAreRemovableAndPartnerFormHasNoPublish() throws Exception {
        String token = loggedIn("13800000013");
        openForm(0);
        tap(main.findViewById(R.id.tvPublish));
        assertEquals("请输入主标题", toast());
        type("代办销分", R.id.etTitle);
        type("驾照销分", R.id.etDetail);
        type("张三", R.id.etContact);
        type("13912345678", R.id.etPhone);
        tap(main.findViewById(R.id.tvPublish));
        assertEquals("请输入地址", toast());
        pickAddress();
        addImage();
        waitFor(() -> pictures().getChildCount() == 1);
        pictures().getChildAt(0).findViewById(R.id.llDelete).performClick();
        waitFor(() -> !pictures().isShown());
        tap(main.findViewById(R.id.tvPublish));
        assertEquals("请上传图片", toast());

        pickCategory(16);
        type("合伙人招募", R.id.etTitle);
        assertFalse(main.findViewById(R.id.tvPublish).performClick());
        assertEquals(0, api(token, "user/myInfo", "page", "1").getAsJsonArray("data").size());
    }

    @Test
    public void withoutPayPasswordTheFormSendsToSetOne() throws Exception {
        String token = loggedIn("13800000014");
        openForm(0);
        fillScoreForm();
        tap(main.findViewById(R.id.tvPublish));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还未设置支付密码，请先设置支付密码", ((TextView) prompt.findViewById(R.id.tvContent)).getText().toString());
        tap(prompt.findViewById(R.id.tvConfirm));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IdentificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getExtras().getInt("type"));
        assertEquals(0, api(token, "user/myInfo", "page", "1").getAsJsonArray("data").size());
    }

    @Test
    public void lowBalanceCantBeChosenAndWechatLeavesTheInfoUnpaid() throws Exception {
        String token = scoreFormFilledBy("13800000015", "0");
        Dialog pay = publishToPayDialog();
        tap(pay.findViewById(R.id.tvPayName));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rlRemain) != null);
        Dialog types = ShadowDialog.getLatestDialog();
        assertEquals("余额(0.00) 余额不足", ((TextView) types.findViewById(R.id.tvRemain)).getText().toString());
        assertFalse(types.findViewById(R.id.rlRemain).isClickable());
        tap(types.findViewById(R.id.rlWechat));
        waitFor(() -> "微信".equals(((TextView) pay.findViewById(R.id.tvPayName)).getText().toString()));
        tap(pay.findViewById(R.id.tvPay));
        waitFor(() -> "请先安装微信".equals(toast()));
        assertEquals(0, myInfo(token, 0).get("is_pay").getAsInt());
    }

    @Test
    public void alipayCancelLeavesTheInfoUnpaidAndPaidOpensTheNewInfo() throws Exception {
        String token = scoreFormFilledBy("13800000016", "0");
        tap(publishToPayDialog().findViewById(R.id.tvPay));
        waitFor(() -> "支付取消".equals(toast()));
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPublishActivity.class.getName(), mine.getComponent().getClassName());
        assertTrue(mine.getExtras().getBoolean("type"));
        assertEquals(0, myInfo(token, 0).get("is_pay").getAsInt());

        PayTask.setPaidForTest(true);
        try {
            pickCategory(0);
            fillScoreForm();
            tap(publishToPayDialog().findViewById(R.id.tvPay));
            waitFor(() -> "发布成功".equals(toast()));
        } finally {
            PayTask.setPaidForTest(false);
        }
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(myInfo(token, 0).get("id").getAsString(), detail.getStringExtra("menuId"));
    }
}
