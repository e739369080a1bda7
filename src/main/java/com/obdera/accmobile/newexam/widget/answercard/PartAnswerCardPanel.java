/*
 * Builds the answer card for one exam part: a title text view stacked above a PartAnswerCardView
 * grid. A PartAnswerCardPanelDelegate must be installed, through setDelegate or delegate(panel),
 * before load, because load and InnerAdapter read the part, the counts and the item data from it.
 * InnerAdapter turns a cell's position within the part into an exam-wide index by adding
 * questionOffset. Data lookups and clicks therefore reach the delegate with global indices.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.doquestion.action.QuestionUtils;
import com.obdera.accmobile.exam.newexam.data.entities.ExamPartBean;
import com.obdera.accmobile.newexam.utils.oldutils.DensityUtils;

import org.qcode.qskinloader.SkinManager;

/**
 * 每个分部的答题卡
 */

public class PartAnswerCardPanel extends LinearLayout {
    private               TextView           partQuesType;
    private               PartAnswerCardView partAnswerCardView;
    private               PartAnswerCardPanelDelegate delegate;
    /**
     * 10dp in pixels, used as the panel's top padding and the title's side padding. It is computed
     * during field initialization, before init uses it.
     */
    private final int PADDING_H = DensityUtils.dip2px(getContext(),10);

    public PartAnswerCardPanel(Context context) {
        super(context);
        init(context);
    }

    public PartAnswerCardPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setPadding(0, PADDING_H, 0, 0);
        partQuesType = createPartTextView(context);
        partAnswerCardView = new PartAnswerCardView(context);
        addView(partQuesType);
        addView(partAnswerCardView);
    }

    private TextView createPartTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.do_ques_black_2));
        textView.setTextAppearance(context,R.style.exam_normal_text);
        textView.setPadding(PADDING_H,0,PADDING_H,0);
        SkinManager.with(textView).addViewAttrs("textColor", R.color.do_ques_black_2).applySkin(true);
        return textView;
    }


    public void setDelegate(PartAnswerCardPanelDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Each call attaches a new InnerAdapter, replacing the grid's previous data. If no delegate is
     * set, the first line throws NullPointerException.
     */
    public void load(Context context, final int partIndex, int questionOffset, final int numColumns) {
        ExamPartBean quesPart = delegate.getPart(partIndex);
        setPartTypeName(quesPart, partIndex);
        partAnswerCardView.setAdapter(new InnerAdapter(context, partIndex, questionOffset, numColumns));
        SkinManager.with(partAnswerCardView).addViewAttrs("background", R.color.common_content_bg_color).applySkin(true);
    }

    private void setPartTypeName(ExamPartBean quesPart,int partIndex) {
        // 分数带0.5时显示小数，否则显示整数
        String totalScore = (quesPart.getScore()/0.5) %2 == 1.0?String.valueOf(quesPart.getScore()):String.valueOf((int)quesPart.getScore());
        // Parts are numbered from 1: partIndex + 1 is turned into a numeral by QuestionUtils,
        // followed by the part name, its question count and its total score.
        String typeName   = QuestionUtils.toChineseNumeral(partIndex + 1) + "、" + quesPart.getName()
                + "(" + quesPart.getQuestionCount() + "题"
                + ", 总分:" + totalScore + "分)";
        partQuesType.setText(typeName);
    }

    private class InnerAdapter extends AnswerCardAdapter {
        private final int partIndex;
        private final int numColumns;
        private final int questionOffset;

        public InnerAdapter(Context context, int partIndex, int questionOffset, int numColumns) {
            super(context);
            this.partIndex = partIndex;
            this.numColumns = numColumns;
            this.questionOffset = questionOffset;
        }

        @Override
        public int getCount() {
            // The count is asked for by part index, not by the global offset.
            return delegate.getQuestionCountInPart(partIndex);
        }

        @Override
        public int numColumns() {
            return numColumns;
        }

        @Override
        public AnswerItemView.AnswerItemData getAnswerItemData(int index) {
            int arrayIndex = getArrayIndex(index);
            return delegate.getAnswerItemData(arrayIndex);
        }

        private int getArrayIndex(int index) {
            // Maps a position within the part to the exam-wide index; with offset 10, position 3
            // becomes 13.
            return index + questionOffset;
        }

        @Override
        public void onAnswerSelected(int index) {
            int arrayIndex = getArrayIndex(index);
            delegate.onQuestionClicked(arrayIndex);
        }

    }

    public abstract static class PartAnswerCardPanelDelegate {
        public abstract String getPartTitle(int index);

        public abstract int getQuestionCountInPart(int index);

        public abstract AnswerItemView.AnswerItemData getAnswerItemData(int index);

        public abstract void onQuestionClicked(int index);

        public abstract boolean showPartTitle();

        /**
         * Installs this delegate on the given panel, as an alternative to calling setDelegate on
         * the panel.
         */
        public void delegate(PartAnswerCardPanel v) {
            v.setDelegate(this);
        }

        public abstract ExamPartBean getPart(int partIndex);

    }
}
