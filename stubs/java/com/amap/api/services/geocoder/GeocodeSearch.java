// Stand-in for the AMap search service (a web service): reverse geocoding answered, on the main
// looper with code 1000, from the device's location setting (see AMapLocation.fromSetting). A point
// within the query's radius of the set position gets the set address; any other point gets the set
// province, city and district followed by its coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Never fails here; the real service can answer other codes, for example
                    // without network.
                    listener.onRegeocodeSearched(new RegeocodeResult(query, addressOf(query)), 1000);
                }
            }
        });
    }

    private static RegeocodeAddress addressOf(RegeocodeQuery query) {
        AMapLocation here = AMapLocation.fromSetting(true);
        LatLonPoint point = query.getPoint();
        float[] distance = new float[1];
        Location.distanceBetween(here.getLatitude(), here.getLongitude(),
                point.getLatitude(), point.getLongitude(), distance);
        String address;
        if (distance[0] <= query.getRadius()) {
            address = here.getAddress();
        } else {
            address = here.getRegion() + String.format(Locale.US, "(%.6f, %.6f)", point.getLatitude(), point.getLongitude());
        }
        return new RegeocodeAddress(here.getProvince(), here.getCity(), here.getDistrict(), address);
    }
}
