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
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import nsin.service.base.NetUtils;
import nsin.service.base.SampleApplicationLike;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Starts the server replacement once, clears its state and points the app at it before each test;
 * the test's own calls to the server set up users and infos. Each test starts as the app does: an
 * empty event bus and no chosen area; the screens that it starts are destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * One server for the whole test run, shared by all test classes and reset before each test.
     */
    protected static StubServer server;
    /**
     * Every screen a test started, closed in destroyScreens.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Wall-clock time of the last tap, kept across tests, so a test's first tap may wait on the
     * previous test's last.
     */
    private static long lastTap;

    @Before
    public void pointAtServer() throws Exception {
        // Started lazily by the first test; later tests only reset it, so no state carries over.
        if (server == null) {
            server = StubServer.start(0);
        }
        server.reset();
        // Set before any screen starts, since the app reads these static fields when it calls the
        // server.
        NetUtils.BaseOnlineUrl = server.url();
        NetUtils.AgreementHtmlUrl = server.url() + "agreement.html";
        NetUtils.CITY = "";
        NetUtils.ARE_CITY = "";
        // screens left registered by earlier tests would receive this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the field cleared, the next EventBus.getDefault() builds a new bus.
        bus.set(null, null);
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) {
            try {
                // Each screen is closed on its own, so one failing teardown can't keep the rest
                // open; the list is emptied afterwards.
                c.close();
            } catch (RuntimeException e) {
                // IdentificationActivity's onDestroy dismisses its keypad once more, after it is detached
            }
        }
        started.clear();
    }

    /** Starts a screen as Android does (intent null for none); it is destroyed after the test. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, as a real launch
        // does.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return launch(screen, intent).get();
    }

    /** The screen that the activity started last. */
    protected static Intent next(Activity a) {
        // The intent is taken off Robolectric's list, so a second call does not return it again.
        // If no screen was started, the test fails.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The screen that the activity started last, which must be of the given class. */
    protected static Intent next(Activity a, Class<?> screen) {
        Intent intent = next(a);
        // Only the class name is compared, not the extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the view and starts the screen of the given class that the tap asks for. */
    protected static <T extends Activity> T open(Activity from, View v, Class<T> screen) {
        // The tap must start the screen, or next fails before anything is started.
        tap(v);
        return start(screen, next(from, screen));
    }

    protected static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        return open(from, from.findViewById(id), screen);
    }

    /** A tap that ClickUtils and xUtils (wall clock) and ButterKnife's debounce (main looper) let through. */
    protected static void tap(View v) {
        idle();
        // Keeps taps at least 1100 ms apart: a tap 300 ms after the last one sleeps 800 ms first.
        // The idles before and after run pending main-thread work around the click.
        long wait = lastTap + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue(v.performClick());
        lastTap = System.currentTimeMillis();
        idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, String text, int... ids) {
        type(a.getWindow().getDecorView(), text, ids);
    }

    protected static void type(Dialog d, String text, int... ids) {
        type(d.getWindow().getDecorView(), text, ids);
    }

    /**
     * Sets the text directly, with no key events; every listed field gets the same text.
     */
    private static void type(View root, String text, int... ids) {
        for (int id : ids) {
            ((TextView) root.findViewById(id)).setText(text);
        }
    }

    /** The text of the view, "" where there is none (yet). */
    protected static String text(Activity a, int id) {
        return text((TextView) a.findViewById(id));
    }

    protected static String text(Dialog d, int id) {
        return text((TextView) d.findViewById(id));
    }

    protected static String text(View parent, int id) {
        return text((TextView) parent.findViewById(id));
    }

    private static String text(TextView v) {
        // A view missing from the layout reads as empty rather than failing.
        return v == null ? "" : v.getText().toString();
    }

    /** The list's row at pos, scrolled into view. */
    protected static View row(RecyclerView rv, int pos) {
        // Scrolled and laid out first, since only bound rows have a view holder.
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static String text(RecyclerView rv, int pos, int id) {
        return text(row(rv, pos), id);
    }

    protected static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** What the latest popup shows. */
    protected static View popup() {
        // The newest popup window the app has shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the row at pos of the latest popup's list. */
    protected static void pickInPopup(int pos) {
        row((RecyclerView) popup().findViewById(R.id.rv_final_child), pos).performClick();
    }

    /** A pull down on the screen's list, from its top, far enough to refresh it. */
    protected static void pull(Activity a) {
        ((RecyclerView) a.findViewById(R.id.rv_final)).scrollToPosition(0);
        idle();
        float d = a.getResources().getDisplayMetrics().density;
        View frame = a.findViewById(R.id.ptr_rv_layout);
        long t = SystemClock.uptimeMillis();
        // The list must sit at its top for the pull to count. The finger moves from 10 px down to
        // 300dp (600 px at density 2) and lifts there.
        float[] ys = {10, 30 * d, 300 * d, 300 * d};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All events share one down time, so the frame sees a single gesture; they come 20 ms
            // apart, and x stays at 50 px.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0);
            frame.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The main screen on the mine tab, once userInfo has filled it. */
    protected static MainActivity mineTab(String nickname) {
        MainActivity a = start(MainActivity.class, null);
        tap(a.findViewById(R.id.tv_mine));
        // The name appears only after the user info reply arrives. Clearing afterwards leaves
        // next() to the screens started later.
        waitFor(() -> text(a, R.id.tvName).equals(nickname));
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    /** Picks the category at the index of the publish tab's list, which opens its form. */
    protected static void pickCategory(MainActivity main, int index) {
        tap(main.findViewById(R.id.tv_publish));
        // Each step waits on the one before: the dialog shows, then its list gets an adapter, then
        // the row is bound.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        waitFor(() -> types.getAdapter() != null);
        types.scrollToPosition(index);
        waitFor(() -> types.findViewHolderForAdapterPosition(index) != null);
        tap(types.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.container));
        // Done when the form's publish button is on screen.
        waitFor(() -> main.findViewById(R.id.tvPublish) != null && main.findViewById(R.id.tvPublish).isShown());
    }

    /** The device's media store, holding the picture files that the tests put in. */
    public static class Media extends ContentProvider {
        /**
         * Files in insert order; a row's id is its 1-based position.
         */
        private final List<String> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues v) {
            files.add(v.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, files.size());
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION});
            // The Uri's id picks the file, so …/1 is the first one inserted. Orientation is always
            // 0.
            c.addRow(new Object[]{files.get((int) ContentUris.parseId(uri) - 1), "0"});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Puts a picture in the media store, taps the form's "添加图片" and picks it in the album. */
    protected static void pickImage(Activity a) throws Exception {
        // Registered under the media store's authority, so media store queries reach this
        // provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File file = new File(a.getFilesDir(), "car.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small 40×30 JPEG, so there are real picture bytes to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // CAMERA is granted before the tap. The tap must start an activity for result, which is
        // answered with the picture's Uri.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(a.findViewById(R.id.llAddImg));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A documents app's provider: its picture has a name, but no file path or orientation. */
    public static class Documents extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Only a display name: no DATA column, so there is no file path and no orientation.
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{"car.jpg"});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps the form's "添加图片" and picks a picture of a documents app. */
    private static void pickDocument(Activity a) {
        Robolectric.setupContentProvider(Documents.class, "nsin.test.documents");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(a.findViewById(R.id.llAddImg));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The Uri's id is not read; this provider answers every query with the same row.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nsin.test.documents/1")));
    }

    /**
     * Picks a picture that can't be read, then one that the server refuses (an expired login), and
     * logs in again; each shows its failure.
     */
    protected static void pickUnreadableThenRefusedPicture(Activity a, String token) throws Exception {
        pickDocument(a);
        // The document step must come first, while the login token is still valid.
        waitFor(() -> "图片上传失败，请重试".equals(toast()));
        // A token the server won't accept. The real one is restored afterwards so later steps stay
        // logged in.
        SharePreferenceUtil.setSharedStringData(a, "authorization", "stale");
        pickImage(a);
        waitFor(() -> "登录已过期，请重新登录".equals(toast()));
        SharePreferenceUtil.setSharedStringData(a, "authorization", token);
    }

    /** Presses the keys of the digits on a number keyboard. */
    protected static void press(View keyboard, String digits) {
        // Each digit's key is found by its label anywhere in the keyboard's views, and the keys
        // are clicked in order.
        for (char c : digits.toCharArray()) {
            key(keyboard, String.valueOf(c)).performClick();
        }
    }

    private static View key(View v, String label) {
        // contentEquals compares against any CharSequence, styled text included. The search is
        // depth-first, and the first match wins.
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

    /** One frame of the view (Robolectric draws none itself): a password field reports a full password from onDraw. */
    protected static void frame(View v) {
        // A bitmap can't have a zero side, hence the minimum of 1 for views not yet laid out.
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Fails after 15 s. The 5 ms sleep lets worker threads deliver replies, the idles run what
        // they post, and the final idle runs work queued by the last step.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** A form POST to the server from the test itself; fields are name, value pairs. */
    protected static JsonObject api(String token, String path, String... fields) {
        try {
            // Paths are relative to api/v1/. Any failure, an error status included, becomes a
            // RuntimeException.
            HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "api/v1/" + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (token != null) {
                conn.setRequestProperty("authorization", token);
            }
            StringBuilder body = new StringBuilder();
            // Fields come as name, value pairs, form-encoded and joined by &; an odd count fails.
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // With "\\A" as the delimiter, the whole body is read as one token.
                return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The user's record on the server. */
    protected static JsonObject userInfo(String token) {
        // The record is the first element of the reply's data array.
        return api(token, "user/userInfo").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The user's infos on the server, newest first. */
    protected static JsonArray myInfos(String token) {
        // Only the first page is read.
        return api(token, "user/myInfo", "page", "1").getAsJsonArray("data");
    }

    protected static JsonObject newestInfo(String token) {
        return myInfos(token).get(0).getAsJsonObject();
    }

    protected static JsonArray collects(String token) {
        return api(token, "user/myCollect").getAsJsonArray("data");
    }

    /** Registers a user through the captcha and SMS steps and returns the token. */
    protected static String register(String phone, String pwd) {
        JsonObject captcha = api(null, "getVerifyImage").getAsJsonObject("data");
        String verifyName = captcha.get("verify_name").getAsString();
        // Uses the captcha code and the SMS code the server replacement issued for this name and
        // phone.
        api(null, "sendPhoneSms", "phone", phone, "verify_name", verifyName,
                "verify_code", server.captchaCode(verifyName), "type", "reg");
        JsonObject reply = api(null, "register", "phone", phone, "phone_code", server.lastSmsCode(phone),
                "code", "", "pwd", pwd);
        // The token is the one in the register reply.
        return reply.getAsJsonArray("data").get(0).getAsJsonObject().get("token").getAsString();
    }

    /** Registers a user and saves the token in the app, as a login does. */
    protected static String loggedIn(String phone) {
        String token = register(phone, "pass123");
        // Saved under "authorization", where the app keeps its login token.
        SharePreferenceUtil.setSharedStringData(SampleApplicationLike.getContext(), "authorization", token);
        return token;
    }

    /** Publishes an info for the user and pays it by balance (the test gives the balance). */
    protected static String paidInfo(String token, String phone, String menuId, String title, String... fields) {
        // menu_id and title go first, then the extra fields as given.
        String[] all = new String[fields.length + 4];
        all[0] = "menu_id";
        all[1] = menuId;
        all[2] = "title";
        all[3] = title;
        System.arraycopy(fields, 0, all, 4, fields.length);
        JsonObject released = api(token, "user/releaseInfo", all).getAsJsonArray("data").get(0).getAsJsonObject();
        String infoId = released.get("info_id").getAsString();
        // A balance of 1000 and the pay password 123456 are set before the payment by balance.
        server.setBalance(phone, "1000");
        api(token, "user/setPayPwd", "pwd", "123456");
        api(token, "user/checkOldPayPwd", "old_pwd", "123456");
        api(token, "user/infoPayment", "info_id", infoId, "type", "balance");
        return infoId;
    }
}
