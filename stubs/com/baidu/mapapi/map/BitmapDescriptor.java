// Stand-in for the Baidu map / location SDK (com.baidu.mapapi.map.BitmapDescriptor; not served by any registry):
// the image a marker shows, by its resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
