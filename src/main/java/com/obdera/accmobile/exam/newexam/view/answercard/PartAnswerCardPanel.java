/*
 * One exam part on the answer card: a title line followed by a PartAnswerCardView grid of that
 * part's questions. The panel reaches its data only through a PanelDelegate. bindPart builds the
 * title from the part bean and installs a new PanelAnswerAdapter, which turns positions within the
 * part into absolute indexes by adding the part's offset. setDelegate, often called through
 * PanelDelegate.bindTo, must come before bindPart, because both the title and the adapter read the
 * delegate.
 */
package com.obdera.accmobile.exam.newexam.view.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.newexam.data.entities.ExamPartBean;
import com.obdera.accmobile.newexam.utils.oldutils.DensityUtils;
import com.obdera.accmobile.exam.newexam.util.ExamCacheUtil;

import org.qcode.qskinloader.SkinManager;

public class PartAnswerCardPanel extends LinearLayout
{
    private TextView titleText;
    private PartAnswerCardView cardView;
    private PanelDelegate delegate;
    /**
     * Set by a field initializer, so it is ready before the constructor calls initViews.
     */
    private final int padding = DensityUtils.dip2px(getContext(), 10);

    private void updateTitle(ExamPartBean part, int partIndex) {
        double score = part.getScore();
        // A whole score prints with no decimals and a half point keeps its fraction. For 2.0,
        // 2.0/0.5 = 4 and 4 % 2 = 0, giving "2". For 2.5, the value is 5 and 5 % 2 = 1, giving
        // "2.5".
        String scoreText = (score / 0.5) % 2 != 1 ? (int) part.getScore() + "" : part.getScore() + "";
        // The type label is looked up by the 1-based part number. It is followed by the part name,
        // the question count and the score for each question.
        String title = ExamCacheUtil.getTypeLabel(partIndex + 1) + "、" + part.getName() + "(" + part.getQuestionCount() + "题, 每题" + scoreText + "分)";
        titleText.setText(title);
    }

    private void initViews(Context context) {

        setOrientation(LinearLayout.VERTICAL);

        // Only top padding is set here; the title gets its side padding in createTitleView.
        setPadding(0, padding, 0, 0);
        titleText = createTitleView(context);
        cardView = new PartAnswerCardView(context);
        addView(titleText);
        addView(cardView);
    }

    private TextView createTitleView(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.do_ques_black_2));
        tv.setTextAppearance(context, R.style.exam_normal_text);
        tv.setPadding(padding, 0, padding, 0);
        // The skin manager takes over the title color, so it follows skin changes.
        SkinManager.with(tv).addViewAttrs("textColor", R.color.do_ques_black_2).applySkin(true);
        return tv;
    }

    public PartAnswerCardPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PartAnswerCardPanel(Context context) {
        super(context);
        initViews(context);
    }


    public void bindPart(Context context, int partIndex, int offset, int columns) {
        updateTitle(delegate.getQuestion(partIndex), partIndex);
        // A new adapter on each bind makes cardView drop and rebuild all its rows.
        PanelAnswerAdapter cardAdapter = new PanelAnswerAdapter(context, partIndex, offset, columns);
        cardView.setAdapter(cardAdapter);
        SkinManager.with(cardView).addViewAttrs("background", R.color.common_content_bg_color).applySkin(true);
    }

    public void setDelegate(PanelDelegate delegate) {
        this.delegate = delegate;
    }

    private class PanelAnswerAdapter extends AnswerCardAdapter
    {
        private final int partIndex;
        private final int offset;
        private final int columns;

        private int toAbsoluteIndex(int index) {
            // With an offset of 5, position 0 in this part is absolute question 5.
            return index + offset;
        }
        @Override
        public int getColumns() {
            return columns;
        }
        public PanelAnswerAdapter(Context context, int partIndex, int offset, int columns) {
            super(context);
            this.partIndex = partIndex;
            this.offset = offset;
            this.columns = columns;
        }

        @Override
        public void onItemClicked(int position) {
            delegate.onItemClicked(toAbsoluteIndex(position));
        }

        @Override
        public AnswerItemView.QuestionItem getItemData(int position) {
            return delegate.getItemData(toAbsoluteIndex(position));
        }

        @Override
        public int getCount() {
            // The cell count comes from the delegate for this part; AnswerCardView answers it with
            // getItemSpan.
            return delegate.getItemCount(partIndex);
        }
    }

    public static abstract class PanelDelegate
    {
        public PanelDelegate() { }

        public abstract int getItemCount(int partIndex);

        public abstract void onItemClicked(int absoluteIndex);

        public abstract AnswerItemView.QuestionItem getItemData(int absoluteIndex);

        public abstract ExamPartBean getQuestion(int partIndex);

        public void bindTo(PartAnswerCardPanel panel)
        {
            panel.setDelegate(this);
        }
    }
}
