/*
 * Fills a RecyclerView of recommended courses, one row per course with cover, title, price and an
 * optional try-video icon. setCourseList swaps in the list and redraws, and onCreateViewHolder and
 * onBindViewHolder forward to createHolder and bindItem. createHolder stores the parent's Context,
 * and bindItem and the click handlers use it, so binding relies on a holder having been created
 * first. Tapping a row or its icon opens MallDetailsActivity for that course when the network is
 * available, or shows a toast otherwise.
 */
package com.obdera.accmobile.mall.malldetails.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.PlaceholderText;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.mall.malldetails.entity.RecommendInfo;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

/**
 * Description : 推荐课程
 */
public class RecommendAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the parent ViewGroup in createHolder and used for string resources, image loading
     * and starting the details screen.
     */
    private Context context;
    /**
     * Shared by getItemCount, bindItem and both click handlers; null means zero rows.
     */
    private List<RecommendInfo.ResultBean.CorrCourseBean> courseList;

    /**
     * The position argument actually receives the view type, since onCreateViewHolder passes
     * viewType, and it is not used; the row is inflated without a parent.
     */
    public RecommendViewHolder createHolder(ViewGroup viewGroup, int position) {
        context = viewGroup.getContext();
        View view = View.inflate(viewGroup.getContext(), R.layout.mall_recommend_recycler_item, null);
        RecommendViewHolder viewHolder = new RecommendViewHolder(view);
        return viewHolder;
    }

    public void bindItem(RecommendViewHolder holder, final int position) {
        // A null entry leaves the row's views as they were from any earlier binding, but the click
        // listeners below are still set.
        if (courseList.get(position) != null) {
            StringBuffer title = new StringBuffer();

            boolean subjectLegal = false, titleLegal = false;
            // A part counts only if it is neither the empty string nor rejected by
            // StringUtil2.isEmpty; with a subject and no course title, the title becomes the
            // subject alone.
            subjectLegal = !"".equals(courseList.get(position).getEduSubjectName()) && !StringUtil2.isEmpty(courseList.get(position).getEduSubjectName());
            titleLegal = !"".equals(courseList.get(position).getSelCourseTitle()) && !StringUtil2.isEmpty(courseList.get(position).getSelCourseTitle());
            if (subjectLegal) {
                title.append(courseList.get(position).getEduSubjectName());
            }
            if (subjectLegal && titleLegal) {
                title.append("");
            }
            if (titleLegal) {
                title.append(courseList.get(position).getSelCourseTitle());
            }
            // A flagged course with a description gets that description drawn beside the trimmed
            // title through PlaceholderText on a red rounded background; otherwise the trimmed
            // title is plain text.
            if (courseList.get(position).hasFlag() &&
                    !TextUtils.isEmpty(courseList.get(position).getDescription())) {
                PlaceholderText.setTextWithPlaceholder(context, holder.titleView,
                        title.toString().trim(), courseList.get(position).getDescription(), R.drawable.rect_round_red);
            } else {
                holder.titleView.setText(title.toString().trim());
            }

            // When getIsShowQj() returns an empty string, the price is a range made of money
            // symbol, low price, division string, money symbol and high price; any other value
            // shows getPrice() alone.
            if ("".equals(courseList.get(position).getIsShowQj())) {
                String lowPrice = courseList.get(position).getLowFacePrice();
                String highPrice = courseList.get(position).getHighFacePrice();
                String priceReal = context.getString(R.string.mall_holder_money) + lowPrice + context.getString(R.string.mall_holder_division) +
                        context.getString(R.string.mall_holder_money) + highPrice;
                holder.priceView.setText(priceReal);
            } else {
                holder.priceView.setText("" +courseList.get(position).getPrice());
            }

            EbookUtils.loadImage(context, holder.coverImage, courseList.get(position).getPicPath());

            // The icon shows only when getAppShowStatus() is exactly 1, and GONE is set otherwise
            // because a recycled holder keeps its last visibility.
            if (courseList.get(position).getAppShowStatus()==1) {
                holder.tryVideoView.setVisibility(View.VISIBLE);
            } else {
                holder.tryVideoView.setVisibility(View.GONE);
            }
        }
        // The listener keeps the bound position and reads courseList again at click time, so it
        // opens whatever course sits at that index in the current list, passing 0 to
        // MallDetailsActivity.start.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                if (context == null) {
                    return;
                }
                if (NetworkUtil.isNetworkAvailable(context)) {
                    //点击事件
                    MallDetailsActivity.start(context,courseList.get(position).getCourseId(),String.valueOf(courseList.get(position).getProductId()), 0,"");
                    MallEventTracker.trackCourseClick("","","",courseList.get(position).getSelCourseTitle(),"","","","","");
                } else {
                    EbookUtils.showShortToast(context, "");
                }
            }
        });

        // Same flow as the row click except that 1 is passed to MallDetailsActivity.start.
        holder.tryVideoView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                if (context == null) {
                    return;
                }
                if (NetworkUtil.isNetworkAvailable(context)) {
                    //点击事件
                    MallDetailsActivity.start(context,courseList.get(position).getCourseId(),String.valueOf(courseList.get(position).getProductId()), 1,"");
                    MallEventTracker.trackCourseClick("","","",courseList.get(position).getSelCourseTitle(),"","","","","");
                } else {
                    EbookUtils.showShortToast(context, "");
                }
            }
        });
    }

    /**
     * Keeps the caller's list reference and redraws every row; null empties the adapter.
     */
    public void setCourseList(List<RecommendInfo.ResultBean.CorrCourseBean> courseList) {
        this.courseList = courseList;
        notifyDataSetChanged();
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage, tryVideoView;
        private final TextView titleView;
        private final TextView priceView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mall_recommend_iv_show);
            titleView = itemView.findViewById(R.id.mall_recommend_tv_title);
            priceView = itemView.findViewById(R.id.mall_recommend_tv_price);
            tryVideoView = itemView.findViewById(R.id.mall_recommend_iv_try_video);
        }
    }

    @Override public int getItemCount() {
        return courseList == null ? 0 : courseList.size();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((RecommendViewHolder) holder, position);
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
