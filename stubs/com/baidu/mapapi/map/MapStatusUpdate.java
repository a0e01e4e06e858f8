// Stand-in for the Baidu map / location SDK (com.baidu.mapapi.map.MapStatusUpdate; not served by any registry):
// a change to the map's status: a new target (or none: keep it) and a zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(target != null ? target : status == null ? null : status.target, zoom);
    }
}
