/*
 * A horizontal row for one answer choice, made of a toggle button that shows the option's value
 * and a content view that shows its text. While the row is enabled, a tap anywhere on it toggles
 * the button and, 50 ms later, reports the new checked state to the OnCheckStateChangeListener.
 * onInterceptTouchEvent keeps every touch at the row, so the children never handle taps
 * themselves. loadContent fills the row for answering; loadContentSolutionMode also hands the
 * checked and error state to the button for review.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.newexam.view.question.CommonContentView;
import com.obdera.accmobile.exam.newexam.view.question.OptionItemButton;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;

/**
 * 题选项单元
 */
public class OptionItem extends LinearLayout {

    private OptionItemButton optionItemButton;
    private CommonContentView optionContent;
    protected OnCheckStateChangeListener listener;

    public OptionItem(Context context) {
        super(context);
        init();
    }

    public OptionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The layout is inflated into this row, so the findViewById lookups below can only run
        // after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.view_question_option, this);
        optionItemButton = findViewById(R.id.option_button);
        optionContent = findViewById(R.id.option_value);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundResource(R.drawable.common_btn_half_trans_selector);
        this.setPadding(5, 5, 5, 5);
        // This installs the row's click listener through the setEnabled override below, which also
        // touches optionItemButton, so it must come after the button has been found.
        this.setEnabled(true);
        optionContent.setTextColorAndRefresh(R.color.do_ques_black_2, -1);
        int padding = getResources().getDimensionPixelOffset(R.dimen.common_content_textview_padding);
        // The vertical padding is half the horizontal padding; for example, a dimension of 10 px
        // gives left 10, top 5, right 10, bottom 5.
        optionContent.setPadding(padding, padding / 2, padding, padding / 2);
    }

    private void updateItemChecked(boolean isChecked) {

    }

    public void adjustFontSize(int fontSize) {
        // The size is in pixels, as the setTextSizePx call shows.
        optionContent.setTextSizePx(fontSize);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @return 该选项的内容view
     */
    public CommonContentView getContentView() {
        return optionContent;
    }

    public String getOptionButtonText() {
        return optionItemButton.getText().toString();
    }

    public boolean isChecked() {
        return optionItemButton.isChecked();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event takes the whole gesture away from the button and the
        // content view, so the row's own OnClickListener is the single tap target.
        return true;
    }

    /**
     * 加载选项内容
     */
    public void loadContent(NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean value, String quesOptionType) {
        optionItemButton.setOptionData(value.getQuesValue(), quesOptionType);
        optionContent.setContent(value.getQuesOption());
    }

    public void loadContentSolutionMode(NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean value, String quesOptionType,
                                        boolean isChecked, boolean isError) {
        optionItemButton.setOptionDataWithState(value.getQuesValue(), quesOptionType, isChecked, isError);
        optionContent.setContent(value.getQuesOption());
        if (isChecked) {
            updateItemChecked(true);
        }
    }

    public void restoreUserCheck() {
        // This checks the button directly and does not call the OnCheckStateChangeListener,
        // because only the click handler does that; restoring a saved answer therefore reports no
        // answer change.
        optionItemButton.setChecked(true);
        updateItemChecked(isChecked());
    }

    public final void setChecked(boolean checked) {
        optionItemButton.setChecked(checked);
        updateItemChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        optionItemButton.setEnabled(enabled);
        if (enabled) {
            // Each enable call installs a new listener that replaces the previous one, so repeated
            // calls do not stack handlers.
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    optionItemButton.toggle();
                    // The Handler posts to the looper of the thread running the click, which is
                    // the UI thread. The listener is read when the runnable runs, so it must be
                    // set before an enabled row can be tapped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCheckStateChange(optionItemButton.isChecked());
                        }
                    }, 50);
                    updateItemChecked(isChecked());
                }
            });
        } else {
            setOnClickListener(null);
            // Disabling also clears any listener on the content view, so neither the row nor its
            // text reacts to taps.
            this.optionContent.setOnClickListener(null);
        }

    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckStateChangeListener {
        void onCheckStateChange(boolean isChecked);
    }
}
