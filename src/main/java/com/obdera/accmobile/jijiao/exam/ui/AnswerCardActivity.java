/*
 * Shows an exam's answer card: a list of question numbers, two counters and one button. The static
 * StartExamActivity.submitted flag picks the mode for every handler. Before submission, tapping a
 * number returns its position as the activity result, and the button submits through ExamRecorder.
 * After submission, taps and the button open AnswerResultDescriptionActivity. A failed submission
 * saves the intent's answer cache and marks the paper resumable through ExamDao.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.exam.adapter.AnswerCardAdapter;
import com.obdera.accmobile.jijiao.exam.cache.QuestionCacheStore;
import com.obdera.accmobile.jijiao.exam.callback.ItemCallback;
import com.obdera.accmobile.jijiao.exam.db.ExamDao;
import com.obdera.accmobile.jijiao.exam.db.QuestionUtils;
import com.obdera.accmobile.jijiao.exam.entity.AnswercardBean;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBean;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBeanCache;
import com.obdera.accmobile.jijiao.exam.entity.QuestionResultBean;
import com.obdera.accmobile.jijiao.exam.net.ExamRecorder;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardActivity extends BaseModelActivity implements View.OnClickListener {

    private LoadingView loadingView;
    private ListView answerListView;
    private AnswerCardAdapter adapter;
    private LinearLayout commitLayout;
    /**
     * These show done and not-done counts before submission, and wrong and right counts after it.
     */
    private TextView alreadyDoneText, notDoneText;
    private ArrayList<QuestionBean> questions;

    private ExamPaper examPaper;
    private String paperKey;
    private QuestionBeanCache questionCache;

    private int examType;

    private String userId = ""; // 当前用户ID，用于存储缓存做题记录
    private boolean submitting = false;//是否正在上传试卷


    @Override
    protected void setListeners() {

        commitLayout.setOnClickListener(this);
        titleBar.getRight_button().setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        examPaper = (ExamPaper) intent.getSerializableExtra("ExamPaper");
        paperKey = intent.getStringExtra("");
        // examType is 1 or 0 depending on the paper's type; it is logged and passed on to
        // ExamRecorder.
        examType = "".equals(examPaper.getExamType()) ? 1 : 0;
        Logger.info(tag, "getExamType" + examType);
        questions = (ArrayList<QuestionBean>) intent.getSerializableExtra("questions");
        questionCache = (QuestionBeanCache) intent.getSerializableExtra("questionsCache");

        List<AnswercardBean> lists = QuestionUtils.buildAnswerCards(questions);
        adapter = new AnswerCardAdapter(this, lists, new ItemCallback<Integer>() {
            @Override
            public void onResult(Integer item, int... args) {
                // item is the tapped question's index; the caller reads it back under
                // currentPosition.
                if (StartExamActivity.submitted) {
                    Intent intent = new Intent(AnswerCardActivity.this, AnswerResultDescriptionActivity.class);
                    intent.putExtra("currentPosition", item); //item代表点击题号的下标
                    intent.putExtra("questions", questions);
                    intent.putExtra("ExamPaper", examPaper);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ji_push_up_in, R.anim.ji_push_no_anima);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("currentPosition", item);
                    setResult(Activity.RESULT_OK, intent);
                    closeWithAnimation();
                }
            }
        });
        answerListView.setAdapter(adapter);
        // 统计
        // 提交状态，还是，未提交
        Logger.info(tag, "StartExamActivity.isCommitPaper   " + StartExamActivity.submitted);
        // Counts are computed once here, so they reflect the answers as they were when the card
        // opened.
        updateCounts(StartExamActivity.submitted);
    }

    /**
     * 提交试卷
     */
    private void submitPaper(ArrayList<QuestionBean> questions) {
        String uid = PageExtra.getUid();
        String agentID = PageExtra.getAgentID();
        // Reads the formatted text of the static timer shared with StartExamActivity, which is
        // null if the timer has not ticked yet.
        String elapsed = StartExamActivity.timer.getTimeText();
        ExamRecorder recorder = null;
        recorder = new ExamRecorder(this, uid, paperKey, agentID, examPaper,
                questions, elapsed, examType);
        recorder.setCallback(new ExamRecorder.RecordCallback() {
            @Override
            public void onFinished(QuestionResultBean result, boolean succeed) {
                hideLoading();
                // Cleared in every outcome, so the button can start a new submission after a
                // failure.
                submitting = false;
                if (succeed) {
                    StartExamActivity.submitted = true;
                    // A score of -1 means no result screen: the returned message is shown and the
                    // card closes.
                    if (result.getScore() == -1f) {
                        ToastUtil.showShort(context, result.getMsg());
                        finish();
                        overridePendingTransition(0, R.anim.ji_anim_right_in);
                    } else {
                        Intent intent = new Intent(AnswerCardActivity.this, AnswerResultActivity.class);
                        intent.putExtra("result", result);

                        intent.putExtra("questions", questions);
                        intent.putExtra("ExamPaper", examPaper);
                        startActivity(intent);
                        closeWithAnimation();
                    }
                } else {
                    // On failure the answers are stored locally so the paper can be resumed later.
                    StartExamActivity.submitted = false;
                    ToastUtil.showShort(context, "");
                    saveExamRecord();
                }
            }
        });
        recorder.submit();
        // The timer stops right after submit() is called, whatever the later outcome.
        StartExamActivity.timer.stop();

    }

    /**
     * 统计做错多少题，做对多少题，没做多少题
     */
    private void updateCounts(boolean isCommitPaper) {
        int already = 0;
        int notDone = 0;
        int total = questions.size();
        int wrongCount = 0;
        int rightCount = 0;
        for (QuestionBean question : questions) {
            // 批改状态
            int state = question.getCommitPaperState();
            if (state == QuestionBean.CORRECT_ANSWER) {// 正确
                rightCount++;
            } else if (state == QuestionBean.ERROR_ANSWER) {// 错误
                wrongCount++;
            } else if (state == QuestionBean.NO_ANSWER) { // 未做
                notDone++;
            }
        }
        // Example: 10 questions with 6 right, 2 wrong and 2 empty give already = 10 − 2 = 8 and
        // notDone = 2 before submission; after it, the labels show 2 and 6.
        already = total - notDone;
        // After submission the left label holds the wrong count with a red icon and the right
        // label the right count with a green icon. setBounds must come before
        // setCompoundDrawables, or the icons have no size.
        if (StartExamActivity.submitted) {
            commitLayout.setClickable(true);
            alreadyDoneText.setText("" + wrongCount);

            Drawable mDrawable = getResources().getDrawable(R.drawable.ji_answercard_image_redbglittle);
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            alreadyDoneText.setCompoundDrawables(mDrawable, null, null, null);

            notDoneText.setText("" + rightCount);
            Drawable drawable2 = getResources().getDrawable(R.drawable.ji_answercard_image_greenbglittle);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            notDoneText.setCompoundDrawables(drawable2, null, null, null);
        } else {
            commitLayout.setClickable(true);
            alreadyDoneText.setText("" + already);
            notDoneText.setText("" + notDone);
        }
    }

    /**
     * overridePendingTransition has to follow finish directly for the custom exit animation to
     * replace the default one.
     */
    private void closeWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.ji_push_up_out);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_activity_answer_card);
    }

    protected void showLoading(String msg) {
        if (null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setMessage(msg);
        }
    }

    @Override
    protected void findViews() {
        titleBar.getLeft_button().setVisibility(View.GONE);
        titleBar.getTitle_text().setText("");
        titleBar.getRight_button().setText("");

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        answerListView = (ListView) findViewById(R.id.lv_answercard);
        commitLayout = (LinearLayout) findViewById(R.id.btn_commit);
        alreadyDoneText = (TextView) findViewById(R.id.tv_already_do_num);
        notDoneText = (TextView) findViewById(R.id.tv_no_do_num);
        // 已交卷时隐藏提交按钮
        commitLayout.setVisibility(StartExamActivity.submitted ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_right_btn:
                if (StartExamActivity.submitted) { // 试卷结束
                    finish();
                    overridePendingTransition(R.anim.ji_push_no_anima, R.anim.ji_push_up_out);
                } else {
                    closeWithAnimation();
                }
                break;
            case R.id.btn_commit:
                // After submission the button opens the review screen at the first question.
                if (StartExamActivity.submitted) {
                    // 提交试卷的状态下，显示所有题目
                    Intent intent = new Intent(this, AnswerResultDescriptionActivity.class);
                    intent.putExtra("currentPosition", 0);
                    intent.putExtra("questions", questions);
                    intent.putExtra("ExamPaper", examPaper);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ji_push_up_in, R.anim.ji_push_no_anima);
                } else if (!submitting) { // 未提交试卷状态，提交试卷
                    submitting = true;
                    showLoading("正在提交试卷");
                    submitPaper(questions);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and closes without setting a result, so the caller receives no
        // position.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void hideLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
    }


    protected void initEmptyHook() {

    }


    @Override
    protected void loadData() {
        // saveExamRecord keys the cache with this value.
        userId = PageExtra.getUid();

    }

    /**
     * 保存做题记录
     */
    public void saveExamRecord() {
        // Files the cache object received in the intent, unchanged, under this user and exam ID,
        // the same pair QuestionCacheStore.loadCache reads.
        QuestionCacheStore store = new QuestionCacheStore(userId, examPaper.getExamID(), context);// 保存数据模快
        store.saveCache(questionCache); // 保存在本地，下次进来，继续做题
        examPaper.setIsContinue("1"); // 1： 继续上次做题未提交的答案
        // ExamDao stores the paper together with the resume flag.
        ExamDao.saveExamPaper(examPaper);
        Logger.info(tag, "储存本次做题记录...." + "position:" + questionCache.getPosition() + "  costTime:"
                + questionCache.getCostTime());
    }
}
