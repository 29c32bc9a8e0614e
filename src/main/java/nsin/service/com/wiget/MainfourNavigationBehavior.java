/*
 * Slides the child sideways while its CoordinatorLayout content scrolls vertically. Positive dy
 * moves it right by child.getWidth()/2 plus MUIUtil.dip2px of 10, and negative dy moves it back to
 * 0, each over 200 ms. The static isHideChild records the last direction started and is shared by
 * every instance.
 */
package nsin.service.com.wiget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import nsin.service.base.SampleApplicationLike;
import nsin.service.com.uitils.MUIUtil;

/**
 * 纵向滑动时自动横向滑出隐藏、滑回显示
 */

public class MainfourNavigationBehavior extends CoordinatorLayout.Behavior<View> {
    private ObjectAnimator inAnimator, outAnimator;
    public static boolean isHideChild = false;

    public MainfourNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // The axes value is compared for equality, so only a purely vertical nested scroll is
        // accepted.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        if (dy > 0) {
            if (outAnimator == null) {
                // Built once on first use, so the distance uses the child width at that moment.
                // With integer division, a width of 101 gives 50 plus the dip2px value.
                outAnimator = ObjectAnimator.ofFloat(child, "translationX", 0, child.getWidth() / 2 + MUIUtil.dip2px(SampleApplicationLike.getContext(), 10));
                outAnimator.setDuration(200);
            }
            // Starts only from the shown position and never over a running animation, so repeated
            // scroll events during the slide start nothing new.
            if (!outAnimator.isRunning() && child.getTranslationX() <= 0) {
                outAnimator.start();
                isHideChild = true;
            }
        } else if (dy < 0) {
            if (inAnimator == null) {
                inAnimator = ObjectAnimator.ofFloat(child, "translationX", child.getWidth() / 2 + MUIUtil.dip2px(SampleApplicationLike.getContext(), 10), 0);
                inAnimator.setDuration(200);
            }
            // The return slide starts only once the child has reached the full hidden offset.
            // Nothing is written to consumed, so the whole scroll still goes to the target.
            if (!inAnimator.isRunning() && child.getTranslationX() >= child.getWidth() / 2 + MUIUtil.dip2px(SampleApplicationLike.getContext(), 10)) {
                inAnimator.start();
                isHideChild = false;
            }
        }
    }
}
