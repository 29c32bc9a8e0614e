package nsin.service.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;

import nsin.service.com.EventMsg.ShareAppBean;
import nsin.service.com.EventMsg.UpdateBean;
import nsin.service.com.db.ContentProviderShare;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.recycletyle.DraggableGridExampleFragment;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.wiget.MappShare;
import nsin.service.com.wiget.Update;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The parts that no screen reaches: share sheets and their provider, update check, drag-sort channels. */
public class UnreachedPartsTest extends AppTestBase {
    private final AppCompatActivity a = start(AppCompatActivity.class, null);

    private static GridView grid(View v) {
        if (v instanceof GridView) return (GridView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    private static void tap(Dialog d, int item) {
        GridView g = grid(d.getWindow().getDecorView());
        g.performItemClick(g.getChildAt(item), item, 0);
        idle();
    }

    private void installed(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(a.getPackageManager()).installPackage(p);
    }

    @Test
    public void otherPlatformShareKeepsOneAppidRowAndStartsTheHelper() {
        Uri share = Uri.parse(ContentProviderShare.shareUri);
        ContentValues old = new ContentValues();
        old.put("shareappid", "com.old,wx0");
        a.getContentResolver().insert(share, old);
        installed("com.other.app");
        installed("com.helper");
        SharePreferenceUtil.setSharedStringData(a, "OTHER_SHARE_JSON", "{shareHelperPkgname:'com.helper',"
                + "shareByotherInfolist:[{pkgname:'com.other.app',appid:'wx1',isrecdownload:'0'}]}");
        ShareAppBean bean = new ShareAppBean("", "标题", "http://127.0.0.1:1/page", "");
        bean.setShareUrl("http://127.0.0.1:1/page");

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
        bean.setNowVersionCode(update.getVersionCode());
        update.checkUpdate(bean, true);
        idle();
        assertNull(ShadowDialog.getLatestDialog());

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
        a.findViewById(R.id.tv_bianji).performClick();
        idle();
        String name = ((TextView) mine.getChildAt(2).findViewById(android.R.id.text1)).getText().toString();
        mine.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, mine.getAdapter().getItemCount());
        assertEquals(name, ((TextView) more.getChildAt(0).findViewById(android.R.id.text1)).getText());
        a.findViewById(R.id.tv_bianji).performClick();
        idle();
        assertFalse(SharePreferenceUtil.getSharedStringData(a, "ATICLE1").contains(name));
        assertTrue(SharePreferenceUtil.getSharedStringData(a, "ATICLE2").startsWith("[{\"id\":3,\"text\":\"" + name));

        // Out of edit mode a tap opens the channel.
        mine.getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, SharePreferenceUtil.getSharedIntData(a, "NOW_ATICLE_ID"));
    }

    @Test
    public void shareUiWithNoStoredSettingsSharesToMoments() throws InterruptedException {
        new MappShare(a).share(new ShareAppBean("", "标题", "http://127.0.0.1:1/info", ""));
        idle();
        tap(ShadowDialog.getLatestDialog(), 2);
        // The sheet first asks for the storage permission; the share follows from a worker thread.
        Intent send = shadowOf(a).getNextStartedActivity();
        for (long end = System.currentTimeMillis() + 10_000; !Intent.ACTION_SEND.equals(send == null ? null
                : send.getAction()) && System.currentTimeMillis() < end; send = shadowOf(a).getNextStartedActivity()) {
            Thread.sleep(5);
            idle();
        }
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", send.getComponent().getClassName());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:1/info"));
    }
}
