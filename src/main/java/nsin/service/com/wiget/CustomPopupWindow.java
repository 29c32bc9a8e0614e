/*
 * Builds a brand list popup. loadBrands reads and sorts the brands first, then the constructor
 * fills a plain ListView with their names in the same order. A row position therefore maps
 * directly to an index in brands, both for clicks and for letter jumps. The SlideBar callback
 * selects the first brand whose first field matches the touched letter. The popup is two thirds of
 * the screen wide, full height and focusable, and an outside touch dismisses it.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nsin.service.com.R;
import nsin.service.com.ui.selectbrand.model.BrandEntity;
import nsin.service.com.ui.selectbrand.utils.JsonReadUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽车品牌选择弹窗：品牌来自 assets/allCatery.json，按首字母排序，右侧 A-Z 索引条跳到该字母；
 * 点选一项把品牌名交给 OnItemClickListener（由调用方关闭弹窗）
 */
public class CustomPopupWindow extends PopupWindow {
    private static final String BRAND_FILE = "allCatery.json";

    /**
     * Sorted by first letter; the list rows and the slide bar both index into it, so it must not
     * change once the adapter is built.
     */
    private List<BrandEntity> brands = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CustomPopupWindow(Activity activity) {
        super(activity);
        // Must run before the names are collected, because the adapter gets those names only once.
        loadBrands(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_brand, null);
        final ListView lvBrand = view.findViewById(R.id.lv_brand);
        SlideBar slideBar = view.findViewById(R.id.slideBar);

        List<String> names = new ArrayList<>();
        for (BrandEntity brand : brands) {
            names.add(brand.getName());
        }
        lvBrand.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        lvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    // position indexes brands directly, which holds because names were added in
                    // brands order.
                    onItemClickListener.onItemClick(brands.get(position).getName());
                }
            }
        });
        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String s) {
                // Jumps to the first brand under the letter; a letter with no brand keeps the list
                // where it is.
                for (int i = 0; i < brands.size(); i++) {
                    // Matching ignores case; the callback ignores isTouched, so both the touch and
                    // the release events move the list.
                    if (s.equalsIgnoreCase(brands.get(i).getFirst())) {
                        lvBrand.setSelection(i);
                        break;
                    }
                }
            }
        });

        setContentView(view);
        // Integer math: for example, a screen 1080 pixels wide gives 720.
        setWidth(activity.getResources().getDisplayMetrics().widthPixels * 2 / 3);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reads {"Brand":[{name, first, ...}]}; an unreadable file leaves the list empty.
     */
    private void loadBrands(Activity activity) {
        try {
            // A missing Brand key, or an entry without name, throws JSONException; parsing stops
            // there and the brands read so far are kept.
            JSONArray array = new JSONObject(JsonReadUtil.getJsonStr(activity, BRAND_FILE)).getJSONArray("Brand");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                BrandEntity brand = new BrandEntity();
                brand.setName(obj.getString("name"));
                // optString gives "" when first is missing, so entries built here never hold a
                // null first.
                brand.setFirst(obj.optString("first"));
                brands.add(brand);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, over whatever was read; Collections.sort is stable, so
        // brands with the same letter keep their file order.
        Collections.sort(brands, new Comparator<BrandEntity>() {
            @Override
            public int compare(BrandEntity a, BrandEntity b) {
                return a.getFirst().compareToIgnoreCase(b.getFirst());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(String s);
    }
}
