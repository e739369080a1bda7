/*
 * One answer-card cell that shows a question number, with a background and text color set from
 * either an answer status or a score. setItem writes the number text first, then picks by the
 * item's runtime type: a StatusItem goes to applyStatus and a ScoredItem goes to applyScore. A
 * plain QuestionItem only gets its number. The three nested item classes hold a QuestionArray, and
 * the two subclasses add one int each.
 */
package com.obdera.accmobile.exam.newexam.view.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.newexam.utils.oldutils.DensityUtils;
import com.obdera.accmobile.exam.newexam.util.StatusChecks;

public class AnswerItemView extends LinearLayout {
    private TextView numberText;


    private void reset() {

    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        LayoutInflater.from(context).inflate(R.layout.exam_answer_card_item, this);

        // size is already set here, because field initializers run after super() and before the
        // constructor calls init, wherever they are declared.
        setMinimumHeight(size);

        numberText = (TextView) findViewById(R.id.answer_card_num);
    }

    private void onReserved() {

    }

    public AnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnswerItemView(Context context) {
        super(context);
        init(context);
    }

    private void showCorrect() {
        numberText.setBackgroundResource(R.drawable.answer_card_correct_bg);
        numberText.setTextColor(getResources().getColor(R.color.white));
    }

    private void showError() {
        numberText.setBackgroundResource(R.drawable.answer_card_error_bg);
        numberText.setTextColor(getResources().getColor(R.color.white));
    }

    private void applyScore(ScoredItem scored) {
        // isOne gives the correct style. isMinusOne or isZero gives the error style. isThree gives
        // the blue done style. isTwo or isEleven gives the gray not-done style and returns before
        // onReserved. Any other score leaves the look from the previous bind in place.
        int score = scored.getScore();
        if (StatusChecks.isOne(score)) {
            showCorrect();
        }

        else if (StatusChecks.isMinusOne(score) || StatusChecks.isZero(score)) {
            showError();
        }

        else if (StatusChecks.isThree(score)) {

            numberText.setBackgroundResource(R.drawable.have_done_bg);
            numberText.setTextColor(getResources().getColor(R.color.option_text_blue));
        }

        else if (StatusChecks.isTwo(score) || StatusChecks.isEleven(score)) {
            numberText.setBackgroundResource(R.drawable.not_done_bg);

            numberText.setTextColor(getResources().getColor(R.color.exam_answer_text_gray));
            return;
        }

        onReserved();
    }

    private void applyStatus(StatusItem status) {
        reset();
        // Status 1 gives the done style, and 0 or -1 gives the not-done style. Any other value
        // changes nothing, because reset does nothing.
        if (status.status == 1) {

            numberText.setBackgroundResource(R.drawable.have_done_bg);
            numberText.setTextColor(getResources().getColor(R.color.option_text_blue));
        }

        else if (status.status == 0 || status.status == -1) {
            numberText.setBackgroundResource(R.drawable.not_done_bg);

            numberText.setTextColor(getResources().getColor(R.color.exam_answer_text_gray));
        }
    }

    private void setAnswerItemIndex(QuestionItem item) {
        QuestionArray bean = item.getQuestionArray();

        String text = "";
        // Question 3 with child 2 shows "3<2>" at 10sp. With child 0, it shows "3" at 14sp.
        text += bean.getQuestionIndex();
        if (bean.getChildIndex() > 0) {
            text += "<" + bean.getChildIndex() + ">";
            numberText.setTextSize(10f);
        }

        else {
            numberText.setTextSize(14f);
        }

        numberText.setText(text);
    }

    /**
     * 30dp in pixels, used as the cell's minimum height.
     */
    private int size = DensityUtils.dip2px(getContext(), 30);

    public void setItem(QuestionItem data) {
        // A null item leaves the cell exactly as it was last bound.
        if (data != null) {
            setAnswerItemIndex(data);
            // StatusItem and ScoredItem are separate subclasses, so the order of these checks does
            // not matter.
            if (data instanceof StatusItem) {
                applyStatus((StatusItem) data);
            }

            else if (data instanceof ScoredItem) {
                applyScore((ScoredItem) data);
            }


        }
    }

    public static class QuestionItem {
        private QuestionArray questionArray;

        public QuestionItem(QuestionArray bean) {
            questionArray = bean;
        }

        public QuestionArray getQuestionArray() {
            return questionArray;
        }
    }

    public static class StatusItem extends QuestionItem {
        private int status;

        public StatusItem(QuestionArray bean) {
            super(bean);
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class ScoredItem extends QuestionItem {
        private int score;

        public ScoredItem(QuestionArray questionArray) {
            super(questionArray);
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getScore() {
            return score;
        }
    }

    public void bind(AnswerCardAdapter adapter, int position)
    {
        // The cell gets its data from the adapter by position, so the adapter decides which item
        // type, and so which styling, applies.
        QuestionItem item = adapter.getItemData(position);
        setItem(item);
    }


}
