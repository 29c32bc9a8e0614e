/*
 * Robolectric tests that build share, update, channel-sorting and widget classes directly on a
 * bare AppCompatActivity instead of reaching them through app screens. Each test sets up its own
 * inputs: preference JSON, packages in the shadow package manager, content provider rows, files on
 * disk or a local socket server. Outcomes are read from the activity's started intents, shown
 * dialogs, the provider and the preferences. The private tap overload finds the first GridView in
 * a dialog and clicks one of its items, which is how the share sheets are driven.
 */
package nsin.service.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.TreeSet;

import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.ShareAppBean;
import nsin.service.com.EventMsg.UpdateBean;
import nsin.service.com.db.ContentProviderShare;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.recycletyle.DraggableGridExampleFragment;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.UrlUtil;
import nsin.service.com.wiget.AndroidShare;
import nsin.service.com.wiget.EditInfoDialog;
import nsin.service.com.wiget.IntentShare;
import nsin.service.com.wiget.MappShare;
import nsin.service.com.wiget.MdowloadProgressDia;
import nsin.service.com.wiget.ProgressRunable;
import nsin.service.com.wiget.Update;
import nsin.service.com.wiget.VerificationCodeEditText;
import nsin.service.com.wiget.marqueeview.DiaFragCommonapp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The parts that no screen reaches: share sheets and their provider, update check, drag-sort channels,
 * widgets built or started the other ways; and the profile field dialog's input rules.
 */
