/*
 * Base for answer-card screens. It wraps a subclass's layout in a RelativeLayout, finds the
 * AnswerCardView inside it, and drives that view through a CardDelegate that forwards every
 * request to an AnswerCardDataSource. The data source must be set with setDataSource before
 * onActivityCreated, because initView binds the delegate and builds the panels from
 * dataSource.getCount().
 */
package com.obdera.accmobile.exam.newexam.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.newexam.data.entities.ExamPartBean;
import com.obdera.accmobile.exam.newexam.view.answercard.AnswerCardView;
import com.obdera.accmobile.exam.newexam.view.answercard.AnswerItemView;

import org.qcode.qskinloader.SkinManager;

public abstract class BaseAnswerCardFragment extends Fragment {

    private ViewGroup container;
    protected AnswerCardDataSource dataSource;
    /**
     * Delegate handed to AnswerCardView. Each callback reads the current dataSource field, so
     * swapping the source later changes what the view sees without rebinding.
     */
    private AnswerCardView.CardDelegate callback = new AnswerCardView.CardDelegate() {

        @Override
        public AnswerItemView.QuestionItem getItemData(int position) {
            return dataSource.getItemView(position);
        }

        @Override
        public int getItemSpan(int position) {
            // The span for each item comes from getAnswerState, which AnswerCardController sets to
            // the part's question count.
            return dataSource.getAnswerState(position);
        }

        @Override
        public void onItemClicked(int position) {
            dataSource.jumpToQuestion(position);
        }

        @Override
        public ExamPartBean getQuestion(int position) {
            return dataSource.getQuestion(position);
        }
    };

    private AnswerCardView getAnswerCardView() {
        return (AnswerCardView) getView().findViewById(R.id.answer_card);
    }

    protected abstract int getLayoutId();

    /**
     * Inflates with an inflater taken from getContext() rather than the one passed in, and with
     * attachToRoot false because onCreateView adds the result itself.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
    }

    /**
     * Subclasses that override this must call super first so the card is bound and built before
     * they touch it.
     */
    public void initView() {
        callback.bindTo(getAnswerCardView());
        setupAnswerCard();
        SkinManager.getInstance().applySkin(getView(), true);
    }

    public void setDataSource(AnswerCardDataSource dataSource) {
        this.dataSource = dataSource;
    }

    protected void setupAnswerCard() {
        // Builds one panel per data-source item and passes 5 as the second argument; with 4 parts
        // the card gets 4 panels.
        getAnswerCardView().buildPanels(dataSource.getCount(), 5);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * The data source may still be null at attach time, so it is notified only if it has already
     * been set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (dataSource != null) {
            dataSource.onAttachToFragment();
        }
    }

    /**
     * Final, so subclasses change the content through getLayoutId or createContentView. The
     * returned root is always a new RelativeLayout holding that content at full size.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = new RelativeLayout(getActivity());
        View contentView = createContentView(inflater, this.container, savedInstanceState);
        this.container.addView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this.container;
    }

    /**
     * Contract between the card UI and whatever holds the exam state; positions are the same
     * indices the card view passes back.
     */
    public static abstract class AnswerCardDataSource {
        public abstract void onAttachToFragment();

        public abstract int getCount();

        public abstract int getAnswerState(int position);

        public abstract void jumpToQuestion(int position);

        public abstract AnswerItemView.QuestionItem getItemView(int position);

        public abstract ExamPartBean getQuestion(int position);

        public abstract boolean isSubmitted();

    }
}
