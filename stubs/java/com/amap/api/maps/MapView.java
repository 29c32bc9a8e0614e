// Stand-in for the AMap map SDK (a native map renderer, not rebuilt): a plain View that draws a
// light grid, a centre cross and the markers, and pans the camera of its AMap when dragged (at the
// scale of a 256-pixel world tile at the camera's zoom level).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * The camera is held by the AMap that this view owns, and degreesPerPixel() turns pixels into
 * degrees for both dragging and drawing. onResume, onPause and onDestroy do nothing here, whereas
 * the real SDK's MapView needs these calls to run, pause and release its renderer.
 */
public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float lastX, lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("map.latitude")) {
            map.camera = new CameraPosition(new LatLng(savedInstanceState.getDouble("map.latitude"),
                    savedInstanceState.getDouble("map.longitude")), savedInstanceState.getFloat("map.zoom"), 0, 0);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("map.latitude", map.camera.target.latitude);
        outState.putDouble("map.longitude", map.camera.target.longitude);
        outState.putFloat("map.zoom", map.camera.zoom);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Degrees of longitude per pixel at the camera's zoom level. */
    private double degreesPerPixel() {
        return 360.0 / (256 * density * Math.pow(2, map.camera.zoom));
    }

    /**
     * Only a single pointer's movement is followed, so the camera can only pan. The real map also
     * zooms, rotates and tilts the camera with two-finger gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                double step = degreesPerPixel();
                LatLng target = map.camera.target;
                double cos = Math.max(0.01, Math.cos(Math.toRadians(target.latitude)));
                double latitude = Math.max(-85, Math.min(85, target.latitude + (event.getY() - lastY) * step * cos));
                double longitude = target.longitude - (event.getX() - lastX) * step;
                longitude = ((longitude + 540) % 360) - 180;
                lastX = event.getX();
                lastY = event.getY();
                map.moveTo(new CameraPosition(new LatLng(latitude, longitude), map.camera.zoom,
                        map.camera.tilt, map.camera.bearing), event.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        double step = degreesPerPixel();
        LatLng target = map.camera.target;
        double cos = Math.max(0.01, Math.cos(Math.toRadians(target.latitude)));
        float spacing = 64 * density;
        float offsetX = (float) ((-(target.longitude / step) % spacing + spacing) % spacing);
        float offsetY = (float) (((target.latitude / (step * cos)) % spacing + spacing) % spacing);
        paint.setStrokeWidth(density);
        paint.setColor(Color.rgb(0xD8, 0xD4, 0xCC));
        for (float x = (cx + offsetX) % spacing; x < getWidth(); x += spacing) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = (cy + offsetY) % spacing; y < getHeight(); y += spacing) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        for (Marker marker : map.markers) {
            LatLng p = marker.getPosition();
            if (p != null) {
                float x = (float) (cx + (p.longitude - target.longitude) / step);
                float y = (float) (cy - (p.latitude - target.latitude) / (step * cos));
                canvas.drawCircle(x, y - 12 * density, 8 * density, paint);
                canvas.drawLine(x, y - 12 * density, x, y, paint);
            }
        }
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        paint.setStrokeWidth(2 * density);
        float arm = 12 * density;
        canvas.drawLine(cx - arm, cy, cx + arm, cy, paint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, paint);
    }
}
