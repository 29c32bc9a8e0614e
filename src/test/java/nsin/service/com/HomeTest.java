/*
 * Launches the main screen against the test server and checks the home page: the location read
 * from system properties, banner and grid navigation, the feed's sections and their row layouts,
 * pull refresh, area choice, the More list, sharing, and the collect icon. The home helper waits
 * until both the grid and the feed have loaded. Feed positions count section headers as rows, and
 * one footer always follows.
 */
package nsin.service.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import nsin.service.base.NetUtils;
import nsin.service.base.SampleApplicationLike;
import nsin.service.com.ui.category.AreChooseActivity;
import nsin.service.com.ui.category.MoreActivity;
import nsin.service.com.ui.category.PageDetailActivity;
import nsin.service.com.ui.category.UsedCarDetailActivity;
import nsin.service.com.ui.category.WebPageActivity;
import nsin.service.com.ui.category.ZuCheActivity;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.wiget.ShareDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {
    private static final String PHONE = "13800000061";

    /**
     * These values give the formatted "2019/3公里" and "15万" that feedRowsFollowTheirMenu checks.
     */
    private static String usedCar(String token) {
        return paidInfo(token, PHONE, "3", "二手宝马", "extra_info[buy_time]", "2019", "extra_info[mileage]", "3",
                "extra_info[total_price]", "150000", "extra_info[first_pay]", "50000");
    }

    /** Starts the app's launcher and waits until the home feed holds the given number of rows. */
    private static ActivityController<MainActivity> home(int rows) {
        ActivityController<MainActivity> c = launch(MainActivity.class, null);
        RecyclerView rv = c.get().findViewById(R.id.rv_final);
        GridView grid = c.get().findViewById(R.id.gv_grid);
        // getChildCount counts laid-out views, not adapter items, so the wait holds only while
        // every row fits on screen.
        waitFor(() -> grid.getCount() > 0 && rv.getChildCount() == rows + 1); // rows and the footer
        return c;
    }

    /** The feed's row at the position; section headers are rows too. */
    private static View row(MainActivity a, int position) {
        // Returns a laid-out child, so a position past the visible rows gives null.
        return ((RecyclerView) a.findViewById(R.id.rv_final)).getChildAt(position);
    }

    @Test
    public void homeShowsBannerGridFeedAndLocation() throws Exception {
        String token = loggedIn(PHONE);
        usedCar(token);
        // The location is taken from these system properties; they are cleared in finally so later
        // tests start without them.
        System.setProperty("location.province", "上海市");
        System.setProperty("location.city", "上海市");
        System.setProperty("location.district", "浦东新区");
        System.setProperty("location.latitude", "31.22");
        ActivityController<MainActivity> c;
        try {
            // One section: its header and the car row.
            c = home(2);
        } finally {
            System.clearProperty("location.province");
            System.clearProperty("location.city");
            System.clearProperty("location.district");
            System.clearProperty("location.latitude");
        }
        MainActivity a = c.get();
        assertEquals("浦东新区", text(a, R.id.are_name));
        // The city lands in the static NetUtils.CITY, and the latitude and district in shared
        // preferences.
        assertEquals("上海市", NetUtils.CITY);
        assertEquals("31.22", SharePreferenceUtil.getSharedStringData(a, "Latitude"));
        assertEquals("浦东新区", SharePreferenceUtil.getSharedStringData(a, "district"));

        ViewGroup pager = (ViewGroup) ((ViewGroup) a.findViewById(R.id.slider_ads)).getChildAt(0);
        pager.getChildAt(0).performClick();
        // Banner 0 opens the web page at the server's banner/0.html.
        assertEquals(server.url() + "banner/0.html", next(a, WebPageActivity.class).getStringExtra("url"));

        GridView grid = a.findViewById(R.id.gv_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The first grid cell opens the list for menu "1".
        assertEquals("1", next(a, ZuCheActivity.class).getStringExtra("menuId"));

        assertEquals("二手车", text(row(a, 0), R.id.head_title));
        // Tapping a section header opens the full list for that section's menu.
        row(a, 0).performClick();
        assertEquals("3", next(a, ZuCheActivity.class).getStringExtra("menuId"));

        paidInfo(token, PHONE, "5", "修车");
        // Reflection reads SwipeRefreshLayout's private listener so the test can call onRefresh as
        // a pull would, without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout refresh = a.findViewById(R.id.main_refresh);
        refresh.setRefreshing(true); // what a pull does before it calls the listener
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        RecyclerView rv = a.findViewById(R.id.rv_final);
        // The new repair post adds a second section: two headers, two rows and the footer make
        // five.
        waitFor(() -> rv.getChildCount() == 5);
        assertFalse(refresh.isRefreshing());

        // the location client stops with the view: no report reaches the gone fragment
        c.pause().stop().destroy();
        // Advancing the main looper thirty minutes runs any delayed callbacks; a callback that
        // touched the destroyed screen would fail the test here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
    }

    @Test
    public void chosenAreaShowsOnHome() {
        ActivityController<MainActivity> c = home(0);
        MainActivity a = c.get();
        a.findViewById(R.id.choose_are).performClick();
        AreChooseActivity are = start(AreChooseActivity.class, next(a, AreChooseActivity.class));
        ListView list = are.findViewById(R.id.list_view);
        // The three picks are province, city and district; Shanghai serves as both province and
        // city.
        for (String pick : new String[]{"上海市", "上海市", "徐汇区"}) {
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            int i = 0;
            // Items are maps, and the pick is found by its "name" entry.
            while (!pick.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
                i++;
            }
            Object shown = list.getAdapter();
            list.performItemClick(null, i, 0);
            // The last level finishes the chooser instead of swapping the adapter, so the wait
            // accepts either outcome.
            waitFor(() -> are.isFinishing() || list.getAdapter() != shown);
        }
        assertTrue(are.isFinishing());
        // Pausing and resuming home makes it show the chosen district and set the city.
        c.pause().resume();
        assertEquals("徐汇区", text(a, R.id.are_name));
        assertEquals("上海市", NetUtils.CITY);
    }

    @Test
    public void moreListsEveryCategoryOpeningItsList() {
        MainActivity a = home(0).get();
        GridView grid = a.findViewById(R.id.gv_grid);
        int last = grid.getCount() - 1;
        // The grid's last cell opens the More screen.
        grid.performItemClick(grid.getChildAt(last), last, 0);
        MoreActivity more = start(MoreActivity.class, next(a, MoreActivity.class));
        ListView list = more.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(18, list.getAdapter().getCount());
        // Position 12 opens the list for menu "13".
        list.performItemClick(null, 12, 0);
        assertEquals("13", next(more, ZuCheActivity.class).getStringExtra("menuId"));
    }

    @Test
    public void shareSendsAppNameAndServerLink() {
        MainActivity a = home(0).get();
        a.findViewById(R.id.share_lay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        // The dialog's content holds one sheet, whose first child is the platform grid.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        GridView platforms = (GridView) sheet.getChildAt(0);
        assertEquals(2, platforms.getCount());
        // Picking the first platform dismisses the dialog and starts a system chooser that wraps a
        // text send of the app name, a newline and the server URL.
        platforms.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("车服务\n" + server.url(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedRowsFollowTheirMenu() {
        String token = loggedIn(PHONE);
        String score = paidInfo(token, PHONE, "1", "销分服务");
        String car = usedCar(token);
        String repair = paidInfo(token, PHONE, "5", "修车", "service_info", "换机油", "address", "长安街1号");
        // There are three sections, each a header and one row, plus the footer; the headers sit at
        // 0, 2 and 4.
        MainActivity a = home(6).get();

        assertEquals("驾照销分推荐", text(row(a, 0), R.id.head_title));
        // Score-menu rows use the layout with title_item1 and lt_view1.
        assertEquals("销分服务", text(row(a, 1), R.id.title_item1));
        row(a, 1).findViewById(R.id.lt_view1).performClick();
        assertEquals(score, next(a, PageDetailActivity.class).getStringExtra("menuId"));

        assertEquals("2019/3公里", text(row(a, 3), R.id.tv_time_item2));
        assertEquals("15万", text(row(a, 3), R.id.tv_price_item2));
        row(a, 3).findViewById(R.id.lt_view2).performClick();
        assertEquals(car, next(a, UsedCarDetailActivity.class).getStringExtra("menuId"));

        // Repair rows use the "common" layout, which reuses the time and price views for the
        // service and the address.
        assertNotNull(row(a, 5).findViewById(R.id.common));
        assertEquals("换机油", text(row(a, 5), R.id.tv_time_item2));
        assertEquals("长安街1号", text(row(a, 5), R.id.tv_price_item2));
        row(a, 5).findViewById(R.id.lt_view2).performClick();
        assertEquals(repair, next(a, PageDetailActivity.class).getStringExtra("menuId"));
    }

    @Test
    public void collectIconFlipsCollectAndUncollect() {
        String token = loggedIn(PHONE);
        String car = usedCar(token);
        MainActivity a = home(2).get();
        // Row 1 is the car row under its header.
        View icon = row(a, 1).findViewById(R.id.iv_listitem_icon);
        icon.performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        // After the first tap, the server's collect list holds the car's id.
        assertEquals(car, collects(token).get(0).getAsJsonObject().get("id").getAsString());
        icon.performClick();
        waitFor(() -> "取消收藏成功".equals(toast()));
        assertEquals(0, collects(token).size());
    }

    @Test
    public void collectWithoutLoginShowsTheServerError() {
        String token = register(PHONE, "pass123");
        usedCar(token);
        // With the stored authorization blank, the server refuses the collect and its message
        // becomes the toast.
        SharePreferenceUtil.setSharedStringData(SampleApplicationLike.getContext(), "authorization", "");
        MainActivity a = home(2).get();
        row(a, 1).findViewById(R.id.iv_listitem_icon).performClick();
        waitFor(() -> toast() != null);
        assertEquals("登录已过期，请重新登录", toast());
        // nothing flipped: once logged in, the next tap still collects
        SharePreferenceUtil.setSharedStringData(a, "authorization", token);
        row(a, 1).findViewById(R.id.iv_listitem_icon).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
    }
}
