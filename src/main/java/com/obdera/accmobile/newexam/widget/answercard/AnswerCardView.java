/*
 * Builds a vertical stack of per-part answer panels. Each panel gets the shared delegate and the
 * index of the first question in its part, found by summing the question counts of the earlier
 * parts.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The answer card: one panel per part, the questions numbered on across the parts.
 */
public class AnswerCardView extends LinearLayout {
    private AnswerCardViewDelegate delegate;

    public AnswerCardView(Context context) {
        this(context, null);
    }

    public AnswerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDelegate(AnswerCardViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The delegate must be set first; with parts of 5 and 3 questions the second part starts at
     * question index 5.
     */
    public void load(int partCount, int numColumns) {
        // Earlier panels are cleared, so calling load again rebuilds the card instead of appending
        // to it.
        removeAllViews();
        for (int part = 0, offset = 0; part < partCount; part++) {
            PartAnswerCardPanel panel = new PartAnswerCardPanel(getContext());
            delegate.delegate(panel);
            panel.load(getContext(), part, offset, numColumns);
            addView(panel);
            // The offset grows only after the panel is loaded, so each panel receives the sum of
            // the parts before it.
            offset += delegate.getQuestionCountInPart(part);
        }
    }

    /**
     * Extends the per-part delegate so that one object serves both the card and every panel;
     * delegate(view) attaches it to the card.
     */
    public abstract static class AnswerCardViewDelegate extends PartAnswerCardPanel.PartAnswerCardPanelDelegate {
        public void delegate(AnswerCardView view) {
            view.setDelegate(this);
        }
    }
}
