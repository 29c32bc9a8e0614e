// Stand-in for the AMap map SDK (a native map renderer): a pin on the map (MapView draws it).
package com.amap.api.maps.model;

public class Marker {
    private LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public void setPosition(LatLng position) {
        // Does not redraw the MapView; the real SDK moves the pin at once.
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
