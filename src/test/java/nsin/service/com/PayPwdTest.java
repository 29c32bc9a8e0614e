/*
 * Robolectric tests of the pay-password screen, IdentificationActivity, which is reached from the
 * mine tab, the settings screen and the wallet, or started directly with a type extra. Each test
 * logs in its own phone number. It types six digits at a time through enter, then checks the
 * screen's labels, toasts and dialogs. It also checks the server's view of the password through
 * user/checkOldPayPwd. The identification helper asserts the type extra of the intent the caller
 * started before launching the screen from that intent, so each flow also pins the type its caller
 * sends.
 */
package nsin.service.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import nsin.service.com.EventMsg.ImageCodeBean;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.mine.AddBankCardActivity;
import nsin.service.com.ui.mine.IdentificationActivity;
import nsin.service.com.ui.mine.SettingActivity;
import nsin.service.com.ui.mine.WalletActivity;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayPwdTest extends AppTestBase {
    /** Types the digits on the keyboard dialog that a tap on the password field opens. */
    private static void enter(Activity a, String digits) {
        // Reuses the latest dialog only while it is showing, belongs to this activity and holds
        // the keyboard view. Otherwise a tap on the password field opens a fresh one, so digits
        // don't go into a keyboard left from another screen or one already closed.
        Dialog keyboard = ShadowDialog.getLatestDialog();
        if (keyboard == null || !keyboard.isShowing() || keyboard.getOwnerActivity() != a
                || keyboard.findViewById(R.id.keyboard) == null) {
            a.findViewById(R.id.pwdEditText).performClick();
            // Lets the click's queued work run before the latest dialog is read again.
            idle();
            keyboard = ShadowDialog.getLatestDialog();
        }
        press(keyboard.findViewById(R.id.keyboard), digits);
        frame(a.findViewById(R.id.pwdEditText));
    }

    @Test
    public void setPayPasswordFromMineTab() {
        String token = loggedIn("13800000021");
        MainActivity main = mineTab("用户0021");
        tap(main, R.id.llAmount);
        // This user has no pay password yet, so the amount tap shows a prompt, and its confirm
        // button starts the identification screen with type 2.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        IdentificationActivity a = identification(main, 2);
        enter(a, "123456");
        // After six digits the same screen asks for them a second time; only a matching second
        // entry completes the setting.
        assertEquals("请再次输入支付密码", text(a, R.id.tvLabel));
        enter(a, "123456");
        // The success dialog is recognised by its close button; waiting instead of asserting at
        // once gives the server reply time to arrive.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.llClose) != null);
        assertEquals("支付密码设置成功", text(ShadowDialog.getLatestDialog(), R.id.tvLabel));
        // Checks on the server, not only on screen, that 123456 is now the pay password.
        assertEquals("200", api(token, "user/checkOldPayPwd", "old_pwd", "123456").get("code").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.llClose).performClick();
        // Closing the success dialog finishes the screen, after which the main activity goes on to
        // the wallet.
        waitFor(() -> a.isFinishing());
        next(main, WalletActivity.class);
    }

    /**
     * Filled by onCaptcha while the test is registered on EventBus; the reset step passes it to
     * the test server to get the matching captcha text.
     */
    private String verifyName;

    /**
     * Called by EventBus for each ImageCodeBean posted while this test instance is registered; it
     * keeps only the verify name.
     */
    @Subscribe
    public void onCaptcha(ImageCodeBean bean) {
        verifyName = bean.getData().getVerify_name();
    }

    /** The started IdentificationActivity, of the given type. */
    private static IdentificationActivity identification(Activity from, int type) {
        // Takes the intent the caller started, asserts its type extra, and launches
        // IdentificationActivity with that same intent, so the screen sees exactly what its caller
        // sent.
        Intent intent = next(from);
        assertEquals(type, intent.getExtras().getInt("type"));
        return start(IdentificationActivity.class, intent);
    }

    /**
     * Counts every shown dialog, not only the latest, that has a close button and the new-password
     * success label; a test can then tell a second success from the first, or prove that none
     * appeared.
     */
    private static long successDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.llClose) != null
                && "新支付密码设置成功".equals(text(d, R.id.tvLabel))).count();
    }

    @Test
    public void changeAndResetPayPasswordFromSettings() {
        String token = loggedIn("13800000022");
        // Sets the old password on the server first, so the change flow has one to verify.
        api(token, "user/setPayPwd", "pwd", "111111");
        MainActivity main = mineTab("用户0022");
        SettingActivity settings = open(main, R.id.ivSetting, SettingActivity.class);
        tap(settings, R.id.ll_change_pwd);
        IdentificationActivity a = identification(settings, 4);
        enter(a, "111111");
        // The second label changes only once the server has accepted the old password.
        waitFor(() -> text(a, R.id.tvLabel2).equals("请输入新支付密码"));
        enter(a, "222222");
        enter(a, "222222");
        waitFor(() -> successDialogs() > 0);
        // Exactly one success dialog: the two equal entries of 222222 gave a single success.
        assertEquals(1, successDialogs());
        assertEquals("200", api(token, "user/checkOldPayPwd", "old_pwd", "222222").get("code").getAsString());

        // Registration covers only the reset tap, and the finally unregisters even when waitFor
        // fails, so the default bus keeps no reference to this test after it.
        EventBus.getDefault().register(this);
        try {
            tap(settings, R.id.ll_reset_pwd);
            waitFor(() -> verifyName != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The test server maps the verify name to the captcha text it issued.
        type(settings, server.captchaCode(verifyName), R.id.et_image_code);
        tap(settings, R.id.btn_code);
        waitFor(() -> "验证码已发送".equals(toast()));
        // The SMS code is read from the test server's record of the last code sent to this phone.
        type(settings, server.lastSmsCode("13800000022"), R.id.et_sms_code);
        tap(settings, R.id.tv_reset_sure);
        IdentificationActivity b = identification(settings, 7);
        enter(b, "333333");
        enter(b, "333333");
        // The threshold is above one because the success dialog from the change step is still
        // counted.
        waitFor(() -> successDialogs() > 1);
        assertEquals("200", api(token, "user/checkOldPayPwd", "old_pwd", "333333").get("code").getAsString());
    }

    @Test
    public void identityCheckFromWalletOpensAddBankCard() {
        String token = loggedIn("13800000023");
        api(token, "user/setPayPwd", "pwd", "123456");
        MainActivity main = mineTab("用户0023");
        WalletActivity wallet = open(main, R.id.llAmount, WalletActivity.class);
        tap(wallet, R.id.llAddCard);
        IdentificationActivity a = identification(wallet, 1);
        enter(a, "123456");
        // The check starts the next screen only after the server replies, so the test waits for a
        // started activity before reading it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        AddBankCardActivity card = start(AddBankCardActivity.class, next(a, AddBankCardActivity.class));
        type(card, "张三", R.id.et_name);
        type(card, "工商银行", R.id.et_bank);
        type(card, "6222", R.id.et_card);
        tap(card, R.id.tv_submit);
        // A four-digit card number is refused with a toast, and the screen stays open for the
        // corrected number below.
        waitFor(() -> "银行卡号格式不正确".equals(toast()));
        type(card, "6222020200112233445", R.id.et_card);
        tap(card, R.id.tv_submit);
        waitFor(card::isFinishing);
        assertEquals("添加成功", toast());
    }

    @Test
    public void wrongEntriesAreRefused() {
        String token = loggedIn("13800000024");
        // Type 2 started directly: two differing entries show a toast, return the screen to its
        // first label and store nothing on the server.
        Intent set = new Intent().putExtra("type", 2);
        IdentificationActivity a = start(IdentificationActivity.class, set);
        enter(a, "123456");
        enter(a, "654321");
        assertEquals("两次输入的密码，不一致请重新输入", toast());
        assertEquals("请输入支付密码", text(a, R.id.tvLabel));
        // The server's message on the check call shows that no pay password was ever set.
        assertEquals("请先设置支付密码", api(token, "user/checkOldPayPwd", "old_pwd", "123456").get("msg").getAsString());

        api(token, "user/setPayPwd", "pwd", "123456");
        IdentificationActivity check = start(IdentificationActivity.class, new Intent().putExtra("type", 1));
        enter(check, "111111");
        waitFor(() -> "支付密码错误".equals(toast()));
        // A wrong password empties the field and starts no next screen.
        assertEquals("", text(check, R.id.pwdEditText));
        assertNull(shadowOf(check).getNextStartedActivity());

        // The assertions below show that this reset is refused: no success dialog appears and
        // 123456 still passes on the server.
        IdentificationActivity reset = start(IdentificationActivity.class, new Intent().putExtra("type", 7).putExtra("verify_code", "000000"));
        enter(reset, "222222");
        enter(reset, "222222");
        long end = System.currentTimeMillis() + 1000; // the refusal shows nothing: give the reply time
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, successDialogs());
        assertEquals("200", api(token, "user/checkOldPayPwd", "old_pwd", "123456").get("code").getAsString());

        // a change that the server refuses keeps nothing on the device
        IdentificationActivity change = start(IdentificationActivity.class, new Intent().putExtra("type", 4));
        enter(change, "123456");
        waitFor(() -> text(change, R.id.tvLabel2).equals("请输入新支付密码"));
        // Changes the server password after the screen has accepted 123456 as the old one, so the
        // screen's own change request carries an old password the server no longer holds.
        api(token, "user/editNewPayPwd", "old_pwd", "123456", "new_pwd", "999999");
        enter(change, "555555");
        enter(change, "555555");
        long later = System.currentTimeMillis() + 1000; // this refusal shows nothing either
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(0, successDialogs());
        // The refused change leaves the local pay_password preference unset.
        assertNull(SharePreferenceUtil.getSharedStringData(change, "pay_password"));
    }
}
