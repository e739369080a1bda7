/*
 * Binds each study-progress point to a row of the progress details list, using the item list and
 * layout hooks of the CartAdapter base class.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.CourseProcessDetailsResponse;
import com.obdera.accmobile.shopping.cart2.CartAdapter;
import com.obdera.accmobile.shopping.cart2.CartViewHolder;

/**
 * 学习进度详情
 */
public class CourseProcessDetailsAdapter extends CartAdapter<CourseProcessDetailsResponse.PointsBean> {

    TextView nameView, descView, videoTypeView;

    public CourseProcessDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_process_details_layout;
    }

    @Override
    public void bindHolder(CartViewHolder holder, int position) {

        // The view fields are looked up again on every bind, so they always point at the row being
        // filled. A null point leaves that row's texts unchanged. Example: a test count of 3 shows
        // the label followed by 3.
        CourseProcessDetailsResponse.PointsBean pointsBean = items.get(position);
        nameView = (TextView) holder.findView(R.id.tv_course_process_details_name);
        descView = (TextView) holder.findView(R.id.tv_course_process_details_desc);
        videoTypeView = (TextView) holder.findView(R.id.tv_course_process_details_videotype);
        if (pointsBean != null) {
            nameView.setText(pointsBean.getPointName());
            videoTypeView.setText("已参加测试知识点个数"+pointsBean.getTestCount());
        }


    }
}
