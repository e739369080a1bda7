/*
 * Placeholder row for columns with nothing to show: it looks up its empty layout once, and its
 * bind step does nothing, so the view stays as inflated.
 */
package com.obdera.accmobile.home.holder;

import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.ColunmBean;

/**
 * 空布局
 */
public class EmptyHolder extends ColumnViewHolder {

    private RelativeLayout emptyLayout;

    public EmptyHolder(View inflate) {
        super(inflate);
        emptyLayout = inflate.findViewById(R.id.rl_empty_holder);
    }

    @Override
    public void bindData(int position, ColunmBean data) {
    }
}
