/*
 * Drives the home-page carousel row. bindData fills infoList from one of three sources: the
 * column's cached items, a network request through CategoryTabFactory, or the JSON cache in
 * HomeCacheDao. Every path then passes the image URLs to the banner. When no items are found, the
 * banner is hidden and a static image is shown, and tapping that image repeats the network
 * request. A tapped slide looks up its Information by index and routes on typeFlag and columnType
 * to a web page, the course player, the store or a category screen. Loaded lists are written back
 * into the ColunmBean, so a later bind of the same column reuses them.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.course.entity.Information;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.ebook.ui.FreeBookActivity;
import com.obdera.accmobile.home.activities.LiveClassActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.loader.UilBannerImageLoader;
import com.obdera.accmobile.home.parser.InformationParser;
import com.obdera.accmobile.home.forum.LiveRequest;
import com.obdera.accmobile.home.tabfactory.CategoryTabFactory;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.home.widget.MyBanner;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.personal.activity.ShareWebActivity;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.telnofen.questionlibray.common.util.Navigator;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页轮播图
 */

public class BannerHolder<S> extends ColumnViewHolder {

    private Context context;

    private ImageView staticImage;

    private MyBanner banner;

    private CategoryTabFactory<S> pictureFactory;

    private View blankView;

    private int position = -1;

    private ColunmBean columnBean;

    /**
     * Items behind the slides, in display order; imageUrls is always rebuilt from this list in the
     * same order, so each slide matches the entry at the same index.
     */
    private List<Information> infoList = new ArrayList<>();//轮播图列表

    private List<String> imageUrls = new ArrayList<>();

    /**
     * width is used as the width-to-height ratio: both views are as wide as the screen minus 30dp,
     * and as tall as that width divided by width. Example: a 1080-pixel screen where dp2px(30)
     * returns 90, with width 2.2, gives 990 by 450 pixels, with the cast truncating any fraction.
     */
    public BannerHolder(View itemView, Context context,float width) {
        super(itemView);

        this.context = context;

        staticImage = (ImageView) itemView.findViewById(R.id.iv_static);
        staticImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        blankView = itemView.findViewById(R.id.v_blank);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        banner = (MyBanner) itemView.findViewById(R.id.banner);
        //计算banner高度
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth - AppStatus.dp2px(30), (int) ((screenWidth - AppStatus.dp2px(30)) / width));

