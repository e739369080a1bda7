/*
 * Shows course search results with an image, a composed title and a price, and opens the course
 * detail screen on tap. onCreateViewHolder inflates the row and keeps the parent's context.
 * onBindViewHolder loads the image, builds the title and price text and sets a click listener that
 * looks up the item by the position stored in the row's tag. The click starts MallDetailsActivity
 * and logs an analytics event with the search keyword, the subject name and the card name from
 * setCardName.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.stat.PlaceholderText;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.search.entity.AppcourseListBean;
import com.obdera.accmobile.search.manager.SearchHistoryManager;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCourseAdapter
        extends RecyclerView.Adapter {

    /**
     * Backing list held by reference; getItemCount treats a null list as empty.
     */
    private List<AppcourseListBean> courseList2;
    private Context context;
    /**
     * Holds the item most recently bound; it is overwritten on every bind and read only inside
     * bindCourse, while clicks look up courseList2 by position.
     */
    AppcourseListBean courseList;
    private String cardName;
    private CourseItemListener listener;

    public SearchCourseAdapter(List<AppcourseListBean> courseList) {
        this.courseList2 = courseList;
    }

    /**
     * Declares no methods; setListener only stores an instance.
     */
    public interface CourseItemListener {

    }

    public CourseViewHolder createCourseViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_course_item_layout, parent, false);
        CourseViewHolder holder = new CourseViewHolder(view);
        return holder;

    }

    public void setListener(CourseItemListener listener) {
        this.listener = listener;
    }


    public void bindCourse(CourseViewHolder holder, int position) {
        courseList = courseList2.get(position);
        if (courseList != null) {
            GlideImageUtil
                    .displayUrl(context, holder.courseImage, courseList.getPicUrl(), R.drawable.p_mrt_bg1);
            // The subject name and the course title are each skipped when empty or the literal
            // text "null". The dash is added only when both exist: subject A and course B give
            // "A-B", and subject A alone gives "A".
            StringBuffer strTitle = new StringBuffer();
            boolean hasSubjectName = !"null".equals(courseList.getEduSubjectName())
                    && !StringUtil2.isEmpty(courseList.getEduSubjectName());
            boolean hasCourseName = !"null".equals(courseList.getSelCourseTitle())
                    && !StringUtil2.isEmpty(courseList.getSelCourseTitle());
            if (hasSubjectName) {
                strTitle.append(courseList.getEduSubjectName());
            }
            if (hasSubjectName && hasCourseName) {
                strTitle.append("-");
            }
            if (hasCourseName) {
                strTitle.append(courseList.getSelCourseTitle());
            }
            String title = strTitle.toString().trim();
            // Items with the flag and a non-empty descriptionNH are drawn by PlaceholderText with
            // that text on a red rounded background; every other item shows the plain title.
            if (courseList.hasFlag() && !TextUtils.isEmpty(courseList.getDescriptionNH())) {
                PlaceholderText.setTextWithPlaceholder(context, holder.titleView, title, courseList.getDescriptionNH(),
                        R.drawable.rect_round_red);
            } else {
                holder.titleView.setText(title);
            }

            String sb;
            // An IsShowQj of "1" shows a price range built from string resources. With currency
            // prefix P and divider D, low 10 and high 20 give "P10DP20". Any other value, null
            // included, shows P plus getPrice().
            if ("1".equals(courseList.getIsShowQj())) {
                sb = context.getString(R.string.mall_holder_money) + courseList.getLowFacePrice() + context
                        .getString(
                        R.string.mall_holder_division) + context.getString(R.string.mall_holder_money)
                        + courseList.getHighFacePrice();
            } else {
                sb = context.getString(R.string.mall_holder_money) + courseList.getPrice();

            }
            holder.priceView.setText(sb);
            // The trial-video icon is hidden on every course row that has data.
            holder.tryVideoIcon.setVisibility(View.GONE);
        }

        // The position tag is read back on click, so a recycled row opens the item it currently
        // shows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                int position = (int) view.getTag();
                if (courseList2 != null && courseList2.size() >= position) {
                    AppcourseListBean appcourseList = courseList2.get(position);

                    // A null entry is ignored on click, with no navigation and no event.
                    if (appcourseList == null) {
                        return;
                    }
                    // Passes the course and product ids, a fixed 0 and a search source label. The
                    // event that follows logs the subject name as the title and an empty URL.
                    MallDetailsActivity.start(context, appcourseList.getCourseId(), appcourseList.getProductId(), 0,"搜索");

                    Map<String, String> params = new HashMap<>();
                    params.put("搜索词", SearchHistoryManager.getInstance().getKeyword());
                    params.put("标题", appcourseList.getEduSubjectName());
                    params.put("卡片名称", cardName);
                    params.put("URL", "");
                    ZhuGeTracker.trackEventWithMap("点击-搜索结果页-搜索结果（会搜）", params);
                }
            }
        });
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    @Override
    public int getItemCount () {
        return courseList2 == null ? 0 : courseList2.size();
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
        bindCourse((CourseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        private ImageView courseImage;
        private TextView titleView;
        private TextView contentView;
        private TextView priceView;
        private ImageView tryVideoIcon;

        public CourseViewHolder(View itemView) {
            super(itemView);
            courseImage = itemView.findViewById(R.id.iv_show);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            priceView = itemView.findViewById(R.id.tv_price);
            tryVideoIcon = itemView.findViewById(R.id.iv_try_video);
        }
    }
}
