/*
 * Shows the result side of a question: the user's answer colored right or wrong, the correct
 * answer, the analysis, up to three comments and the related knowledge points. The constructor
 * inflates the layout and looks up every child view, so all load methods assume that setup has
 * run. loadData decides from the option list whether the question is subjective, fills the answer
 * and analysis views, and then applies the saved font size. chanageAnswerForSolution later reads
 * that same subjective flag to refresh the user's answer. Comment and related-point data arrive
 * separately, and each shows or hides its own container.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.newexam.entity.CommentForQuesDetailsBean;
import com.obdera.accmobile.newexam.entity.InvolvedTestBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.newexam.view.CommonContentView;
import com.obdera.accmobile.newexam.widget.CommentView;
import com.obdera.accmobile.newexam.widget.RelatedPointView;
import com.obdera.accmobile.widget.skinloader.b.SkinConfig;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.theme.ThemeColors;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 题目结果面板
 */

public class SolutionPanel extends LinearLayout {
    private LinearLayout ll_rightanswer_usreanswer, ll_relate_points, ll_comment;
    private TextView tv_answer_descrip, tv_more_comment, tv_other_question, tvUserAnswer,
            tvZhuguanUseranswer;
    private CommonContentView tv_answerSolution, tvRightAnswer;
    private View viewLineOne, viewLineTwo;
    private Context mContext;
    private LinearLayout llZhuguanUsreanswer;

    /**
     * Set to true by loadData when the question has no options, so chanageAnswerForSolution only
     * sees the right value after loadData has run for the same question.
     */
    private boolean isZhuGuanQues = false;
    private boolean isSolutionMode;
    private boolean isErrorOrFavOrOffLine;

    /**
     * The flags are stored before init so they are in place once the layout exists. init must
     * finish before any load method is called, because it assigns every view field.
     */
    public SolutionPanel(Context context, boolean isSolutionMode, boolean isErrorOrFavOrOffLine) {
        super(context);
        this.mContext = context;
        this.isSolutionMode = isSolutionMode;
        this.isErrorOrFavOrOffLine = isErrorOrFavOrOffLine;
        init();
    }

