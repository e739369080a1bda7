/*
 * Device kinds with the numeric codes that getValues returns: 1 for mobile and 7 for pad.
 */
package com.obdera.startup.device;

public enum DeviceType {

    ANDROID_MOBILE(1), ANDROID_PAD(7);
    private int values;
    private DeviceType(int values) {
        this.values=values;
    }
    public int getValues() {
        return values;
    }

}
