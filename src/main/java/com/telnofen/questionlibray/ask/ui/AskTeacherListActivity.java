/*
 * Shows a paged list of experts, optionally filtered by a topic, and opens the ask screen for the
 * expert the user taps. Every load goes through loadTeachers, which fills the shared
 * QuestionApi.TEACER_LIST params with an offset and an optional topicID and starts a
 * QuestionRequest. The isRefresh flag, set before each load, tells the callback whether to replace
 * the rows in teachers or append to them. The topic filter starts from the "TopicLibBean" intent
 * extra. It can be changed through a popup built on first use from the cached topic JSON.
 */
package com.telnofen.questionlibray.ask.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.adapter.TeacherAdapter;
import com.telnofen.questionlibray.ask.callback.ValueCallback;
import com.telnofen.questionlibray.ask.model.AskTeacherInfo;
import com.telnofen.questionlibray.ask.model.QuestionForm;
import com.telnofen.questionlibray.ask.provider.api.QuestionApi;
import com.telnofen.questionlibray.ask.provider.builder.QuestionRequest;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.util.TopicCache;
import com.telnofen.questionlibray.common.widget.QuestionTitleBar;
import com.telnofen.questionlibray.phone.adapter.TopicPopAdapter;
import com.telnofen.questionlibray.topic.parser.TopicJsonParser;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class AskTeacherListActivity extends BaseModelActivity {

    private LRecyclerView listView;
    private TeacherAdapter adapter;
    /**
     * Rows backing the adapter; the callback clears or appends to it, and its size is the offset
     * for the next page.
     */
    private List<AskTeacherInfo> teachers;
    private RequestParams params;
    private QuestionRequest request;
    private QuestionTitleBar titleBar;
    /**
     * Topic from the caller; the popup never reassigns it, so the ask screen always gets this one,
     * not the one picked in the popup.
     */
    private TopicLibBean topic;
    private TextView topicAnchor;
    private PopupWindow topicPopup;
    /**
     * Sent as topicID; null or empty means no topic filter.
     */
    private String topicId;
    private LRecyclerViewAdapter wrapperAdapter;

    private int startNum = 0;
    private int pageSize = 10;
    /**
     * Set by the callers of loadTeachers and read when the result arrives: true replaces the rows,
     * false appends them.
     */
    private boolean isRefresh = false;
    @Override
    public TitleBarView createTitleBar() {
        titleBar = new QuestionTitleBar(this);
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        // The right title button is made visible and kept as the anchor the topic popup drops
        // below.
        topicAnchor = titleBar.getRightButton();
        return titleBar;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_teacher_list);
    }

    @Override
    protected void initData() {
        topic = (TopicLibBean) getIntent().getSerializableExtra("TopicLibBean");
        // Without the extra, topicId stays null and the first load is unfiltered.
        if (topic != null) {
            topicId = topic.getTopicID();
        }
    }

    @Override
    protected void findViews() {
        listView = (LRecyclerView) findViewById(R.id.lrv_teacherlist);
        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(this);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(linearLayoutManager);
        listView.setRefreshProgressStyle(2);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setFooterViewColor(R.color.text_color_555555, R.color.text_color_555555, R.color.text_line_color);
        adapter = new TeacherAdapter();
        adapter.setListener(teacherClickListener);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        listView.setAdapter(wrapperAdapter);
    }

    @Override
    protected void setListeners() {

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTopicPopup();
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears a "no more" footer left by earlier paging, so load-more works again after
                // a pull to refresh.
                listView.setNoMore(false);
                startNum = 0;
                isRefresh = true;
                loadTeachers(startNum + "", 10 + "");
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (teachers != null && teachers.size() != 0) {
                    // The offset is the number of rows already shown; after two full pages of 10
                    // the next request starts at 20. An empty list loads nothing.
                    startNum = teachers.size();
                    isRefresh = false;
                    loadTeachers(startNum + "", 10 + "");
                }
            }
        });
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = true;
                showLoading();
                loadTeachers("0", 10 + "");
            }
        });
    }

    @Override
    protected void loadData() {
        // The list is created before the first request so the callback has somewhere to add rows.
        teachers = new ArrayList<>();
        titleBar.getTitle_text().setText("选择专家");
        startNum = 0;
        showLoading();
        isRefresh = true;
        loadTeachers("0", pageSize + "");
    }
    private ValueCallback<AskTeacherInfo> teacherClickListener = new ValueCallback<AskTeacherInfo>() {
        @Override
        public void onResult(AskTeacherInfo teacher) {
            // The form's ask type "ask_teacher" and the chosen teacher tell the ask screen it is a
            // question to one expert; the topic is passed along as received.
            Intent intent = new Intent(AskTeacherListActivity.this,AskMainActicity.class);
            QuestionForm content = new QuestionForm();
            content.setAskType("ask_teacher");
            intent.putExtra("AskContent",content);
            intent.putExtra("teacher",teacher);
            intent.putExtra("TopicLibBean",topic);
            startActivity(intent);
        }
    };

    private void loadTeachers(String startNum, String endNum) {
        if (NetworkUtil.isNetConnected(this)) {
            // The refresh header and the "no more" footer are reset before the request, so the
            // list is not left in either state while it waits.
            listView.refreshComplete(0);
            listView.setNoMore(false);
            // This is the params object held by QuestionApi, not a new one, so values from an
            // earlier call stay on it unless overwritten or removed.
            params = QuestionApi.TEACER_LIST;
            params.addParam("startNum", startNum + "");
            // The server is always asked for 10 rows, which matches pageSize used below to detect
            // the last page.
            params.addParam("endNum", "10" + "");
            if (StringUtil2.isNotEmpty(topicId))
                params.addParam("topicID", topicId);
            else
                params.getMap().remove("topicID");
            request = new QuestionRequest(params, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    dismissLoading();
                    stopLoading();
                    if (result.getSuccess()) {
                        List<AskTeacherInfo> teachersList = (List<AskTeacherInfo>) result.getData();
                        if (teachersList != null && teachersList.size() != 0) {
                            // A refresh replaces everything; a short first page does not set "no
                            // more", only a short later page does.
                            if (isRefresh && teachers != null) {
                                teachers.clear();
                            } else if (teachersList != null && teachersList.size() < pageSize && !isRefresh) {
                                listView.setNoMore(true);
                            }
                            teachers.addAll(teachersList);
                            adapter.setTeachers(teachers);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty result on a refresh shows the empty view; on a later page
                            // it only marks the end of the list.
                            if (isRefresh && teachers != null) {
                                errorView.setLeftText("暂时没有相关专家");
                                showEmpty();
                            } else {
                                listView.setNoMore(true);
                            }
                        }
                    } else {
                        // Rows already shown are kept; only a toast reports the failure.
                        ToastUtil.showCentered(AskTeacherListActivity.this, "网络连接失败，请检查网络");
                    }
                }
            });
            request.start();
        } else {
            // Offline, the same indicators are cleared as on a finished request, so no spinner
            // stays up.
            listView.refreshComplete(0);
            listView.setNoMore(false);
            dismissLoading();
            stopLoading();
            ToastUtil.showCentered(AskTeacherListActivity.this, "请连接网络");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        request = null;
        params = null;
    }

    public void showTopicPopup() {
        if (topicPopup != null) {
            // From Android N on, the popup is placed by window coordinates: x is 0 and y is the
            // anchor's top in the window plus its height, i.e. just below the button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] positions = new int[2];  //通过 anchor 获得坐标
                topicAnchor.getLocationInWindow(positions);
                topicPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, positions[1] + topicAnchor.getHeight());  //不难发现,x轴没有偏移
            } else
                topicPopup.showAsDropDown(topicAnchor);
        } else {
            LayoutInflater inflater = LayoutInflater.from(AskTeacherListActivity.this);
            View pop = inflater.inflate(R.layout.expert_list_pop,null);
            topicPopup = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ListView topicList = (ListView) pop.findViewById(R.id.lv_topic_list);
            final String jsonstr = TopicCache.getTopic(getApplicationContext());
            final TopicJsonParser<TopicLibBean> parser = new TopicJsonParser<>();
            // This returns without showing anything. topicPopup is reset, so a later tap builds the
            // popup again and reads the cache again.
            if (TextUtils.isEmpty(jsonstr)) {
                topicPopup = null;
                return;
            }
            final List<TopicLibBean> topics = parser.parseTopicList(jsonstr);
            // A synthetic "全部" entry with an empty ID is put first; choosing it sets topicId to
            // "", which loadTeachers treats as no filter.
            TopicLibBean all = new TopicLibBean();
            all.setTopicName("全部");
            all.setTopicID("");
            topics.add(0, all);
            topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The picked topic becomes the filter, the old rows are cleared at once, and a
                    // load from offset 0 is started.
                    topicId = topics.get(i).getTopicID();
                    if (teachers != null) {
                        teachers.clear();
                        adapter.notifyDataSetChanged();
                    }
                    listView.refresh();
                    loadTeachers("0", 10 + "");
                    try {
                        topicPopup.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            topicList.setAdapter(new TopicPopAdapter(AskTeacherListActivity.this, topics));
            topicPopup.setContentView(pop);
            // The content view covers the whole window, so a touch anywhere on it that the list
            // does not handle closes the popup; returning true consumes it.
            pop.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        topicPopup.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
            topicPopup.update();
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.trans_nine));
            topicPopup.setFocusable(true);
            topicPopup.setBackgroundDrawable(dw);
            topicPopup.setOutsideTouchable(true);
            // The first showing always drops below the anchor on every Android version; later
            // showings use the branch at the top.
            topicPopup.showAsDropDown(topicAnchor);
        }
    }

    /**
     * Reloads from offset 0 and replaces the rows shown.
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void login(String message){
        isRefresh = true;
        loadTeachers("0","");
    }

}