public class UnreachedPartsTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own plain activity
     * to host dialogs and fragments.
     */
    private final AppCompatActivity a = start(AppCompatActivity.class, null);

    /**
     * Depth-first search in child order; returns the first GridView found, or null when the tree
     * holds none.
     */
    private static GridView grid(View v) {
        if (v instanceof GridView) return (GridView) v;
        // The condition checks instanceof on every pass, so a view that isn't a ViewGroup ends the
        // loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    private static void tap(Dialog d, int item) {
        GridView g = grid(d.getWindow().getDecorView());
        // Passes the child at the same index as the item, so the item has to be among the grid's
        // laid-out children; idling then runs the click's work.
        g.performItemClick(g.getChildAt(item), item, 0);
        idle();
    }

    private void installed(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        // Registers the package with the shadow package manager, so the app's installed-package
        // checks find it.
        shadowOf(a.getPackageManager()).installPackage(p);
    }

    @Test
    public void otherPlatformShareKeepsOneAppidRowAndStartsTheHelper() {
        Uri share = Uri.parse(ContentProviderShare.shareUri);
        ContentValues old = new ContentValues();
        // A stale row in the share provider: after the share one row remains, now holding the
        // other app's package and appid.
        old.put("shareappid", "com.old,wx0");
        a.getContentResolver().insert(share, old);
        installed("com.other.app");
        installed("com.helper");
        // Preference JSON naming a helper package and one alternate app with its appid; both
        // packages are installed just above.
        SharePreferenceUtil.setSharedStringData(a, "OTHER_SHARE_JSON", "{shareHelperPkgname:'com.helper',"
                + "shareByotherInfolist:[{pkgname:'com.other.app',appid:'wx1',isrecdownload:'0'}]}");
        ShareAppBean bean = new ShareAppBean("", "标题", "http://127.0.0.1:1/page", "");
        bean.setShareUrl("http://127.0.0.1:1/page");

        // The call returns 0 on this path and starts the helper app with sharetype 1 and the page
        // URL.
        assertEquals(0, new MappShare(a).doShareOtherPlat(bean, SHARE_MEDIA.WEIXIN_CIRCLE));

        try (Cursor c = a.getContentResolver().query(share, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("com.other.app,wx1", c.getString(c.getColumnIndex("shareappid")));
        }
        Intent helper = shadowOf(a).getNextStartedActivity();
        assertEquals("com.helper", helper.getComponent().getPackageName());
        assertEquals(1, helper.getIntExtra("sharetype", -1));
        assertEquals("http://127.0.0.1:1/page", helper.getStringExtra("url"));
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersion() {
        Update update = new Update(a);
        UpdateBean bean = new UpdateBean();
        bean.setIsShowupdateTips("1");
        bean.setChangeLog("修复若干问题");
        // The same version code as the running app gives no dialog.
        bean.setNowVersionCode(update.getVersionCode());
        update.checkUpdate(bean, true);
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        // One version higher gives an offer that can be refused.
        bean.setNowVersionCode(update.getVersionCode() + 1);
        update.checkUpdate(bean, true);
        idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(offer.findViewById(R.id.bn_neg).isShown());

        // The running version is in the forced list: the must-update text, with no way to refuse.
        bean.setMustUpdateVersion("0," + update.getVersionCode());
        bean.setMustUpdateLog("必须更新");
        update.checkUpdate(bean, true);
        idle();
        Dialog forced = ShadowDialog.getLatestDialog();
        // The forced case shows a new dialog instead of reusing the offer.
        assertNotSame(offer, forced);
        assertEquals("必须更新", ((TextView) forced.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(forced.findViewById(R.id.bn_neg).isShown());
    }

    @Test
    public void dragSortMovesAChannelAndSavesTheOrder() {
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DraggableGridExampleFragment()).commitNow();
        idle();
        RecyclerView mine = a.findViewById(R.id.recycler_view);
        RecyclerView more = a.findViewById(R.id.recycler_view2);
        // tv_bianji toggles edit mode; in edit mode a tap on one of my channels moves it to the
        // other list.
        a.findViewById(R.id.tv_bianji).performClick();
        idle();
        // The third channel's name is read before the tap moves it.
        String name = ((TextView) mine.getChildAt(2).findViewById(android.R.id.text1)).getText().toString();
        mine.getChildAt(2).performClick();
        // Runs a second of main-looper time so the delayed work posted by the move completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, mine.getAdapter().getItemCount());
        assertEquals(name, ((TextView) more.getChildAt(0).findViewById(android.R.id.text1)).getText());
        // Leaving edit mode saves the order: ATICLE1 loses the channel and ATICLE2 starts with it,
        // under id 3.
        a.findViewById(R.id.tv_bianji).performClick();
        idle();
        assertFalse(SharePreferenceUtil.getSharedStringData(a, "ATICLE1").contains(name));
        assertTrue(SharePreferenceUtil.getSharedStringData(a, "ATICLE2").startsWith("[{\"id\":3,\"text\":\"" + name));

        // Out of edit mode a tap opens the channel.
        mine.getChildAt(1).performClick();
        // Outside edit mode, tapping the second channel starts MainActivity and stores 2 as
        // NOW_ATICLE_ID.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, SharePreferenceUtil.getSharedIntData(a, "NOW_ATICLE_ID"));
    }

    @Test
    public void shareUiWithNoStoredSettingsSharesToMoments() throws InterruptedException {
        new MappShare(a).share(new ShareAppBean("", "标题", "http://127.0.0.1:1/info", ""));
        idle();
        // Picks item 2 of the share sheet's grid.
        tap(ShadowDialog.getLatestDialog(), 2);
        // The sheet first asks for the storage permission; the share follows from a worker thread.
        Intent send = shadowOf(a).getNextStartedActivity();
        // Polls for up to 10 seconds and drops intents that aren't ACTION_SEND, until the send
        // arrives.
        for (long end = System.currentTimeMillis() + 10_000; !Intent.ACTION_SEND.equals(send == null ? null
                : send.getAction()) && System.currentTimeMillis() < end; send = shadowOf(a).getNextStartedActivity()) {
            Thread.sleep(5);
            idle();
        }
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", send.getComponent().getClassName());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:1/info"));
    }

    @Test
    public void editInfoTakesEveryMobilePrefixAndCapsTheIntroduction() {
        // Type 2 with an empty old value; an 11-digit number starting 199 is accepted, so saving
        // closes the dialog.
        new EditInfoDialog().setType(2).setOld("").show(a.getFragmentManager(), "");
        idle();
        Dialog phone = ShadowDialog.getLatestDialog();
        type(phone, "19912345678", R.id.editText);
        tap(phone.findViewById(R.id.tvSave));
        assertFalse(phone.isShowing());

        // A preset text over the cap (31 Chinese characters) takes no typed char, nor a copy of itself.
        String old = new String(new char[31]).replace('\0', '修');
        new EditInfoDialog().setType(1).setOld(old).show(a.getFragmentManager(), "");
        idle();
        EditText intro = ShadowDialog.getLatestDialog().findViewById(R.id.editText);
        // The appended a is dropped because the text is already over the cap.
        intro.getText().append("a");
        assertEquals(old, intro.getText().toString());
        // Deleting two characters leaves 29, so only one of the two appended ones fits: 29 + 1 =
        // 30.
        intro.getText().delete(29, 31);
        intro.getText().append("车车");
        assertEquals(old.substring(2) + "车", intro.getText().toString());
    }

    @Test
    public void dialogsBuiltWithTheirOtherConstructors() {
        new AndroidShare(a, "分享了", "").show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        boolean[] told = {false};
        MdowloadProgressDia download = new MdowloadProgressDia(a, android.R.style.Theme_DeviceDefault_Dialog);
        // The cancel callback flips told, and the negative button has to reach it.
        download.setMprogressCancel(() -> told[0] = true);
        download.show();
        download.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(told[0]);

        new DiaFragCommonapp().show(a.getFragmentManager(), "");
        idle();
        // Built with the no-argument constructor, the dialog hides its negative button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.bn_neg).getVisibility());
    }

    @Test
    public void widgetsStartedAgain() {
        // With no view to draw on, the worker ends at its first tick.
        ProgressRunable progress = new ProgressRunable("progress", 0, 100, null, "0");
        progress.start();
        // A second start on the same object must not throw; the test passes simply by completing.
        progress.start();

        ViewGroup content = a.findViewById(android.R.id.content);
        VerificationCodeEditText code = new VerificationCodeEditText(a);
        // Attaching, detaching and attaching again must not throw.
        content.addView(code);
        content.removeView(code);
        content.addView(code);
    }

    @Test
    public void updateInstallsTheDownloadedApkThroughTheFileProvider() throws Exception {
        Update update = new Update(a);
        UpdateBean bean = new UpdateBean();
        bean.setIsShowupdateTips("1");
        bean.setNowVersionCode(update.getVersionCode() + 1);
        bean.setApkDownLoadMode("0");
        bean.setApkUrl("http://127.0.0.1:1/app.apk");
        // The file name is the URL's hashCode plus .apk in the app's save dir, so a file there
        // makes the update see the APK as already downloaded.
        File apk = new File(NetUtils.getFileSaveDirOfFile(a, true, null), bean.getApkUrl().hashCode() + ".apk");
        Files.write(apk.toPath(), new byte[]{1}); // downloaded before
        update.checkUpdate(bean, true);
        idle();
        // The positive button leads to an install intent with a content URI and a read grant.
        ShadowDialog.getLatestDialog().findViewById(R.id.bn_pos).performClick();
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void signedRequestCarriesEverySignedValue() throws Exception {
        Uri.Builder builder = Uri.parse("http://127.0.0.1:1/api").buildUpon();
        // buildUrl adds its parameters and a sign to the builder.
        UrlUtil.buildUrl(a, "7", "salt", "", builder);
        Uri url = builder.build();
        StringBuilder signed = new StringBuilder();
        // Recomputes the sign: the values of every parameter except sign, sorted by name, each
        // followed by #, then the salt. With a=1 and b=2 that gives 1#2#salt, which is Base64
        // encoded without wrapping and hashed with MD5.
        for (String name : new TreeSet<>(url.getQueryParameterNames())) {
            if (!name.equals("sign")) signed.append(url.getQueryParameter(name)).append('#');
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                Base64.encodeToString(signed.append("salt").toString().getBytes(), Base64.NO_WRAP).getBytes("UTF-8"));
        // %032x keeps leading zeros, giving 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), url.getQueryParameter("sign"));
    }

    @Test
    public void shareImageCutOffMidwayIsNotKept() throws Exception {
        // Port 0 picks a free port on loopback, with a backlog of 1.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The reply breaks off 4 bytes into a chunk of 1024.
            new Thread(() -> {
                try (Socket s = cut.accept()) {
                    // The socket closes right after these bytes, leaving the chunk short of its
                    // length.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n0123".getBytes());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).start();
            String url = "http://127.0.0.1:" + cut.getLocalPort() + "/pic.jpg";
            try {
                // getImagePath has to throw IOException; if it returns normally, fail() ends the
                // test.
                new IntentShare(a).getImagePath(url, a.getCacheDir());
                fail();
            } catch (IOException expected) {
            }
            // No partial file, named by the URL's hashCode plus .jpg, is left in the cache dir.
            assertFalse(new File(a.getCacheDir(), url.hashCode() + ".jpg").exists());
        }
    }

    @Test
    public void browserShareJoinsItsParametersToTheQuery() {
        installed("com.browser");
        // Share mode 1 with one browser, whose package is installed above.
        SharePreferenceUtil.setSharedStringData(a, "BROSER_SHARE_JSON",
                "{shareMode:1,shareBrowser:[{browserNm:'B',packageNm:'com.browser',activity:'com.browser.Main'}]}");
        ShareAppBean bean = new ShareAppBean("", "标题", "", "");
        bean.setBrosewUrl("http://127.0.0.1:1/b?a=1");
        new MappShare(a).doShareBrowser(bean, SHARE_MEDIA.WEIXIN);
        // The browser URL already has a query, so the share parameters join it with & instead of
        // ?.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("http://127.0.0.1:1/b?a=1&shareCover="));
    }

    @Test
    public void fadeShareModeSharesOnce() throws InterruptedException {
        SharePreferenceUtil.setSharedStringData(a, "SHAREMODE", "3");
        new MappShare(a).share(new ShareAppBean("", "标题", "http://127.0.0.1:1/info", ""));
        idle();
        tap(ShadowDialog.getLatestDialog(), 2);
        // The share comes from a worker thread; a second one would follow within the second after it.
        int shares = 0;
        // Polls for up to 10 seconds. The first send moves the deadline to one second after it, so
        // the loop ends sooner and can still catch a second share.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            idle();
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
                // ++shares == 1 moves the deadline only on the first send.
                if (Intent.ACTION_SEND.equals(i.getAction()) && ++shares == 1) end = System.currentTimeMillis() + 1_000;
            }
        }
        assertEquals(1, shares);
    }
}
