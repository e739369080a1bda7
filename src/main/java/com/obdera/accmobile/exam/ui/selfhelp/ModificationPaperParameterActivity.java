/*
 * Lets the user edit a practice paper's settings: which question types it includes, how many
 * questions it has and how many minutes it lasts. initData builds the table of type codes and the
 * empty check-box list, then reads the current values from the launching intent. findViews relies
 * on that having run first: it fills the list, ticks the boxes whose codes arrive and sets each
 * seek bar to its value minus one. One shared listener keeps both labels current and keeps the
 * question count from exceeding the time. The title-bar "完成" text and the back key both call
 * returnPaperParam, which returns a "paperParam" bundle and finishes, but only if at least one
 * type is checked.
 */
package com.obdera.accmobile.exam.ui.selfhelp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.api.ExamApiBuilder;
import com.obdera.accmobile.newexam.widget.bar.NumberSeekBar;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.PhoneUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 设置试卷参数页面
 */
public class ModificationPaperParameterActivity extends BaseActivity implements View.OnClickListener
{
    private TextView quizTimeText;
    private TextView questionNumText;
    private NumberSeekBar quizTimeSeekBar;
    private NumberSeekBar questionNumSeekBar;
    /**
     * Comma-separated type codes as received, for example "1,2,3"; findViews splits this to decide
     * which boxes start ticked.
     */
    private String questionTypes;
    /**
     * Decimal strings that findViews parses with Integer.parseInt, so the caller must send numeric
     * extras for both.
     */
    private String questionNum;
    private String questionTime;
    private ExamApiBuilder paperHelper;
    /**
     * Parallel lists: the box at index i stands for code typeValues[i], so the add order in
     * findViews must match the order of codes in initData.
     */
    private ArrayList<CheckBox> typeCheckBoxes;
    private int[] typeValues;

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.activity_modification_paper_parameter);
    }

    private void initScreenParams()
    {
        readScreenExtras();
    }

    private void readScreenExtras()
    {
        Intent intent = getIntent();
        questionTypes = intent.getStringExtra("questionTypes");
        questionNum = intent.getStringExtra("questionNum");
        questionTime = intent.getStringExtra("questionTime");
    }

    /**
     * The first loop only tests whether any box is checked; buildQuestionTypes builds the value
     * actually returned. Progress p is returned as p + 1, so progress 29 comes back as "30". The
     * result code is RESULT_CANCELED, which is the code that
     * SelfHelpPracticeActivity.onActivityResult accepts.
     */
    private void returnPaperParam()
    {
        StringBuilder quesTypes = new StringBuilder();
        for (int i = 0; i < typeCheckBoxes.size(); i++)
        {
            if (typeCheckBoxes.get(i).isChecked())
            {
                quesTypes.append(typeValues[i] + ",");
            }
        }
        if (StringUtil2.isNotEmpty(quesTypes.toString()))
        {
            quesTypes.substring(0, quesTypes.length() - 1);
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("questionTypes", buildQuestionTypes());
            bundle.putString("questionNum", questionNumSeekBar.getProgress() + 1 + "");
            bundle.putString("questionTime", quizTimeSeekBar.getProgress() + 1 + "");
            data.putExtra("paperParam", bundle);
            setResult(RESULT_CANCELED, data);
            finish();
        }
        else
        {
            ToastUtil.showCentered(this, "请选择题目类型");
        }

    }

    /**
     * Each checked code is added with a leading comma, and substring(1) then drops the first
     * comma. With the first and third boxes checked, ",1,3" becomes "1,3". Callers must first make
     * sure a box is checked, because an empty builder makes substring(1, 0) throw.
     */
    private String buildQuestionTypes()
    {
        StringBuilder questionTypesBuilder = new StringBuilder();
        for (int i = 0; i < typeCheckBoxes.size(); i++)
        {
            if (typeCheckBoxes.get(i).isChecked())
            {
                questionTypesBuilder.append("," + typeValues[i]);
            }
        }
        return questionTypesBuilder.substring(1, questionTypesBuilder.length());
    }

    @Override
    protected void findViews()
    {
        // With the back arrow hidden, the page can only be left through "完成" or the back key, and
        // both go through returnPaperParam.
        findViewById(R.id.bar_left).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.bar_title)).setText("修改试卷参数");
        TextView rigthTextView = (TextView) findViewById(R.id.bar_right);
        rigthTextView.setText("完成");
        rigthTextView.setOnClickListener(this);
        TextView mTextName = (TextView) findViewById(R.id.tv_practice_name);
        Date dt = new Date();
        SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");
        String datetime = matter1.format(dt);
        // The heading is the course name followed by today's date in yyyy-MM-dd form.
        mTextName.setText(UserSession.getCourseName() + "-自助练习(" + datetime + ")");
        typeCheckBoxes.add((CheckBox) findViewById(R.id.cb_single_choose));
        typeCheckBoxes.add((CheckBox) findViewById(R.id.cb_multiple_choose));
        typeCheckBoxes.add((CheckBox) findViewById(R.id.cb_judgement));
        typeCheckBoxes.add((CheckBox) findViewById(R.id.cb_indefiniteness_choose));

        // Only when the reported device model matches this exact string do the boxes get 45 px of
        // left padding.
        if ("Xiaomi MI 2S".equals(PhoneUtil.getDeviceModel(this)))
        {
            for (CheckBox typeCheck : typeCheckBoxes)
            {
                // 左侧填充45
                typeCheck.setPadding(45, 0, 0, 0);
            }
        }

        // Each incoming code ticks its box. Code 5 maps to the fourth box, and unknown codes are
        // skipped by continue, so "1,5" ticks the first and fourth boxes.
        String[] chooseTypes = questionTypes.split(",");
        for (int i = 0; i < chooseTypes.length; i++)
        {
            CheckBox currentBox;
            String ss = chooseTypes[i];
            switch (ss)
            {
            case "1":
                currentBox = typeCheckBoxes.get(0);
                break;
            case "2":
                currentBox = typeCheckBoxes.get(1);
                break;
            case "3":
                currentBox = typeCheckBoxes.get(2);
                break;
            case "5":
                currentBox = typeCheckBoxes.get(3);
                break;
            default:
                continue;
            }
            currentBox.setChecked(true);
        }

        quizTimeText = (TextView) findViewById(R.id.tv_quiz_time);
        questionNumText = (TextView) findViewById(R.id.tv_ques_num);
        quizTimeText.setText(questionTime + "分钟");
        questionNumText.setText(questionNum + "题");
        quizTimeSeekBar = (NumberSeekBar) findViewById(R.id.sb_quiz_time);
        questionNumSeekBar = (NumberSeekBar) findViewById(R.id.sb_question_num);
        // Progress starts at zero, so value n sits at progress n - 1. Reading the value back adds
        // 1 again.
        quizTimeSeekBar.setProgress(Integer.parseInt(questionTime) - 1);
        questionNumSeekBar.setProgress(Integer.parseInt(questionNum) - 1);

        // The bars' own number text is made invisible, which leaves quizTimeText and
        // questionNumText as the visible readout.
        quizTimeSeekBar.setTextColor(Color.TRANSPARENT);
        questionNumSeekBar.setTextColor(Color.TRANSPARENT);
    }

    protected void initExtras()
    {

    }

    @Override
    protected void setListeners()
    {
        quizTimeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        questionNumSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
    {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean aFromUser)
        {
            // 刷新显示的时间
            quizTimeText.setText((quizTimeSeekBar.getProgress() + 1) + "分钟");
            questionNumText.setText((questionNumSeekBar.getProgress() + 1) + "题");
            switch (seekBar.getId())
            {

            // If the time drops below the count, the count bar is pulled down to the same
            // progress. That setProgress call fires this listener again for the count bar, which
            // then passes its own check. For example, with the count at progress 29 and the time
            // dragged to 19, both labels show 20.
            case R.id.sb_quiz_time:
                // 测验时间不能低于问题数
                if (progress < questionNumSeekBar.getProgress())
                {
                    questionNumSeekBar.setProgress(progress);
                }
                break;
            case R.id.sb_question_num:
                // 问题数不能高于测验时间
                int quizseekProgress = quizTimeSeekBar.getProgress();
                if (progress > quizseekProgress)
                {
                    // Dragging the count above the time snaps it back to the time's progress, so
                    // the time in minutes is never less than the question count.
                    seekBar.setProgress(quizseekProgress);
                }
                break;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            ViewClickTracker.onSeekBarTouch(this, seekBar);
        }
    };

    @Override
    public void onClick(View v)
    {
        // Only the "完成" text registers this listener, so any click here tries to return the
        // parameters.
        ViewClickTracker.onClick(v);
        returnPaperParam();
    }

    @Override
    public TitleBarView createTitleBar()
    {
        return null;
    }

    @Override
    public TitleTextView createTitleTextView()
    {
        return null;
    }

    @Override
    protected void initData()
    {
        paperHelper = new ExamApiBuilder(context);
        // Type codes in box order: single choice 1, multiple choice 2, judgement 3, and the fourth
        // box 5.
        typeValues = new int[] { 1, 2, 3, 5 };
        typeCheckBoxes = new ArrayList<>();
        initScreenParams();
    }

    @Override
    protected void release()
    {

    }

    @Override
    public void onBackPressed()
    {
        // returnPaperParam sets the result and finishes the page itself; with no type checked the
        // page stays open and shows the warning.
        returnPaperParam();
    }

    @Override
    public BottomBarView createBottomBar()
    {
        return null;
    }
}
