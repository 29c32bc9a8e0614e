// Replacement for the loadingviewfinal library, written from its callers: PtrFrameLayout with a
// text header (built in code) that tells the pull state and when the screen named by
// setLastUpdateTimeRelateObject was last refreshed.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private static final Map<String, Long> LAST_UPDATE = new HashMap<>();
    private String lastUpdateKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setTextSize(13);
        header = text;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        header.setTranslationY(-headerHeight);
        onStateChanged(STATE_PULL);
    }

    /** The last refresh time is kept under the class of this object. */
    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateKey = object.getClass().getName();
        onStateChanged(STATE_PULL);
    }

    @Override
    protected void onStateChanged(int state) {
        String text;
        if (state == STATE_REFRESHING) {
            text = "正在刷新...";
        } else if (state == STATE_COMPLETE) {
            text = "刷新完成";
            if (lastUpdateKey != null) {
                LAST_UPDATE.put(lastUpdateKey, System.currentTimeMillis());
            }
        } else {
            text = state == STATE_RELEASE ? "释放立即刷新" : "下拉刷新";
            Long last = lastUpdateKey == null ? null : LAST_UPDATE.get(lastUpdateKey);
            if (last != null) {
                text += "\n上次更新: " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(last));
            }
        }
        ((TextView) header).setText(text);
    }
}
