/*
 * Holds one ordered list of ConcreteData channels, read from the saved JSON if present and built
 * from DEFAULT_CHANNELS otherwise. getData returns the list itself, and move, swap, add and remove
 * change it in place, so saving getData writes the current order.
 */
package nsin.service.com.ui.recycletyle.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.Tools;

/**
 * 频道数据：which 0 是“我的频道”（prefs ATICLE1），1 是“更多频道”（prefs ATICLE2），
 * 保存的格式是 DraggableGridExampleFragment 写入的 Tools.toJson(getData())；没有保存过时用默认频道
 */
public class ExampleDataProvider {
    /**
     * Row 0 feeds which 0; row 1 feeds every other value.
     */
    private static final String[][] DEFAULT_CHANNELS = {
            {"推荐", "二手车", "汽车租赁", "汽车维修", "驾照销分", "汽车美容"},
            {"汽车保险", "代驾", "洗车", "违章查询", "加油站", "停车场"}};

    private List<ConcreteData> mData;

    public ExampleDataProvider(Context context, int which) {
        // Any which other than 0 reads ATICLE2, in step with the default row chosen below.
        String saved = SharePreferenceUtil.getSharedStringData(context, which == 0 ? "ATICLE1" : "ATICLE2");
        if (!TextUtils.isEmpty(saved)) {
            // Gson returns null for saved text "null", which then falls through to the defaults.
            mData = Tools.getInstance().getGson().fromJson(saved, new TypeToken<List<ConcreteData>>() {
            }.getType());
        }
        if (mData == null) {
            // Ids run on across both lists (1-6 mine, 7-12 more), so a channel keeps its id when
            // it moves between them.
            mData = new ArrayList<>();
            String[] names = DEFAULT_CHANNELS[which == 0 ? 0 : 1];
            for (int i = 0; i < names.length; i++) {
                // For which 1 and i 2 the id is 7 + 2 = 9, for the third name in row 1.
                mData.add(new ConcreteData((which == 0 ? 1 : 7) + i, names[i]));
            }
        }
    }

    public List<ConcreteData> getData() {
        return mData;
    }

    public int getCount() {
        return mData.size();
    }

    public ConcreteData getItem(int index) {
        return mData.get(index);
    }

    public void removeItem(int position) {
        mData.remove(position);
    }

    public void addItem(int position, ConcreteData item) {
        mData.add(position, item);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // The add index applies to the already shortened list, which leaves the item exactly at
        // toPosition.
        mData.add(toPosition, mData.remove(fromPosition));
    }

    public void swapItem(int fromPosition, int toPosition) {
        Collections.swap(mData, fromPosition, toPosition);
    }

    /**
     * Gson maps the saved JSON onto these field names, so renaming id or text would stop old saved
     * lists from loading.
     */
    public static final class ConcreteData {
        private int id;
        private String text;

        public ConcreteData(int id, String text) {
            this.id = id;
            this.text = text;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
