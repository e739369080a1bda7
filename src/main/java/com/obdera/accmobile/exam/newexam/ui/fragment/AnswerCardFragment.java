/*
 * Shows the answer card screen by building on BaseAnswerCardFragment's grid and adding a title
 * bar, done and undone counts, a submit action and the current skin. Its data comes from an
 * AnswerCardController, which serves exam parts from getQuestions(). The controller must be
 * attached with attachTo before the view is initialised, because initView reads the counts from
 * it.
 */
package com.obdera.accmobile.exam.newexam.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.newexam.data.entities.ExamPartBean;

import org.qcode.qskinloader.SkinManager;

public class AnswerCardFragment extends BaseAnswerCardFragment {
    private TextView undoCountView;
    private TextView doneCountView;

    /**
     * Needs the inflated view, so getView() must be non-null; it runs from initView after the base
     * class has bound the card.
     */
    private void initTitleAndActions() {
        ((TextView) getView().findViewById(R.id.titlebarTextView)).setText("答题卡");
        ImageView backView = (ImageView) getView().findViewById(R.id.iv_back);
        backView.setImageResource(R.drawable.nav_btn_close_n);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The close icon hands control to the data source's isSubmitted; what follows is
                // up to the controller.
                dataSource.isSubmitted();
            }
        });
        undoCountView = (TextView) getView().findViewById(R.id.tv_undo_count);
        doneCountView = (TextView) getView().findViewById(R.id.tv_do_count);
        // Both counts are read once here, and this class does not refresh them when answers
        // change.
        undoCountView.setText("未做：" + getController().getUndoCount());
        doneCountView.setText("已做：" + getController().getDoneCount());
        View viewById = getView().findViewById(R.id.rl_bottom_submit);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                getController().submit();
            }
        });
        Button submitBtn = (Button) getView().findViewById(R.id.actionButton);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            ViewClickTracker.onClick(v);
            }
        });
    }

    /**
     * The cast succeeds only if the data source is an AnswerCardController; any other
     * AnswerCardDataSource throws ClassCastException here.
     */
    private AnswerCardController getController() {
        return (AnswerCardController) dataSource;
    }

    @Override
    public void initView() {
        super.initView();
        initTitleAndActions();
        SkinManager.getInstance().applySkin(getView(), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_answercard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().applySkin(view, true);
    }

    /**
     * Adapts an array of ExamPartBean to the data source. The count is the array length and each
     * position maps straight to an array index, so positions must lie in 0..length-1.
     */
    public static abstract class AnswerCardController extends AnswerCardDataSource {

        public abstract ExamPartBean[] getQuestions();

        @Override
        public ExamPartBean getQuestion(int position) {
            return getQuestions()[position];
        }

        public abstract int getDoneCount();

        public abstract int getUndoCount();

        public abstract void submit();

        @Override
        public int getCount() {
            return getQuestions().length;
        }

        @Override
        public int getAnswerState(int position) {
            // The part's question count doubles as the answer state, which the base fragment uses
            // as the panel item span; a part with 3 questions yields a span of 3.
            return getQuestions()[position].getQuestionCount();
        }

        /**
         * Call this before the fragment's view is initialised so that initView and onAttach find a
         * data source.
         */
        public void attachTo(AnswerCardFragment fragment) {
            fragment.setDataSource(this);
        }
    }
}
