/*
 * Shows the introduction panel under the player in one of two forms, chosen by setIntroData. When
 * the mode passed equals FreePlayerActivity.sPlayMode, summaryText is treated as a page URL and
 * loaded into an X5 web view with loading and error overlays. Otherwise a recycler list is built
 * whose two headers show the brief text and content summary, followed by recommended items fetched
 * through a CategoryTabFactory request. setIntroData stores the texts before loadContent runs,
 * because both paths read those fields, and clicks on list items are routed by each item's type
 * flag.
 */
package com.obdera.accmobile.newplayer.video.free;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.course.entity.Information;
import com.obdera.accmobile.hlsplayer.adapter.FreeCourseAdapter;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.adapter.FreeVideoAdapter2;
import com.obdera.accmobile.home.tabfactory.CategoryTabFactory;
import com.obdera.accmobile.home.forum.LiveRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.web.widget.X5WebView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class PlayerIntroduceView<S> extends RelativeLayout {
    private int playMode;
    private LoadingLayout loadingLayout;
    private LoadErrLayout loadErrLayout;
    private TextView moreTv;
    private TextView titleTv;
    private X5WebView webView;
    private RelativeLayout summaryLayout;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private View headerView;
    private View titleView;
    private TextView briefTv;
    private FreeCourseAdapter introAdapter;
    private CategoryTabFactory dataRequest;
    private List<Information> informations;
    /**
     * These three texts are set only by setIntroData; summaryText doubles as a page URL in web
     * mode.
     */
    private String summaryText, briefText, contentSummary;

    public PlayerIntroduceView(Context context) {
        super(context);
        // The layout must contain every id looked up in initViews, so inflation has to happen
        // first.
        inflate(context, R.layout.hls_intro_view, this);
        initViews();
    }

    private void initViews() {
        webView = (X5WebView) findViewById(R.id.x5_summery_web);
        summaryLayout = (RelativeLayout) findViewById(R.id.rl_summery);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_web);
        loadErrLayout = (LoadErrLayout) findViewById(R.id.loaderr_web);
        recyclerView = (LRecyclerView) findViewById(R.id.lr_summery_view);

        titleTv = findViewById(R.id.tv_disitem_name);
        moreTv = findViewById(R.id.tv_more);
        // The panel's own title row never shows its more link.
        moreTv.setVisibility(GONE);
        titleTv.setText("视频简介");
    }

    //处理信息点击
    private void handleInfoClick(Information info) {
        if (info != null) {
            // Flag "1" opens the info's link URL in the H5 detail page, flag "2" starts course
            // ware playback with the info's course, ware and subject IDs, and any other flag does
            // nothing.
            switch (info.getTypeFlag()) {
                case "1"://单页
                    Intent intent = new Intent(getContext(), PubH5DetailAcitivty.class);
                    intent.putExtra("url", info.getLinkUrl());
                    getContext().startActivity(intent); //单页
                    break;
                case "2"://视频
                    PlayerLauncher.startCourseWareAutoResume(getContext(), info.getCourseID(), info.getCwareID()
                            , "", "", "", "", "", info.getEduSubjectID()
                            , info.getImgName(),"", info.getSubjectID(), "", false);
                    break;
            }
        }
    }

    private void initWebView() {
        // Web mode shows the summary layout and hides the list; initRecyclerView does the reverse,
        // so only one of them is visible.
        summaryLayout.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading overlay stays up until progress reaches 100, e.g. visible at 60 and
                // gone at 100.
                loadingLayout.setVisibility(newProgress == 100 ? GONE : VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link followed on the page loads in this same view; returning true keeps
                // the system from handing it elsewhere.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error shows the error layout over the page with a network-failure
                // message.
                loadErrLayout.setVisibility(VISIBLE);
                loadErrLayout.setErrText("页面请求失败,请检查网络是否异常!");

            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setVisibility(VISIBLE);
        summaryLayout.setVisibility(GONE);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));

        //先处理第一个adapter
        introAdapter = new FreeCourseAdapter();
        // The click position is used directly as an index into informations, which the request
        // callback fills.
        introAdapter.setListener(new FreeVideoAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (informations != null && informations.size() > 0) {
                    Information information = informations.get(position);
                    handleInfoClick(information);
                }
            }
        });
        lRecyclerAdapter = new LRecyclerViewAdapter(introAdapter);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_text_header, recyclerView, false);
        titleView = LayoutInflater.from(getContext()).inflate(R.layout.view_ft_title, recyclerView, false);

        // Header order matters: the text header comes first, then the recommendation title row,
        // then the adapter's items.
        lRecyclerAdapter.addHeaderView(headerView);
        lRecyclerAdapter.addHeaderView(titleView);
        TextView recommTv = titleView.findViewById(R.id.tv_disitem_name);
        TextView moreTv = titleView.findViewById(R.id.tv_more);
        moreTv.setVisibility(View.GONE);
        recommTv.setText("推荐");
        briefTv = headerView.findViewById(R.id.brief_tv);
        TextView summaryErrTv = headerView.findViewById(R.id.summary_error_tv);
        LinearLayout summaryContainer = headerView.findViewById(R.id.ll_summery);
        //防止中间的简介无内容，所以在这里作一个判断
        if (!TextUtils.isEmpty(summaryText)) {
            summaryErrTv.setVisibility(GONE);
            briefTv.setVisibility(VISIBLE);
            briefTv.setText("    " + summaryText);
        } else if (!TextUtils.isEmpty(briefText)) {
            summaryErrTv.setVisibility(GONE);
            briefTv.setVisibility(VISIBLE);
            briefTv.setText(briefText);
        } else {
            summaryErrTv.setVisibility(VISIBLE);
            briefTv.setVisibility(GONE);
            summaryErrTv.setText("这个视频木有简介噢，专心看视频吧~");
        }
        //处理内容摘要
        if (!TextUtils.isEmpty(contentSummary)) {
            summaryContainer.setVisibility(VISIBLE);
            TextView contentTitle = headerView.findViewById(R.id.tv_disitem_name);
            contentTitle.setText("内容摘要");
            TextView contentSummaryTv = headerView.findViewById(R.id.tv_summery);
            contentSummaryTv.setText(contentSummary);
        } else {
            summaryContainer.setVisibility(GONE);
        }

        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        recyclerView.setAdapter(lRecyclerAdapter);
        // The request and its callback are created once per view, so later setIntroData calls
        // reuse them.
        if (dataRequest == null) {
            dataRequest = new CategoryTabFactory<>(LiveRequest.GET_PICTURE, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    // A failed or empty result leaves the adapter's previous items in place; on
                    // success the data is cast to a list of Information and handed to the adapter.
                    if (result.getSuccess()) {
                        informations = (List<Information>) result.getData();
                        if (informations != null && informations.size() > 0) {
                            introAdapter.setInfos(informations);
                            introAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        //发起请求
        if (BaseApplication.domain.equals("@site-a.example")) {
            dataRequest.getRequest().addParam("categoryID", "14");
        } else if (BaseApplication.domain.equals("@site-b.example")) {
            dataRequest.getRequest().addParam("categoryID", "22");
        } else if (BaseApplication.domain.equals("@site-c.example")) {
            dataRequest.getRequest().addParam("categoryID", "23");
        }
        dataRequest.start();
    }

    private void loadContent() {
        // A mode equal to FreePlayerActivity.sPlayMode selects the web page; any other value
        // builds the recommendation list.
        if (playMode == FreePlayerActivity.sPlayMode) {
            //加载web
            initWebView();
            if (!TextUtils.isEmpty(summaryText) && (summaryText.startsWith("http://") || summaryText.startsWith("https://"))) {
                loadErrLayout.setVisibility(GONE);
                webView.loadUrl(summaryText);
            } else {
                //错误页
                loadErrLayout.setErrText("这个视频木有简介噢，专心看视频吧~");

                loadErrLayout.setVisibility(VISIBLE);
            }
        } else { //加载推荐列表
            initRecyclerView();

        }
    }

    /**
     * processSummeryString becomes summaryText, briefString becomes briefText and summaryString
     * becomes contentSummary; each call rebuilds the content for the new mode.
     */
    public void setIntroData(int feedType, String processSummeryString, String briefString, String summaryString) {
        playMode = feedType;
        this.summaryText = processSummeryString;
        this.briefText = briefString;
        this.contentSummary = summaryString;
        loadContent();
    }
}
