/*
 * Header row for a home column: it shows the column's item name and enlarges the tap area of the
 * "more" label by 80 on every side. Binding sets only the title text.
 */
package com.obdera.accmobile.home.holder;

import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.framework.util.AppStatus;

public class ColumnTitleHolder extends ColumnViewHolder {

    private TextView titleView;
    private TextView moreView;

    public ColumnTitleHolder(View inflate) {
        super(inflate);
        titleView = inflate.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) inflate.findViewById(R.id.tv_more);
        AppStatus.expandTouchArea(moreView,80,80,80,80);
    }

    @Override
    public void bindData(int position, ColunmBean data) {
        titleView.setText(data.getDisItemName());
    }
}
