/*
 * Declares no fields and an empty nested ResultBean, so parsing into it keeps no response data.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseUpgradePriceBean as the server sends it and the screens read it.
 */
public class CourseUpgradePriceBean implements Serializable {


    public static class ResultBean implements Serializable {

    }

}
