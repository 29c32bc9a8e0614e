/*
 * Lets a map view inside the pager take horizontal drags instead of the pager turning pages.
 */
package nsin.service.com.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 解决ViewPager下的地图卡屏的兼容问题
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reporting true makes ViewPager treat this child as scrollable and leave the drag to it.
        // The exact class-name match excludes subclasses and needs no compile-time map dependency.
        if (v.getClass().getName().equals("com.amap.api.maps.TextureMapView")) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }


}
