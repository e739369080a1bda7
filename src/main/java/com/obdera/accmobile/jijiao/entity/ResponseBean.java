/*
 * Response status kept as an int code and a message, in public fields without accessors.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class ResponseBean implements Serializable {

    public int code;
    public String msg;

}
