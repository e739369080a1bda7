/*
 * Binds one news entry: title, month-day date, an optional tag styled as pinned, discount or
 * normal, and an optional logo. On tap it opens InfoH5DetailNewAcitivty with an InforBean built
 * from the item and logs an analytics event. For logged-in users it also sends a browsing-record
 * request through a CourseTabFactory that is created on the first such tap and reused after that.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty;
import com.obdera.accmobile.home.entity.FeedsTabNewsInfo;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.home.utils.LiveDateFormatter;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

public class FeedsTabNewsItemHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LinearLayout itemLayout;
    private TextView titleView;
    private TextView dateView;
    private TextView tagView;
    private ImageView picView;
    /**
     * Created lazily on the first logged-in tap and kept for the holder's life; its callback
     * ignores the response.
     */
    private CourseTabFactory glanceRequest;

    public FeedsTabNewsItemHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        itemLayout = (LinearLayout) itemView.findViewById(R.id.home_new_news_item);
        titleView = (TextView) itemView.findViewById(R.id.home_new_news_item_title);
        dateView = (TextView) itemView.findViewById(R.id.home_new_news_item_data);
        tagView = (TextView) itemView.findViewById(R.id.home_new_news_item_tag);
        picView = (ImageView) itemView.findViewById(R.id.home_new_news_item_pic);
    }

    /**
     * Flag "2" matches the flag sent with the glance request. The user name is read from the
     * session at tap time.
     */
    private InforBean toInforBean(FeedsTabNewsInfo.FeedsTabNewsInfoItem item) {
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

    public void bindItem(final FeedsTabNewsInfo.FeedsTabNewsInfoItem item) {
        // A null item leaves the previous row's content and click listener in place.
        if (item != null) {
            // The full title is displayed; a recycled row is cleared when there is none.
            if (item.getTitle() != null) {
                titleView.setText(item.getTitle());
            } else {
                titleView.setText("");
            }
            // A null publish date leaves the date text unchanged.
            if (item.getPublishDate() != null) {
                dateView.setText(LiveDateFormatter.formatMonthDay(item.getPublishDate()));
            }
            String tag = item.getName();
            // A null tag name hides the tag; any non-null name shows it.
            if (tag != null) {
                tagView.setVisibility(View.VISIBLE);
                //topFlag 为 1 时置顶
                if (item.getTopFlag() == 1) {
                    tagView.setBackgroundResource(R.drawable.tab_news_top_bg_shape);
                    tagView.setTextColor(context.getResources().getColor(R.color.feeds_tab_news_text_top));
                } else {
                    if (tag.equals("优惠")) {
                        tagView.setBackgroundResource(R.drawable.tab_news_youhui_bg_shape);
                        tagView.setTextColor(context.getResources().getColor(R.color.feeds_tab_news_text_youhui));
                    } else {
                        tagView.setBackgroundResource(R.drawable.tab_news_normal_bg_shape);
                        tagView.setTextColor(context.getResources().getColor(R.color.feeds_tab_news_text_normal));
                    }
                }
                tagView.setText(tag);
            } else {
                tagView.setVisibility(View.GONE);
            }
            // An empty logo URL hides the image, so the title can use the space.
            if (!TextUtil.isEmpty(item.getLogoFile())) {
                picView.setVisibility(View.VISIBLE);
                GlideImageUtil.displayUrlWithPlaceholder(context, picView, item.getLogoFile(), R.drawable.p_mrt_bg1);
            } else {
                picView.setVisibility(View.GONE);
            }

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    Intent intent = new Intent(context, InfoH5DetailNewAcitivty.class);
                    intent.putExtra("inforBean", toInforBean(item));
                    // Browsing is recorded only for logged-in users; the analytics event below is
                    // logged either way.
                    if (UserSession.isLoggedIn()) {
                        if (glanceRequest == null) {
                            glanceRequest = new CourseTabFactory(HomeUrlType.INSERT_RECORD_GLANCE, new BuildCallback() {

                                @Override
                                public void buildDataCallBack(BuildResult paramBuildResult) {
                                }
                            }, 1);
                        }
                        // The parameters are added to the same request object on every tap before
                        // it is started again.
                        glanceRequest.getRequest().addParam("newsID",
                                String.valueOf(item.getId()));
                        glanceRequest.getRequest().addParam("flag", "2");
                        glanceRequest.start();
                    }
                    HomeAnalysisUtils.logNewsClick("首页", HomeAnalysisUtils.getSelectedTab(),
                            HomeAnalysisUtils.getSelectedSubTab(), item.getTitle(), "",
                            item.getPublishDate(), "", "", "");
                    context.startActivity(intent);
                }
            });
        }
    }
}
