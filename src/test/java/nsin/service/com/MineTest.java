package nsin.service.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import nsin.service.com.ui.login.LoginActivity;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.mine.InviteActivity;
import nsin.service.com.ui.mine.MyInfoActivity;
import nsin.service.com.ui.mine.MyPublishActivity;
import nsin.service.com.ui.mine.SettingActivity;
import nsin.service.com.ui.mine.WalletActivity;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends AppTestBase {
    private static long lastTap;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts a screen as Android does; it is destroyed after the test, so that it leaves EventBus. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c.get();
    }

    @After
    public void destroyScreens() {
        destroyAll();
    }

    static void destroyAll() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // IdentificationActivity's onDestroy dismisses its keypad once more, after it is detached
            }
        }
        started.clear();
    }

    /** A tap that ClickUtils and xUtils (wall clock) and ButterKnife's debounce (main looper) let through. */
    static void tap(View v) {
        idle();
        long wait = lastTap + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        lastTap = System.currentTimeMillis();
        assertTrue(v.performClick());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The main screen on the mine tab, once userInfo has filled it. */
    static MainActivity mineTab(String nickname) {
        MainActivity a = start(MainActivity.class, null);
        a.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> text(a, R.id.tvName).equals(nickname));
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    /** Taps the view and returns the screen that it starts, built from the started intent. */
    static <T extends Activity> T open(Activity from, View v, Class<T> screen) {
        tap(v);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    @Test
    public void mineTabShowsProfileAndOpensScreens() {
        String token = loggedIn("13800000011");
        paidInfo(token, "13800000011", "1", "销分");
        MainActivity a = mineTab("用户0011");
        assertEquals("990.00", text(a, R.id.tvAmount));
        assertEquals("1", text(a, R.id.tvCount));
        assertEquals("1", text(a, R.id.tvLevel));
        assertEquals("990.00", SharePreferenceUtil.getSharedStringData(a, "money"));
        int[] buttons = {R.id.ivSetting, R.id.llToolSet, R.id.ivHead, R.id.llToolInfo, R.id.llAmount, R.id.llCount,
                R.id.llToolCollect, R.id.llToolInvite};
        Class<?>[] screens = {SettingActivity.class, SettingActivity.class, MyInfoActivity.class, MyInfoActivity.class,
                WalletActivity.class, MyPublishActivity.class, MyPublishActivity.class, InviteActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(a.findViewById(buttons[i]));
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (buttons[i] == R.id.llCount || buttons[i] == R.id.llToolCollect) {
                assertEquals(buttons[i] == R.id.llCount, intent.getExtras().getBoolean("type"));
            }
        }
    }

    @Test
    public void customServiceDialsThePickedNumber() {
        loggedIn("13800000012");
        MainActivity a = mineTab("用户0012");
        tap(a.findViewById(R.id.llToolCustom));
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView list = d.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        tap(d.findViewById(R.id.tvCall)); // no row picked: nothing to dial
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(a.findViewById(R.id.llToolCustom));
        list.getChildAt(1).findViewById(R.id.llContainer).performClick();
        tap(d.findViewById(R.id.tvCall));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-6543-2100", dial.getData().toString());
    }

    @Test
    public void editMyInfo() throws Exception {
        String token = loggedIn("13800000013");
        MainActivity main = mineTab("用户0013");
        MyInfoActivity a = open(main, main.findViewById(R.id.tvName), MyInfoActivity.class);
        assertEquals("13800000013", text(a, R.id.tvPhone));
        tap(a.findViewById(R.id.llName));
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.editText)).setText("张三丰");
        tap(d.findViewById(R.id.tvSave));
        assertEquals("张三丰", text(a, R.id.tvName));
        tap(a.findViewById(R.id.llIntroduce));
        d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.editText)).setText("修车十年");
        tap(d.findViewById(R.id.tvSave));
        a.findViewById(R.id.rbtnFemale).performClick();

        File png = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(a.findViewById(R.id.tvUpdate));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the upload's loading dialog
        tap(a.findViewById(R.id.tvSave));
        waitFor(a::isFinishing);
        JsonObject user = api(token, "user/userInfo").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("张三丰", user.get("nickname").getAsString());
        assertEquals("修车十年", user.get("profile").getAsString());
        assertEquals("2", user.get("sex").getAsString());
        assertTrue(user.get("avatar").getAsString().contains("/uploads/"));
        waitFor(() -> text(main, R.id.tvName).equals("张三丰"));
    }

    @Test
    public void walletShowsBalanceAndDetail() {
        String token = loggedIn("13800000014");
        paidInfo(token, "13800000014", "2", "4S保养");
        MainActivity main = mineTab("用户0014");
        WalletActivity a = open(main, main.findViewById(R.id.llAmount), WalletActivity.class);
        assertEquals("980.00", text(a, R.id.tvMoney));
        RecyclerView list = a.findViewById(R.id.rv_final);
        waitFor(() -> list.getChildCount() >= 2);
        View out = list.getChildAt(0), in = list.getChildAt(1);
        assertEquals("-20.00", ((TextView) out.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("发布信息：4S保养", ((TextView) out.findViewById(R.id.tvLabel)).getText().toString());
        assertEquals("+1000.00", ((TextView) in.findViewById(R.id.tvAmount)).getText().toString());
    }

    @Test
    public void settingsLogOut() {
        loggedIn("13800000015");
        MainActivity main = mineTab("用户0015");
        SettingActivity a = open(main, main.findViewById(R.id.llToolSet), SettingActivity.class);
        tap(a.findViewById(R.id.tv_logout));
        assertTrue(a.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", SharePreferenceUtil.getSharedStringData(main, "authorization"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteSharesTheOwnCode() {
        String token = loggedIn("13800000016");
        String code = api(token, "user/userInfo").getAsJsonArray("data").get(0).getAsJsonObject().get("self_code").getAsString();
        MainActivity main = mineTab("用户0016");
        InviteActivity a = open(main, main.findViewById(R.id.llToolInvite), InviteActivity.class);
        assertEquals(code, text(a, R.id.tv_code));
        tap(a.findViewById(R.id.tv_share_wx));
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void myInfoRefusals() {
        register("13800000018", "pass123");
        loggedIn("13800000017");
        MainActivity main = mineTab("用户0017");
        MyInfoActivity a = open(main, main.findViewById(R.id.llToolInfo), MyInfoActivity.class);
        tap(a.findViewById(R.id.llName));
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.editText)).setText("张");
        tap(d.findViewById(R.id.tvSave));
        assertEquals("名字不能少于两个汉字", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        tap(a.findViewById(R.id.llPhone));
        d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.editText)).setText("12345678901");
        tap(d.findViewById(R.id.tvSave));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((TextView) d.findViewById(R.id.editText)).setText("13800000018");
        tap(d.findViewById(R.id.tvSave));
        tap(a.findViewById(R.id.tvSave));
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
