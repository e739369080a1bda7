/*
 * A vertical stack with one PartAnswerCardPanel for each exam part, fed by a CardDelegate.
 * buildPanels reuses existing panels, adds missing ones and trims extras. It passes each part a
 * running offset, so each cell maps to an absolute question index across the whole card.
 * panelDelegate hands each panel call to the current delegate, so setDelegate must come before
 * buildPanels.
 */
package com.obdera.accmobile.exam.newexam.view.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.accmobile.exam.newexam.data.entities.ExamPartBean;

public class AnswerCardView extends LinearLayout {
    CardDelegate delegate;

    public void buildPanels(int parts, int columns) {
        // 从末尾移除多余的面板，避免下标移位后漏删
        for (int i = getChildCount() - 1; i >= parts; --i) {
            removeViewAt(i);
        }
        for (int i = 0, offset = 0; i < parts; ++i) {
            // The cast assumes every child is a panel; a null result means the list is shorter
            // than parts.
            PartAnswerCardPanel panel = (PartAnswerCardPanel) getChildAt(i);
            if (panel == null) {
                panel = new PartAnswerCardPanel(getContext());
                addView(panel);
            }
            // All panels share the one panelDelegate, so each panel's calls reach the same
            // CardDelegate.
            panelDelegate.bindTo(panel);
            panel.bindPart(getContext(), i, offset, columns);

            // The offset is the sum of the spans before part i: spans 5, 3 and 4 give offsets 0, 5
            // and 8.
            offset += delegate.getItemSpan(i);
        }
    }

    public AnswerCardView(Context context) {

        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public AnswerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The delegate field is read at each call, so a new delegate takes effect without rebinding
     * the panels.
     */
    private PartAnswerCardPanel.PanelDelegate panelDelegate = new PartAnswerCardPanel.PanelDelegate() {
        @Override
        public AnswerItemView.QuestionItem getItemData(int i) {
            return delegate.getItemData(i);
        }

        @Override
        public int getItemCount(int i) {
            return delegate.getItemSpan(i);
        }

        @Override
        public void onItemClicked(int i) {
            delegate.onItemClicked(i);
        }

        @Override
        public ExamPartBean getQuestion(int i) {
            return delegate.getQuestion(i);
        }
    };


    public void setDelegate(CardDelegate delegate) {

        this.delegate = delegate;
    }

    public static abstract class CardDelegate {
        public abstract AnswerItemView.QuestionItem getItemData(int i);

        public abstract int getItemSpan(int i);

        public abstract void onItemClicked(int i);

        public abstract ExamPartBean getQuestion(int i);

        public void bindTo(AnswerCardView view) {
            view.setDelegate(this);
        }
    }
}
