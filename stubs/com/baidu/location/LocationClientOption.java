// Stand-in for the Baidu Location SDK (com.baidu.location): how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving
    }

    boolean openGps;
    int scanSpan;
    LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * Stored but not read by LocationClient here, which picks providers by openGps alone; in the
     * Baidu SDK the mode chooses between GPS and network.
     */
    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    /** Fixes come in the system's coordinates whatever type is asked for. */
    public void setCoorType(String coorType) {
    }

    /** No address lookup in this stand-in. */
    public void setAddrType(String addrType) {
    }

    /** No address lookup in this stand-in. */
    public void setIsNeedAddress(boolean need) {
    }

    /** No address lookup in this stand-in. */
    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setPriority(int priority) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }
}
