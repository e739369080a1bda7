/*
 * Pairs an int type with a string value so one object can carry any single edited field; type 0
 * and null info are the defaults.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;

/**
 * 资料编辑页回传的一项修改：类型和新值
 */
public class EventEntity implements Serializable {

    private int type;
    private String info;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
