// Stand-in for the Baidu map / location SDK (com.baidu.mapapi.map.BaiduMapOptions; not served by any registry).
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    MapStatus mapStatus;

    public BaiduMapOptions mapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
        return this;
    }
}
