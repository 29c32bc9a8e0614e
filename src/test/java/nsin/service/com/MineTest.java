/*
 * Tests for the mine tab and the screens it opens. Each test starts from a fresh login and reaches
 * the tab through mineTab with the expected display name. Figures are checked against data seeded
 * through the API. Edits are read back with userInfo, so a pass means each change reached the
 * server and not just the views.
 */
package nsin.service.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import nsin.service.com.ui.login.LoginActivity;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.mine.InviteActivity;
import nsin.service.com.ui.mine.MyInfoActivity;
import nsin.service.com.ui.mine.MyPublishActivity;
import nsin.service.com.ui.mine.SettingActivity;
import nsin.service.com.ui.mine.WalletActivity;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MineTest extends AppTestBase {

    @Test
    public void mineTabShowsProfileAndOpensScreens() {
        String token = loggedIn("13800000011");
        // One paid publication under menu 1 gives a count of 1 and a balance of 990.00, which is
        // also stored under "money".
        paidInfo(token, "13800000011", "1", "销分");
        MainActivity a = mineTab("用户0011");
        assertEquals("990.00", text(a, R.id.tvAmount));
        assertEquals("1", text(a, R.id.tvCount));
        assertEquals("1", text(a, R.id.tvLevel));
        assertEquals("990.00", SharePreferenceUtil.getSharedStringData(a, "money"));
        // buttons and screens are parallel arrays: each tap must start the activity at the same
        // index, and several buttons share a screen.
        int[] buttons = {R.id.ivSetting, R.id.llToolSet, R.id.ivHead, R.id.llToolInfo, R.id.llAmount, R.id.llCount,
                R.id.llToolCollect, R.id.llToolInvite};
        Class<?>[] screens = {SettingActivity.class, SettingActivity.class, MyInfoActivity.class, MyInfoActivity.class,
                WalletActivity.class, MyPublishActivity.class, MyPublishActivity.class, InviteActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(a, buttons[i]);
            Intent intent = next(a, screens[i]);
            // MyPublishActivity serves both lists: the boolean "type" extra is true for
            // publications (llCount) and false for the collection (llToolCollect).
            if (buttons[i] == R.id.llCount || buttons[i] == R.id.llToolCollect) {
                assertEquals(buttons[i] == R.id.llCount, intent.getExtras().getBoolean("type"));
            }
        }
    }

    @Test
    public void customServiceDialsThePickedNumber() {
        loggedIn("13800000012");
        MainActivity a = mineTab("用户0012");
        tap(a, R.id.llToolCustom);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView list = d.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        tap(d.findViewById(R.id.tvCall)); // no row picked: nothing to dial
        assertNull(shadowOf(a).getNextStartedActivity());
        // d and list are not fetched again, so the same dialog instance is expected to show again.
        tap(a, R.id.llToolCustom);
        list.getChildAt(1).findViewById(R.id.llContainer).performClick();
        tap(d.findViewById(R.id.tvCall));
        Intent dial = shadowOf(a).getNextStartedActivity();
        // ACTION_DIAL opens the dialer without calling, and the tel: URI carries the number in row
        // 1.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-6543-2100", dial.getData().toString());
    }

    @Test
    public void editMyInfo() throws Exception {
        String token = loggedIn("13800000013");
        MainActivity main = mineTab("用户0013");
        // Tapping the name on the mine tab also opens MyInfoActivity.
        MyInfoActivity a = open(main, R.id.tvName, MyInfoActivity.class);
        assertEquals("13800000013", text(a, R.id.tvPhone));
        tap(a, R.id.llName);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, "张三丰", R.id.editText);
        tap(d.findViewById(R.id.tvSave));
        assertEquals("张三丰", text(a, R.id.tvName));
        tap(a, R.id.llIntroduce);
        d = ShadowDialog.getLatestDialog();
        type(d, "修车十年", R.id.editText);
        tap(d.findViewById(R.id.tvSave));
        // The female button is saved as sex "2", as the check below expects.
        a.findViewById(R.id.rbtnFemale).performClick();

        // A real 8x8 PNG gives the upload a decodable image.
        File png = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(a, R.id.tvUpdate);
        // The started activity is the image picker; answering it with the file URI hands the
        // picture to the upload.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the upload's loading dialog
        // All four edits are checked on the server only after tvSave finishes the screen.
        tap(a, R.id.tvSave);
        waitFor(a::isFinishing);
        JsonObject user = userInfo(token);
        assertEquals("张三丰", user.get("nickname").getAsString());
        assertEquals("修车十年", user.get("profile").getAsString());
        assertEquals("2", user.get("sex").getAsString());
        assertTrue(user.get("avatar").getAsString().contains("/uploads/"));
        // The mine tab updates the name asynchronously, so it is awaited.
        waitFor(() -> text(main, R.id.tvName).equals("张三丰"));
    }

    @Test
    public void walletShowsBalanceAndDetail() {
        String token = loggedIn("13800000014");
        paidInfo(token, "13800000014", "2", "4S保养");
        MainActivity main = mineTab("用户0014");
        WalletActivity a = open(main, R.id.llAmount, WalletActivity.class);
        // Menu 2 costs 20.00, so the balance is 1000.00 - 20.00 = 980.00; the detail lists the
        // charge first and the credit second.
        assertEquals("980.00", text(a, R.id.tvMoney));
        RecyclerView list = a.findViewById(R.id.rv_final);
        waitFor(() -> list.getChildCount() >= 2);
        View out = list.getChildAt(0), in = list.getChildAt(1);
        assertEquals("-20.00", text(out, R.id.tvAmount));
        assertEquals("发布信息：4S保养", text(out, R.id.tvLabel));
        assertEquals("+1000.00", text(in, R.id.tvAmount));
    }

    @Test
    public void settingsLogOut() {
        loggedIn("13800000015");
        MainActivity main = mineTab("用户0015");
        SettingActivity a = open(main, R.id.llToolSet, SettingActivity.class);
        tap(a, R.id.tv_logout);
        // Logging out finishes both screens, empties the token and starts the login screen.
        assertTrue(a.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", SharePreferenceUtil.getSharedStringData(main, "authorization"));
        next(main, LoginActivity.class);
    }

    @Test
    public void inviteSharesTheOwnCode() {
        String token = loggedIn("13800000016");
        // Read from the server first, so the screen is compared with the account's own self_code.
        String code = userInfo(token).get("self_code").getAsString();
        MainActivity main = mineTab("用户0016");
        InviteActivity a = open(main, R.id.llToolInvite, InviteActivity.class);
        assertEquals(code, text(a, R.id.tv_code));
        tap(a, R.id.tv_share_wx);
        // Sharing goes through a chooser, and the send intent sits inside its EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void myInfoRefusals() {
        // Registering 13800000018 first makes that number taken for the phone change below.
        register("13800000018", "pass123");
        loggedIn("13800000017");
        MainActivity main = mineTab("用户0017");
        MyInfoActivity a = open(main, R.id.llToolInfo, MyInfoActivity.class);
        tap(a, R.id.llName);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, "张", R.id.editText);
        tap(d.findViewById(R.id.tvSave));
        assertEquals("名字不能少于两个汉字", toast());
        // A refused name leaves the dialog open for correction.
        assertTrue(d.isShowing());
        tap(a, R.id.llPhone);
        d = ShadowDialog.getLatestDialog();
        // Eleven digits that start with 12 fail the local format check, while the taken number
        // passes it.
        type(d, "12345678901", R.id.editText);
        tap(d.findViewById(R.id.tvSave));
        assertEquals("手机号格式不正确", toast());
        type(d, "13800000018", R.id.editText);
        tap(d.findViewById(R.id.tvSave));
        tap(a, R.id.tvSave);
        // Only the save's server call refuses the taken number, so the screen stays open.
        waitFor(() -> "该手机号已注册".equals(toast()));
        assertFalse(a.isFinishing());
    }
}
