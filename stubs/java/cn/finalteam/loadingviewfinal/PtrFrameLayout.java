// Replacement for the loadingviewfinal library, written from its callers: pull to refresh. A
// FrameLayout around one content view (e.g. a RecyclerViewFinal); a downward drag that starts while
// the content is at its top pulls the content down, and releasing it past the header's height starts
// a refresh (OnDefaultRefreshListener.onRefreshBegin) that lasts until onRefreshComplete().
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {

    protected static final int STATE_PULL = 0;
    protected static final int STATE_RELEASE = 1;
    protected static final int STATE_REFRESHING = 2;
    protected static final int STATE_COMPLETE = 3;

    protected final int headerHeight;
    private final int touchSlop;
    private OnDefaultRefreshListener refreshListener;
    private boolean disableWhenHorizontalMove;
    private boolean refreshing;
    private boolean dragging;
    private boolean horizontalGesture;
    private float downX, downY, dragStartY;
    protected View header;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnDefaultRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** When true, a gesture that starts sideways is left to the content (e.g. a horizontal pager). */
    public void disableWhenHorizontalMove(boolean disable) {
        this.disableWhenHorizontalMove = disable;
    }

    public void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            onStateChanged(STATE_COMPLETE);
        }
        moveTo(0);
    }

    /** Lets a subclass show the pull state in its header. */
    protected void onStateChanged(int state) {
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void moveTo(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.setTranslationY(offset - headerHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                horizontalGesture = false;
                // Kept even when no child takes the touch, so that an empty list can be pulled too.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && !horizontalGesture && disableWhenHorizontalMove
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    horizontalGesture = true;
                }
                if (!dragging && !refreshing && !horizontalGesture && dy > touchSlop && dy > Math.abs(dx)
                        && !content.canScrollVertically(-1)) {
                    dragging = true;
                    dragStartY = ev.getY();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    float offset = Math.max(0, (ev.getY() - dragStartY) / 2);
                    moveTo(offset);
                    onStateChanged(offset >= headerHeight ? STATE_RELEASE : STATE_PULL);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float offset = Math.max(0, (ev.getY() - dragStartY) / 2);
                    if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        moveTo(headerHeight);
                        onStateChanged(STATE_REFRESHING);
                        if (refreshListener != null) {
                            refreshListener.onRefreshBegin(this);
                        }
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
