// Stand-in for the AMap map SDK (a native map renderer): the renderer's on-map controls. The
// stand-in map draws none of them, so the settings are only accepted.
package com.amap.api.maps;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setLogoPosition(int position) {
    }
}
