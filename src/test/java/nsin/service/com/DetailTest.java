/*
 * Opens the three detail screens straight from an intent that carries a post id. It checks what
 * each screen renders from the posted fields and where its buttons lead: the image viewer, the
 * dialer, collect and uncollect, and back navigation, which depends on the "isPublish" flag. A
 * last test picks an address on the map screen and checks that the address is copied back to the
 * main screen's form. The helpers start screens directly and read the next started intent through
 * Robolectric's shadow.
 */
package nsin.service.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import nsin.service.com.ui.category.ChooseMapActivity;
import nsin.service.com.ui.category.FullScreenImageActivity;
import nsin.service.com.ui.category.PageDetailActivity;
import nsin.service.com.ui.category.UsedCarDetailActivity;
import nsin.service.com.ui.category.ZucheDetailActivity;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.mine.MyPublishActivity;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DetailTest extends AppTestBase {
    private static final String PHONE = "13800000030";

    /**
     * As the tests show, a screen opened with isPublish true starts the publish list on back, and
     * one opened with false starts nothing and only finishes.
     */
    static <T extends Activity> T open(Class<T> screen, String id, boolean isPublish) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("menuId", id).putExtra("isPublish", isPublish);
        return start(screen, in);
    }

    /** Taps the view and returns the screen it started. */
    static Intent started(Activity a, int id) {
        tap(a, id);
        // Robolectric returns null here when nothing was started, and the rental test relies on
        // that.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The publish list is expected to carry its boolean "type" extra set to true.
     */
    static void assertMyPublish(Intent i) {
        assertEquals(MyPublishActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("type", false));
    }

    @Test
    public void detailShowsImagesDistanceDialsCollectsUncollectsWhatWasCollectedElsewhereAndGoesBack() {
        String token = loggedIn(PHONE);
        // The device at 39.9,116.4 and the post at 39.9,116.5 differ by 0.1° of longitude, about
        // 111.32 km × cos 39.9° × 0.1 ≈ 8.54 km, which is the figure the distance line shows.
        SharePreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "Latitude", "39.9");
        SharePreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "Longitude", "116.4");
        String img = server.url() + "icon/15.png";
        String id = paidInfo(token, PHONE, "15", "新车到店", "phone", "13912345678", "latitude", "39.9",
                "longitude", "116.5", "start_price", "99", "img[0]", img, "img[1]", server.url() + "icon/1.png");
        PageDetailActivity a = open(PageDetailActivity.class, id, true);
        waitFor(() -> "新车到店".equals(text(a, R.id.detail_title)));
        // Two images were posted, so the counter ends in "/2".
        assertEquals("/2", text(a, R.id.big_num));
        assertEquals("99元/起", text(a, R.id.start_price));
        assertEquals("距离您小于8.54千米", text(a, R.id.detail_distance));

        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.slider_ads)).getChildAt(0)).getChildAt(0).performClick();
        // The tap above hits the slider's first page, which holds the first image; the viewer
        // receives that URL in the "iamgeurl" extra.
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(img, full.getStringExtra("iamgeurl"));
        FullScreenImageActivity f = start(FullScreenImageActivity.class, full);
        f.findViewById(R.id.iv_image).performClick();
        assertTrue(f.isFinishing());

        assertEquals("tel:13912345678", started(a, R.id.call_lay).getDataString());
        ImageView icon = a.findViewById(R.id.ivCollect);
        api(token, "user/collectInfo", "id", id); // collected elsewhere, e.g. on a home row
        a.findViewById(R.id.collect_lay).performClick(); // the detail always collects first
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals(R.drawable.collect_red, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The server holds one entry even though the same id was collected twice.
        assertEquals(1, collects(token).size());
        a.findViewById(R.id.collect_lay).performClick();
        waitFor(() -> "取消收藏成功".equals(toast()));
        assertEquals(0, collects(token).size());

        // Opened with isPublish true, back starts the publish list and finishes this screen.
        assertMyPublish(started(a, R.id.lay_back));
        assertTrue(a.isFinishing());
    }

    @Test
    public void usedCarAndRentalDetailsShowTheirOwnFields() {
        String token = loggedIn(PHONE);
        // These fields check unit formatting: a mileage of 30000 shows as 3万公里 and a first payment
        // of 50000 as 5万, while the monthly payment shows as posted.
        String used = paidInfo(token, PHONE, "3", "二手宝马", "phone", "13911112222", "extra_info[low_price]", "12",
                "extra_info[color]", "白色", "extra_info[vol]", "2.0T", "extra_info[gear]", "自动",
                "extra_info[mileage]", "30000", "extra_info[first_pay]", "50000", "extra_info[month_pay]", "2000");
        UsedCarDetailActivity u = open(UsedCarDetailActivity.class, used, true);
        waitFor(() -> "二手宝马".equals(text(u, R.id.detail_title)));
        assertEquals("12元", text(u, R.id.detail_contact));
        assertEquals("白色", text(u, R.id.car_clor));
        // Displacement and gearbox share one view, joined by a slash.
        assertEquals("2.0T/自动", text(u, R.id.pailiang));
        assertEquals("3万公里", text(u, R.id.detail_kilo));
        assertEquals("首付5万,月供2000", text(u, R.id.fenqi));
        assertEquals("tel:13911112222", started(u, R.id.card_buy).getDataString());
        u.onBackPressed();
        // The system back key follows the same isPublish rule as the back button.
        assertMyPublish(shadowOf(u).getNextStartedActivity());

        String rent = paidInfo(token, PHONE, "4", "租凯美瑞", "contacts", "王五", "start_price", "3000",
                "extra_info[seat]", "5座", "extra_info[gear]", "自动");
        ZucheDetailActivity z = open(ZucheDetailActivity.class, rent, false);
        waitFor(() -> "租凯美瑞".equals(text(z, R.id.detail_title)));
        assertEquals("3000元/月", text(z, R.id.detail_startprice));
        // On the rental layout, the seat count shows in the view with the distance id.
        assertEquals("5座", text(z, R.id.detail_distance));
        assertEquals("自动", text(z, R.id.detail_dangwei));
        assertEquals("王五", text(z, R.id.detail_contact));
        assertNull(started(z, R.id.lay_back));
        assertTrue(z.isFinishing());
    }

    @Test
    public void collectRefusedShowsTheServersMessage() {
        String id = paidInfo(register(PHONE, "pass123"), PHONE, "5", "保养");
        PageDetailActivity a = open(PageDetailActivity.class, id, false);
        waitFor(() -> "保养".equals(text(a, R.id.detail_title)));
        // The server refuses this collect; its message reaches the toast, and the icon keeps the
        // uncollected drawable.
        a.findViewById(R.id.collect_lay).performClick();
        waitFor(() -> "登录已过期，请重新登录".equals(toast()));
        ImageView icon = a.findViewById(R.id.ivCollect);
        assertEquals(R.drawable.collect_icon_dark, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mapPickFillsThePublishFormsAddress() {
        loggedIn(PHONE);
        MainActivity m = start(MainActivity.class, null);
        // After the first category is picked, the address row on the main screen starts the map
        // picker.
        pickCategory(m, 0);
        ChooseMapActivity a = start(ChooseMapActivity.class, started(m, R.id.llAddress));
        waitFor(() -> text(a, R.id.tvLocation).equals("北京市东城区东长安街"));
        View map = a.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        // The drag runs from the origin to 1500,300 pixels and moves the map centre, so the label
        // changes to the district followed by a bracketed part.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1500, 300, 0)); // a few kilometres
        waitFor(() -> text(a, R.id.tvLocation).startsWith("北京市东城区("));
        a.findViewById(R.id.btn_sure).performClick();
        assertTrue(a.isFinishing());
        // Confirming copies the label into the main screen's address field and stores the district
        // in shared preferences.
        assertEquals(text(a, R.id.tvLocation), text(m, R.id.etAddress));
        assertEquals("东城区", SharePreferenceUtil.getSharedStringData(a, "district"));
    }
}
