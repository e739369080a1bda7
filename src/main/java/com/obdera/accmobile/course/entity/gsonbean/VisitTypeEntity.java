/*
 * Visit-category option for a picker or list dialog: it keeps an id, a label and a selected flag,
 * and shows its label as the picker text.
 */
package com.obdera.accmobile.course.entity.gsonbean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class VisitTypeEntity extends BaseDialogEntity implements IPickerViewData {

    public VisitTypeEntity(int id, String strInfo, boolean isSelect) {
        super(id, strInfo, isSelect);
    }

    @Override
    public String getPickerViewText() {
        return getStrInfo();
    }
}
