/*
 * Lists first-level course categories, each with a single-select flow of second-level tags. The
 * first row always stays expanded, while the other rows toggle their tags open and record expanded
 * category names in a static list, so rebuilt rows restore that state. Selecting a tag saves the
 * first-level ID and the second-level IDs and name to AppPreferences and calls the select
 * listener. Unless the selection was made by code, it also posts a "tutorship_select" event and
 * schedules a full refresh. Each bind preselects the tag whose ID matches the saved second-level
 * ID, silencing the event for that selection.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.home.entity.TutorShipMessageEvent;
import com.obdera.accmobile.home.entity.TutorshipInfo;
import com.obdera.accmobile.home.widget.TutorShipTagAdapter;
import com.obdera.accmobile.home.widget.TutorShipTagFlowLayout;
import com.obdera.framework.log.Logger;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 定位辅导课程列表的数据适配器
 *
 */

public class TutorshipAdapter extends RecyclerView.Adapter<TutorshipAdapter.TutorshipViewHolder> {

    private TutorshipInfo tutorshipInfo;
    private Context context;
    /**
     * Called on every tag selection, user or programmatic, without a null check, so it must be set
     * before rows are bound.
     */
    private TutorshipSelectListener selectListener;
    /**
     * Set to true just before the initial selection is made in code, so the onSelected it fires
     * does not count as a user tap and does not post an event.
     */
    private boolean suppressSelectEvent = false;
    /**
     * Static and keyed by category name, so it is shared by every instance, outlives the adapter,
     * and categories with equal names expand and collapse together.
     */
    public static List<String> expandedCategories = new ArrayList<>();

    public TutorshipAdapter(TutorshipInfo tutorshipInfo) {
        this.tutorshipInfo = tutorshipInfo;
    }

