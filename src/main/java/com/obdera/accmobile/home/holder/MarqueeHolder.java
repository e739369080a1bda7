/*
 * Shows a scrolling ticker of news titles for one home-page column and opens the page of the
 * tapped item. bindData chooses the source: if the column already has cached titles, it only
 * restarts the flipping. Otherwise it runs a network request when online, or parses the local home
 * cache when offline. Both loaders fill the shared messages list with beans and hand only the
 * titles to the marquee factory, so a tap at position N reads messages.get(N).
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.parser.MessageParser;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.widget.MarqueeFactory;
import com.obdera.accmobile.home.widget.MarqueeView;
import com.obdera.accmobile.home.widget.NoticeViewFactory;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:  跑马灯
 */
public class MarqueeHolder extends ColumnViewHolder {
    private MarqueeView marqueeView;
    /**
     * Holds the beans in the same order as the titles shown, so the click listener can map a
     * marquee position back to its bean.
     */
    List<InforBean> messages = new ArrayList<>();
    List<String> titles;
    private Context context;
    MarqueeFactory<TextView, String> marqueeFactory;
    private ColunmBean column;

    public MarqueeHolder(View itemView, int viewType, Context context) {
        super(itemView);
        this.context = context;
        marqueeView = itemView.findViewById(R.id.marquee_view);
        marqueeFactory = new NoticeViewFactory(context);
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeFactory.setOnItemClickListener(new MarqueeFactory.OnMarqueeItemClickListener<TextView,String>() {
            @Override
            public void onItemClick(MarqueeFactory.MarqueeItem<TextView, String> item) {
                // An empty list means nothing has loaded yet, so taps are ignored instead of
                // indexing into it.
                if (messages.size() > 0) {
                    InforBean bean = messages.get(item.position);
                    if (bean != null) {
                        Intent intent = new Intent(context, PubH5DetailAcitivty.class);
                        intent.putExtra("url", bean.getNewsFilepath());
                        intent.putExtra("hasShare", true);
                        intent.putExtra("thumbnail", bean.getThumbnail());
                        context.startActivity(intent);
                    }
                }
            }
        });
        // Flipping starts before any data arrives; each loader calls startFlipping again once the
        // factory has titles.
        marqueeView.startFlipping();
    }

    /**
     * Offline path: parses the cache stored under the column's disID. When the parse yields at
     * least one bean, it replaces the field list and feeds the titles to the marquee; a null or
     * empty parse leaves the previous content.
     */
    private void loadCached(ColunmBean column) {
        MessageParser parser = new MessageParser();
        String homeCache = HomeCacheDao.getHomeCache(column.getDisID());
        List<InforBean> beanList = parser.parseSpecMessageList(homeCache);
        if (beanList != null && beanList.size() != 0) {
            messages.clear();
            messages.addAll(beanList);
            // This local list shadows the field: it carries only titles, while the field keeps the
            // beans for click lookup.
            List<String> messages = new ArrayList<>();
            for (InforBean bean : beanList) {
                messages.add(bean.getNewsTitle());
            }
            column.setCacheData(beanList);
            marqueeFactory.setData(messages);
            marqueeView.startFlipping();
        }
    }

    /**
     * Built once and reused, so the callback reads the column bound last. Later calls
     * only change the parameters.
     */
    protected CourseTabFactory specRequest;

    private void requestSpecMessages(ColunmBean column) {
        if (specRequest == null) {
            specRequest = new CourseTabFactory(HomeUrlType.GET_SPEC_MESSAGE, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    // A failed result or empty data changes nothing, so the marquee keeps whatever
                    // it already showed.
                    if (result.getSuccess()) {
                        List<InforBean> data = result.getData();
                        if (data != null && data.size() > 0) {
                            messages.clear();
                            messages.addAll(data);
                            List<String> messages = new ArrayList<>();
                            for (InforBean bean : data) {
                                messages.add(bean.getNewsTitle());
                            }
                            // Stores the titles on the column bound last, not on the method
                            // argument, so a later bindData for that column finds them and skips
                            // the request.
                            MarqueeHolder.this.column.setCacheData(messages);
                            marqueeFactory.setData(messages);
                            marqueeView.startFlipping();
                        }
                    }
                }
            } );
        }
        // Asks for the page range 1 to 10 for the column's disID. The request object is reused, so
        // these parameters are set again on every call before start.
        specRequest.getRequest().addParam("pageNumEnd", "10");
        specRequest.getRequest().addParam("pageNumStart", "1");
        specRequest.getRequest().addParam("disID",column.getDisID());
        specRequest.start();
    }

    @Override
    public void bindData(int section, ColunmBean bean) {
        this.column = bean;
        // The cache data is read as a list of titles through an unchecked cast. A non-empty list
        // means the column was loaded before, so only the flipping is resumed.
        titles = (List<String>) bean.getCacheData();
        if (titles != null && titles.size() > 0) {
            if(!marqueeView.isFlipping()){
                marqueeView.startFlipping();
            }
        } else {
            // With nothing cached, an online device refreshes from the server and an offline one
            // falls back to the locally stored copy.
            if (NetworkUtil.isNetworkAvailable(context)) {
                requestSpecMessages(bean);
            }else {
                loadCached(bean);
            }
        }
    }
}
