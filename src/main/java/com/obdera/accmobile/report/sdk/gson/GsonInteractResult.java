/*
 * Wraps the server's code and the list of praise records between two users.
 */
package com.obdera.accmobile.report.sdk.gson;

import java.util.List;

/**
 * The praises between the user and another user.
 */
public class GsonInteractResult {
    public int code;
    public List<GsonInteractItem> praiseList;
}
