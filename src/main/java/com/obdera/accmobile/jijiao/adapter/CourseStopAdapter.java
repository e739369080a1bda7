/*
 * Shows stop-class records in three columns: course name, hours and memo. Each bind first looks up
 * the row's text views into shared fields and sets their column weights, then fills them from the
 * record. The record at position 0 is also centered and given a title background.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.CourseStopListBean;
import com.obdera.accmobile.shopping.cart2.CartAdapter;
import com.obdera.accmobile.shopping.cart2.CartViewHolder;

import java.util.List;

/**
 * 停课记录
 */
public class CourseStopAdapter extends CartAdapter<CourseStopListBean> {

    private TextView nameView, hourView, memoView;
    private Context context11;

    public CourseStopAdapter(Context context, List<CourseStopListBean> items) {
        super(context);
        this.context11 = context;
        // The given list becomes the base class's items. A null list makes getItemCount return 0
        // and bindItem return at once.
        this.items = items;
    }

    private void bindItem(int position) {
        if (items == null) return;

        // Relies on bindViews having just filled the view fields for this holder; bindHolder calls
        // the two in that order.
        CourseStopListBean mInfo = items.get(position);
        if (position == 0) {
            highlightTitles(nameView, hourView, memoView);
        }

        nameView.setText(mInfo.getCourseName());
        hourView.setText(mInfo.getCourseHour());
        memoView.setText(mInfo.getStopMemo());
    }

    private void bindViews(CartViewHolder holder) {
        nameView = (TextView) holder.findView(R.id.course_stop_name);
        hourView = (TextView) holder.findView(R.id.course_stop_hour);
        memoView = (TextView) holder.findView(R.id.course_stop_memo);

//        1:2:3
        nameView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        // Together with weight 2 on the name cell above, and widths of 0, weights 1 and 3 split
        // the row into sixths: name 2, hour 1, memo 3.
        hourView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        memoView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
    }

    private void highlightTitles(TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setGravity(Gravity.CENTER);
                // The background is set only when a context was given; centering applies either
                // way.
                if (context11 != null) {
                    view.setBackgroundColor(context11.getResources().getColor(R.color.course_stop_title_bg));
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ji_course_stop_recycleview_item;
    }

    @Override
    public void bindHolder(CartViewHolder holder, int position) {
        bindViews(holder);
        bindItem(position);
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }
}