    @Override
    public TutorshipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        Logger.log("TutorshipAdapter", "onCreateViewHolder");
        View v = LayoutInflater.from(context).inflate(R.layout.tutorship_rv_adapter_item, parent, false);
        TutorshipViewHolder tutorshipViewHolder = new TutorshipViewHolder(v);
        // Holders are never returned to the pool, so a row never reuses a holder that carries
        // another category's tag adapter and expansion state.
        tutorshipViewHolder.setIsRecyclable(false);
        return tutorshipViewHolder;
    }


    public void setSelectListener(TutorshipSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onBindViewHolder(final TutorshipAdapter.TutorshipViewHolder holder, final int position) {

        final TutorshipInfo.FirstCategory firstCategory = tutorshipInfo.getResult().get(position);
        final List<TutorshipInfo.FirstCategory.SecondCategory> secCategoryList = firstCategory.getSecCategoryList();
        // A row with no second-level list returns early and keeps the layout's default texts and
        // visibility.
        if (firstCategory == null || secCategoryList == null) {
            return;
        }

        //设置一级标题
        holder.titleText.setText(firstCategory.getCategoryName());

        // 根据 position 设置一级标题图标

        if (position == 0) {
            //如果是第一个
            holder.dividingLine.setVisibility(View.GONE);
            holder.itemIcon.setImageResource(R.drawable.pop_icon_tjfd);
            holder.extendIcon.setVisibility(View.GONE);
            //默认选中第一个
            if (AppPreferences.getInstance2().isShowTutorship() && firstCategory.getSecCategoryList() != null && firstCategory.getSecCategoryList().size() > 0) {
                TutorshipInfo.FirstCategory.SecondCategory secondCategory = firstCategory.getSecCategoryList().get(0);
                AppPreferences.getInstance2().setTutorshipCourseFirstCategoryId(firstCategory.getCategoryID());
                AppPreferences.getInstance2().setTutorshipCourseEduId(secondCategory.getCourseEduID());
                AppPreferences.getInstance2().setTutorshipCourseSecCategoryId(secondCategory.getSecCategoryID());
                AppPreferences.getInstance2().setTutorshipCourseSecCategoryName(secondCategory.getSecCategoryName());
                AppPreferences.getInstance2().setShowTutorship(false);
            }

        } else {
            holder.dividingLine.setVisibility(View.VISIBLE);
            holder.extendIcon.setVisibility(View.VISIBLE);
            holder.itemIcon.setImageResource(R.drawable.pop_icon_qt);
            // Rows are rebuilt on refresh, so expansion is read back from the static list rather
            // than from view state.
            if (expandedCategories.contains(firstCategory.getCategoryName())) {
                holder.extendIcon.setImageResource(R.drawable.sc_btn_up);
                holder.tagContainer.setVisibility(View.VISIBLE);
            } else {
                holder.extendIcon.setImageResource(R.drawable.sc_btn_down);
                holder.tagContainer.setVisibility(View.GONE);
            }

        }


        //根据一级标题做列表展开收齐效果
        holder.categoryHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // 如果点击的是第一个(默认展示一个)
                if (position == 0) {
                    return;
                }

                // Current visibility is the toggle state; collapsing also sets width and height to
                // 0, and expanding restores wrap-content height and full width.
                ViewGroup.LayoutParams layoutParams = holder.tagContainer.getLayoutParams();
                if (holder.tagContainer.getVisibility() != View.VISIBLE) {

                    holder.tagContainer.setVisibility(View.VISIBLE);
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    holder.extendIcon.setImageResource(R.drawable.sc_btn_up);
                    expandedCategories.add(firstCategory.getCategoryName());
                } else {
                    holder.tagContainer.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    holder.extendIcon.setImageResource(R.drawable.sc_btn_down);
                    expandedCategories.remove(firstCategory.getCategoryName());
                }

                holder.tagContainer.setLayoutParams(layoutParams);
            }

        });

        // A fresh tag adapter per bind, closed over this row's holder, first category and tag
        // list.
        final TutorShipTagAdapter<TutorshipInfo.FirstCategory.SecondCategory> secondCategoryTagAdapter = new TutorShipTagAdapter<TutorshipInfo.FirstCategory.SecondCategory>(secCategoryList) {
            @Override
            public View getView(FlowLayout parent, int position, TutorshipInfo.FirstCategory.SecondCategory o) {

                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tutorship, holder.tagLayout, false);
                tv.setText(o.getSecCategoryName());
                return tv;
            }

            //选择事件
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);

                Logger.log("TutorshipAdapter", "TagAdapter onSelected ==" + secCategoryList.get(position).getSecCategoryName());
                AppPreferences.getInstance2().setTutorshipCourseFirstCategoryId(firstCategory.getCategoryID());
                AppPreferences.getInstance2().setTutorshipCourseEduId(secCategoryList.get(position).getCourseEduID());
                AppPreferences.getInstance2().setTutorshipCourseSecCategoryId(secCategoryList.get(position).getSecCategoryID());
                AppPreferences.getInstance2().setTutorshipCourseSecCategoryName(secCategoryList.get(position).getSecCategoryName());
                TextView tv = (TextView) view;
                tv.setTextColor(context.getResources().getColor(R.color.white_ffffff));
                selectListener.onSecondCategorySelected(secCategoryList.get(position).getSecCategoryName());
                // The flag is cleared by whichever onSelected runs next, so each setting silences
                // exactly one selection.
                if (suppressSelectEvent) {
                    suppressSelectEvent = false;
                } else {
                    AppPreferences.getInstance2().setShowTutorship(false);

                    //刷新列表
                    holder.tagLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            TutorshipAdapter.this.notifyDataSetChanged();
                        }
                    });
                    //标签点击，请求数据
                    TutorShipMessageEvent msg = new TutorShipMessageEvent();
                    msg.setSecCategoryID(secCategoryList.get(position).getSecCategoryID());
                    msg.setSecCategoryName(secCategoryList.get(position).getSecCategoryName());
                    // Subscribers registered for the "tutorship_select" tag receive the chosen
                    // second-level ID and name.
                    EventBus.getDefault().post(msg, "tutorship_select");

                }

            }

            //未选择事件
            @Override
            public void unSelected(int position, View view) {
                // Restores the unselected text colour so only the chosen tag keeps the highlight.
                super.unSelected(position, view);

                TextView tv = (TextView) view;
                tv.setTextColor(context.getResources().getColor(R.color.black));
                Logger.log("TutorshipAdapter", "unonSelected ==" + secCategoryList.get(position).getSecCategoryName());
            }
        };
        //填充数据
        holder.tagLayout.setAdapter(secondCategoryTagAdapter);

        //按已保存的二级分类ID设置初始选中
        String secondCategoryID = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
        // Matches the saved ID with the null-tolerant TextUtils.equals; while the show flag is
        // still set no tag is preselected, otherwise the match is selected with the event
        // suppressed.
        for (int i = 0; i < secCategoryList.size(); i++) {
            if (TextUtils.equals(secCategoryList.get(i).getSecCategoryID(), secondCategoryID)) {
                Logger.log("TutorshipAdapter", "onBindViewHolder init onSelected ==" + secCategoryList.get(i).getSecCategoryName());
                //默认展示一个的时候 不作处理
                if (!AppPreferences.getInstance2().isShowTutorship()) {
                    suppressSelectEvent = true;
                    secondCategoryTagAdapter.setSelectedPositions(new int[]{i});
                } else {
                    suppressSelectEvent = false;
                }

            }
        }


    }

    @Override
    public int getItemCount() {
        // A null result list counts as no rows; the result is read again on each call.
        return tutorshipInfo.getResult() == null ? 0 : tutorshipInfo.getResult().size();
    }

    class TutorshipViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView extendIcon;
        ImageView itemIcon;
        LinearLayout tagContainer;
        LinearLayout categoryHeader;
        TextView dividingLine;
        TutorShipTagFlowLayout tagLayout;

        public TutorshipViewHolder(View itemView) {
            super(itemView);
            tagLayout = (TutorShipTagFlowLayout) itemView.findViewById(R.id.rv_tutorship_gv_content);
            titleText = (TextView) itemView.findViewById(R.id.tv_tutor_rv_title);
            extendIcon = (ImageView) itemView.findViewById(R.id.tutorship_extended);
            itemIcon = (ImageView) itemView.findViewById(R.id.tutorship_item_icon);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.TagFlowLayout_container);
            categoryHeader = (LinearLayout) itemView.findViewById(R.id.tutorship_first_category);
            dividingLine = (TextView) itemView.findViewById(R.id.tutorship_dividing_line);
            // Limits each row to one selected tag, so selecting another tag replaces the previous
            // choice.
            tagLayout.setMaxSelectCount(1);
        }
    }

    /**
     * 定位辅导标签的选择点击 事件回调监听
     */
    public interface TutorshipSelectListener {
        void onSecondCategorySelected(String tutorshipCourseSecCategoryName);
    }
}
