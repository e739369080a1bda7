/*
 * A params object with one field, the client time held as a string.
 */
package com.obdera.dlnet.doorman;

/**
 * The "params" object of a doorman request that only carries the client time.
 */
public class Time {
    private String time;

    public void setTime(String time) {
        this.time = time;
    }
}
