// Stand-in for Baidu Map SDK: screen/geographic conversion. No map is drawn here, so every screen point maps to the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return map.getMapStatus().target;
    }
}
