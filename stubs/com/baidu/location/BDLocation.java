// Stand-in for the Baidu Location SDK (com.baidu.location): one position fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;

    public BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** No address lookup in this stand-in. */
    public String getCity() {
        return null;
    }

    /** No address lookup in this stand-in. */
    public String getProvince() {
        return null;
    }
}
