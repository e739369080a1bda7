/*
 * Builds the daily-practice cover-flow cards, one per subject, pairing the subject at index i with
 * the question at the same index from the list given to setQuestions. getCoverFlowItem reuses or
 * inflates a card and looks its child views up again into shared fields. It then fills the card in
 * one of three states: no question, answered (success or failure against the correct answer), or
 * not yet answered (the share of people who got it wrong). Taps on the challenge area and the
 * collect icon pass the card position to the listener from setListener, so that listener must be
 * set before any card is tapped.
 */
package com.obdera.accmobile.daytest;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.baseui.adapter.FancyCoverFlowAdapter;
import com.obdera.baseui.widget.FancyCoverFlow;
import com.obdera.framework.util.AppStatus;
import com.obdera.startup.theme.ThemeColors;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 类描述：每日一练 FancyCoverFlow 卡片显示
 */
public class DaytestCardAdapter extends FancyCoverFlowAdapter {

    private Context context;
    private List<CourseSubject> subjects ;
    /**
     * Indexed in step with subjects. It may be null or shorter than subjects until setQuestions
     * supplies it, and cards without a matching question show the no-question text.
     */
    private List<Question> questions;
    private OnCardClickListener listener;
    /**
     * showCardViews and hideCardViews act on these fields, so they only hit the right card after
     * getCoverFlowItem has reassigned the fields for that card.
     */
    private FrameLayout goTestLayout;
    private TextView goTestText;
    private TextView rateText;
    private TextView resultText;
    private TextView subjectText;
    private TextView noQuestionText;
    /**
     * Overwritten on every bind, so it only holds the question of the card bound last.
     */
    private Question currentQuestion;
    private String subjectName;
    private ImageView collectIcon;

    /**
     * The subject list is kept as given, so getCount and getItem follow later changes made to that
     * same list.
     */
    public DaytestCardAdapter(Context context, List<CourseSubject> subjects,String subjectName) {
        this.context = context;
        this.subjects = subjects;
        this.subjectName = subjectName;


    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Equals the position while it is within range; for example, position 5 with 3 subjects
        // gives id 2.
        return position % subjects.size();
    }

    @Override
    public View getCoverFlowItem(final int position, View reuseableView, ViewGroup container) {


        // Child references are looked up again from each returned view. Those fields are
        // shared across all cards, not held per view.
        FrameLayout cardView = null;
        if (reuseableView != null) {
            cardView = (FrameLayout) reuseableView;
        } else {
            cardView = (FrameLayout) View.inflate(this.context, R.layout.fag_daytest_card, null);
            cardView.setLayoutParams(new FancyCoverFlow.LayoutParams(AppStatus.dp2px(300), AppStatus.dp2px(340)));
        }
        goTestText = (TextView) cardView.findViewById(R.id.tv_daytest_gotest);
        rateText = (TextView) cardView.findViewById(R.id.tv_daytest_rate);
        resultText = (TextView) cardView.findViewById(R.id.tv_daytest_result);
        subjectText = (TextView) cardView.findViewById(R.id.tv_daytest_subject);
        collectIcon = (ImageView) cardView.findViewById(R.id.iv_daytest_collect);
        goTestLayout = (FrameLayout) cardView.findViewById(R.id.fl_daytest_gotest);
        noQuestionText = (TextView) cardView.findViewById(R.id.tv_no_question);
        //数据绑定

        if (questions == null || questions.size() == 0 || questions.size() <= position || questions.get(position).isNoData()) {
            hideCardViews();
            noQuestionText.setVisibility(View.VISIBLE);
            noQuestionText.setText("没有题目信息");
        } else {

            // INVISIBLE rather than GONE keeps the card's layout space steady between states.
            noQuestionText.setVisibility(View.INVISIBLE);
            showCardViews();
            subjectText.setText(subjects.get(position).getEduSubjectName());
            currentQuestion = questions.get(position);
            if (currentQuestion.isDone()) {
                goTestText.setText("查看解析");

                // Exact string match between the user's answer and the stored answer decides
                // success or failure.
                if (currentQuestion.getUserAnswer().equals(currentQuestion.getAnswer())) {
                    //挑战成功
                    resultText.setText("挑战成功");
                    resultText.setTextColor(Color.parseColor("#70cb5b"));
                    rateText.setText("再接再厉，通过考试不是事儿");
                } else {
                    //挑战失败
                    resultText.setText("挑战失败");
                    resultText.setTextColor(Color.parseColor("#ff6262"));
                    rateText.setText("抓紧巩固复习一下吧！");
                }

            } else {
                resultText.setText("敢挑战吗？");
                resultText.setTextColor(ThemeColors.primaryColor);
                // Strips the percent sign before parsing; "37.5%" gives right 37.5 and wrong 62.5,
                // which the pattern below formats as "62.50".
                double right = Double.parseDouble(currentQuestion.getRightPercent().replace("%", ""));
                double wrong = 100 - right;

                // Always prints two decimals and at least one integer digit, so 5 becomes "5.00".
                DecimalFormat df = new DecimalFormat("######0.00");
                rateText.setText(df.format(wrong) + "%" + "的人败给这道题");
                goTestText.setText("进入挑战");
            }


        }
        // Listeners are reset on each bind so a reused card reports its new position, not the one
        // it was first built for.
        goTestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onGoTestClick(position);
            }
        });

        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onCollectClick(position);

            }
        });


        return cardView;

    }

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Touches only the four text views; goTestLayout and collectIcon stay visible in both states.
     */
    private void showCardViews() {
        subjectText.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.VISIBLE);
        rateText.setVisibility(View.VISIBLE);
        goTestText.setVisibility(View.VISIBLE);
    }

    private void hideCardViews() {
        subjectText.setVisibility(View.INVISIBLE);
        resultText.setVisibility(View.INVISIBLE);
        rateText.setVisibility(View.INVISIBLE);
        goTestText.setVisibility(View.INVISIBLE);
    }

    /**
     * Does not refresh the cards; new questions only show when cards are bound again.
     */
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    /**
     * Positions passed here are subject indices, matching getItem.
     */
    public interface OnCardClickListener {

        void onGoTestClick(int position);

        void onCollectClick(int position);
    }
}
