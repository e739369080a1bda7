/*
 * Loads the chapter and knowledge-point tree for a subject from the course API with Volley, shows
 * it in an expandable list where points can be selected, and starts a self-practice exam on the
 * chosen points. initData calls requestChapters. Its response callback maps the server "code" to a
 * state number in pendingMsg and posts that number to stateHandler, which swaps the loading, error
 * and content layouts or retries. buttonHandler updates the start button from a selected-point
 * count. Paper parameters start as types "1,2,3", 30 questions and 30 minutes, can be edited
 * through ModificationPaperParameterActivity, and are copied into the SelfExamBean handed to
 * ExamIntentFactory.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.newexam.adapter.ChapterAdapter;
import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.entity.Chapter;
import com.obdera.accmobile.newexam.entity.Point;
import com.obdera.accmobile.newexam.entity.SelfExamBean;
import com.obdera.accmobile.newexam.utils.RequestParamsBuilder;
import com.obdera.framework.dialog.TokenFetcher;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助练习
 */
public class SelfHelpSectionPointActivity extends BaseModelActivity implements View.OnClickListener {

    private static String TAG = "SelfHelp";

    private ExpandableListView expandableListView = null;
    private List<Chapter> chapterList = null;

    /**
     * The last server "code" string, used only in the error logs written by stateHandler.
     */
    private String responseCode = "";

    /**
     * 题目数量
     */
    private String questionNum = "30";

    /**
     * 考试时长
     */
    private String questionTime = "30";

    /**
     * 题目类型
     */
    private String questionTypes = "1,2,3";

    private String eduSubjectId;
    private int courseId;
    private Button startButton;

    /**
     * Counts the responses with code 101 that this activity has received; stateHandler stops
     * retrying once the count reaches 2.
     */
    private int retryCount;
    private ChapterAdapter adapter;
    private RelativeLayout loadingLayout;
    private RelativeLayout contentLayout;
    private LoadErrLayout loadErrLayout;

    private RequestParamsBuilder examHelper;
    private RequestQueue requestQueue = null;

