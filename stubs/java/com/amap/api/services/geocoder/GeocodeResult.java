// Stand-in for the AMap search service (a web service): the answer to an address search, which
// the app never makes (it only receives the type in OnGeocodeSearchListener).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
