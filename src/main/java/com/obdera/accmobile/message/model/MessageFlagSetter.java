/*
 * Wraps one boolean flag, false until setFlag stores a new value.
 */
package com.obdera.accmobile.message.model;

/**
 * @描述 是否显示消息图标的通用引用类
 */

public class MessageFlagSetter {
    //默认不显示消息
    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
