/*
 * Mutable holder for one boolean flag, false until setFlag changes it.
 */
package com.obdera.accmobile.message.model;

public class MessageFlag {
    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag(){
        return flag;
    }
}
