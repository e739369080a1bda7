// Stand-in for Baidu Map SDK: a point of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class PoiInfo implements Serializable {
    public String name;
    public String address;
    public String city;
    public String uid;
    public LatLng location;
}
