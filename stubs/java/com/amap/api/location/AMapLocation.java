// Stand-in for the AMap location SDK (a device service): one position with its address. The
// device's position is a setting, Java system properties with plain defaults:
// location.latitude / location.longitude (39.9042 / 116.4074), location.province (北京市),
// location.city (北京市), location.district (东城区), location.street (东长安街),
// location.address (the province, city, district and street, e.g. 北京市东城区东长安街).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode;
    private String errorInfo = "success";
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** The device's position as the setting gives it, with its address when withAddress. */
    public static AMapLocation fromSetting(boolean withAddress) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(Double.parseDouble(System.getProperty("location.latitude", "39.9042")));
        location.setLongitude(Double.parseDouble(System.getProperty("location.longitude", "116.4074")));
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        if (withAddress) {
            location.country = "中国";
            location.province = System.getProperty("location.province", "北京市");
            location.city = System.getProperty("location.city", "北京市");
            location.district = System.getProperty("location.district", "东城区");
            location.street = System.getProperty("location.street", "东长安街");
            location.address = System.getProperty("location.address", location.getRegion() + location.street);
        }
        return location;
    }

    /** Province, city (when it isn't the province itself, as in 北京市) and district. */
    public String getRegion() {
        return province + (province.equals(city) ? "" : city) + district;
    }

    /**
     * Always GPS here; the real AMapLocation reports how the fix was obtained, such as GPS,
     * network or cache.
     */
    public int getLocationType() {
        return LOCATION_TYPE_GPS;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** The setting holds no street number. */
    public String getStreetNum() {
        return "";
    }

    /** The setting holds no city or area code. */
    public String getCityCode() {
        return "";
    }

    /**
     * Always empty, unlike AMap, which gives the district's administrative code.
     */
    public String getAdCode() {
        return "";
    }

    public String getAddress() {
        return address;
    }
}
