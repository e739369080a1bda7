/*
 * Shows one news row in the recommendation feed: a title, a month-day date, an optional coloured
 * tag and an optional picture. A click opens the news detail screen with an InforBean built from
 * the item. For a logged-in user it also records a reading through a lazily created request task,
 * and it logs an analytics click with the 1-based row index. The request task is kept in a field
 * and reused by later clicks on this holder, so each click adds its parameters to the same request
 * before starting it.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty;
import com.obdera.accmobile.home.entity.HomeRecommentBean;
import com.obdera.accmobile.home.entity.HomeRecommentItem;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.home.utils.LiveDateFormatter;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;

/**
 * 推荐页新闻Holder
 */
public class RecommendNewsHolder extends RecommendHolder2 {

    //context
    private Context context;
    private LinearLayout container;
    //title
    private TextView title;
    //date
    private TextView date;
    //tag
    private TextView tag;
    //pic
    private ImageView pic;
    /**
     * The task is null until the first click by a logged-in user, and is reused after that.
     */
    private CourseTabFactory analyticsTask;

    public RecommendNewsHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.container = itemView.findViewById(R.id.home_new_news_item);
        title = itemView.findViewById(R.id.home_new_news_item_title);
        date = itemView.findViewById(R.id.home_new_news_item_data);
        tag = itemView.findViewById(R.id.home_new_news_item_tag);
        pic = itemView.findViewById(R.id.home_new_news_item_pic);
    }

    /**
     * Copies the fields that go to the detail screen. The flag is fixed to "2", the same value
     * sent with the reading record. A null item yields a bean with nothing set. The user name is
     * read when the click happens, so it reflects whoever is logged in then.
     */
    private InforBean toInforBean(HomeRecommentItem item) {
        InforBean bean = new InforBean();
        if (item != null) {
            bean.setFlag("2");
            bean.setNewsFilepath(item.getStaticFileName());
            bean.setNewsID(String.valueOf(item.getId()));
            bean.setNewsTitle(item.getTitle());
            bean.setNewsUptime(item.getPublishDate());
            bean.setNewsUser(UserSession.getUserName());
        }
        return bean;
    }

    @Override
    public void bindItem(final int position, final HomeRecommentBean.HomeRecommentResult returnData) {
        // When the result has no data, nothing is rebound, including the click listener.
        if (returnData.getData() != null) {
            final HomeRecommentItem item = returnData.getData();
            // An empty title clears the old text; an empty date leaves it in place on a recycled
            // view.
            if (!TextUtil.isEmpty(item.getTitle())) {
                title.setText(item.getTitle());
            } else {
                title.setText("");
            }
            if (!TextUtil.isEmpty(item.getPublishDate())) {
                // The raw publish date is reformatted only for display; the unformatted value is
                // what goes into the bean and the click record.
                date.setText(LiveDateFormatter.formatMonthDay(item.getPublishDate()));
            }
            if (!TextUtil.isEmpty(item.getName())) {
                tag.setVisibility(View.VISIBLE);
                String tagStr = item.getName();
                // The top flag is checked before the tag text, so a pinned item whose tag is "优惠"
                // still gets the pinned style.
                if (item.getTopFlag() == 1) { //置顶
                    tag.setBackgroundResource(R.drawable.tab_news_top_bg_shape);
                    tag.setTextColor(context.getResources().getColor(R.color.feeds_tab_news_text_top));
                } else if (tagStr.equals("优惠")) { //优惠
                    tag.setBackgroundResource(R.drawable.tab_news_youhui_bg_shape);
                    tag.setTextColor(context.getResources().getColor(R.color.feeds_tab_news_text_youhui));
                } else {
                    tag.setBackgroundResource(R.drawable.tab_news_normal_bg_shape);
                    tag.setTextColor(context.getResources().getColor(R.color.feeds_tab_news_text_normal));
                }
                tag.setText(tagStr);
            } else {
                tag.setVisibility(View.GONE);
            }
            // An empty logo hides the picture entirely; the placeholder drawable is passed only
            // when there is a URL to load.
            if (TextUtil.isEmpty(item.getLogoFile())) {
                pic.setVisibility(View.GONE);
            } else {
                pic.setVisibility(View.VISIBLE);
                GlideImageUtil.displayUrlWithPlaceholder(context, pic, item.getLogoFile(), R.drawable.p_mrt_bg1);
            }
            // The listener captures item and position from this bind and is replaced on the next
            // one.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // The bean is built when the click happens, not at bind time.
                    Intent intent = new Intent(context, InfoH5DetailNewAcitivty.class);
                    intent.putExtra("inforBean", toInforBean(item));
                    // The index is 1-based in both this log line and the click record: position 0
                    // reports 1.
                    Logger.log("analaysis", "new analaysis index = " + (position + 1));
                    //记录阅读
                    if (UserSession.isLoggedIn()) {
                        if (analyticsTask == null) {
                            // The task is built once with an empty callback, so the reply to the
                            // reading record is not handled.
                            analyticsTask = new CourseTabFactory(HomeUrlType.INSERT_RECORD_GLANCE, new BuildCallback() {
                                @Override
                                public void buildDataCallBack(BuildResult buildResult) {
                                }
                            }, 1);
                        }
                        // Parameters are added to the stored request on every click. The news id
                        // is sent as text; for example, id 305 becomes "305".
                        analyticsTask.getRequest().addParam("newsID", String.valueOf(item.getId()));
                        analyticsTask.getRequest().addParam("flag", "2");
                        analyticsTask.start();
                    }
                    //记录点击
                    HomeAnalysisUtils.logNewsClick("首页",
                            HomeAnalysisUtils.getSelectedTab(),
                            HomeAnalysisUtils.getSelectedSubTab(),
                            item.getTitle(),
                            "",
                            item.getPublishDate(),
                            "",
                            "",
                            String.valueOf(position + 1));
                    // The reading request and the click record are both issued before the detail
                    // screen starts.
                    context.startActivity(intent);
                }
            });
        }
    }
}
