/*
 * Drives the category list screen under Robolectric against the test server. Each test posts paid
 * entries first, then opens the list for a menu id, then waits on the RecyclerView because pages
 * arrive asynchronously. The tests cover paging through a load-more footer, price and distance
 * sorting, pull refresh, which filter buttons each menu shows, the brand and area filters, and
 * opening a detail screen. Row counts here always include one footer row, so a page of N entries
 * reads as N + 1.
 */
package nsin.service.com;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import nsin.service.com.ui.category.AreChooseActivity;
import nsin.service.com.ui.category.ZuCheActivity;
import nsin.service.com.ui.category.ZucheDetailActivity;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CategoryTest extends AppTestBase {
    static final String PHONE = "13800000010";

    /**
     * The screen is launched through a controller so tests can later pause, stop and restart it;
     * the menu id travels as the "menuId" extra.
     */
    static ActivityController<ZuCheActivity> open(String menuId) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ZuCheActivity.class).putExtra("menuId", menuId);
        return launch(ZuCheActivity.class, in);
    }

    @Test
    public void listPagesSortsRefreshesAndOpensDetail() {
        String token = loggedIn(PHONE);
        // Posts 21 menu "4" entries priced 0 to 20; only the price-0 id is kept, so the last step
        // can check that its row opens that entry.
        String first = paidInfo(token, PHONE, "4", "车0", "start_price", "0");
        for (int k = 1; k < 21; k++) {
            paidInfo(token, PHONE, "4", "车" + k, "start_price", "" + k);
        }
        ActivityController<ZuCheActivity> c = open("4");
        ZuCheActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rv_final);
        waitFor(() -> count(rv) == 21); // 20 rows and the load-more footer
        // The default order puts the price-20 entry first, and one of the 21 entries falls to the
        // second page.
        assertEquals("20元/月", text(rv, 0, R.id.tv_price_item2));

        a.findViewById(R.id.drop_three).performClick();
        pickInPopup(0); // 由低到高
        waitFor(() -> "0元/月".equals(text(rv, 0, R.id.tv_price_item2)));
        // Under the low-to-high sort, page two holds only the price-20 entry, so the count grows
        // by one to 22 and that entry lands at index 20.
        row(rv, 20).performClick(); // the footer loads more
        waitFor(() -> count(rv) == 22);
        assertEquals("20元/月", text(rv, 20, R.id.tv_price_item2));

        // A pull reloads from page one and keeps the chosen sort, so the count drops back to 21
        // with price 0 still first.
        pull(a);
        waitFor(() -> count(rv) == 21);
        assertEquals("0元/月", text(rv, 0, R.id.tv_price_item2));

        row(rv, 20).performClick();
        waitFor(() -> count(rv) == 22);
        row(rv, 0).performClick();
        assertEquals(first, next(a, ZucheDetailActivity.class).getStringExtra("menuId"));
        // After a full stop and restart the test expects a single page again, even though page two
        // had been loaded.
        c.pause().stop().restart().start().resume();
        waitFor(() -> count(rv) == 21);
    }

    @Test
    public void filterButtonsFollowTheMenu() {
        // Menu "1" hides the whole filter bar rather than single buttons.
        assertFalse(open("1").get().findViewById(R.id.choose_lay).isShown());
        // menu, then whether drop_two (title), drop_three (price) and drop_five (score) show
        for (String[] m : new String[][]{{"2", "101"}, {"3", "110"}, {"4", "111"}, {"5", "000"}, {"8", "010"}}) {
            ZuCheActivity a = open(m[0]).get();
            int[] ids = {R.id.drop_two, R.id.drop_three, R.id.drop_five};
            for (int i = 0; i < 3; i++) {
                // Each digit maps to one button in ids order; for example, "101" for menu "2"
                // means the title and score buttons show and the price button does not.
                assertEquals(m[0] + ":" + i, m[1].charAt(i) == '1', a.findViewById(ids[i]).isShown());
            }
            assertTrue(a.findViewById(R.id.drop_four).isShown() && a.findViewById(R.id.drop_one).isShown());
        }
    }

    @Test
    public void titlePickAreaResetAndDistanceNarrowWidenAndOrderTheList() {
        String token = loggedIn(PHONE);
        // Only the 东城区 entries carry coordinates: 宝马X5 sits near the position stored later, and
        // 奥迪Q5 is far away.
        paidInfo(token, PHONE, "3", "宝马X5", "city", "北京市", "town", "东城区", "latitude", "39.9", "longitude", "116.4");
        paidInfo(token, PHONE, "3", "奥迪A6", "city", "北京市", "town", "朝阳区");
        paidInfo(token, PHONE, "3", "宝马3系", "city", "北京市", "town", "朝阳区");
        paidInfo(token, PHONE, "3", "奥迪Q5", "city", "北京市", "town", "东城区", "latitude", "31.2", "longitude", "121.5");
        ActivityController<ZuCheActivity> c = open("3");
        ZuCheActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rv_final);
        waitFor(() -> count(rv) == 5); // 4 rows and the footer

        a.findViewById(R.id.drop_two).performClick();
        ListView brands = popup().findViewById(R.id.lv_brand);
        for (int i = 0; i < brands.getCount(); i++) {
            if ("宝马".equals(brands.getItemAtPosition(i))) {
                brands.performItemClick(null, i, i);
            }
        }
        // Picking 宝马 leaves the two BMW entries plus the footer.
        waitFor(() -> count(rv) == 3);
        assertEquals("宝马3系", text(rv, 0, R.id.desc_item2));
        assertEquals("宝马X5", text(rv, 1, R.id.desc_item2));

        a.findViewById(R.id.drop_are).performClick();
        Intent are = next(a, AreChooseActivity.class);
        // The list is paused and stopped while the chooser is in front, so the restart below
        // drives the list's return path.
        c.pause().stop();
        AreChooseActivity ac = start(AreChooseActivity.class, are);
        ListView areas = ac.findViewById(R.id.list_view);
        // The one-slot array lets the lambda compare against the last adapter; each click swaps in
        // a new adapter for the next level, and waiting for the swap keeps the test from clicking
        // a stale list.
        ListAdapter[] shown = {null};
        for (String name : new String[]{"北京市", "北京市", "东城区"}) { // each level's new list
            waitFor(() -> areas.getAdapter() != shown[0]);
            shown[0] = areas.getAdapter();
            assertTrue(areas.getItemAtPosition(0).toString().contains(name));
            areas.performItemClick(null, 0, 0);
        }
        assertTrue(ac.isFinishing());
        c.restart().start().resume();
        assertEquals("东城区", text(a, R.id.are_name));
        // The 东城区 area combined with the 宝马 title leaves only 宝马X5.
        waitFor(() -> count(rv) == 2);
        assertEquals("宝马X5", text(rv, 0, R.id.desc_item2));

        a.findViewById(R.id.drop_one).performClick(); // 推荐: the title goes, the area stays
        waitFor(() -> count(rv) == 3);
        // Both 东城区 entries remain, and 奥迪Q5 now leads.
        assertEquals("奥迪Q5", text(rv, 0, R.id.desc_item2));

        SharePreferenceUtil.setSharedStringData(a, "Latitude", "39.91"); // the device's last position
        SharePreferenceUtil.setSharedStringData(a, "Longitude", "116.41");
        a.findViewById(R.id.drop_four).performClick();
        pickInPopup(0); // 由近及远
        // Near-to-far order from 39.91,116.41 puts 宝马X5, about 1.4 km away, ahead of 奥迪Q5 at
        // 31.2,121.5.
        waitFor(() -> "宝马X5".equals(text(rv, 0, R.id.desc_item2)));
        assertEquals("奥迪Q5", text(rv, 1, R.id.desc_item2));
    }
}
