/*
 * Fills the answer card screen after the base class has bound and loaded the card. It sets the
 * title, wires the close, submit and action buttons, and shows undone and done counts read from
 * the data source. The data source must be a PartsDataSource, because getPartsSource casts it.
 * PartsDataSource answers the part queries by indexing the array that getParts returns.
 */
package com.obdera.accmobile.newexam.doquestion.fragment;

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

    @Override
    public void initView() {
        super.initView();
        setupViews();
        // Skin is applied again once the views set up here are configured; the base initView has
        // already applied it once.
        SkinManager.getInstance().applySkin(getView(), true);
    }

    private void setupViews() {
        TextView title = (TextView) getView().findViewById(R.id.titlebarTextView);
        title.setText("答题卡");

        ImageView back = (ImageView) getView().findViewById(R.id.iv_back);
        back.setImageResource(R.drawable.nav_btn_close_n);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The close button only calls isAnswerCardReady and ignores the boolean it
                // returns, so any closing is left to the data source.
                dataSource.isAnswerCardReady();
            }
        });

        undoCountView = (TextView) getView().findViewById(R.id.tv_undo_count);
        doneCountView = ((TextView) getView().findViewById(R.id.tv_do_count));

        // Counts are read only here, so they change on screen only when initView runs again.
        undoCountView.setText("未做：" + getPartsSource().getUndoCount());
        doneCountView.setText("已做：" + getPartsSource().getDoneCount());

        getView().findViewById(R.id.rl_bottom_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                getPartsSource().submit();
            }
        });

        Button actionButton = (Button) getView().findViewById(R.id.actionButton);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener records the click and does nothing else.
                ViewClickTracker.onClick(v);
            }
        });
    }

    private PartsDataSource getPartsSource() {
        return ((PartsDataSource) dataSource);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newexam_fragment_question_answercard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().applySkin(view, true);
    }


    public static abstract class PartsDataSource extends AnswerCardDataSource {

        @Override
        public void attachTo(BaseAnswerCardFragment fragment) {
            fragment.setDataSource(this);
        }

        @Override
        public int getPartCount() {
            // Each query calls getParts again and indexes it directly, so a part index outside 0
            // to length minus one throws ArrayIndexOutOfBoundsException.
            return getParts().length;
        }

        @Override
        public String getPartTitle(int part) {
            return getParts()[part].getName();
        }

        @Override
        public int getQuestionCountInPart(int part) {
            return getParts()[part].getQuestionCount();
        }

        public abstract ExamPartBean[] getParts();

        @Override
        public ExamPartBean getPart(int part) {
            return getParts()[part];
        }

        public abstract int getUndoCount();

        public abstract int getDoneCount();

        public abstract void submit();
    }
}
