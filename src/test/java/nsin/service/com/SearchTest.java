/*
 * Robolectric tests of SearchActivity: brand suggestions, keyword and category search, search
 * history, and the rows each menu kind shows. Infos are created first through paidInfo for the
 * shared CategoryTest.PHONE user. The activity is then opened and driven through the static
 * helpers open and search. The history test reopens a fresh activity to read history stored by an
 * earlier one. Results are read from the rv_final list, whose rows come newest first.
 */
package nsin.service.com;

import static nsin.service.com.CategoryTest.PHONE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import nsin.service.com.geen.table.HistoryInfo;
import nsin.service.com.ui.category.PageDetailActivity;
import nsin.service.com.ui.category.SearchActivity;

import org.junit.Test;

public class SearchTest extends AppTestBase {

    static SearchActivity open() {
        return start(SearchActivity.class, null);
    }

    static void search(SearchActivity a, String words) {
        EditText et = a.findViewById(R.id.search_locate_content_et);
        // Sets the words and then fires the keyboard's search action, which starts the search.
        // Setting the text alone shows brand suggestions, as the first test checks.
        et.setText(words);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordBrandAndCategorySearchOpenTheDetail() {
        String token = loggedIn(PHONE);
        String honda = paidInfo(token, PHONE, "5", "本田保养");
        paidInfo(token, PHONE, "3", "奥迪A6");
        // Twenty more infos in menu 3 give 20 hits for 宝马 and 21 for the category, where 奥迪A6
        // joins them.
        for (int k = 0; k < 20; k++) {
            paidInfo(token, PHONE, "3", "宝马" + k);
        }
        SearchActivity a = open();
        RecyclerView rv = a.findViewById(R.id.rv_final);
        ListView brands = a.findViewById(R.id.search_city_lv);
        ((EditText) a.findViewById(R.id.search_locate_content_et)).setText("田");
        assertEquals("搜索", text(a, R.id.cance_tv));
        assertTrue(brands.isShown());
        assertEquals(2, brands.getCount()); // 本田, 丰田
        // Picking the first brand searches for it; only 本田保养 matches, and the suggestion list
        // hides.
        brands.performItemClick(null, 0, 0);
        waitFor(() -> count(rv) == 1);
        assertEquals("本田保养", text(rv, 0, R.id.desc_item2));
        assertFalse(brands.isShown());
        row(rv, 0).performClick();
        assertEquals(honda, next(a, PageDetailActivity.class).getStringExtra("menuId"));

        search(a, "宝马");
        waitFor(() -> count(rv) >= 20);
        assertEquals(20, count(rv)); // one page of 40 holds them all: no load-more footer
        // The category filter doesn't keep the keyword: all 21 infos of menu 3 appear, 奥迪A6 among
        // them.
        a.findViewById(R.id.iv_all).performClick();
        pickInPopup(2); // 二手车
        waitFor(() -> count(rv) == 21);
    }

    @Test
    public void historyIsKeptOnceAndCleared() {
        SearchActivity a = open();
        assertFalse(a.findViewById(R.id.history_rl).isShown());
        // Three searches with one repeat store two entries. The repeated 本田 ends up first and 宝马
        // second.
        for (String words : new String[]{"本田", "宝马", "本田"}) {
            search(a, words);
        }
        // A second activity shows the same history, so it was stored and not only held by the
        // first screen.
        SearchActivity b = open();
        GridView grid = b.findViewById(R.id.recent_city_gv);
        assertTrue(b.findViewById(R.id.history_rl).isShown());
        assertEquals(2, grid.getCount());
        assertEquals("宝马", ((HistoryInfo) grid.getItemAtPosition(1)).getName());

        String token = loggedIn(PHONE);
        paidInfo(token, PHONE, "5", "本田保养");
        RecyclerView rv = b.findViewById(R.id.rv_final);
        // Tapping a history entry runs that search again.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> count(rv) == 1);

        b.findViewById(R.id.history_del).performClick();
        assertEquals("删除成功", toast());
        assertFalse(b.findViewById(R.id.history_rl).isShown());
        // A fresh activity shows an empty grid, so the delete cleared the store and not just the
        // view.
        assertEquals(0, ((GridView) open().findViewById(R.id.recent_city_gv)).getCount());
    }

    @Test
    public void rowOfEachMenuKindBindsDialsAndCollects() {
        String token = loggedIn(PHONE);
        // menu, the view that shows the field, its text, and the field as published
        Object[][] kinds = {
                {"1", R.id.name_itme1, "张三", "contacts", "张三"},
                {"2", R.id.tv_price_item2, "八折", "service_info", "八折"},
                {"3", R.id.tv_price_item2, "15万", "extra_info[total_price]", "150000"},
                {"4", R.id.tv_price_item2, "300元/月", "start_price", "300"},
                {"5", R.id.tv_price_item2, "东大街", "address", "东大街"},
                {"8", R.id.common, "50元/起", "start_price", "50"},
                {"9", R.id.shenche_price, "20元/起", "start_price", "20"},
                {"13", R.id.common, "5元/小时", "start_price", "5"},
                {"14", R.id.text1, "歌一", "extra_info[0][song_title]", "歌一"},
                {"15", R.id.tv_price_item2, "8元/起", "start_price", "8"},
                {"16", R.id.tv_price_item2, "9元/月", "start_price", "9"}};
        // Each info's title is 款 plus its menu and its phone is 1390000 plus its menu, so menu 14
        // gets 13900014; the field and value after the title are published as given.
        for (Object[] k : kinds) {
            paidInfo(token, PHONE, (String) k[0], "款" + k[0], (String) k[3], (String) k[4], "phone", "1390000" + k[0]);
        }
        SearchActivity a = open();
        RecyclerView rv = a.findViewById(R.id.rv_final);
        search(a, "款");
        // The keyword 款 matches all eleven titles.
        waitFor(() -> count(rv) == kinds.length);
        for (int i = 0; i < kinds.length; i++) { // newest first
            // The row for kinds[i] sits at kinds.length - 1 - i because the newest comes first;
            // for example menu 1 is at row 10. Each row shows its own format, such as 150000 as
            // 15万.
            assertEquals("menu " + kinds[i][0], kinds[i][2], text(rv, kinds.length - 1 - i, (Integer) kinds[i][1]));
        }
        // menu (its index above) and its dial control
        int[][] dials = {{5, R.id.call_lay}, {6, R.id.shenche_zx}, {7, R.id.iv_listitem_icon}, {8, R.id.call_btn}};
        for (int[] d : dials) {
            row(rv, kinds.length - 1 - d[0]).findViewById(d[1]).performClick();
            Intent dial = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // For index 5, menu 8, the dial intent carries tel:13900008.
            assertEquals("tel:1390000" + kinds[d[0]][0], dial.getDataString());
        }
        // In menu 4's row, kinds[3], the same icon id that dials in menu 13's row collects the
        // info instead.
        ImageView collect = row(rv, kinds.length - 1 - 3).findViewById(R.id.iv_listitem_icon);
        collect.performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals(R.drawable.collect_red, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertEquals(1, collects(token).size());
        // A second tap on the same icon removes the collection.
        collect.performClick();
        waitFor(() -> "取消收藏成功".equals(toast()));
        assertEquals(0, collects(token).size());
    }
}
