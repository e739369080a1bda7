/*
 * Vertical bar holding three tab labels (details, course plan, recommend) inflated from one
 * layout. Each tab click passes its own code (3, 4, 5) to MallDetailsUtils.updateSelectBar,
 * notifies the optional StateListener with onShow, onHide or onReset respectively, and logs a
 * nav-button event. The setXSelected methods let outside code set each tab's selected state and
 * compound drawable, and setIsShowBar toggles the whole bar.
 */
package com.obdera.accmobile.mall.malldetails.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.mall.malldetails.callback.StateListener;
import com.obdera.accmobile.mall.malldetails.helper.MallDetailsUtils;
import com.obdera.accmobile.mall.tracking.MallEventTracker;

/**
 * 导航条 详情  课程安排  推荐
 */
public class MallDetailsSelectBar extends LinearLayout {
    private Context context;
    private TextView tvDetail;
    private TextView tvCoursePlan;
    private TextView tvRecommend;
    /**
     * Optional; every click checks it for null, so tabs work before setOnSelectBarClickListener is
     * called or after it is passed null.
     */
    private StateListener listener;

    public MallDetailsSelectBar(Context context) {
        super(context);
        initView(context);
    }

    public MallDetailsSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MallDetailsSelectBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        // Inflated with a null parent and then added as this bar's only child, so it gets default
        // LinearLayout params rather than the XML root's parent params.
        View view = View.inflate(context, R.layout.mall_details_select_bar_layout, null);
        tvDetail = view.findViewById(R.id.tv_scroll_details);
        tvCoursePlan = view.findViewById(R.id.tv_scroll_course_plan);
        tvRecommend = view.findViewById(R.id.tv_scroll_recommend);
        this.addView(view);
        // Must run after the three findViewById calls above, since it dereferences each TextView.
        bindClickListeners();
    }
    private void bindClickListeners() {
        tvDetail.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick ( View v){
                    ViewClickTracker.onClick( v );
                    // Details tab: code 3 goes to updateSelectBar, then the listener gets onShow.
                    MallDetailsUtils.updateSelectBar(3, MallDetailsSelectBar.this);
                    if (listener != null) {
                        listener.onShow();
                    }
                    // The event pairs the page name with the tab's label; each tab sends its own
                    // label.
                    MallEventTracker.trackNavButtonClickByName("商品详情","详情");
                }
            });

        tvCoursePlan.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick ( View v){
                    ViewClickTracker.onClick( v );
                    // Course-plan tab: code 4, then the listener gets onHide.
                    MallDetailsUtils.updateSelectBar(4, MallDetailsSelectBar.this);
                    if (listener != null) {
                        listener.onHide();
                    }
                    MallEventTracker.trackNavButtonClickByName("商品详情","课程安排");
                }
            });

        tvRecommend.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick ( View v){
                    ViewClickTracker.onClick( v );
                    // Recommend tab: code 5, then the listener gets onReset.
                    MallDetailsUtils.updateSelectBar(5, MallDetailsSelectBar.this);
                    if (listener != null) {
                        listener.onReset();
                    }
                    MallEventTracker.trackNavButtonClickByName("商品详情","推荐");
                }
            });
    }
    /**
     * Only the selected flag depends on detailSelected; the same drawable is set either way, with
     * the int argument 4 in night mode and 5 otherwise. The other two setters follow the same
     * pattern for their tabs.
     */
    public void setDetailSelected(boolean detailSelected, boolean isNight) {
        tvDetail.setSelected(detailSelected);
        if (isNight) {
            EbookUtils.setCompoundDrawable(context, R.drawable.mall_details_backgroud_bule_shape, 4, tvDetail);
        } else {
            EbookUtils.setCompoundDrawable(context, R.drawable.mall_details_backgroud_bule_shape, 5, tvDetail);
        }
    }
    public void setCoursePlanSelected(boolean coursePlanSelected,boolean isNight) {
        tvCoursePlan.setSelected(coursePlanSelected);
       if (isNight) {
        EbookUtils.setCompoundDrawable(context, R.drawable.mall_details_backgroud_bule_shape, 4, tvCoursePlan);
      } else {
        EbookUtils.setCompoundDrawable(context, R.drawable.mall_details_backgroud_bule_shape, 5, tvCoursePlan);
      }
    }
    public void setRecommendSelected(boolean recommendSelected,boolean isNight) {
        tvRecommend.setSelected(recommendSelected);
       if (isNight) {
        EbookUtils.setCompoundDrawable(context, R.drawable.mall_details_backgroud_bule_shape, 4, tvRecommend);
      } else {
        EbookUtils.setCompoundDrawable(context, R.drawable.mall_details_backgroud_bule_shape, 5, tvRecommend);
      }
    }
    public TextView getTvCoursePlan() {
        return tvCoursePlan;
    }

    public TextView getTvDetail() {
        return tvDetail;
    }

    public TextView getTvRecommend() {
        return tvRecommend;
    }
    public void setIsShowBar(boolean isShowBar) {
        // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
        int iVisibility = isShowBar? View.VISIBLE : View.GONE;
        this.setVisibility(iVisibility);
    }

    public void setOnSelectBarClickListener(StateListener listener) {
        this.listener = listener;
    }
}
