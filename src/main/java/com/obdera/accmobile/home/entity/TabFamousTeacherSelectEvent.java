/*
 * Carries the picked category's tagDec, set through the setter; no getter reads it here.
 */
package com.obdera.accmobile.home.entity;

/** Posted when a teacher category is picked on the home page. */
public class TabFamousTeacherSelectEvent {
    private String tagDec;

    public void setTagDec(String tagDec) {
        this.tagDec = tagDec;
    }
}
