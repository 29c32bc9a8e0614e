package nsin.service.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nsin.service.base.NetUtils;
import nsin.service.com.ui.category.AreChooseActivity;
import nsin.service.com.ui.category.ZuCheActivity;
import nsin.service.com.ui.category.ZucheDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CategoryTest extends AppTestBase {
    static final String PHONE = "13800000010";

    @Before
    @After
    public void noAreaChosen() {
        NetUtils.CITY = "";
        NetUtils.ARE_CITY = "";
    }

    /** The row at pos, scrolled into view. */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) row(rv, pos).findViewById(id)).getText().toString();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** Taps the row at pos of the latest popup's list. */
    static void pickInPopup(int pos) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row((RecyclerView) p.getContentView().findViewById(R.id.rv_final_child), pos).performClick();
    }

    static ActivityController<ZuCheActivity> open(String menuId) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ZuCheActivity.class).putExtra("menuId", menuId);
        return Robolectric.buildActivity(ZuCheActivity.class, in).setup();
    }

    @Test
    public void listPagesSortsRefreshesAndOpensDetail() {
        String token = loggedIn(PHONE);
        String first = paidInfo(token, PHONE, "4", "车0", "start_price", "0");
        for (int k = 1; k < 21; k++) {
            paidInfo(token, PHONE, "4", "车" + k, "start_price", "" + k);
        }
        ActivityController<ZuCheActivity> c = open("4");
        ZuCheActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rv_final);
        waitFor(() -> count(rv) == 21); // 20 rows and the load-more footer
        assertEquals("20元/月", text(rv, 0, R.id.tv_price_item2));

        a.findViewById(R.id.drop_three).performClick();
        pickInPopup(0); // 由低到高
        waitFor(() -> "0元/月".equals(text(rv, 0, R.id.tv_price_item2)));
        row(rv, 20).performClick(); // the footer loads more
        waitFor(() -> count(rv) == 22);
        assertEquals("20元/月", text(rv, 20, R.id.tv_price_item2));

        row(rv, 0); // back at the top, where a pull starts a refresh
        float d = a.getResources().getDisplayMetrics().density;
        View frame = a.findViewById(R.id.ptr_rv_layout);
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (float y : new float[]{30 * d, 300 * d}) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 300 * d, 0));
        waitFor(() -> count(rv) == 21);
        assertEquals("0元/月", text(rv, 0, R.id.tv_price_item2));

        row(rv, 20).performClick();
        waitFor(() -> count(rv) == 22);
        row(rv, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ZucheDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getStringExtra("menuId"));
        c.pause().stop().restart().start().resume();
        waitFor(() -> count(rv) == 21);
    }

    @Test
    public void filterButtonsFollowTheMenu() {
        assertFalse(open("1").get().findViewById(R.id.choose_lay).isShown());
        // menu, then whether drop_two (title), drop_three (price) and drop_five (score) show
        for (String[] m : new String[][]{{"2", "101"}, {"3", "110"}, {"4", "111"}, {"5", "000"}, {"8", "010"}}) {
            ZuCheActivity a = open(m[0]).get();
            int[] ids = {R.id.drop_two, R.id.drop_three, R.id.drop_five};
            for (int i = 0; i < 3; i++) {
                assertEquals(m[0] + ":" + i, m[1].charAt(i) == '1', a.findViewById(ids[i]).isShown());
            }
            assertTrue(a.findViewById(R.id.drop_four).isShown() && a.findViewById(R.id.drop_one).isShown());
        }
    }

    @Test
    public void titlePickAreaAndResetNarrowAndWidenTheList() {
        String token = loggedIn(PHONE);
        paidInfo(token, PHONE, "3", "宝马X5", "city", "北京市", "town", "东城区");
        paidInfo(token, PHONE, "3", "奥迪A6", "city", "北京市", "town", "朝阳区");
        paidInfo(token, PHONE, "3", "宝马3系", "city", "北京市", "town", "朝阳区");
        paidInfo(token, PHONE, "3", "奥迪Q5", "city", "北京市", "town", "东城区");
        ActivityController<ZuCheActivity> c = open("3");
        ZuCheActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rv_final);
        waitFor(() -> count(rv) == 5); // 4 rows and the footer

        a.findViewById(R.id.drop_two).performClick();
        ListView brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_brand);
        for (int i = 0; i < brands.getCount(); i++) {
            if ("宝马".equals(brands.getItemAtPosition(i))) {
                brands.performItemClick(null, i, i);
            }
        }
        waitFor(() -> count(rv) == 3);
        assertEquals("宝马3系", text(rv, 0, R.id.desc_item2));
        assertEquals("宝马X5", text(rv, 1, R.id.desc_item2));

        a.findViewById(R.id.drop_are).performClick();
        Intent are = shadowOf(a).getNextStartedActivity();
        assertEquals(AreChooseActivity.class.getName(), are.getComponent().getClassName());
        c.pause().stop();
        AreChooseActivity ac = Robolectric.buildActivity(AreChooseActivity.class, are).setup().get();
        ListView areas = ac.findViewById(R.id.list_view);
        ListAdapter[] shown = {null};
        for (String name : new String[]{"北京市", "北京市", "东城区"}) { // each level's new list
            waitFor(() -> areas.getAdapter() != shown[0]);
            shown[0] = areas.getAdapter();
            assertTrue(areas.getItemAtPosition(0).toString().contains(name));
            areas.performItemClick(null, 0, 0);
        }
        assertTrue(ac.isFinishing());
        c.restart().start().resume();
        assertEquals("东城区", ((TextView) a.findViewById(R.id.are_name)).getText().toString());
        waitFor(() -> count(rv) == 2);
        assertEquals("宝马X5", text(rv, 0, R.id.desc_item2));

        a.findViewById(R.id.drop_one).performClick(); // 推荐: the title goes, the area stays
        waitFor(() -> count(rv) == 3);
        assertEquals("奥迪Q5", text(rv, 0, R.id.desc_item2));
    }
}
