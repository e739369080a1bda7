package com.obdera.accmobile.course.entity.gsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of BaseDialogEntity as the server sends it and the screens read it.
 */
public class BaseDialogEntity implements Serializable {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
