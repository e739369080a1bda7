/*
 * UpdateRequest.checkNewApp calls these in order: onBefore, then onAfter, then hasNewApp or
 * noNewApp. parseJson runs only when the request succeeded.
 */
package com.obdera.dlupdate;

/**
 * Turns the server's answer into an UpdateInfo and is told what came of the check.
 */
public abstract class UpdateResponseParser {

    protected abstract UpdateInfo parseJson(String jsonString);

    protected abstract void hasNewApp(UpdateInfo updateInfo, UpdateRequest updateRequest);

    public abstract void noNewApp(String message);

    public abstract void onBefore();

    public abstract void onAfter();
}