    /**
     * Acts only on what == -100, whose obj must be an Integer count of selected points. This
     * handler is passed to ChapterAdapter in state 1. A count above zero is shown on the enabled
     * button, e.g. "开始做题 (3)"; zero disables the button.
     */
    private Handler buttonHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (-100 == msg.what) {
                Logger.debug(TAG, "需要跟新按钮");
                int selectPonitCount = (Integer) msg.obj;

                if (selectPonitCount > 0) {
                    startButton.setText("开始做题" + " (" + selectPonitCount + ")");
                    startButton.setEnabled(true);
                } else {
                    startButton.setText("开始做题");
                    startButton.setEnabled(false);
                }
            }
        }

    };

    /**
     * Obtained at the start of each response callback and given its state number there or in
     * parseChapters. Only its what value is posted to stateHandler.
     */
    private Message pendingMsg;

    /**
     * The state numbers come from the response callback. 1 means chapters were parsed, -8 means
     * chapterList was missing or empty, 101 means retry, and -2 means the course has no questions.
     * -1 covers any other code, a parse error or a network error.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The adapter is created only here, so openParamsEditor and startExam use it
                    // after this state has run. The 试卷参数 button becomes visible at the same
                    // moment.
                    adapter = new ChapterAdapter(SelfHelpSectionPointActivity.this, chapterList, buttonHandler);
                    expandableListView.setAdapter(adapter);

                    loadingLayout.setVisibility(View.INVISIBLE);
                    loadErrLayout.setVisibility(View.INVISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                    titleBar.getRight_button().setVisibility(View.VISIBLE);
                    break;
                }
                // Shows the error layout without setting its text or its retry button.
                case -8: {
                    Logger.error(TAG, "urlCode = " + responseCode);
                    loadingLayout.setVisibility(View.INVISIBLE);
                    loadErrLayout.setVisibility(View.VISIBLE);
                    break;
                }
                case 101: {
                    // retryCount is incremented before the message is posted. So the first 101
                    // refetches a token and requests again, and the second shows the timeout text
                    // with retry enabled.
                    if (retryCount >= 2) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        loadErrLayout.setRetryVisible(true);
                        loadErrLayout.setErrText("很抱歉,数据请求超时,请稍后重试");
                        loadErrLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.INVISIBLE);
                    } else {
                        TokenFetcher.requestToken(context);
                        requestChapters();
                        Logger.error(TAG, "urlCode = " + responseCode);
                    }
                    break;
                }
                // For a course with no exercises, the retry button is hidden and only the message
                // shows.
                case -2: {
                    loadingLayout.setVisibility(View.INVISIBLE);
                    loadErrLayout.setRetryVisible(false);
                    loadErrLayout.setErrText("亲,本课程暂时没有习题");
                    loadErrLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.INVISIBLE);
                    Logger.error(TAG, "urlCode = " + responseCode);
                    break;
                }
                case -1: {
                    loadingLayout.setVisibility(View.INVISIBLE);
                    loadErrLayout.setRetryVisible(true);
                    loadErrLayout.setErrText("很抱歉,数据加载失败,请稍后重试");
                    loadErrLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.INVISIBLE);
                    Logger.error(TAG, "urlCode = " + responseCode);
                    break;
                }
            }
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_self_help_section_point);
    }

    @Override
    protected void initViews() {
        // The left button gets blank text but keeps its listener; onClick finishes only while the
        // button is shown.
        titleBar.getLeft_button().setOnClickListener(this);
        titleBar.getLeft_button().setText("  ");
        titleBar.getTitle_text().setText("自助练习");
        titleBar.getRight_button().setText("试卷参数");
        // Stays hidden until state 1, so the parameter screen cannot open before the adapter
        // exists.
        titleBar.getRight_button().setVisibility(View.INVISIBLE);
        titleBar.getRight_button().setOnClickListener(this);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_data_content);
        loadErrLayout = (LoadErrLayout) findViewById(R.id.loading_err);
        loadErrLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                requestChapters();
            }
        });
        expandableListView = (ExpandableListView) findViewById(R.id.main_expandablelistview);
        // Removes the default group arrow and the dividers.
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
                // Returning false leaves the click unhandled, so the list still expands or
                // collapses the group after selecting it.
                parent.setSelectedGroup(groupPosition);
                return false;
            }
        });

        startButton = (Button) findViewById(R.id.bt_start_exam);
        startButton.setOnClickListener(this);

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        examHelper = new RequestParamsBuilder(context);
        // The subject id is used in both the chapter request and the exam launch.
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        loadChaptersIfNeeded();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from openParamsEditor and result code 0 is what the editor sets.
        // The editor's Bundle replaces all three parameters.
        if (requestCode == 1 && resultCode == 0) {
            if (data != null) {
                final Bundle bundle = data.getBundleExtra("paperParam");
                questionTypes = bundle.getString("questionTypes");
                questionTime = bundle.getString("questionTime");
                questionNum = bundle.getString("questionNum");
            }
        }
    }

    /**
     * Fills chapterList from "chapterList", giving each chapter its "points" when that array is
     * non-empty. Sets pendingMsg.what to 1, or to -8 when the array is missing or empty, so
     * pendingMsg must be obtained before this runs.
     */
    private void parseChapters(JSONObject result) throws JSONException {
        JSONArray chapterArr = result.optJSONArray("chapterList");

        if (chapterArr != null && chapterArr.length() > 0) {
            // A new list is built on each successful parse, so a repeated request replaces the
            // chapters rather than appending to them.
            chapterList = new ArrayList<>();
            for (int i = 0; i < chapterArr.length(); i++) {

                JSONObject ob = chapterArr.optJSONObject(i);
                Chapter chapter = new Chapter();
                chapter.setChapterID(ob.optString("chapterID"));
                chapter.setChapterName(ob.optString("chapterName"));
                chapter.setSequence(ob.optString("chapterSequence"));

                JSONArray points = ob.optJSONArray("points");
                // A chapter without points gets no point list set.
                if (points != null && points.length() > 0) {
                    ArrayList<Point> pointList = new ArrayList<>();
                    for (int j = 0; j < points.length(); j++) {
                        JSONObject pointJsonObject = points.optJSONObject(j);
                        Point point = new Point();
                        point.setChapterID(pointJsonObject.optString("chapterID"));
                        point.setPointId(pointJsonObject.optString("pointID"));
                        point.setPointName(pointJsonObject.optString("pointName"));
                        point.setSequence(pointJsonObject.optString("pointSequence"));
                        pointList.add(point);
                    }
                    chapter.setPointList(pointList);
                }
                chapterList.add(chapter);
            }
            pendingMsg.what = 1;
        } else {
            pendingMsg.what = -8;
        }
    }

    private void loadChaptersIfNeeded() {
        // Requests only while no chapters have been parsed.
        if (chapterList == null) {
            requestChapters();
        }
    }

    private void requestChapters() {
        // Without a network connection only a toast shows, and the layouts keep their current
        // state.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The URL is the courseapi property followed by GET_CHAPTER_LIST, both read from
            // AssetConfig. buildParams then supplies the query parameters built from eduSubjectId.
            String getPapersByChapterURL = AssetConfig.getInstance().getProperties()
                    .getProperty("courseapi")
                    + AssetConfig.getInstance().getProperties()
                    .getProperty("GET_CHAPTER_LIST");

            String fullPathParam = StringUtil2.appendParams(getPapersByChapterURL,
                    examHelper.buildParams("A10007", eduSubjectId));
            Logger.debug(TAG, "SelfHelpPracticeActivity = " + fullPathParam);

            StringRequest getChapterPapersRequest = new StringRequest(fullPathParam, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    String chapterResultString = (String) response;
                    try {
                        // obtained first so the error path below always has a message to send
                        pendingMsg = Message.obtain();
                        Log.e("--->自助练习:", chapterResultString);
                        JSONObject result = new JSONObject(chapterResultString);
                        // optInt gives 0 when "courseID" is absent.
                        responseCode = result.optString("code");
                        courseId = result.optInt("courseID");
                        Logger.debug(TAG, "code = " + responseCode);

                        // Throws NumberFormatException, caught below, when "code" is absent or
                        // non-numeric.
                        switch (Integer.parseInt(responseCode)) {
                            case -2: {
                                pendingMsg.what = -2;
                                break;
                            }
                            case 1: {
                                // parseChapters sets pendingMsg.what itself.
                                parseChapters(result);
                                break;
                            }
                            case 101: {
                                // Incremented here, before stateHandler sees 101, so its check
                                // already counts this response.
                                retryCount += 1;
                                pendingMsg.what = 101;
                                break;
                            }
                            default: {
                                pendingMsg.what = -1;
                                break;
                            }
                        }

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        Logger.error(TAG, "解析出现异常");
                        pendingMsg.what = -1;
                    } finally {
                        // Runs on every path, including after any exception, so each response
                        // posts exactly one state.
                        stateHandler.sendEmptyMessage(pendingMsg.what);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network errors toast and show the error layout with a retry option.
                    ToastUtil.showShort(context, "获取数据失败");
                    stateHandler.sendEmptyMessage(-1);
                }
            });
            // One request queue is built per activity and reused for each request.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            requestQueue.add(getChapterPapersRequest);

        } else {
            ToastUtil.showCentered(this, "请连接网络");
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            // Finishes only while the button is visible.
            case R.id.bar_left_btn:
                if (v.isShown()) {
                    finish();
                }
                break;
            case R.id.bar_right_btn:
                openParamsEditor();
                break;
            case R.id.bt_start_exam:
                startExam();
                break;

        }
    }

    /**
     * 修改试卷参数
     */
    private void openParamsEditor() {
        // Needs the adapter from state 1; with no points selected it only shows a toast. The
        // current parameters go out as extras and come back through onActivityResult under request
        // code 1.
        List<String> points = adapter.getSelectedPoints();
        StringBuilder pointBuilder = new StringBuilder();
        if (points.isEmpty()) {
            ToastUtil.showCentered(this, "请选择知识点");
        } else {
            final Intent intent = new Intent(this, ModificationPaperParameterActivity.class);
            intent.putExtra("questionTypes", questionTypes);
            intent.putExtra("questionTime", questionTime);
            intent.putExtra("questionNum", questionNum);
            startActivityForResult(intent, 1);
        }
    }


    /**
     * 开始做题
     */
    private void startExam() {
        // The same selection check as openParamsEditor; the list is fetched again below for
        // joining.
        if (adapter.getSelectedPoints().isEmpty()) {
            ToastUtil.showCentered(this, "请选择知识点");
            return;
        }

        List<String> points = adapter.getSelectedPoints();
        StringBuilder pointBuilder = new StringBuilder();
        if (!points.isEmpty()) {
            // Joins the selected point strings with commas and no trailing comma, e.g. [a, b, c]
            // gives "a,b,c".
            for (int i = 0; i < points.size(); i++) {
                if (i == points.size() - 1) {
                    pointBuilder.append(points.get(i));
                } else {
                    pointBuilder.append(points.get(i) + ",");
                }
            }
        }

        final Intent intent = new Intent().setClass(this, NewExamDoQuestionActivity.class);
        // The bean carries points, types, time and count as strings; courseID is taken from the
        // last response.
        SelfExamBean bean = new SelfExamBean();
        bean.setPointStr(pointBuilder.toString());
        bean.setQuestionTypes(questionTypes);
        bean.setExamTime(questionTime);
        if (!TextUtils.isEmpty(String.valueOf(courseId))) {
            bean.setCourseID(String.valueOf(courseId));
        }
        bean.setSiteCwId(getIntent().getStringExtra(""));
        bean.setQuestionNum(questionNum);
        bean.setBoardID(getIntent().getStringExtra("boardID"));
        ExamIntentFactory.launchSelfExam(this, eduSubjectId, bean);
    }

    // (no base hook of this name)
    protected void onPreLoad() {

    }

    // (no base hook of this name)
    protected void onPostLoad() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued handler messages so no layout or button update runs after destroy. Stopping
        // the queue halts its dispatchers.
        stateHandler.removeCallbacksAndMessages(null);
        buttonHandler.removeCallbacksAndMessages(null);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

}
