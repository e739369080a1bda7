/*
 * Both outcomes carry the same two values, so one handler can switch on actionType.
 */
package com.obdera.accmobile.newexam.listener;

/**
 * Outcome of a comment or reply post: the action and the server's code.
 */
public interface ResultCallback {
    void onSuccess(String actionType, int actionCode);

    void onFailure(String actionType, int actionCode);
}
