/*
 * Shows a read-only status row: an icon chosen from the status code held in showName, and two
 * comma-separated lists from showValue and courseName, each printed one item per line.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean;
import com.obdera.framework.util.StringUtil2;

public class CheckStatusHolder extends BaseFillInHolder<ContinueStudyFillInBean.ResultBean.FillInbean> {
    private ImageView checkImageView;
    private TextView checkStatusView;
    private TextView allSubjectsNameView;

    public CheckStatusHolder(View itemView) {
        super(itemView);
        checkImageView = itemView.findViewById(R.id.check_image);
        checkStatusView = itemView.findViewById(R.id.check_status);
        allSubjectsNameView = itemView.findViewById(R.id.all_subjects_name);

    }

    @Override
    public void bind(ContinueStudyFillInBean.ResultBean.FillInbean bean) {
        // Tells RecyclerView not to reuse this holder for other positions.
        setIsRecyclable(false);
        // The status code is read from showName; "0" and "1" each get their own icon.
        if ("0".equals(bean.getShowName())) {
            checkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_shz));
        } else if ("1".equals(bean.getShowName())) {
            checkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_success));
        } else {
            // any other status, "2" included, shows the failure icon
            checkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_fail));
        }
        String showValue = bean.getShowValue();
        if (!StringUtil2.isEmpty(showValue)) {
            // Only one trailing comma is dropped before the remaining commas become line breaks,
            // so "A,B," shows as "A" and "B" on two lines; null or empty text is set unchanged.
            if (showValue.endsWith(",")) {
                showValue = showValue.substring(0, showValue.length() - 1);
            }
            showValue = showValue.replace(",", "\n");
        }
        checkStatusView.setText(showValue);

        String courseNames = bean.getCourseName();
        if (!StringUtil2.isEmpty(courseNames)) {
            // Same trimming and line splitting as the status text, applied to the course names.
            if (courseNames.endsWith(",")) {
                courseNames = courseNames.substring(0, courseNames.length() - 1);
            }
            courseNames = courseNames.replace(",", "\n");
        }
        allSubjectsNameView.setText(courseNames);
    }
}
