/*
 * A single string flag that stays null when the answer lacks the isCollection key.
 */
package com.obdera.accmobile.home.entity.gson;

/** Whether a news item is in the user's collection ("0" no). */
public class IsCollection {
    private String isCollection;

    public String getIsCollection() {
        return isCollection;
    }
}
