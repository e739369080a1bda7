/*
 * Shows the right answer, optionally the user's answer, and the analysis for one question. The
 * constructor flag decides once whether the user-answer line appears. bind fills all three parts,
 * colors the user answer by comparing it with the right answer, and then applies the large text
 * size to all three views. A missing value, whether empty or the literal text "null", is shown as
 * a placeholder.
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.theme.ThemeColors;

/**
 * 解题面板
 */
public class SolutionPanel extends LinearLayout {

    private CommonContentView analysisView;
    private CommonContentView rightAnswerView;
    private TextView userAnswerView;
    private LinearLayout answerLayout;
    /**
     * Fixed at construction; bind only reads it.
     */
    private boolean showUserAnswer;
    // 题目是否没有选项
    private boolean hasNoOptions = false;

    public SolutionPanel(Context context, boolean isShowUserAnswer) {
        super(context);
        showUserAnswer = isShowUserAnswer;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_solution_panel, this, true);
        setOrientation(VERTICAL);

        rightAnswerView = (CommonContentView) findViewById(R.id.tv_rightanswer);
        rightAnswerView.setTextColorAndRefresh(R.color.do_ques_right_answer, 1);

        userAnswerView = (TextView) findViewById(R.id.tv_useranswer);

        analysisView = (CommonContentView) findViewById(R.id.tv_answer_solution);
        analysisView.setTextColorAndRefresh(R.color.do_ques_black_2, -1);

        answerLayout = (LinearLayout) findViewById(R.id.ll_rightanswer_usreanswer);
    }

    private void applyTextSize(Context context) {
        setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_large));
    }

    /**
     * Sizes are in pixels. The extra line spacing comes from ExamUtils for that size, and the
     * multiplier stays at 1.0.
     */
    private void setTextSizeAndSpacing(TextView target, int sp) {
        float size = sp;
        float lineSpace = ExamUtils.getLineSpacing((int) size);
        target.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        target.setLineSpacing(lineSpace, 1.0f);
    }

    public void setTextSize(int sp) {
        rightAnswerView.setTextSizePx(sp);
        setTextSizeAndSpacing(userAnswerView, sp);
        analysisView.setTextSizePx(sp);
    }

    public void bind(Question info) {
        String trueAnswer = info.getAnswer();
        String userAnswer = info.getUserAnswer();
        // 无选项的题目
        if (info.getOptions().size() == 0) {
            // Set only here and never cleared, so once a bind sees no options the panel keeps
            // treating later questions as option-less. This branch also stacks the answer lines
            // vertically.
            hasNoOptions = true;
            answerLayout.setOrientation(VERTICAL);
        }
        // An answer of "B" shows "正确答案：B", while "" or "null" shows the 暂无 placeholder.
        if ("null".equals(trueAnswer) || StringUtil2.isEmpty(trueAnswer)) {
            rightAnswerView.setContentWithBaseUrl("正确答案：暂无", ThemeColors.getThemeColorHex());
        } else {
            rightAnswerView.setContentWithBaseUrl("正确答案：" + trueAnswer, ThemeColors.getThemeColorHex());
        }
        // 获取到用户答案
        if (showUserAnswer) {
            userAnswerView.setVisibility(View.VISIBLE);
            if ("null".equals(userAnswer) || StringUtil2.isEmpty(userAnswer)) {
                userAnswerView.setText("您的答案：无");
            } else {
                userAnswerView.setVisibility(View.VISIBLE);
                // Only questions with options can show the wrong color. User "AB" against right
                // "AC" is colored as wrong, while an option-less question always gets the
                // right-answer color.
                if ((!hasNoOptions) && userAnswer.equals(trueAnswer) == false) {
                    userAnswerView.setTextColor(getResources().getColor(R.color.do_ques_wrong_answer));
                    // Concatenating the Html.fromHtml result turns it into plain text, so markup
                    // in the answer is stripped.
                    userAnswerView.setText("您的答案：" + Html.fromHtml(userAnswer + ""));
                } else {
                    userAnswerView.setTextColor(getResources().getColor(R.color.do_ques_right_answer));
                    if (hasNoOptions) {

                        userAnswerView
                                .setText("您的答案：" + Html.fromHtml(userAnswer + "" + ""));
                    } else {
                        userAnswerView.setText("您的答案：" + Html.fromHtml(userAnswer + ""));
                    }
                }
            }
        } else {
            userAnswerView.setVisibility(View.GONE);
        }
        // 解析处理
        if ("null".equals(info.getAnalysis()) || StringUtil2.isEmpty(info.getAnalysis())) {
            analysisView.setContent("暂无");
        } else {
            analysisView.setContent(info.getAnalysis());
            // The analysis color changes only for real analysis text; the placeholder keeps the
            // color set in init.
            analysisView.setTextColorAndRefresh(R.color.do_ques_black_3, 1);
        }
        // Applied last, so every view is sized after its content is set.
        applyTextSize(getContext());
    }
}
