/*
 * Mirrors one praise record: both users' ids, the actor's name and icon, an action type and the
 * update time.
 */
package com.obdera.accmobile.report.sdk.gson;

import java.util.Date;

/**
 * One praise: who praised whom, how, and when.
 */
public class GsonInteractItem {
    public long userID;
    public long praiseUserID;
    public String username;
    public String iconurl;
    public int actiontype;
    public Date updatetime;
}
