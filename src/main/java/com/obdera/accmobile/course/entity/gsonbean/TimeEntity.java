/*
 * Time-slot option for the options picker: it keeps an id, a label and a selected flag, and shows
 * its label as the picker text.
 */
package com.obdera.accmobile.course.entity.gsonbean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

public class TimeEntity extends BaseDialogEntity implements IPickerViewData, Serializable {
    public TimeEntity(int id, String strInfo, boolean isSelect) {
        super(id, strInfo, isSelect);
    }

    @Override
    public String getPickerViewText() {
        return getStrInfo();
    }
}
