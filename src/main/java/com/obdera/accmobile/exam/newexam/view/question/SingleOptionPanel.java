/*
 * Single-choice option panel: picking one item unchecks the others and reports the picked item's
 * label through the shared listener.
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;
import android.view.View;

/**
 * 单选题选项面板
 */
public class SingleOptionPanel extends OptionPanel {
    public SingleOptionPanel(Context context) {
        super(context);
    }

    // 取消其他选项而只选择自己
    public String selectItem(OptionItem pickedItem) {
        // Returns the picked item's button text, or an empty string if pickedItem is not among the
        // children; children that are not OptionItems are skipped.
        int itemCount = getChildCount();
        String userAnswer = "";
        for (int i = 0; i < itemCount; i++) {
            View item = getChildAt(i);
            if (item instanceof OptionItem) {
                OptionItem real = (OptionItem) item;
                if (real == pickedItem) {
                    userAnswer = real.getOptionButtonText();
                } else {
                    if (real.isChecked()) {
                        real.setChecked(false);
                    }
                }
            }
        }
        return userAnswer;
    }

    @Override
    protected void configureItem(OptionItem item, int position, boolean isEnable) {
        super.configureItem(item, position, isEnable);
        // In answer-display mode the item is disabled and gets no listener, so no picks are
        // reported.
        if (isEnable) {
            item.setEnabled(false);
        } else {
            item.setOnCheckStateChangeListener(new OptionItem.OptionCheckStateListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    if (isChecked) {
                        listener.onOptionChecked(selectItem(item), true);
                    } else {
                        // An unchecked item reports a null option with false, clearing the
                        // selection for the listener.
                        listener.onOptionChecked(null, false);
                    }
                }
            });
        }
    }

    @Override
    public String getOptionType() {
        return "SINGLE";
    }

}
