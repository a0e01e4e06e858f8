// Stand-in for the Baidu map / location SDK (com.baidu.mapapi.model.LatLng; not served by any registry).
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
