// Stand-in for the AMap map SDK (a native map renderer): a source of positions for the map's own
// position layer. The app's one implementation (FirstFragment) only keeps the listener it is given.
package com.amap.api.maps;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    /**
     * Empty here; the real listener has onLocationChanged(Location).
     */
    interface OnLocationChangedListener {
    }
}
