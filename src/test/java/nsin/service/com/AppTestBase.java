package nsin.service.com;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import nsin.service.base.NetUtils;
import nsin.service.base.SampleApplicationLike;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.StubServer;

/**
 * Starts the server replacement once, clears its state and points the app at it before each test;
 * the test's own calls to the server set up users and infos.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.reset();
        NetUtils.BaseOnlineUrl = server.url();
        NetUtils.AgreementHtmlUrl = server.url() + "agreement.html";
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form POST to the server from the test itself; fields are name, value pairs. */
    protected static JsonObject api(String token, String path, String... fields) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "api/v1/" + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (token != null) {
                conn.setRequestProperty("authorization", token);
            }
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a user through the captcha and SMS steps and returns the token. */
    protected static String register(String phone, String pwd) {
        JsonObject captcha = api(null, "getVerifyImage").getAsJsonObject("data");
        String verifyName = captcha.get("verify_name").getAsString();
        api(null, "sendPhoneSms", "phone", phone, "verify_name", verifyName,
                "verify_code", server.captchaCode(verifyName), "type", "reg");
        JsonObject reply = api(null, "register", "phone", phone, "phone_code", server.lastSmsCode(phone),
                "code", "", "pwd", pwd);
        return reply.getAsJsonArray("data").get(0).getAsJsonObject().get("token").getAsString();
    }

    /** Registers a user and saves the token in the app, as a login does. */
    protected static String loggedIn(String phone) {
        String token = register(phone, "pass123");
        SharePreferenceUtil.setSharedStringData(SampleApplicationLike.getContext(), "authorization", token);
        return token;
    }

    /** Publishes an info for the user and pays it by balance (the test gives the balance). */
    protected static String paidInfo(String token, String phone, String menuId, String title, String... fields) {
        String[] all = new String[fields.length + 4];
        all[0] = "menu_id";
        all[1] = menuId;
        all[2] = "title";
        all[3] = title;
        System.arraycopy(fields, 0, all, 4, fields.length);
        JsonObject released = api(token, "user/releaseInfo", all).getAsJsonArray("data").get(0).getAsJsonObject();
        String infoId = released.get("info_id").getAsString();
        server.setBalance(phone, "1000");
        api(token, "user/setPayPwd", "pwd", "123456");
        api(token, "user/checkOldPayPwd", "old_pwd", "123456");
        api(token, "user/infoPayment", "info_id", infoId, "type", "balance");
        return infoId;
    }
}
