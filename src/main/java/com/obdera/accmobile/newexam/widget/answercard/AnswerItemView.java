/*
 * One cell of an answer-card grid: a text view showing the question number, styled from an
 * AnswerItemData. load writes the number first, then branches on the data's runtime type.
 * AnswerItemQuestionData colors the cell by answer status while questions are being done.
 * AnswerItemSolutionData colors it by result status, tested through ExamCmdPredicates. Plain
 * AnswerItemData gets only the number, so a recycled cell keeps the background and text color of
 * the item it showed before.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.doquestion.action.ExamCmdPredicates;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.newexam.utils.oldutils.DensityUtils;

/**
 * 答题卡格子
 */

public class AnswerItemView extends LinearLayout {

    /**
     * 30dp converted to pixels. Java runs field initializers after the super constructor returns,
     * so getContext() is already available here.
     */
    private int      MIN_HEIGHT = DensityUtils.dip2px(getContext(), 30);
    private TextView    tvCardItem;

    /**
     * Holds the question's position and a marked flag; this view never reads the flag.
     */
    public static class AnswerItemData {
        private boolean       isMarked; // 标记
        private QuestionArray questionArray;

        public AnswerItemData(QuestionArray arrayIndex) {
            this.questionArray = arrayIndex;
        }

        public QuestionArray getQuestionIndex() {
            return questionArray;
        }

        public boolean isMarked() {
            return isMarked;
        }
        public void setIsMarked(boolean marked) {
            isMarked = marked;
        }
    }

    public static class AnswerItemQuestionData extends AnswerItemData {

        /**
         * A new instance has answerStatus 0, so it counts as not answered until it is set.
         */
        public static final int STATUS_ANSWERED         = 1;
        public static final int STATUS_CANT_BE_ANSWERED = -1;
        public static final int STATUS_NOT_ANSWERED     = 0;

        private int answerStatus;

        public AnswerItemQuestionData(QuestionArray arrayIndex) {
            super(arrayIndex);
        }

        public int getAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(int answerStatus) {
            this.answerStatus = answerStatus;
        }

    }

    /**
     * 练习结果卡的格子数据
     */
    public static class AnswerItemSolutionData extends AnswerItemData {
        /**
         * Result code checked through ExamCmdPredicates; it is 0 until set.
         */
        private int status; // 做题结果状态
        public AnswerItemSolutionData(QuestionArray arrayIndex) {
            super(arrayIndex);
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public AnswerItemView(Context context) {
        super(context);
        init(context);
    }

    public AnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.exam_answer_card_item, this);
        // Keeps every cell at least 30dp tall whatever its text size.
        setMinimumHeight(MIN_HEIGHT);
        tvCardItem = (TextView) findViewById(R.id.answer_card_num);
    }

    private void setSolutionMode() {
    }

    private void setQuestionMode() {
       
    }

    private void setWrongAnswerImage() {
        tvCardItem.setBackgroundResource(R.drawable.answer_card_error_bg);
        tvCardItem.setTextColor(getResources().getColor(R.color.white));
    }

    private void setCorrectAnswerImage() {
        tvCardItem.setBackgroundResource(R.drawable.answer_card_correct_bg);
        tvCardItem.setTextColor(getResources().getColor(R.color.white));
    }

    private void setAnswerItemIndex(AnswerItemData answerItemData) {
        QuestionArray array = answerItemData.getQuestionIndex();

        String questionIndexText = "" + array.getQuestionIndex();// 显示该题目在总的题目量中的序号
        // A child index above 0 adds the sub-question number. For example, question 5 with child 2
        // shows "5<2>" at 10sp, while child 0 shows "5" at 14sp.
        if (array.getChildIndex() > 0) {// 判断是否存在子题，子题的序号
            questionIndexText += "<" + array.getChildIndex() + ">";
            tvCardItem.setTextSize(10);
        } else {
            tvCardItem.setTextSize(14);
        }
        tvCardItem.setText(questionIndexText);

    }

    private void loadQuestion(AnswerItemQuestionData itemData) {
        setQuestionMode();
        // Answered cells get the done background with blue text. Not-answered and
        // cannot-be-answered cells share the gray style. Any other value leaves the previous
        // styling in place.
        if (itemData.answerStatus == AnswerItemQuestionData.STATUS_ANSWERED) {
            tvCardItem.setBackgroundResource(R.drawable.have_done_bg);
            tvCardItem.setTextColor(getResources().getColor(R.color.option_text_blue));
        } else if (itemData.answerStatus == AnswerItemQuestionData.STATUS_NOT_ANSWERED ||
                itemData.answerStatus == AnswerItemQuestionData.STATUS_CANT_BE_ANSWERED) {
            tvCardItem.setBackgroundResource(R.drawable.not_done_bg);
            tvCardItem.setTextColor(getResources().getColor(R.color.exam_answer_text_gray));
        }
    }

    private void loadSolution(AnswerItemSolutionData itemData) {

        // The first matching check wins. Code 1 gets the correct style, -1 or 0 the wrong style, 3
        // the done style, and 2 or 11 the not-done style, which returns early. Unmatched codes
        // keep whatever styling the cell had.
        if (ExamCmdPredicates.isCode1(itemData.getStatus())) {
            setCorrectAnswerImage();
        } else if (ExamCmdPredicates.isCodeMinus1(itemData.getStatus()) || ExamCmdPredicates.isCode0(itemData.getStatus())) {
            setWrongAnswerImage();
        } else if (ExamCmdPredicates.isCode3(itemData.getStatus())) {
            tvCardItem.setBackgroundResource(R.drawable.have_done_bg);
            tvCardItem.setTextColor(getResources().getColor(R.color.option_text_blue));
        }else if (ExamCmdPredicates.isCode2(itemData.getStatus())||ExamCmdPredicates.isCode11(itemData.getStatus())) {
            tvCardItem.setBackgroundResource(R.drawable.not_done_bg);
            tvCardItem.setTextColor(getResources().getColor(R.color.exam_answer_text_gray));
            return;
        }

        setSolutionMode();
    }

    /**
     * Fetches the data for this grid position from the adapter, then styles the cell through the
     * same path as load(itemData).
     */
    public void load(AnswerCardAdapter adapter, int index) {
        AnswerItemData itemData = adapter.getAnswerItemData(index);
        load(itemData);

    }

    public void load(AnswerItemData itemData) {
        setAnswerItemIndex(itemData);

        // The two subclasses are siblings, so the order of these checks does not change the
        // outcome.
        if (itemData instanceof AnswerItemQuestionData) {
            loadQuestion((AnswerItemQuestionData) itemData);
        } else if (itemData instanceof AnswerItemSolutionData) {
            loadSolution((AnswerItemSolutionData) itemData);
        }
    }
}
