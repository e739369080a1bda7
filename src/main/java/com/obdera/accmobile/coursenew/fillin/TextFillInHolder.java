/*
 * Fill-in form row that shows only the field's display name; bind marks it non-recyclable so it
 * stays with one item.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean;

public class TextFillInHolder extends BaseFillInHolder<ContinueStudyFillInBean.ResultBean.FillInbean> {

    private TextView nameView;

    public TextFillInHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name);

    }

    @Override
    public void bind(ContinueStudyFillInBean.ResultBean.FillInbean bean) {
        setIsRecyclable(false);
        nameView.setText(bean.getShowName());

    }
}
