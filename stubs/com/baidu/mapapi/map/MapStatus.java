// Stand-in for Baidu Map SDK: camera state of a map (centre and zoom).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    public MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
