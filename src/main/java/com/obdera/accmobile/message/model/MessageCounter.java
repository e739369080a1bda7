/*
 * Mutable holder for one int count, zero until setCount stores a value.
 */
package com.obdera.accmobile.message.model;

public class MessageCounter {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int flag) {
        this.count = flag;
    }


}
