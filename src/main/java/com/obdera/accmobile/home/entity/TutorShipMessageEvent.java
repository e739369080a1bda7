/*
 * Carries the newly chosen tutorship as a second-category ID and name, both strings set by
 * setters; either stays null if its setter is never called before posting.
 */
package com.obdera.accmobile.home.entity;

/** Posted when the chosen tutorship (second category) changes. */
public class TutorShipMessageEvent {
    private String secCategoryID;
    private String secCategoryName;

    public String getSecCategoryID() {
        return secCategoryID;
    }

    public void setSecCategoryID(String secCategoryID) {
        this.secCategoryID = secCategoryID;
    }

    public String getSecCategoryName() {
        return secCategoryName;
    }

    public void setSecCategoryName(String secCategoryName) {
        this.secCategoryName = secCategoryName;
    }

}
