// Stand-in for the AMap location SDK (a device service): told each position that
// AMapLocationClient reports.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
