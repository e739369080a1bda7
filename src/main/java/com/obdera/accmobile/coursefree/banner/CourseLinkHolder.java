/*
 * Shows a link that opens the class comparison page in the in-app web screen and passes the built
 * URL as the url extra.
 */
package com.obdera.accmobile.coursefree.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursefree.activity.CoureFreeWebActivity;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.api.config.ApiUrl;
import com.obdera.accmobile.coursefree.api.config.ApiUrlBuilder;

/**
 * 班级对比入口的holder
 */

public class CourseLinkHolder extends ColumnViewHolder {
    public Context context;
    public TextView linkView;

    public CourseLinkHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        linkView = (TextView) itemView.findViewById(R.id.tv_mfx_bcdb);
    }

    /**
     * No per-column state is held, so there is nothing to clear.
     */
    @Override
    public void clearData() {

    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        // A new listener replaces the old one on every bind. It ignores the column data, so every
        // bind leads to the same page. Each click is reported to ViewClickTracker before the
        // screen starts.
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(context, CoureFreeWebActivity.class);
                intent.putExtra("url", new ApiUrlBuilder().buildCourseUrl(ApiUrl.GET_CLASS_COMPARE));
                context.startActivity(intent);
            }
        });
    }

}