        staticImage.setLayoutParams(params);
        banner.setLayoutParams(params);

        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new UilBannerImageLoader());
        banner.setBannerAnimation(Transformer.DepthPage);        //加入视差效果
        // Slides advance by themselves every 5000 ms.
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);

        // Tapping the fallback image retries the network load, so columnBean must already have
        // been set by bindData.
        staticImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadPictures();
            }
        });
        setBannerListener(context);
    }

    /**
     * 加载轮播图本地数据
     */
    private void loadLocal() {
        InformationParser<Information> parser = new InformationParser<>();
        String strJson = HomeCacheDao.getHomeCache(columnBean.getDisID());
        List<Information> list = parser.parse(null, strJson);
        if (list != null && list.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            staticImage.setVisibility(View.GONE);
            infoList.clear();
            infoList.addAll(list);
            columnBean.setCacheData(list);
            refreshBanner();
        } else {
            banner.setVisibility(View.GONE);
            staticImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置Banner的监听事件
     */
    private void setBannerListener(final Context context) {
        // Registered once in the constructor; the listener reads infoList at click time, so it
        // always sees the most recently loaded items.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Clicks are ignored while no items are loaded. The reported position is one more
                // than the list index, so a click reported as 1 opens the first item. The tracking
                // event records the reported value.
                if (infoList.size() > 0) {
                    Information info = infoList.get(position - 1);
                    // Zhuge track
                    Map<String, String> eventMap = ZhuGeTracker.buildPageMap("首页", "网校精选", "", "轮播图", "", "");
                    eventMap.put("轮播图位置", Integer.toString(position));
                    eventMap.put("轮播图内容", info.getImgName());
                    ZhuGeTracker.trackEventWithDevice("APP-点击-轮换图组件", eventMap);

                    if (info != null) {
                        // typeFlag values not listed here fall through the switch and open
                        // nothing.
                        switch (info.getTypeFlag()) {
                            case "1"://分类
                                String columnType = info.getColumnType();
                                if (!TextUtils.isEmpty(columnType)) {
                                    // The gold-shop column never opens the generic web page: it
                                    // returns whether or not a store target was found.
                                    if ("detail_goldShop".equals(columnType)) {
                                        // 金币商城 特殊处理
                                        String linkUrl = info.getLinkUrl();
                                        // Only the text after dbredirect= is passed to the store;
                                        // a link ending in dbredirect=abc splits into two parts
                                        // and starts the store with abc. A link with a second
                                        // marker, or with nothing after the marker, splits into a
                                        // different number of parts and opens nothing.
                                        if (!TextUtils.isEmpty(linkUrl) && linkUrl.contains("dbredirect=")) {
                                            String[] split = linkUrl.split("dbredirect=");
                                            if (split != null && split.length == 2) {
                                                String dbpredirectStr = split[1];
                                                if (!TextUtils.isEmpty(dbpredirectStr)) {
                                                    StoreActivity.start(context, dbpredirectStr);
                                                }
                                            }
                                        }
                                        return;
                                    }
                                }

                                // Every other category link opens the shared web page with sharing
                                // enabled and the item's thumbnail.
                                Intent intent = new Intent(context, PubH5DetailAcitivty.class);
                                intent.putExtra("hasShare", true);
                                intent.putExtra("url", info.getLinkUrl());
                                intent.putExtra("thumbnail", info.getThumbnail());
                                context.startActivity(intent);
                                break;
                            case "2"://课程
                                // Only the course, courseware and subject IDs are passed; the
                                // remaining arguments are blank strings and false.
                                PlayerLauncher.startCourseWareAutoResume(context, info.getCourseID(), info.getCwareID(), "", "", "", "", "", info.getEduSubjectID(), "", "", "", "", false);
                                break;
                            case "3"://H5
                                String linkUrl = info.getLinkUrl();
                                String uid = UserSession.getUid();
                                StringBuffer buffer = new StringBuffer("http://").append(linkUrl);
                                buffer.append("?f=").append(uid).append("&s=").append("1");
                                String sid = UserSession.getSid();
                                buffer.append("&sid=").append(sid);
                                Intent intent2 = new Intent(context, ShareWebActivity.class);
                                intent2.putExtra("webUrl", buffer.toString());
                                context.startActivity(intent2);
                                break;
                            case "4"://分类页
                                jumpByType(info);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 轮播跳转
     */
    private void jumpByType(Information info) {
        if (!StringUtil2.isEmpty(info.getColumnType())) {
            Intent intent = new Intent();
            String columnType = info.getColumnType();
            switch (columnType) {
                case "zhibo":
                    //直播页
                    intent.setClass(context, LiveClassActivity.class);
                    intent.putExtra("courseEduID", info.getCourseEduID());
                    intent.putExtra("courseName", info.getMajorName());
                    context.startActivity(intent);
                    break;
                case "jixujiaoyu":
                    //继续教育
                    intent.setClass(context, ContinueEduHomeActivity.class);
                    context.startActivity(intent);
                    break;
                case "mianfeishu":
                    //免费书
                    intent.setClass(context, FreeBookActivity.class);
                    intent.putExtra("typeID", info.getCourseEduID());
                    context.startActivity(intent);
                    break;
                // The three question-bank keys open different tabs: caishuiwenda opens tab 1,
                // caishuiwenda02 tab 2 and caishuiwenda01 tab 3.
                case "caishuiwenda":
                    //问答第一个栏目
                    openQuestionBank(1);
                    break;
                case "caishuiwenda02":
                    openQuestionBank(2);
                    break;
                case "caishuiwenda01":
                    openQuestionBank(3);
                    break;
                case "fudaoshu":
                    //辅导书
                    intent.setClass(context, BookCityClassifyActivity.class);
                    // This screen receives courseEduID as an int, while the other screens receive
                    // the string; a non-numeric value makes Integer.parseInt throw
                    // NumberFormatException.
                    if (info.getCourseEduID() != null) {
                        intent.putExtra("courseEduID",
                                Integer.parseInt(info.getCourseEduID()));
                    }
                    intent.putExtra("courseEduName", info.getMajorName());
                    context.startActivity(intent);
                    break;
                case "xuanke":
                    //立即选课
                    CourseFreeMainActivity.launchWithCategory(context, info.getCourseEduID());
                    break;
            }
        }
    }

    /**
     * 加载banner
     */
    private void refreshBanner() {
        // Rebuilds the URL list from scratch each time, so no URLs from a previous load remain.
        imageUrls.clear();
        for (Information info : infoList) {
            imageUrls.add(info.getImgUrl());
        }
        banner.setImages(imageUrls);
    }

    /**
     * 问答页，直接到点击tab页
     */
    private void openQuestionBank(int index) {
        // A user who is not logged in opens the question bank with an empty uid.
        if (UserSession.isLogin()) {
            Navigator.openQuestionMainAtTab(context, UserSession.getUid(), index);
        } else {
            Navigator.openQuestionMainAtTab(context, "", index);
        }

    }

    /**
     * 请求banner的数据
     */
    private void loadPictures() {
        // The factory and its callback are created once per holder and reused on every retry.
        // categoryID and disID are read from the current columnBean on each call.
        if (pictureFactory == null) {
            pictureFactory = new CategoryTabFactory<>(LiveRequest.GET_PICTURE, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    // A failed request changes nothing, so the row keeps what it showed before;
                    // only a successful but empty reply switches to the static image.
                    if (result.getSuccess()) {
                        List<Information> list = (List<Information>) result.getData();
                        if (list != null && list.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            staticImage.setVisibility(View.GONE);
                            infoList.clear();
                            infoList.addAll(list);
                            columnBean.setCacheData(list);
                            refreshBanner();
                        } else {
                            banner.setVisibility(View.GONE);
                            staticImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        pictureFactory.getRequest().addParam("categoryID", columnBean.getCategoryID());
        pictureFactory.getRequest().addParam("disID", columnBean.getDisID());
        pictureFactory.start();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void bindData(int position, ColunmBean bean) {
        this.columnBean = bean;
        List<Information> list = (List<Information>) bean.getCacheData();
        if (list == null) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadPictures();
            } else {
                loadLocal();
            }
        } else {
            banner.setVisibility(View.VISIBLE);
            staticImage.setVisibility(View.GONE);
            infoList.clear();
            infoList.addAll(list);
            // Same URL rebuild as refreshBanner, but without writing the list back to columnBean,
            // because the list was read from there.
            imageUrls.clear();
            for (Information info : list) {
                imageUrls.add(info.getImgUrl());
            }
            banner.setImages(imageUrls);
        }
    }
}
