/*
 * Shows news search results and opens the news detail page on tap. onCreateViewHolder inflates the
 * rows and keeps the parent's context, and onBindViewHolder fills them with title, source and
 * time. The click builds an InforBean from the tapped NewsListBean and hands it to openNews.
 * openNews marks the news read, sends a browsing-record request for logged-in users through one
 * reused task, and starts InfoH5DetailNewAcitivty. An analytics event with the keyword, title,
 * card name and URL follows.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.search.entity.NewsListBean;
import com.obdera.accmobile.search.manager.SearchHistoryManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNewsAdapter
        extends RecyclerView.Adapter {

    private List<NewsListBean> newsList;
    private Context context;
    /**
     * Created lazily on the first click by a logged-in user and reused for every later click.
     */
    private CourseTabFactory newsTask;
    private String cardName;

    public SearchNewsAdapter(List<NewsListBean> newsList) {
        this.newsList = newsList;
    }

    /**
     * Marks the news read locally, sends a browsing-record request only for a logged-in user, then
     * opens the detail screen; a null bean does nothing.
     */
    private void openNews(InforBean bean) {
        if (null != bean) {
            AppPreferences.getInstance2().markNewsRead(bean.getNewsID());// 已读取消息
            if (UserSession.isLoggedIn()) {
                // 添加记录浏览历史任务(登录用户)
                if (null == newsTask) {
                    // The callback ignores the result, so the detail screen opens whether or not
                    // the record request succeeds.
                    newsTask = new CourseTabFactory<>(HomeUrlType.INSERT_RECORD_GLANCE,
                            new BuildCallback() {
                                @Override
                                public void buildDataCallBack(BuildResult result) {
                                }
                            }, 1);
                }
                // Parameters are added to the same reused request before each start, carrying the
                // current bean's newsID and flag.
                newsTask.getRequest().addParam("newsID", bean.getNewsID());
                newsTask.getRequest().addParam("flag", bean.getFlag());
                newsTask.start();
            }
            // Set before the bean goes into the intent, so the detail screen receives it already
            // marked read.
            bean.setIsRead(true);
            Intent intent = new Intent(context, InfoH5DetailNewAcitivty.class);
            intent.putExtra("inforBean", bean);
            context.startActivity(intent);
        }

    }


    public NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_news_item, parent, false);
        NewsViewHolder holder = new NewsViewHolder(view);
        return holder;
    }

    public void bindNews(NewsViewHolder holder, int position) {
        holder.titleView.setText(Html.fromHtml(newsList.get(position).getTitle()));
        // Joining the parsed HTML to the prefix calls toString, so the source shows as plain text
        // without styling, unlike the title.
        holder.fromView.setText("来源:" + Html.fromHtml(newsList.get(position).getOrgDescription()));
        holder.timeView.setText(Html.fromHtml(newsList.get(position).getTime()));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int position = (int) v.getTag();
                NewsListBean newsListBean = newsList.get(position);
                InforBean bean = new InforBean();
                bean.setNewsClassname(newsListBean.getDescriptionInfo());
                bean.setNewsID(newsListBean.getId());
                bean.setNewsFilepath(newsListBean.getUrl());
                // The title comes from the displayed row, already rendered from HTML, rather than
                // from the raw bean text.
                bean.setNewsTitle(holder.titleView.getText().toString().trim());
                // Year and month markers become "-", the day marker is removed, and the hour
                // marker becomes ":00:00", so a time given to the hour ends in zero minutes and
                // seconds.
                bean.setNewsUptime(newsListBean.getTime().replace("年", "-").replace("月", "-")
                        .replace("日", "").replace("时", ":00:00"));
                // The publisher name and the flag are the same fixed values for every news item
                // opened from search.
                bean.setNewsUser("示例教育");
                bean.setFlag("2");
                openNews(bean);


                Map<String, String> params = new HashMap<>();
                params.put("搜索词", SearchHistoryManager.getInstance().getKeyword());
                params.put("标题", newsList.get(position).getTitle());
                params.put("卡片名称", cardName);
                params.put("URL", newsListBean.getUrl());
                ZhuGeTracker.trackEventWithMap("点击-搜索结果页-搜索结果（会搜）", params);
            }
        });
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    @Override
    public int getItemCount () {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
        bindNews((NewsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent, viewType);
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView fromView;
        private TextView timeView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_news_title);
            fromView = itemView.findViewById(R.id.tv_news_from);
            timeView = itemView.findViewById(R.id.tv_news_time);
        }
    }
}
