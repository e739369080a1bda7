// Stand-in for Baidu Map SDK: camera state of a map (centre and zoom).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    /** Screen point of the centre (the middle of the map view once it is laid out). */
    public final Point targetScreen;

    public MapStatus(LatLng target, float zoom) {
        this(target, zoom, new Point());
    }

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }
}
