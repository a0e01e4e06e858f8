// Stand-in for the Baidu map / location SDK (com.baidu.location.BDLocation; not served by any registry):
// a fix the LocationClient took from Android's LocationManager, with its address.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String buildingName;

    BDLocation(double latitude, double longitude, String addrStr, String buildingName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.buildingName = buildingName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getBuildingName() {
        return buildingName;
    }
}
