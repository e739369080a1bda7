package com.obdera.accmobile.report.sdk.gson;

import java.util.Date;

/**
 * One praise: who praised whom, how, and when.
 */
public class GsonInteractItem {
    public String userID;
    public String praiseUserID;
    public String username;
    public String iconurl;
    public String actiontype;
    public Date updatetime;
}
