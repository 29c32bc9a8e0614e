/*
 * Keeps a ScrollView from taking touches that start inside the ListView handed to setListView, so
 * the list scrolls on its own. With no list set, it behaves as a plain ScrollView.
 */
package nsin.service.com.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 触摸点落在listView区域内时不拦截事件，交给listView自己处理滚动
 */
public class ListScrollView extends ScrollView {

    private ListView listView;

    public ListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the child views. Touches outside the list fall
        // through to normal ScrollView interception.
        if (listView != null && checkArea(listView, ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean checkArea(View view, MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        int top = location[1];
        int bottom = top + view.getHeight();
        // Raw screen coordinates are compared with the view's on-screen bounds using strict
        // inequalities. For a list at (0,200) sized 300x400, y=200 and y=600 count as outside and
        // y=201 as inside.
        return left < x && x < right && top < y && y < bottom;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
