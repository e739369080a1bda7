/*
 * Extends SdkBean with a nearby user's profile, all in public fields set directly.
 */
package com.obdera.accmobile.report.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A nearby user's profile: name, icon, place, sex, signature and subjects.
 */
public class NeighborInfo extends SdkBean {

    public String userName;
    public String iconUrl;
    public String province;
    public String city;
    public String sex;
    public String sign;
    /**
     * Starts as an empty list rather than null, so readers can iterate it before anything is
     * added.
     */
    public List<String> eduSubjectNameList = new ArrayList<String>();
}
