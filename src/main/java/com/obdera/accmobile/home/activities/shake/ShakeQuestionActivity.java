package com.obdera.accmobile.home.activities.shake;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ParamUtils;
import com.obdera.accmobile.app.ui.widget.GifView;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.QuestionView;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.home.entity.Parser;
import com.obdera.accmobile.home.entity.SaveRandomQuestionBean;
import com.obdera.accmobile.home.utils.ApiRequestBuilder;
import com.obdera.accmobile.home.widget.SoundPlayer;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Shows one question passed in the "Question" extra, posts the chosen answer, then reveals the
 * correct answer, the analysis and any coin reward.
 */
public class ShakeQuestionActivity extends BaseActivity {

    private QuestionView questionView;
    private TextView submitButton;
    private TextView typeView;
    private View errorView;
    private GifView coinGifView;
    private View bottomView;
    private LoadErrLayout loadErrLayout;
    private View contentContainer;
    private ProgressDialog progressDialog;
    private SoundPlayer coinAnimator;

    private Question question = null;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_shake_ques);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.title).setBackgroundResource(R.color.common_title_view_background);
        ((TextView) findViewById(R.id.bar_title))
                .setTextColor(getResources().getColor(R.color.common_title_view_text_color));
        ((TextView) findViewById(R.id.bar_title)).setText("摇到习题");
        bottomView = findViewById(R.id.bottom);
        View v_left = findViewById(R.id.bar_left);
        AppStatus.expandTouchArea(v_left, 0, 0, 0, 100);
        v_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                onBackPressed();
            }
        });

        submitButton = (TextView) findViewById(R.id.submit);
        questionView = (QuestionView) findViewById(R.id.qv);
        typeView = (TextView) findViewById(R.id.type);
        errorView = findViewById(R.id.tvErr);
        coinGifView = (GifView) findViewById(R.id.gifView);
        coinAnimator = new SoundPlayer(getApplicationContext(), R.raw.shake_coin);
        contentContainer = findViewById(R.id.shake_ques_container);
        loadErrLayout = (LoadErrLayout) findViewById(R.id.error_container);
        loadErrLayout.setRetryVisible(false);
    }

    @Override
    protected void initData() {
        // Reset first so a missing or non-Question extra leaves the field null and showData takes
        // the error layout branch.
        question = null;
        question = (Question) getIntent().getSerializableExtra("Question");
    }

    @Override
    protected void loadData() {
        // With no question the content is hidden and only the error layout shows; its retry button
        // was hidden in findViews.
        if (question != null) {
            contentContainer.setVisibility(View.VISIBLE);
            loadErrLayout.setVisibility(View.INVISIBLE);
            questionView.setData(question);
            showQuestionType(question);
        } else {
            contentContainer.setVisibility(View.INVISIBLE);
            loadErrLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void release() {

    }

    @Override
    protected void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                List<String> options = questionView.getChosenOptions();
                // A null or empty selection never reaches the server; only a toast is shown.
                if (options == null || options.isEmpty()) {
                    ToastUtil.showToast(getApplicationContext(), "您尚未选择任何选项", Toast.LENGTH_SHORT);
                } else {
                    Question question = questionView.getData();
                    // Returns silently with no progress shown, so the user gets no feedback if the
                    // view holds no question.
                    if (question == null) {
                        return;
                    }
                    showProgress("正在提交答案...");
                    // The options are joined in sorted order so the same set of choices always
                    // yields the same answer string.
                    saveAnswer(question.getId(), ParamUtils.joinSorted(options));
                }
            }
        });
    }

    private void showQuestionType(Question question) {
        // Only type ids 1, 2 and 3 get a label; any other id leaves the type text unchanged.
        switch (question.getQuesTypeID()) {
            case 1:
                typeView.setText("单选题");
                break;
            case 2:
                typeView.setText("多选题");
                break;
            case 3:
                typeView.setText("判断题");
                break;
            default:
                break;
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    public BottomBarView createBottomBar() {
        return null;
    }

    @Override
    public TitleTextView createTitleTextView() {
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 triggers a fresh random question; any other code is ignored.
        if (requestCode == 100) {
            showProgress("正在获取题目...");
            loadRandomQuestion();
        }
    }

    private void fetchQuestion(String courseIds) {
        String url = ApiRequestBuilder.buildRandomQuestionUrl(courseIds, PhoneUtil.getVersionName(getApplicationContext()));
        Logger.info("Request", "ShakeQuestionActivity获取试题列表 url = " + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.info("Request", "ShakeQuestionActivity获取试题列表 response = " + response);
                dismissProgress();
                // A response that parses to null is handled like an empty result: content hidden,
                // error layout shown.
                Question question = Parser.parseRandomQuestion(response);
                if (question != null) {
                    contentContainer.setVisibility(View.VISIBLE);
                    loadErrLayout.setVisibility(View.INVISIBLE);
                    questionView.setData(question);
                    showQuestionType(question);
                } else {
                    contentContainer.setVisibility(View.INVISIBLE);
                    loadErrLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                dismissProgress();
                // A network error shows the error text but leaves the content and error-layout
                // visibility unchanged.
                errorView.setVisibility(View.VISIBLE);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    private void loadRandomQuestion() {
        String courseIds = buildRandomSubjectParam();
        fetchQuestion(courseIds);
    }

    private String buildRandomSubjectParam() {
        List<CourseSubject> courses = CourseDao.getCourseSubjects(UserSession.getUserId());
        List<String> params = new ArrayList<String>();
        // With no courses the param list stays empty, so an empty id string is sent to the
        // question request.
        if (courses == null || courses.isEmpty()) {
        } else {
            // 随机取一门课程即可
            int randomIndex = (int) (Math.floor(Math.random() * courses.size()));
            CourseSubject course = courses.get(randomIndex);
            if (course != null) {
                params.add(course.getEduSubjectID());
            }
        }
        return StringUtil2.join(params);
    }

    private void stopCoinAnimation() {
        coinAnimator.play();
    }

    /**
     * The GIF stays visible for 1000 ms; the delayed message then hides it and shows the reward
     * toast.
     */
    protected void showCoinReward(int reward) {
        coinGifView.setMovieResource(R.raw.find_coin);
        coinGifView.setVisibility(View.VISIBLE);
        Message msg = Message.obtain();
        msg.what = 1020;
        msg.obj = reward;
        handler.sendMessageDelayed(msg, 1000);
        stopCoinAnimation();
    }

    /**
     * Bound to the main looper of the creating thread; only message 1020 is handled and its obj
     * must be an Integer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1020) {
                int reward = (Integer) msg.obj;
                coinGifView.setVisibility(View.GONE);
                // A reward of 0 or less still means a correct answer, so the toast omits the coin
                // count.
                if (reward > 0) {
                    ToastUtil.showToast(getApplicationContext(), String.format("回答正确,奖励%d个金币!", msg.obj), Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showToast(getApplicationContext(), "回答正确!", Toast.LENGTH_LONG);
                }
            }
        }
    };

    protected void showProgress(String message) {
        // Any open dialog is cancelled first so at most one progress dialog is tracked at a time.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(ShakeQuestionActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so it stays until dismissProgress runs from a response or error
        // callback.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void saveAnswer(final String questionId, final String answer) {
        String urlStr = AssetConfig.getInstance().getProperties().getProperty("courseapi")
                + AssetConfig.getInstance().getProperties().getProperty("SAVE_RANDOM_QUESTION");
        StringRequestWithBody request = new StringRequestWithBody(Request.Method.POST, urlStr, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                String TAG = "ShakeQuestionActivity";
                Log.v(TAG, s);
                // The submit bar is hidden and the question locked as soon as any response
                // arrives, even an unparseable one.
                bottomView.setVisibility(View.GONE);
                questionView.setClickable(false);
                dismissProgress();
                SaveRandomQuestionBean bean = Parser.parseSaveRandomQuestion(s);
                if (bean != null) {
                    // Coins are shown only when code is 1 and isRight is 1; any other parsed
                    // result is reported as wrong.
                    if (1 == bean.code && bean.isRight == 1) {
                        showCoinReward(bean.gold);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "回答错误!", Toast.LENGTH_SHORT);
                    }
                }
                Question question = questionView.getData();
                if (question != null) {
                    // 显示正确答案
                    questionView.setRightAnswer(question.getAnswer());
                    // 显示用户答案
                    questionView.setUserAnswer(answer);
                    // 显示解析
                    questionView.setAnalysis(Html.fromHtml(!"null".equalsIgnoreCase(question.getAnalysis())
                            && question.getAnalysis() != null ? question.getAnalysis() : "暂无解析"));
                    // 显示用户对错情况
                    if (answer != null) {
                        // Correctness is judged locally by comparing the trimmed strings, not
                        // taken from the server result.
                        questionView.setIsRight(answer.trim().equals(question.getAnswer().trim()));
                    } else {
                        // This branch reads bean without a null check, so it depends on the parse
                        // having succeeded.
                        questionView.setIsRight(1 == bean.code && bean.gold > 0 ? true : false);
                    }
                    questionView.showFooter();// 展示最终效果
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.v("ShakeQuestionActivity", volleyError.toString());
                dismissProgress();
                ToastUtil.showToast(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT);
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return ApiRequestBuilder.buildAnswerParams(UserSession.getUserId(), UserSession.getUserName(), questionId,
                        answer, PhoneUtil.getVersionName(getApplicationContext()));
            }

        };

        // The params map is filled after the request is built but before it is queued, so these
        // values are part of the body sent.
        try {
            // 获得参数
            Map<String, String> params = request.getParams();
            // The same time string goes into both the signature and the "time" param so the two
            // stay consistent.
            String time = DateUtil.formatDateTime(new Date());
            String key = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
            // The signature concatenates user name, question id, answer, "1" (the platformSource
            // value), version, time, key and stored suffix in this fixed order; changing the order
            // or any field changes pkey.
            String signStr = UserSession.getUserName() + questionId + answer + "1"
                    + PhoneUtil.getVersionName(getApplicationContext()) + time + key + AppPreferences.getInstance2().getToken();
            String pkey = Md5Util.md5Utf8Hex(signStr);

            params.put("answer", answer);
            params.put("ltime", AppPreferences.getInstance2().getLongtime());
            params.put("pkey", pkey);
            params.put("platformSource", "1");
            params.put("questionID", questionId);
            params.put("time", time);
            params.put("userID", UserSession.getUserId());
            params.put("username", UserSession.getUserName());
            params.put("version", PhoneUtil.getVersionName(getApplicationContext()));
        } catch (AuthFailureError e1) {
            e1.printStackTrace();
        }

        BaseVolleyApplication.getInstance().getRequestQueue().add(request);
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

}
