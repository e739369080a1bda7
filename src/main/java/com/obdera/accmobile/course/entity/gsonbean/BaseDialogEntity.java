/*
 * Keeps id and text fixed after construction, since only the constructor assigns them, and leaves
 * only the selected flag mutable, so a dialog can toggle choices without rebuilding them.
 */
package com.obdera.accmobile.course.entity.gsonbean;

import java.io.Serializable;

/**
 * One choice of a picker dialog: its id, its text and whether it is selected.
 */
public class BaseDialogEntity implements Serializable {

    private int id;
    private String strInfo;
    private boolean selected;

    public BaseDialogEntity(int id, String strInfo, boolean selected) {
        this.id = id;
        this.strInfo = strInfo;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getStrInfo() {
        return strInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Nothing here clears other entries, so a single-choice dialog must unset the previous
     * selection itself.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
