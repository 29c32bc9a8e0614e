/*
 * Robolectric tests that drive the login, registration, password-reset and web-page screens
 * through their views, then check the result through the stored authorization token, the toast
 * shown, the next activity started and the server's API. The private helpers wait for a change on
 * screen before they read a code from the server. For the captcha that change is a new drawable,
 * and for SMS it is the code button becoming unclickable. Waiting first makes the typed code match
 * the one the screen asked for.
 */
package nsin.service.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import nsin.service.base.NetUtils;
import nsin.service.base.SampleApplicationLike;
import nsin.service.com.ui.category.BaseJsObject;
import nsin.service.com.ui.category.WebPageActivity;
import nsin.service.com.ui.login.LoginActivity;
import nsin.service.com.ui.login.RegForActivity;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.wiget.X5WebView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    /**
     * Tests compare this with the empty string to detect that a session was cleared.
     */
    private static String token() {
        return SharePreferenceUtil.getSharedStringData(SampleApplicationLike.getContext(), "authorization");
    }

    private static String toastAfter(Runnable action) {
        // The reset makes the wait below end only on a toast raised by this action. Without it, an
        // earlier toast would satisfy the wait at once and its message would be returned again.
        ShadowToast.reset();
        action.run();
        waitFor(() -> toast() != null);
        return toast();
    }

    /** Waits for a captcha image (the one loaded on open, or after a tap) and types its code. */
    private static void captcha(Activity a, int tapId) {
        ImageView image = a.findViewById(R.id.iv_image);
        // The screen loads a captcha on open, so this wait makes sure one is showing before any
        // tap replaces it.
        waitFor(() -> image.getDrawable() != null);
        // A tapId of 0 skips the refresh and types the code for the image loaded on open, as the
        // registration tests do.
        if (tapId != 0) {
            // The wait compares by identity with the drawable held before the tap, so it ends only
            // on the refreshed image, and lastVerifyName is read after it.
            Object before = image.getDrawable();
            tap(a, tapId);
            waitFor(() -> image.getDrawable() != before);
        }
        type(a, server.captchaCode(server.lastVerifyName()), R.id.et_log_iamge_sure);
    }

    /** Asks for an SMS code; once the screen counts down, types the code the server sent. */
    private static void smsCode(Activity a, String phone) {
        type(a, phone, R.id.et_log_phone);
        tap(a, R.id.btn_code);
        // The button turns unclickable when the countdown starts. Reading lastSmsCode before then
        // could return an older code, such as the one register() produced.
        waitFor(() -> !a.findViewById(R.id.btn_code).isClickable());
        type(a, server.lastSmsCode(phone), R.id.et_log_code);
    }

    @Test
    public void passwordLoginSavesTokenAndOpensMain() {
        register("13900000001", "pass123");
        LoginActivity a = start(LoginActivity.class, null);
        type(a, "13900000001", R.id.et_log_phone);
        type(a, "pass123", R.id.et_log_pass);
        tap(a, R.id.tv_login);
        // The login screen finishing marks that the server accepted the credentials.
        waitFor(() -> a.isFinishing());
        next(a, MainActivity.class);
        assertEquals("登录成功", toast());
        // The saved token must be accepted by user/userInfo, which shows it is a live session and
        // not just a non-empty string.
        assertNotNull(api(token(), "user/userInfo").get("data"));
    }

    @Test
    public void smsLoginWithCaptchaThenCode() {
        register("13900000002", "pass123");
        ActivityController<LoginActivity> c = launch(LoginActivity.class, null);
        LoginActivity a = c.get();
        // Switching to SMS login through change_txt reloads the captcha, so the helper types the
        // code for the new image.
        captcha(a, R.id.change_txt);
        assertEquals("用密码登录", text(a, R.id.change_txt));
        assertTrue(a.findViewById(R.id.code_lay).isShown() && a.findViewById(R.id.image_lay_sure).isShown());
        // Tapping the image itself fetches another captcha, so the code is typed again.
        captcha(a, R.id.iv_image);
        smsCode(a, "13900000002");
        assertEquals("验证码已发送", toast());
        tap(a, R.id.tv_login);
        waitFor(() -> a.isFinishing());
        next(a, MainActivity.class);
        assertNotNull(api(token(), "user/userInfo").get("data"));
        // the countdown stops with the screen
        c.pause().stop().destroy();
        // Advancing the clock three seconds after destroy lets any leftover countdown tick run;
        // the button must still read its idle label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("获取验证码", text(a, R.id.btn_code));
    }

    @Test
    public void registerFromLoginScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.reg_btn);
        Intent toReg = next(login);
        // RegForActivity also serves password reset, started from forget_btn, so the "type" extra
        // tells registration apart.
        assertEquals("1", toReg.getStringExtra("type"));
        RegForActivity a = start(RegForActivity.class, toReg);
        captcha(a, 0);
        smsCode(a, "13900000003");
        type(a, "pw1234", R.id.et_log_pass);
        type(a, "pw1234", R.id.et_log_pass_sure);
        tap(a, R.id.tv_login);
        waitFor(() -> a.isFinishing());
        next(a, MainActivity.class);
        assertNotNull(api(token(), "user/userInfo").get("data"));
        // An API login with the new number and the password typed twice confirms the account
        // exists.
        assertEquals("200", api(null, "login", "name", "13900000003", "pwd", "pw1234").get("code").getAsString());
    }

    @Test
    public void resetPasswordThenBackToLogin() {
        register("13900000004", "old123");
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.forget_btn);
        RegForActivity a = start(RegForActivity.class, next(login));
        // The invitation row is hidden in reset mode.
        assertFalse(a.findViewById(R.id.yaoqing_lay).isShown());
        captcha(a, R.id.image_click);
        smsCode(a, "13900000004");
        type(a, "new123", R.id.et_log_pass);
        type(a, "new123", R.id.et_log_pass_sure);
        tap(a, R.id.tv_login);
        waitFor(() -> a.isFinishing());
        // A reset returns to the login screen instead of logging in.
        next(a, LoginActivity.class);
        assertEquals("修改成功", toast());
        assertEquals("200", api(null, "login", "name", "13900000004", "pwd", "new123").get("code").getAsString());
        // The old password must now fail with 400, so the reset replaced it.
        assertEquals("400", api(null, "login", "name", "13900000004", "pwd", "old123").get("code").getAsString());
    }

    @Test
    public void agreementOpensInWebPage() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.login_xieyi);
        Intent toPage = next(login, WebPageActivity.class);
        assertEquals(NetUtils.AgreementHtmlUrl, toPage.getStringExtra("url"));
        WebPageActivity page = start(WebPageActivity.class, toPage);
        // X5 falls back to the system WebView, which the X5WebView holds
        WebView web = (WebView) ((X5WebView) page.findViewById(R.id.x5Webview)).getView();
        assertEquals(NetUtils.AgreementHtmlUrl, shadowOf(web).getLastLoadedUrl());
        // The shadow WebView only records the URL, so the page is fetched directly to check its
        // title; the \A delimiter makes next() return the whole stream.
        try (Scanner in = new Scanner(new URL(NetUtils.AgreementHtmlUrl).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("<title>用户协议</title>"));
        }
    }

    @Test
    public void webPageAsksForLocationLoadsHeaderLinksOnceAndAnswersTheVideoChooser() {
        WebPageActivity page = start(WebPageActivity.class, new Intent().putExtra("url", NetUtils.AgreementHtmlUrl));
        WebView web = (WebView) ((X5WebView) page.findViewById(R.id.x5Webview)).getView();
        // a page's location request waits for the user's answer, which is not kept
        List<String> answers = new ArrayList<>();
        // The lambda records origin, allow and retain so that the assertion can check all three.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(server.url(),
                (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Nothing is answered until the dialog button is clicked.
        assertTrue(answers.isEmpty());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The expected "true false" means access is allowed but not retained for later requests.
        assertEquals(Arrays.asList(server.url() + " true false"), answers);

        // a header that the page's script set goes with the next link, which the web view then leaves alone
        BaseJsObject js = (BaseJsObject) shadowOf(web).getJavascriptInterface("czb");
        js.setKey("X-Page");
        js.setValue("abc");
        String link = server.url() + "next.html";
        // Returning true means the client loads the link itself, with the header that the script
        // set; that is why the last URL and headers can be checked.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertEquals("abc", shadowOf(web).getLastAdditionalHttpHeaders().get("X-Page"));

        // on a video page the chooser records a video; coming back without one answers the page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "vedio.html");
        List<Uri[]> chosen = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::add, null);
        Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // A cancelled result with no data must still answer the file callback exactly once, with
        // null, since a page's chooser waits for that answer.
        shadowOf(page).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0));
    }

    @Test
    public void staleTokenSendsBackToLogin() {
        // The server does not know "stale", so the first authenticated request from the mine tab
        // is refused.
        SharePreferenceUtil.setSharedStringData(SampleApplicationLike.getContext(), "authorization", "stale");
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.tv_mine);
        waitFor(() -> "".equals(token()));
        assertEquals("登录已过期，请重新登录", toast());
        next(main, LoginActivity.class);
    }

    @Test
    public void loginScreenChecksAndServerErrors() {
        register("13900000005", "pass123");
        // Kept to show at the end that a refused captcha sent no new SMS.
        String regSms = server.lastSmsCode("13900000005");
        LoginActivity a = start(LoginActivity.class, null);
        // Ten digits: the phone check comes before the password check.
        type(a, "1390000000", R.id.et_log_phone);
        assertEquals("请输入正确的手机号", toastAfter(() -> tap(a, R.id.tv_login)));
        type(a, "13900000005", R.id.et_log_phone);
        assertEquals("请输入密码", toastAfter(() -> tap(a, R.id.tv_login)));
        // A wrong password passes the local checks and is refused by the server, so the screen
        // stays open.
        type(a, "wrong", R.id.et_log_pass);
        assertEquals("手机号或密码错误", toastAfter(() -> tap(a, R.id.tv_login)));
        assertFalse(a.isFinishing());

        captcha(a, R.id.change_txt);
        // With the captcha empty in SMS mode, login first asks for the SMS code, while the code
        // button asks for the captcha.
        type(a, "", R.id.et_log_iamge_sure);
        assertEquals("请输入短信验证码", toastAfter(() -> tap(a, R.id.tv_login)));
        assertEquals("请输入图形验证码", toastAfter(() -> tap(a, R.id.btn_code)));
        // With a captcha filled in but no phone, the phone check fires; once the phone is set, the
        // server refuses the wrong captcha.
        type(a, "0000", R.id.et_log_iamge_sure);
        type(a, "", R.id.et_log_phone);
        assertEquals("请输入手机号", toastAfter(() -> tap(a, R.id.btn_code)));
        type(a, "13900000005", R.id.et_log_phone);
        assertEquals("图形验证码错误", toastAfter(() -> tap(a, R.id.btn_code)));
        // No new SMS code was issued and no countdown started.
        assertEquals(regSms, server.lastSmsCode("13900000005"));
        assertTrue(a.findViewById(R.id.btn_code).isClickable());
    }

    @Test
    public void registerScreenChecksAndServerErrors() {
        register("13900000006", "pass123");
        RegForActivity a = start(RegForActivity.class,
                new Intent(SampleApplicationLike.getContext(), RegForActivity.class).putExtra("type", "1"));
        // Nine digits fail the phone format check first.
        type(a, "139000000", R.id.et_log_phone);
        assertEquals("请输入正确的手机号", toastAfter(() -> tap(a, R.id.tv_login)));
        type(a, "13900000007", R.id.et_log_phone);
        assertEquals("请输入密码", toastAfter(() -> tap(a, R.id.tv_login)));
        type(a, "pw1234", R.id.et_log_pass);
        type(a, "pw12345", R.id.et_log_pass_sure);
        assertEquals("请检查两次密码输入是否一致", toastAfter(() -> tap(a, R.id.tv_login)));
        type(a, "pw1234", R.id.et_log_pass_sure);
        assertEquals("请输入验证码", toastAfter(() -> tap(a, R.id.tv_login)));
        type(a, "123456", R.id.et_log_code);
        // This code was never sent, so the server refuses it and the screen stays open.
        assertEquals("短信验证码错误", toastAfter(() -> tap(a, R.id.tv_login)));
        assertFalse(a.isFinishing());

        assertEquals("请输入图形验证码", toastAfter(() -> tap(a, R.id.btn_code)));
        captcha(a, 0);
        type(a, "", R.id.et_log_phone);
        assertEquals("请输入手机号", toastAfter(() -> tap(a, R.id.btn_code)));
        type(a, "13900000006", R.id.et_log_phone);
        // The number registered at the start is refused for a new SMS code.
        assertEquals("该手机号已注册", toastAfter(() -> tap(a, R.id.btn_code)));
    }
}
