package nsin.service.com;

import static nsin.service.com.MineTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nsin.service.com.EventMsg.ImageCodeBean;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.mine.AddBankCardActivity;
import nsin.service.com.ui.mine.IdentificationActivity;
import nsin.service.com.ui.mine.SettingActivity;
import nsin.service.com.ui.mine.WalletActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayPwdTest extends AppTestBase {
    @After
    public void destroyScreens() {
        MineTest.destroyAll();
    }

    /** Types the digits on the keyboard dialog that a tap on the password field opens. */
    static void type(Activity a, String digits) {
        Dialog keyboard = ShadowDialog.getLatestDialog();
        if (keyboard == null || !keyboard.isShowing() || keyboard.getOwnerActivity() != a
                || keyboard.findViewById(R.id.keyboard) == null) {
            a.findViewById(R.id.pwdEditText).performClick();
            MineTest.idle();
            keyboard = ShadowDialog.getLatestDialog();
        }
        press(keyboard.findViewById(R.id.keyboard), a.findViewById(R.id.pwdEditText), digits);
    }

    static void press(View keyboard, View field, String digits) {
        for (char c : digits.toCharArray()) {
            key(keyboard, String.valueOf(c)).performClick();
        }
        frame(field);
    }

    /** One frame of the field (Robolectric draws none itself): the field reports a full password from onDraw. */
    static void frame(View v) {
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
        MineTest.idle();
    }

    private static View key(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View k = key(((ViewGroup) v).getChildAt(i), label);
                if (k != null) {
                    return k;
                }
            }
        }
        return null;
    }

    @Test
    public void setPayPasswordFromMineTab() {
        String token = loggedIn("13800000021");
        MainActivity main = MineTest.mineTab("用户0021");
        tap(main.findViewById(R.id.llAmount));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        IdentificationActivity a = identification(main, 2);
        type(a, "123456");
        assertEquals("请再次输入支付密码", MineTest.text(a, R.id.tvLabel));
        type(a, "123456");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.llClose) != null);
        assertEquals("支付密码设置成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvLabel)).getText().toString());
        assertEquals("200", api(token, "user/checkOldPayPwd", "old_pwd", "123456").get("code").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.llClose).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals(WalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private String verifyName;

    @Subscribe
    public void onCaptcha(ImageCodeBean bean) {
        verifyName = bean.getData().getVerify_name();
    }

    /** The started IdentificationActivity, of the given type. */
    private static IdentificationActivity identification(Activity from, int type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type, intent.getExtras().getInt("type"));
        return MineTest.start(IdentificationActivity.class, intent);
    }

    private static long successDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.llClose) != null
                && "新支付密码设置成功".contentEquals(((TextView) d.findViewById(R.id.tvLabel)).getText())).count();
    }

    @Test
    public void changeAndResetPayPasswordFromSettings() {
        String token = loggedIn("13800000022");
        api(token, "user/setPayPwd", "pwd", "111111");
        MainActivity main = MineTest.mineTab("用户0022");
        SettingActivity settings = MineTest.open(main, main.findViewById(R.id.ivSetting), SettingActivity.class);
        tap(settings.findViewById(R.id.ll_change_pwd));
        IdentificationActivity a = identification(settings, 4);
        type(a, "111111");
        waitFor(() -> MineTest.text(a, R.id.tvLabel2).equals("请输入新支付密码"));
        type(a, "222222");
        type(a, "222222");
        waitFor(() -> successDialogs() > 0);
        assertEquals(1, successDialogs());
        assertEquals("200", api(token, "user/checkOldPayPwd", "old_pwd", "222222").get("code").getAsString());

        EventBus.getDefault().register(this);
        try {
            tap(settings.findViewById(R.id.ll_reset_pwd));
            waitFor(() -> verifyName != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        ((TextView) settings.findViewById(R.id.et_image_code)).setText(server.captchaCode(verifyName));
        tap(settings.findViewById(R.id.btn_code));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) settings.findViewById(R.id.et_sms_code)).setText(server.lastSmsCode("13800000022"));
        tap(settings.findViewById(R.id.tv_reset_sure));
        IdentificationActivity b = identification(settings, 7);
        type(b, "333333");
        type(b, "333333");
        waitFor(() -> successDialogs() > 1);
        assertEquals("200", api(token, "user/checkOldPayPwd", "old_pwd", "333333").get("code").getAsString());
    }

    @Test
    public void identityCheckFromWalletOpensAddBankCard() {
        String token = loggedIn("13800000023");
        api(token, "user/setPayPwd", "pwd", "123456");
        MainActivity main = MineTest.mineTab("用户0023");
        WalletActivity wallet = MineTest.open(main, main.findViewById(R.id.llAmount), WalletActivity.class);
        tap(wallet.findViewById(R.id.llAddCard));
        IdentificationActivity a = identification(wallet, 1);
        type(a, "123456");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AddBankCardActivity.class.getName(), intent.getComponent().getClassName());
        AddBankCardActivity card = MineTest.start(AddBankCardActivity.class, intent);
        ((TextView) card.findViewById(R.id.et_name)).setText("张三");
        ((TextView) card.findViewById(R.id.et_bank)).setText("工商银行");
        ((TextView) card.findViewById(R.id.et_card)).setText("6222");
        tap(card.findViewById(R.id.tv_submit));
        waitFor(() -> "银行卡号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) card.findViewById(R.id.et_card)).setText("6222020200112233445");
        tap(card.findViewById(R.id.tv_submit));
        waitFor(card::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongEntriesAreRefused() {
        String token = loggedIn("13800000024");
        Intent set = new Intent().putExtra("type", 2);
        IdentificationActivity a = MineTest.start(IdentificationActivity.class, set);
        type(a, "123456");
        type(a, "654321");
        assertEquals("两次输入的密码，不一致请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("请输入支付密码", MineTest.text(a, R.id.tvLabel));
        assertEquals("请先设置支付密码", api(token, "user/checkOldPayPwd", "old_pwd", "123456").get("msg").getAsString());

        api(token, "user/setPayPwd", "pwd", "123456");
        IdentificationActivity check = MineTest.start(IdentificationActivity.class, new Intent().putExtra("type", 1));
        type(check, "111111");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MineTest.text(check, R.id.pwdEditText));
        assertNull(shadowOf(check).getNextStartedActivity());

        IdentificationActivity reset = MineTest.start(IdentificationActivity.class, new Intent().putExtra("type", 7).putExtra("verify_code", "000000"));
        type(reset, "222222");
        type(reset, "222222");
        long end = System.currentTimeMillis() + 1000; // the refusal shows nothing: give the reply time
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, successDialogs());
        assertEquals("200", api(token, "user/checkOldPayPwd", "old_pwd", "123456").get("code").getAsString());
    }
}
