// Stand-in for Baidu Map SDK: result of a reverse geocoding (point to address) search.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";
    }

    private String address = "";
    private LatLng location;
    private int adcode;
    private AddressComponent addressDetail = new AddressComponent();
    private List<PoiInfo> poiList = new ArrayList<>();

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getAdcode() {
        return adcode;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    void setLocation(LatLng location) {
        this.location = location;
    }
}
