// Stand-in for the AMap search service (a web service): the address found for a point.
package com.amap.api.services.geocoder;

/**
 * Keeps only four fields, whereas the real class also holds township, street, roads and nearby
 * POIs.
 */
public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String formatAddress;

    public RegeocodeAddress(String province, String city, String district, String formatAddress) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.formatAddress = formatAddress;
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

    public String getFormatAddress() {
        return formatAddress;
    }

    @Override
    public String toString() {
        return formatAddress;
    }
}
