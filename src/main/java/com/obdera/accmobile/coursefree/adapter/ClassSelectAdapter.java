/*
 * Lists course categories for selection on top of BaseRecyclerAdapter, which supplies dataList and
 * calls inflateItemView, createViewHolder and bindViewHolder. Each row shows a course name with
 * its price. A row is highlighted when its course ID equals the ID given at construction. Tapping
 * the text reports the row position to the listener. selectedId is assigned only in the
 * constructor.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseListBean;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.theme.ThemeColors;

import java.util.List;

/**
 * 免费课程 选择门类
 */

public class ClassSelectAdapter extends BaseRecyclerAdapter {

    public OnItemSelectListener listener;
    private String selectedId;


    public ClassSelectAdapter(Context context, List list, String currentSelectedId) {
        super(context, list);
        // May be null, in which case no row is highlighted.
        selectedId = currentSelectedId;
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.coursefree_classes_item, parent, false);
    }

    @Override
    public BaseViewHolder createViewHolder(View v, int viewType) {
        return newViewHolder(v, viewType);
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    protected void bindItem(SelectViewHolder holder, final int position) {


        String description = "";
        double price = 0d;
        // Items that are not FreeCourseListBean keep an empty description and a zero price, so
        // they are hidden below.
        Object object = dataList.get(position);
        // Replaced when the item is a FreeCourseListBean; otherwise this default instance is used
        // in the ID check below.
        FreeCourseListBean bean = new FreeCourseListBean();
        if (object instanceof FreeCourseListBean) {
            FreeCourseListBean freeCourseListBean = (FreeCourseListBean) dataList.get(position);
            bean = freeCourseListBean;
            description = freeCourseListBean.getCourseName();
            price = freeCourseListBean.getPrice();
        }

        //课程名必须不能为空
        if (StringUtil2.isNotEmpty(description)) {
            // The double price is appended as Java prints it, so "Tax" with price 30 shows "Tax
            // 30.0元/门".
            holder.descriptionView.setText(description + " " + price + "元/门");
            holder.rootLayout.setVisibility(View.VISIBLE);
        } else {
            // The row is hidden; a valid item makes a recycled holder visible again.
            holder.rootLayout.setVisibility(View.GONE);
        }

        //课程ID相等 显示
        if (selectedId != null && selectedId.equals(bean.getCourseID())) {
            // Both branches set the colour, background and icon, so a recycled holder never keeps
            // the previous row's selected look.
            holder.descriptionView.setTextColor(ThemeColors.primaryColor);
            holder.rootLayout.setBackgroundResource(R.drawable.mfx_selected_shape);
            holder.selectedIcon.setVisibility(View.VISIBLE);

        } else {
            holder.descriptionView.setTextColor(Color.parseColor("#555555"));
            holder.rootLayout.setBackgroundResource(R.drawable.mfx_select_shape);
            holder.selectedIcon.setVisibility(View.GONE);

        }

        // Only the text view takes taps, and it reports the position captured when the row was
        // bound.
        holder.descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    public SelectViewHolder newViewHolder(View v, int viewType) {
        return new SelectViewHolder(v);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {
        bindItem((SelectViewHolder) holder, position);
    }

    class SelectViewHolder extends BaseViewHolder {

        RelativeLayout rootLayout;
        ImageView selectedIcon;
        TextView descriptionView;

        public SelectViewHolder(View v) {
            super(v);
            rootLayout = (RelativeLayout) v.findViewById(R.id.rl_select_root_view);
            descriptionView = (TextView) v.findViewById(R.id.tv_description);
            selectedIcon = (ImageView) v.findViewById(R.id.iv_selected);

        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

}
