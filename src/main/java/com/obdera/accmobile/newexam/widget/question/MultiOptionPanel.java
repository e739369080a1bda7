/*
 * Multiple-choice form of OptionPanel: the answer joins the button texts of the checked OptionItem
 * children in child order, and each check change on an enabled item reports the whole answer
 * through the panel listener.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.view.View;

public class MultiOptionPanel extends OptionPanel {
    public MultiOptionPanel(Context context) {
        super(context);
    }

    @Override
    public String getAnswers(OptionItem item) {
        int size = getChildCount();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof OptionItem) {
                OptionItem optionItem = ((OptionItem) view);
                if (optionItem.isChecked()) {
                    String optionName = optionItem.getOptionButtonText();
                    builder.append(optionName);
                }
            }
        }
        return builder.toString();
    }

    @Override
    public String getOptionType() {
        return "MULTI";
    }

    @Override
    protected void initView(final OptionItem item, int index, boolean isWrong) {
        super.initView(item, index, isWrong);
        // Items marked wrong are disabled and get no listener; the others report the full current
        // answer, with false, on each change.
        if (isWrong) {
            item.setEnabled(false);
        } else {
            item.setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {
                @Override
                public void onCheckStateChange(boolean checked) {
                    optionPanelListener.onAnswerChange(getAnswers(item), false);
                }
            });
        }
    }
}
