/*
 * Multiple-choice variant of OptionPanel. When not in paper mode, each configured OptionItem
 * reports every change by handing the panel's listener the letters of all checked options. In
 * paper mode the items are disabled instead.
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;
import android.view.View;

public class MultiOptionPanel extends OptionPanel{
    public MultiOptionPanel(Context context) {
        super(context);
    }

    /**
     * Concatenates the button texts of checked OptionItem children in child order and skips other
     * views. With A and C checked it returns "AC"; with none checked it returns "".
     */
    public String getSelectedValues(OptionItem currentItem) {
        // 遍历options, 获取已经选中的，合拼成字符串
        int childCount = getChildCount();

        StringBuilder builder=new StringBuilder();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v instanceof OptionItem) {
                OptionItem item = (OptionItem) v;
                if (item.isChecked()) {
                    builder.append(item.getOptionButtonText());
                }
            }
        }

        return builder.toString();
    }

    @Override
    protected void configureItem(final OptionItem item, int optionIndex, boolean isDoPaperMode) {
        super.configureItem(item, optionIndex, isDoPaperMode);
        if(isDoPaperMode) {
            item.setEnabled(false);
        }else {
            item.setOnCheckStateChangeListener(new OptionItem.OptionCheckStateListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    // Sends the whole current selection, not only this item's state, whenever any
                    // item changes.
                    listener.onOptionChecked(getSelectedValues(item), false);
                }
            });
        }
    }

    @Override
    public String getOptionType() {
        return "MULTI";
    }
}
