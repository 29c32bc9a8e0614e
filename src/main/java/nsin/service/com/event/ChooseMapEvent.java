/*
 * Bundles one picked point as latitude, longitude and an address string, in public, mutable fields
 * set by the constructor.
 */
package nsin.service.com.event;

/**
 * Description : 地图选点的结果
 */
public class ChooseMapEvent {
    public double latitude;
    public double longitude;
    public String address;

    public ChooseMapEvent(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }
}
