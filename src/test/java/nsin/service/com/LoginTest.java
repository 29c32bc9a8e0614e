package nsin.service.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import nsin.service.base.NetUtils;
import nsin.service.base.SampleApplicationLike;
import nsin.service.com.ui.category.WebPageActivity;
import nsin.service.com.ui.login.LoginActivity;
import nsin.service.com.ui.login.RegForActivity;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.wiget.X5WebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps a view as a user does: xUtils drops an onClick within 300 ms (real time) of the last. */
    private static void tap(Activity a, int id) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        a.findViewById(id).performClick();
    }

    private static String token() {
        return SharePreferenceUtil.getSharedStringData(SampleApplicationLike.getContext(), "authorization");
    }

    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a captcha image (the one loaded on open, or after a tap) and types its code. */
    private static void captcha(Activity a, int tapId) {
        ImageView image = a.findViewById(R.id.iv_image);
        waitFor(() -> image.getDrawable() != null);
        if (tapId != 0) {
            Object before = image.getDrawable();
            tap(a, tapId);
            waitFor(() -> image.getDrawable() != before);
        }
        type(a, R.id.et_log_iamge_sure, server.captchaCode(server.lastVerifyName()));
    }

    /** Asks for an SMS code; once the screen counts down, types the code the server sent. */
    private static void smsCode(Activity a, String phone) {
        type(a, R.id.et_log_phone, phone);
        tap(a, R.id.btn_code);
        waitFor(() -> !a.findViewById(R.id.btn_code).isClickable());
        type(a, R.id.et_log_code, server.lastSmsCode(phone));
    }

    private static Intent next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void passwordLoginSavesTokenAndOpensMain() {
        register("13900000001", "pass123");
        LoginActivity a = open(LoginActivity.class, null);
        type(a, R.id.et_log_phone, "13900000001");
        type(a, R.id.et_log_pass, "pass123");
        tap(a, R.id.tv_login);
        waitFor(() -> a.isFinishing());
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(api(token(), "user/userInfo").get("data"));
    }

    @Test
    public void smsLoginWithCaptchaThenCode() {
        register("13900000002", "pass123");
        LoginActivity a = open(LoginActivity.class, null);
        captcha(a, R.id.change_txt);
        assertEquals("用密码登录", ((TextView) a.findViewById(R.id.change_txt)).getText().toString());
        assertTrue(a.findViewById(R.id.code_lay).isShown() && a.findViewById(R.id.image_lay_sure).isShown());
        captcha(a, R.id.iv_image);
        smsCode(a, "13900000002");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.tv_login);
        waitFor(() -> a.isFinishing());
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertNotNull(api(token(), "user/userInfo").get("data"));
        // the countdown stops with the screen
        opened.remove(0).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("获取验证码", ((TextView) a.findViewById(R.id.btn_code)).getText().toString());
    }

    @Test
    public void registerFromLoginScreen() {
        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.reg_btn);
        Intent toReg = next(login);
        assertEquals("1", toReg.getStringExtra("type"));
        RegForActivity a = open(RegForActivity.class, toReg);
        captcha(a, 0);
        smsCode(a, "13900000003");
        type(a, R.id.et_log_pass, "pw1234");
        type(a, R.id.et_log_pass_sure, "pw1234");
        tap(a, R.id.tv_login);
        waitFor(() -> a.isFinishing());
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertNotNull(api(token(), "user/userInfo").get("data"));
        assertEquals("200", api(null, "login", "name", "13900000003", "pwd", "pw1234").get("code").getAsString());
    }

    @Test
    public void resetPasswordThenBackToLogin() {
        register("13900000004", "old123");
        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.forget_btn);
        RegForActivity a = open(RegForActivity.class, next(login));
        assertFalse(a.findViewById(R.id.yaoqing_lay).isShown());
        captcha(a, R.id.image_click);
        smsCode(a, "13900000004");
        type(a, R.id.et_log_pass, "new123");
        type(a, R.id.et_log_pass_sure, "new123");
        tap(a, R.id.tv_login);
        waitFor(() -> a.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("200", api(null, "login", "name", "13900000004", "pwd", "new123").get("code").getAsString());
        assertEquals("400", api(null, "login", "name", "13900000004", "pwd", "old123").get("code").getAsString());
    }

    @Test
    public void agreementOpensInWebPage() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.login_xieyi);
        Intent toPage = next(login);
        assertEquals(WebPageActivity.class.getName(), toPage.getComponent().getClassName());
        assertEquals(NetUtils.AgreementHtmlUrl, toPage.getStringExtra("url"));
        WebPageActivity page = open(WebPageActivity.class, toPage);
        // X5 falls back to the system WebView, which the X5WebView holds
        WebView web = (WebView) ((X5WebView) page.findViewById(R.id.x5Webview)).getView();
        assertEquals(NetUtils.AgreementHtmlUrl, shadowOf(web).getLastLoadedUrl());
        try (Scanner in = new Scanner(new URL(NetUtils.AgreementHtmlUrl).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("<title>用户协议</title>"));
        }
    }

    @Test
    public void staleTokenSendsBackToLogin() {
        SharePreferenceUtil.setSharedStringData(SampleApplicationLike.getContext(), "authorization", "stale");
        MainActivity main = open(MainActivity.class, null);
        tap(main, R.id.tv_mine);
        waitFor(() -> "".equals(token()));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void loginScreenChecksAndServerErrors() {
        register("13900000005", "pass123");
        String regSms = server.lastSmsCode("13900000005");
        LoginActivity a = open(LoginActivity.class, null);
        type(a, R.id.et_log_phone, "1390000000");
        assertEquals("请输入正确的手机号", toastAfter(() -> tap(a, R.id.tv_login)));
        type(a, R.id.et_log_phone, "13900000005");
        assertEquals("请输入密码", toastAfter(() -> tap(a, R.id.tv_login)));
        type(a, R.id.et_log_pass, "wrong");
        assertEquals("手机号或密码错误", toastAfter(() -> tap(a, R.id.tv_login)));
        assertFalse(a.isFinishing());

        captcha(a, R.id.change_txt);
        type(a, R.id.et_log_iamge_sure, "");
        assertEquals("请输入短信验证码", toastAfter(() -> tap(a, R.id.tv_login)));
        assertEquals("请输入图形验证码", toastAfter(() -> tap(a, R.id.btn_code)));
        type(a, R.id.et_log_iamge_sure, "0000");
        type(a, R.id.et_log_phone, "");
        assertEquals("请输入手机号", toastAfter(() -> tap(a, R.id.btn_code)));
        type(a, R.id.et_log_phone, "13900000005");
        assertEquals("图形验证码错误", toastAfter(() -> tap(a, R.id.btn_code)));
        assertEquals(regSms, server.lastSmsCode("13900000005"));
        assertTrue(a.findViewById(R.id.btn_code).isClickable());
    }

    @Test
    public void registerScreenChecksAndServerErrors() {
        register("13900000006", "pass123");
        RegForActivity a = open(RegForActivity.class,
                new Intent(SampleApplicationLike.getContext(), RegForActivity.class).putExtra("type", "1"));
        type(a, R.id.et_log_phone, "139000000");
        assertEquals("请输入正确的手机号", toastAfter(() -> tap(a, R.id.tv_login)));
        type(a, R.id.et_log_phone, "13900000007");
        assertEquals("请输入密码", toastAfter(() -> tap(a, R.id.tv_login)));
        type(a, R.id.et_log_pass, "pw1234");
        type(a, R.id.et_log_pass_sure, "pw12345");
        assertEquals("请检查两次密码输入是否一致", toastAfter(() -> tap(a, R.id.tv_login)));
        type(a, R.id.et_log_pass_sure, "pw1234");
        assertEquals("请输入验证码", toastAfter(() -> tap(a, R.id.tv_login)));
        type(a, R.id.et_log_code, "123456");
        assertEquals("短信验证码错误", toastAfter(() -> tap(a, R.id.tv_login)));
        assertFalse(a.isFinishing());

        assertEquals("请输入图形验证码", toastAfter(() -> tap(a, R.id.btn_code)));
        captcha(a, 0);
        type(a, R.id.et_log_phone, "");
        assertEquals("请输入手机号", toastAfter(() -> tap(a, R.id.btn_code)));
        type(a, R.id.et_log_phone, "13900000006");
        assertEquals("该手机号已注册", toastAfter(() -> tap(a, R.id.btn_code)));
    }
}
