/*
 * Binds a single-line free-text field: label, hint and current value come from the bean, and a
 * text watcher copies every edit back into the bean's showValue. The view lookups run on each bind
 * rather than in the constructor. The label gets an asterisk when ifRequired is "1".
 */
package com.obdera.accmobile.coursenew.fillin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.activity.ContinueStudyInfoFillIn;
import com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean;

public class EditTextFillInHolder extends BaseFillInHolder<ContinueStudyFillInBean.ResultBean.FillInbean> {
    private TextView nameView;
    private EditText contentView;
    private View lineView;
    /**
     * Runs after the superclass constructor and reads the inherited context; the cast throws
     * unless that context is the ContinueStudyInfoFillIn activity.
     */
    private final ContinueStudyInfoFillIn fillInInfo = (ContinueStudyInfoFillIn) context;

    public EditTextFillInHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final ContinueStudyFillInBean.ResultBean.FillInbean bean) {
        // Tells RecyclerView not to reuse this holder for other positions.
        setIsRecyclable(false);
        nameView = itemView.findViewById(R.id.name);
        contentView = itemView.findViewById(R.id.content);
        lineView = itemView.findViewById(R.id.line);

        String showName = bean.getShowName();
        if ("1".equals(bean.getIfRequired())) {
            nameView.setText(String.format("*%s", showName));
        } else {
            nameView.setText(showName);
        }
        contentView.setHint(bean.getInputHintValue());
        contentView.setText(bean.getShowValue());

        // The tag holds the watcher from the previous bind; removing it stops edits from also
        // being written into that earlier bean.
        if (contentView.getTag() instanceof TextWatcher) {
            contentView.removeTextChangedListener((TextWatcher) contentView.getTag());
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                bean.setShowValue(value);
            }
        };
        contentView.addTextChangedListener(watcher);
        contentView.setTag(watcher);
        // No arrow view is passed, since this row has none.
        fillInInfo.setEditableState(nameView, contentView, null, bean);
    }
}
