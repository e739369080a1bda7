/*
 * A single-choice panel. When a row's checked state changes, the answer reported is that row's
 * button text, and every other checked row is unchecked. In answer-review mode the rows are
 * disabled and no listener is set.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.view.View;

/**
 * 单选类型实现
 */
public class SingleOptionPanel extends OptionPanel {

    public SingleOptionPanel(Context context) {
        super(context);
    }

    @Override
    public String getAnswers(OptionItem item) {
        int childCount = this.getChildCount();
        String values = "";
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            // Only OptionItem children count, so any other view added to the panel is ignored.
            if (!(childView instanceof OptionItem)) {
                continue;
            }
            OptionItem optionItem = (OptionItem) childView;

            if (optionItem == item) {
                values = optionItem.getOptionButtonText();
            } else {
                if (optionItem.isChecked()) {
                    // Unchecking through setChecked does not call the other rows' listeners, so
                    // only the tapped row reports.
                    optionItem.setChecked(false);
                }
            }
        }
        return values;
    }

    @Override
    public String getOptionType() {
        return "SINGLE";
    }

    @Override
    protected void initView(final OptionItem item, int position, boolean isGetAnswerMode) {
        super.initView(item, position, isGetAnswerMode);
        if (isGetAnswerMode) {
            item.setEnabled(false);
        } else {
            item.setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {
                @Override
                public void onCheckStateChange(boolean isChecked) {
                    // A check reports the row's value with needNext true; an uncheck reports a
                    // null answer with needNext false.
                    optionPanelListener.onAnswerChange(isChecked ? getAnswers(item) : null, isChecked);
                }
            });
        }
    }
}