    private void changeSkin(Context context, View view) {
        if (SkinConfig.getInstance().isDayMode()) {
            view.setBackgroundColor(
                    context.getResources().getColor(R.color.space_line_color_night));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.space_line_color));
        }
    }

    /**
     * Rounds to the nearest whole number, with halves going away from zero: 2.5 gives 3, 2.4 gives
     * 2 and -2.5 gives -3. At scale 0 the BigDecimal prints plain digits, which parseInt reads.
     * Results outside the int range, and NaN or infinite input, throw NumberFormatException.
     */
    public static int format(double value) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(0, RoundingMode.HALF_UP);
        return Integer.parseInt(bd.toString());
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.newexam_view_solution_panel, this, true);
        setOrientation(LinearLayout.VERTICAL);
        tvRightAnswer = (CommonContentView) findViewById(R.id.tv_rightanswer);
        tvRightAnswer.setContentColor(R.color.do_ques_right_answer, 1);
        tvUserAnswer = (TextView) findViewById(R.id.tv_useranswer);
        tv_answer_descrip = (TextView) findViewById(R.id.tv_answer_descrip);
        tv_answerSolution = (CommonContentView) findViewById(R.id.tv_answer_solution);
        tv_answerSolution.setContentColor(R.color.do_ques_black_2, -1);
        ll_rightanswer_usreanswer = (LinearLayout) findViewById(R.id.ll_rightanswer_usreanswer);
        ll_relate_points = (LinearLayout) findViewById(R.id.ll_relate_points);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        tv_other_question = (TextView) findViewById(R.id.tv_other_question);
        tv_more_comment = (TextView) findViewById(R.id.tv_more_comment);
        tv_more_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                MessageToast.showToast(getContext(), "更多");
            }
        });
        viewLineOne = findViewById(R.id.view_line_one);
        viewLineTwo = findViewById(R.id.view_line_two);
        // Both divider lines take their background color from the skin mode once, when the panel
        // is created, and are not updated afterwards here.
        changeSkin(getContext(), viewLineOne);
        changeSkin(getContext(), viewLineTwo);
        llZhuguanUsreanswer = ((LinearLayout) findViewById(R.id.ll_zhuguan_usreanswer));
        tvZhuguanUseranswer = ((TextView) findViewById(R.id.tv_zhuguan_useranswer));
    }

    private void initFontSize(Context context) {
        // 获得用户设置的字体大小
        int fontsize = AppPreferences.getInstance2().getUserTextSize();
        // A stored size of 0 means the user never picked one, so the large text dimension,
        // converted to pixels, is used instead.
        if (fontsize == 0) {
            // 默认是大号
            fontsize = context.getResources().getDimensionPixelSize(R.dimen.text_large);
        }
        adjustFontSize(fontsize);
    }

    private void updateTextSize(TextView textView, int size) {
        // The size is in pixels. ExamUtils supplies the extra line spacing for that size, and the
        // multiplier stays 1, so line height grows only by that added amount.
        float spacing = ExamUtils.getLineSpacing(size);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setLineSpacing(spacing, 1f);
    }

    /**
     * The two CommonContentView fields size themselves through their own setTextSize. The plain
     * TextViews go through updateTextSize so they also get matching line spacing. size is treated
     * as pixels.
     */
    public void adjustFontSize(int size) {
        tvRightAnswer.setTextSize(size);
        updateTextSize(tvUserAnswer, size);
        updateTextSize(tv_answer_descrip, size);
        tv_answerSolution.setTextSize(size);
    }

    public void chanageAnswerForSolution(UserAnswer2 userAnswer) {
        // A null answer leaves every view unchanged.
        if (userAnswer == null) {
            return;
        }
        String useranswerStr = userAnswer.getUserAnswer();
        // Empty answers and the literal "null" are replaced by the empty-answer string before the
        // comparison below. Such an answer is therefore colored right only if the right answer
        // equals that same placeholder text.
        if (StringUtil2.isEmpty(useranswerStr) || "null".equals(useranswerStr)) {
            useranswerStr = mContext.getString(R.string.empty);
        }
        // Subjective questions show no user-answer line at all. The separate subjective container
        // stays hidden in both branches.
        if (isZhuGuanQues) {
            llZhuguanUsreanswer.setVisibility(View.GONE);
            tvUserAnswer.setVisibility(View.GONE);
        } else {
            llZhuguanUsreanswer.setVisibility(View.GONE);
            tvUserAnswer.setVisibility(View.VISIBLE);
            if (useranswerStr.equals(userAnswer.getRightAnswer())) {
                // 是否正确
                tvUserAnswer.setTextColor(getResources().getColor(R.color.do_ques_right_answer));
            } else {
                tvUserAnswer.setTextColor(getResources().getColor(R.color.do_ques_wrong_answer));
            }
            // Joining the label with the Html.fromHtml result turns the parsed HTML into plain
            // text, so tags are stripped and no styling is kept.
            tvUserAnswer.setText(
                    mContext.getString(R.string.new_exam_anwser) + Html.fromHtml(useranswerStr));
        }
    }

    public void loadData(NewExamQuestionBean.PaperShowBean.QuestionsBean questionInfo) {
        String rightAnswer = questionInfo.getRightAnswer();
        String userAnswer = questionInfo.getUserAnswer();
        // A null or empty option list marks the question as subjective.
        if (questionInfo.getOptions() == null || (questionInfo.getOptions() != null
                && questionInfo.getOptions().size() == 0)) {
            isZhuGuanQues = true;
        }

        if (isZhuGuanQues) {
            llZhuguanUsreanswer.setVisibility(View.GONE);
            tvUserAnswer.setVisibility(View.GONE);
        } else {
            llZhuguanUsreanswer.setVisibility(View.GONE);
            tvUserAnswer.setVisibility(View.VISIBLE);
            // An answer equal to the new_exam_empty string, or an empty answer, shows the no-data
            // text and keeps whatever text color the view already had.
            if (mContext.getString(R.string.new_exam_empty).equals(userAnswer)
                    || StringUtil2.isEmpty(userAnswer)) {
                tvUserAnswer.setText(mContext.getString(R.string.new_exam_anwser_not_data));
            } else {
                tvUserAnswer.setVisibility(View.VISIBLE);
                if (isZhuGuanQues || userAnswer.equals(rightAnswer)) {
                    tvUserAnswer.setTextColor(
                            getResources().getColor(R.color.do_ques_right_answer));
                    tvUserAnswer.setText(
                            mContext.getString(R.string.new_exam_anwser) + Html.fromHtml(
                                    userAnswer + ""));
                } else {
                    tvUserAnswer.setTextColor(
                            getResources().getColor(R.color.do_ques_wrong_answer));
                    tvUserAnswer.setText(
                            mContext.getString(R.string.new_exam_anwser) + Html.fromHtml(
                                    userAnswer + ""));
                }
            }
        }

        // Both the literal "null" and an empty value mean there is no right answer. The label is
        // prefixed in either case and drawn in the theme color.
        if ("null".equals(rightAnswer) || StringUtil2.isEmpty(rightAnswer)) {
            tvRightAnswer.setHtmlContentWithColor("正确答案：暂无", ThemeColors.getThemeColorHex());
        } else {
            tvRightAnswer.setHtmlContentWithColor("正确答案：" + rightAnswer, ThemeColors.getThemeColorHex());
        }
        if ("null".equals(questionInfo.getAnalysis()) || StringUtil2.isEmpty(
                questionInfo.getAnalysis())) {
            // The placeholder keeps the content color chosen in init. The darker color is set only
            // when an analysis exists.
            tv_answerSolution.setHtmlContent("暂无");
        } else {
            tv_answerSolution.setHtmlContent(questionInfo.getAnalysis());
            tv_answerSolution.setContentColor(R.color.do_ques_black_3, 1);
        }
        // The font size is applied last, after all content has been set.
        initFontSize(getContext());
    }

    /**
     * 加载评论数据
     */
    public void loadForCommentData(CommentForQuesDetailsBean commentForQuesDetailsBean) {
        // A null bean or an empty list hides the comment area.
        if (commentForQuesDetailsBean != null && commentForQuesDetailsBean.getCommentList()
                .size() > 0) {
            ll_comment.setVisibility(View.VISIBLE);
            // At most the first three comments become views: with five comments size is 3, and
            // with two it is 2.
            int size = 3;
            if (commentForQuesDetailsBean.getCommentList().size() > 3) {
                size = 3;
            } else {
                size = commentForQuesDetailsBean.getCommentList().size();
            }
            for (int i = 0; i < size; i++) {
                CommentView commentView = new CommentView(getContext());
                commentView.loadData(commentForQuesDetailsBean.getCommentList().get(i));
                ll_comment.addView(commentView);
            }
        } else {
            ll_comment.setVisibility(View.GONE);
        }
    }

    /**
     * 加载相关知识点
     */
    public void loadForInvolvedTestData(InvolvedTestBean involvedTestBean) {
        // Unlike comments, every related point gets its own view, with no cap. A null bean or an
        // empty list hides the section.
        if (involvedTestBean != null && involvedTestBean.getJsonArrayList().size() > 0) {
            ll_relate_points.setVisibility(View.VISIBLE);
            for (int i = 0; i < involvedTestBean.getJsonArrayList().size(); i++) {
                RelatedPointView relatedPointView = new RelatedPointView(getContext());
                relatedPointView.loadData(involvedTestBean.getJsonArrayList().get(i));
                ll_relate_points.addView(relatedPointView);
            }
        } else {
            ll_relate_points.setVisibility(View.GONE);
        }
    }
}
