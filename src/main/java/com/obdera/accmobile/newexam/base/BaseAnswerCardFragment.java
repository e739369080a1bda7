/*
 * Base fragment that hosts an answer card. It wraps the subclass layout in a RelativeLayout. Once
 * the activity is created, it finds the AnswerCardView with id answer_card and binds it to a
 * delegate that passes every count, part, title and click query to the subclass-supplied
 * dataSource. dataSource must be set before onActivityCreated, because initAnswerCard reads it at
 * once. onAttach asks an existing dataSource to reload.
 */
package com.obdera.accmobile.newexam.base;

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

    private ViewGroup container;

    /**
     * Each callback except showPartTitle reads dataSource when it is called, so assigning a new
     * dataSource changes what the card shows from then on. Part titles are always shown.
     */
    private AnswerCardView.AnswerCardViewDelegate delegate = new AnswerCardView.AnswerCardViewDelegate() {
        @Override
        public int getQuestionCountInPart(int part) {
            return dataSource.getQuestionCount(part);
        }

        @Override
        public AnswerItemView.AnswerItemData getAnswerItemData(int position) {
            return dataSource.getAnswerItemData2(position);
        }

        @Override
        public ExamPartBean getPart(int position) {
            return dataSource.getPart2(position);
        }

        @Override
        public boolean showPartTitle() {
            return true;
        }

        @Override
        public String getPartTitle(int position) {
            return dataSource.getPartTitle2(position);
        }

        @Override
        public void onQuestionClicked(int position) {
            dataSource.onQuestionClicked2(position);
        }
    };

    /**
     * Supplies the part count, per-part question counts, parts, titles and item data the card
     * renders, and receives question clicks. reload is called from onAttach.
     */
    public static abstract class AnswerCardDataSource {
        public abstract int getPartCount();

        public abstract String getPartTitle2(int part);

        public abstract int getQuestionCount(int part);

        public abstract ExamPartBean getPart2(int position);

        public abstract AnswerItemView.AnswerItemData getAnswerItemData2(int position);

        public abstract void onQuestionClicked2(int position);

        public abstract void reload();
    }

    protected AnswerCardDataSource dataSource;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (dataSource != null)
            dataSource.reload();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAnswerCard();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass content fills a new RelativeLayout, and that wrapper becomes the fragment's
        // root view. onCreateView is final, so subclasses change the content only through
        // getLayoutId or inflateContent.
        this.container = new RelativeLayout(getActivity());
        View contentView = inflateContent(inflater, this.container, savedInstanceState);
        this.container.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return this.container;
    }

    protected abstract int getLayoutId();

    protected View inflateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
    }

    private AnswerCardView findAnswerCard() {
        // getView is non-null only after onCreateView, so this lookup must run after the view
        // exists.
        return (AnswerCardView) getView().findViewById(R.id.answer_card);
    }

    public void initAnswerCard() {
        // The delegate is bound to the card before the card is loaded. The skin is applied to the
        // whole fragment view after loading.
        delegate.delegate(findAnswerCard());
        loadAnswerCard();
        SkinManager.getInstance().applySkin(getView(),true);
    }

    protected void loadAnswerCard() {
        // The card is loaded with the dataSource's part count and the fixed second argument 5.
        findAnswerCard().load(dataSource.getPartCount(), 5);
    }

}
