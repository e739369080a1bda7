/*
 * Shows the column list for the major passed in the arguments, above a footer layout, together
 * with an exam countdown banner. The major's id drives two independent requests. A Volley string
 * request fetches the countdown and hands it through a Handler message to the banner views. A
 * ColumnTabFactory request delivers columns to dataCallback, which refills the shared columns list
 * and builds or refreshes the adapter. When the device is offline or no columns are loaded, the
 * bottom bar shows a message and the error view appears. Its left button re-reads the major and
 * repeats both requests.
 */
package com.obdera.accmobile.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.home.activities.ExamTimeActivity;
import com.obdera.accmobile.home.adapter.ColumnSimpleAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.CountDown;
import com.obdera.accmobile.home.factory.HomeViewHolderFactory;
import com.obdera.accmobile.home.forum.HomeUrlFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.tabfactory.ColumnTabFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 首页-资讯界面
 */
@SuppressLint("ValidFragment")
public class HomeNewsFragment extends ViewFactoryFragment {
    /**
     * The same list instance backs the adapter; it is only cleared and refilled so the adapter
     * sees updates.
     */
    private ArrayList<ColunmBean> columns = new ArrayList<>();
    private LRecyclerView newsListView;
    private ColumnSimpleAdapter adapter;
    private RelativeLayout promptView;
    private TextView dayTestView;
    /**
     * Created in initHandler on the thread that runs onInitView, so handleMessage runs on that
     * thread's Looper.
     */
    private Handler countDownHandler;
    /**
     * Built once in onInitView with dataCallback, which field initialization has already set by
     * then.
     */
    private ColumnTabFactory newsRequest;
    private CountDown countDown = null;
    /**
     * Stays empty when no major is passed. The countdown request is then skipped and the column
     * request sends an empty courseEduID.
     */
    private String majorId = "";
    private String majorName = "";
    private Major major;
    private boolean hasMajor;
    private LRecyclerViewAdapter wrapAdapter = null;
    private boolean refreshing;// 是否在下拉刷新

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_home_news);
        // The handler is created before initMajorAndLoad, because the countdown response posts to
        // it.
        newsRequest = new ColumnTabFactory(HomeUrlType.GET_DISPLAYITEM, dataCallback);
        initViews();
        initListeners();
        initHandler();
        initMajorAndLoad();
    }

    /**
     * Also run by the retry button. It re-reads the arguments, so a null major keeps whatever
     * majorId held before.
     */
    private void initMajorAndLoad() {
        Bundle arguments = this.getArguments();
        // getArguments() must be non-null here; the major itself may be absent.
        major = (Major) arguments.getSerializable("currentMajor");
        if (major != null) {
            majorId = major.getId();
            majorName = major.getName();
            hasMajor = true;
        } else {
            hasMajor = false;
        }
        loadCountDown();
        requestNews();
    }

    private BuildCallback<ColunmBean> dataCallback = new BuildCallback<ColunmBean>() {
        @Override
        public void buildDataCallBack(BuildResult<ColunmBean> result) {
            hideLoading();
            // A null, failed or empty result leaves the previous columns, so a failed refresh
            // still shows the old list.
            if (result != null && result.getSuccess()) {
                ArrayList<ColunmBean> data = (ArrayList<ColunmBean>) result.getData();
                if (data != null && data.size() > 0) {
                    columns.clear();
                    columns.addAll(data);
                }
            }
            if (columns.size() > 0) {
                if (isAdded()) {
                    // The adapter is built on the first result. Later results end the pull header
                    // with the column count and redraw from the refilled list.
                    if (wrapAdapter == null) {
                        setupAdapter();
                    } else {
                        // 刷新数据
                        newsListView.refreshComplete(columns.size());
                        wrapAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Only reached when no columns have ever been loaded; the message shown tells the
                // user that loading failed.
                bottomBar.setLeftText("数据加载失败");
                showErrorView();
            }
        }
    };

    /**
     * 资讯请求
     */
    private void requestNews() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // A pull refresh already shows the list header, so the overlay is skipped and the flag
            // is consumed.
            if (!refreshing) {
                showLoading();
            } else {
                refreshing = false;
            }
            newsRequest.getRequest().addParam("courseEduID", majorId);
            newsRequest.start();
        } else {
            // Offline: the bottom bar asks the user to connect, and the error view with its retry
            // button is shown.
            bottomBar.setLeftText("请连接网络");
            showErrorView();
        }
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        newsListView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        adapter = new ColumnSimpleAdapter(new HomeViewHolderFactory("major_detail"), columns);
        wrapAdapter = new LRecyclerViewAdapter(adapter);
        // This inflated layout is added as a footer, below the columns.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.home_adver_layout, newsListView, false);
        wrapAdapter.addFooterView(headView);
        newsListView.setAdapter(wrapAdapter);
    }

    private void initViews() {
        // 倒计时模块
        promptView = (RelativeLayout) findView(R.id.prompt_tview);
        dayTestView = (TextView) findView(R.id.tv_daytest);
        dayTestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (NetworkUtil
                        .isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getActivity(),
                            ExamTimeActivity.class);
                    intent.putExtra("majorID", majorId);
                    intent.putExtra("majorName", majorName);
                    // It is started through the host activity, so the result with request code 1
                    // is delivered to that activity's onActivityResult.
                    getActivity().startActivityForResult(intent, 1);
                } else {
                    ToastUtil.showToast(getActivity(), "网络不给力哦...", 0);
                }
            }
        });

        newsListView = (LRecyclerView) findView(R.id.lrlv_news_list);
        newsListView.setHasFixedSize(true);
        newsListView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    private void initListeners() {
        // Retry hides the error view, then re-reads the major and repeats both the countdown and
        // the column requests.
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                hideErrorView();
                initMajorAndLoad();
            }
        });
        newsListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the next requestNews call as a pull refresh, so it skips the loading
                // overlay.
                refreshing = true;
                requestNews();
            }
        });
    }

    private void initHandler() {
        countDownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 3 is the what value the countdown response sets when it posts a parsed result.
                if (msg.what == 3) {
                    Bundle data = msg.getData();
                    countDown = (CountDown) data.getSerializable("countDown");
                    if (countDown != null) {
                        String distanceTime = countDown.getDistanceTime();
                        String examStatus = countDown.getExamStatus();
                        String examName = countDown.getExamName();
                        promptView.setVisibility(View.VISIBLE);
                        // Status "2" shows a fixed not-yet-announced text. Status "1" builds a
                        // sentence from the exam name and day count. Any other status shows the
                        // server's countDownMsg as is.
                        if ("2".equals(examStatus)) {
                            dayTestView.setText("暂未公布");
                        } else if ("1".equals(examStatus)) {
                            // For example, examName "X" and distanceTime "30" give 距X还有30天, which
                            // is passed through Html.fromHtml.
                            String countDowntext = "距" + examName
                                    + "还有" + distanceTime + "天";
                            dayTestView.setText(Html
                                    .fromHtml(countDowntext));
                        } else {
                            dayTestView.setText(countDown.getCountDownMsg());
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 加载倒计时数据
     */
    private void loadCountDown() {
        // Without a major id there is nothing to count down to, so no request is sent.
        if (StringUtils.isEmpty(majorId)) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The parameter is added to the object held by that static field; no copy is made
            // here.
            RequestParams countDownParams = HomeUrlType.GET_COUNTDOWN_INTERFACE;
            countDownParams.addParam("courseEduID", majorId);
            String url = HomeUrlFactory.getInstance().getUrl(countDownParams);
            StringRequest stringRequest = new StringRequest(
                    (url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // getString throws when "code" is missing, so such a response ends
                                // in the catch block. msg uses optString and falls back to an
                                // empty string.
                                String code = json.getString("code");
                                String msg = json.optString("msg");
                                if ("1".equals(code)) {
                                    CountDown countDown = new CountDown();
                                    countDown.setDistanceTime(json.optString("distanceTime"));
                                    countDown.setExamStatus(json.optString("examStatus"));
                                    countDown.setExamName(json.optString("examName"));
                                    countDown.setCountDownMsg(json.optString("countDownMsg"));// 倒计时信息

                                    // The parsed countdown travels as a Serializable in the
                                    // message bundle, and the handler updates the views.
                                    Message message = new Message();
                                    message.what = 3;
                                    Bundle data = new Bundle();
                                    data.putSerializable("countDown", countDown);
                                    message.setData(data);
                                    countDownHandler.sendMessage(message);
                                } else {
                                    // Any code other than "1" shows the server's message as a
                                    // short toast.
                                    ToastUtil.showShort(getActivity(), msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError e) {
                            Logger.error(HomeNewsFragment.class.getSimpleName(), "获取资讯倒计时数据失败" + e.toString());
                        }
                    });
            // Queued with a null tag on the app-wide Volley queue.
            BaseApplication.getInstance().addToRequestQueue(stringRequest, null);
        }
    }
}
