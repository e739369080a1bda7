/*
 * Shows one question in a QuestionFragment and offers a single action chosen by the "type" extra:
 * 0 removes the question from the error questions, and any other value cancels its favourite. The
 * question is taken from the intent's serialized extra or, if that is absent, looked up by
 * "questionId" through ExamRecordDao. findViews assigns the action view and wires the title bar.
 * loadData and initListeners both rely on that view to set its label and route its click to a
 * confirmation dialog.
 */
package com.obdera.accmobile.exam.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.data.question.QuestionManager;
import com.obdera.accmobile.exam.newexam.ui.fragment.QuestionFragment;

import com.obdera.accmobile.exam.newexam.util.ExamCacheUtil;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.util.ToastUtil;

/**
 * 单道题目详情
 */

public class SingleQuesDetailAct extends BaseModelFragmentActivity {

    /**
     * Only 0 selects the error-question mode; every other value takes the favourite branch.
     */
    public int type; //0:错题 1:收藏
    private TextView typeView;
    private TextView actionView;
    private QuestionFragment detailFragment;
    private String questionId;
    private Question question;

    @Override
    protected void initData() {

        question = (Question) getIntent().getSerializableExtra("question");
        // The id lookup runs only when no serialized question was passed.
        if (question == null) {
            questionId = getIntent().getStringExtra("questionId");
            question = ExamRecordDao.getQuestion(questionId);
        }
        // Defaults to 0 when the extra is absent, so a missing type means error-question mode.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public TitleBarView createTitleBar() {
        return super.createTitleBar();
    }

    @Override
    public BottomBarView createErrorView() {
        return super.createErrorView();
    }

    @Override
    public TitleTextView createLoadingView() {
        return super.createLoadingView();
    }

    @Override
    protected void release() {

    }

    @Override
    protected void loadData() {
        // The label is set before the null check, so it is applied even when the screen then
        // closes.
        if (type == 0) {
            actionView.setText("删除错题");
            actionView.setTextColor(getResources().getColor(R.color.delete_error_ques_color));
        } else {
            actionView.setText("取消收藏");
            actionView.setTextColor(getResources().getColor(R.color.cancel_fav_ques_color));
        }
        // finish() does not return, so return here to avoid creating the fragment with a null question.
        if (question == null) {
            ToastUtil.showToast(this, "获取题目详情失败", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // The fragment is placed into fl_ques_detail, and commit schedules the add rather than
        // running it at once.
        detailFragment = QuestionFragment.createSingle(question, true, false);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_ques_detail, detailFragment).commit();
    }

    @Override
    protected void findViews() {
        typeView = (TextView) findViewById(R.id.tv_question_type);
        actionView = (TextView) findViewById(R.id.tv_action);
        // Without a base title bar there is no title text and no back handler here.
        if (titleBar != null) {
            titleBar.getTitle_text().setText("详情");
            titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    
                    finish();
                }
            });
        }
    }

    @Override
    protected void initListeners() {
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                
                // The mode is read at click time from the field set in initData.
                if (type == 0) {
                    confirmDelete(question);
                } else {
                    confirmCancelFavorite(question);
                }
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_single_ques_detail);
    }

    private void confirmDelete(final Question question) {
        new AlertDialog.Builder(context)
                .setMessage("是否删除该道错题？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ViewClickTracker.onDialogClick(this, dialog, which);
                        
                        // The question is removed by id, and the screen closes right after, with
                        // no check of the outcome.
                        QuestionManager.getInstance(context).removeErrorQuestion(question.getId());
                        ToastUtil.showToast(SingleQuesDetailAct.this, "删除成功", Toast.LENGTH_SHORT);
                        finish();
                    }
                })
                .setNegativeButton("否", null)
                .create()
                .show();
    }

    private void confirmCancelFavorite(final Question question) {
        new AlertDialog.Builder(context)
                .setMessage("取消该题目收藏？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ViewClickTracker.onDialogClick(this, dialog, which);
                        
                        // The toast and finish happen only when saveRecordIfOnline returns true;
                        // otherwise the dialog closes and the screen stays open without a message.
                        if (ExamCacheUtil.saveRecordIfOnline(true,question.getId(),question.getSiteCourseID())){
                            ToastUtil.showToast(SingleQuesDetailAct.this, "取消成功", Toast.LENGTH_SHORT);
                            finish();
                        }
                    }
                })
                .setNegativeButton("否", null)
                .create()
                .show();
    }
}
