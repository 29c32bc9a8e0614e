/*
 * Only measurement is overridden; scrolling and layout stay GridView's own.
 */
package nsin.service.com.ui.selectbrand.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的 GridView：高度按全部内容测量，不自己滚动
 */
public class ScrollWithGridView extends GridView {

    public ScrollWithGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two bits carry
        // the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
