/*
 * Hosts an answer card view and feeds it from a pluggable AnswerCardDataSource through a delegate
 * that forwards every query and click. onCreateView wraps the subclass layout in a full-size
 * RelativeLayout. onActivityCreated then calls initView, which binds the delegate to the card and
 * loads it. The data source must be set, usually through attachTo, before the fragment attaches
 * and before onActivityCreated; otherwise the attach callback is skipped and the card is not
 * loaded.
 */
package com.obdera.accmobile.newexam.doquestion.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.newexam.data.entities.ExamPartBean;
import com.obdera.accmobile.newexam.widget.answercard.AnswerCardView;
import com.obdera.accmobile.newexam.widget.answercard.AnswerItemView;

import org.qcode.qskinloader.SkinManager;

public abstract class BaseAnswerCardFragment extends Fragment {

    protected AnswerCardDataSource dataSource;

    private ViewGroup container;

    /**
     * Each call goes to whatever dataSource holds at call time, so the card view reads current
     * data, and showPartTitle asks for part titles in every case.
     */
    private AnswerCardView.AnswerCardViewDelegate delegate = new AnswerCardView.AnswerCardViewDelegate() {

        @Override
        public AnswerItemView.AnswerItemData getAnswerItemData(int seq) {
            return dataSource.getAnswerItemData(seq);
        }

        @Override
        public ExamPartBean getPart(int idx) {
            return dataSource.getPart(idx);
        }

        @Override
        public String getPartTitle(int idx) {
            return dataSource.getPartTitle(idx);
        }

        @Override
        public int getQuestionCountInPart(int idx) {
            return dataSource.getQuestionCountInPart(idx);
        }

        @Override
        public void onQuestionClicked(int seq) {
            dataSource.onQuestionClicked(seq);
        }

        @Override
        public boolean showPartTitle() {
            return true;
        }
    };

    private AnswerCardView findAnswerCard() {
        return ((AnswerCardView) getView().findViewById(R.id.answer_card));
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater argument is not used. Inflating with attachToRoot false lets onCreateView
        // add the view itself with its own layout params.
        return LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    public void initView() {
        delegate.delegate(findAnswerCard());
        loadAnswerCard();
        // 换肤默认刷新
        SkinManager.getInstance().applySkin(getView(), true);
    }

    protected void loadAnswerCard() {
        if (dataSource != null) {
            // Without a data source the card is left unloaded; 5 is passed unchanged to
            // AnswerCardView.load.
            findAnswerCard().load(dataSource.getPartCount(), 5);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a data source set before attach receives onFragmentAttached.
        if (dataSource != null) {
            dataSource.onFragmentAttached();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned wrapper, not the subclass layout, becomes getView(), and findAnswerCard
        // searches inside it.
        this.container = new RelativeLayout(getActivity());
        View view = createContentView(inflater, this.container, savedInstanceState);
        this.container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return this.container;
    }

    public void setDataSource(AnswerCardDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static abstract class AnswerCardDataSource {
        public void attachTo(BaseAnswerCardFragment fragment) {
            fragment.setDataSource(this);
        }

        public abstract int getPartCount();

        public abstract ExamPartBean getPart(int part);

        public abstract String getPartTitle(int part);

        public abstract int getQuestionCountInPart(int part);

        public abstract AnswerItemView.AnswerItemData getAnswerItemData(int seq);

        public abstract boolean isAnswerCardReady();

        public abstract void onQuestionClicked(int seq);

        public abstract void onFragmentAttached();
    }

}
