/*
 * Binds a multi-line text field whose value is stored as a comma-separated string. The value is
 * shown one item per line, and edits are written back with the line breaks turned into commas. The
 * watcher kept in the view's tag is swapped on each bind, so only the current bean receives edits.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.activity.ContinueStudyInfoFillIn;
import com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean;
import com.obdera.framework.util.StringUtil2;

public class MultiLineFillInHolder extends BaseFillInHolder<ContinueStudyFillInBean.ResultBean.FillInbean> {
    private TextView nameView;
    private EditText contentView;
    private View lineView;
    private ImageView arrowView;
    private final ContinueStudyInfoFillIn fillInInfo;

    public MultiLineFillInHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name);
        contentView = itemView.findViewById(R.id.content);
        lineView = itemView.findViewById(R.id.line);
        arrowView = itemView.findViewById(R.id.right_arrow);
        fillInInfo = (ContinueStudyInfoFillIn) context;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bind(final ContinueStudyFillInBean.ResultBean.FillInbean bean) {
        // Tells RecyclerView not to reuse this holder for other positions.
        setIsRecyclable(false);
        String showName = bean.getShowName();

        if ("1".equals(bean.getIfRequired())) {
            nameView.setText(String.format("*%s", showName));
        } else {
            nameView.setText(showName);
        }
        contentView.setHint(bean.getInputHintValue());

        String showValue = bean.getShowValue();
        if (!StringUtil2.isEmpty(showValue)) {
            // One trailing comma is dropped, so "A,B," shows as two lines "A" and "B"; after any
            // edit the saved value is "A,B", without that trailing comma.
            if (showValue.endsWith(",")) {
                showValue = showValue.substring(0, showValue.length() - 1);
            }
            showValue = showValue.replace(",", "\n");
        }
        // The old watcher comes off before setText, so loading this bean's text does not write
        // into the bean of an earlier bind.
        if (contentView.getTag() instanceof TextWatcher) {
            contentView.removeTextChangedListener((TextWatcher) contentView.getTag());
        }
        // Set before the new watcher is attached, so binding alone does not rewrite showValue.
        contentView.setText(showValue);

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
                // The edited text is saved with each newline turned back into a comma.
                bean.setShowValue(value.replace("\n", ","));
            }
        };
        contentView.addTextChangedListener(watcher);
        contentView.setTag(watcher);
        // The arrow is hidden, and null is passed in its place to setEditableState.
        arrowView.setVisibility(View.GONE);
        fillInInfo.setEditableState(nameView, contentView, null, bean);
    }
}
