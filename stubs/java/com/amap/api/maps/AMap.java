// Stand-in for the AMap map SDK (a native map renderer): the map of a MapView, reduced to its
// camera (where the map looks) and its markers. Every camera change, by code or by dragging the
// MapView, tells the OnCameraChangeListener (onCameraChange, then onCameraChangeFinish when it ends).
package com.amap.api.maps;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private OnCameraChangeListener cameraChangeListener;
    CameraPosition camera;

    AMap(MapView mapView) {
        this.mapView = mapView;
        // The map opens on the device's position (the location setting).
        AMapLocation here = AMapLocation.fromSetting(false);
        camera = new CameraPosition(new LatLng(here.getLatitude(), here.getLongitude()), 10, 0, 0);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The stand-in map draws no position dot; the style and the switch are only accepted. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.applyTo(camera), true);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        // The move happens at once and durationMs is ignored, so onFinish runs before this
        // returns; the real SDK animates over that time first.
        moveTo(update.applyTo(camera), true);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    void moveTo(CameraPosition position, boolean finished) {
        camera = position;
        mapView.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
            if (finished) {
                cameraChangeListener.onCameraChangeFinish(position);
            }
        }
    }
}
