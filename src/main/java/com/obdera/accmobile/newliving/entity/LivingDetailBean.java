package com.obdera.accmobile.newliving.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of LivingDetailBean as the server sends it and the screens read it.
 */
public class LivingDetailBean implements Serializable {

    private String result;

    public String getResult() {
        return result;
    }

}
