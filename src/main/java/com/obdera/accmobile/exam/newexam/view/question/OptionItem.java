/*
 * One answer row, laid out horizontally: an OptionItemButton showing the letter and a
 * CommonContentView showing the option text. The row intercepts every touch, so a tap anywhere
 * toggles the button through the row's own click listener. The registered OptionCheckStateListener
 * hears the new state 50 ms later. setEnabled installs or removes that click listener, while check
 * and setChecked change the button without notifying the listener.
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.entity.Option;

public class OptionItem extends LinearLayout {
    /**
     * Called from the delayed runnable without a null check, so it must be set whenever the row is
     * enabled.
     */
    protected OptionCheckStateListener callback;

    private void onCheckedChanged(boolean isChecked) {

    }

    public OptionItem(Context context) {
        super(context);
        initViews();
    }

    public OptionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private OptionItemButton optionButton;
    private CommonContentView contentView;

    private void initViews() {
        // The root is non-null, so the layout is attached to this row.
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_question_option, this);
        optionButton = (OptionItemButton) findViewById(R.id.option_button);
        contentView = (CommonContentView) findViewById(R.id.option_value);

        setOrientation(HORIZONTAL);

        setBackgroundResource(R.drawable.common_btn_half_trans_selector);
        setPadding(5, 5, 5, 5);
        // Goes through the override below, so every new row starts with the toggle click listener
        // installed.
        setEnabled(true);

        // The -1 makes CommonContentView replace do_ques_black_2 with the skin's day or night text
        // color.
        contentView.setTextColorAndRefresh(R.color.do_ques_black_2,-1);

        int pad = getResources().getDimensionPixelOffset(
                R.dimen.common_content_textview_padding);
        contentView.setPadding(pad, pad / 2, pad, pad / 2);
    }

    public void check() {
        optionButton.setChecked(true);
        onCheckedChanged(isChecked());
    }

    public void setContentTextSize(int sizePx) {
        contentView.setTextSizePx(sizePx);
    }

    public void setOptionData(Option opt, String quesType) {
        optionButton.setOptionData(opt.getValue(), quesType);
        // The option text goes through CommonContentView, which may choose its WebView for
        // markup-heavy options.
        contentView.setContent(opt.getOption());
    }

    public void setOptionDataWithState(Option opt, String quesType,
                                       boolean isRight, boolean isWrong) {
        // The button disables itself here; the row stays enabled and clickable unless
        // setEnabled(false) is called.
        optionButton.setOptionDataWithState(opt.getValue(), quesType, isRight, isWrong);
        contentView.setContent(opt.getOption());

        if (isRight) {
            onCheckedChanged(true);
        }
    }

    public boolean isChecked() {
        return optionButton.isChecked();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public CommonContentView getContentView() {
        return contentView;
    }

    public String getOptionButtonText() {
        return optionButton.getText().toString();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public final void setChecked(boolean checked) {
        optionButton.setChecked(checked);
        onCheckedChanged(checked);
    }

    /**
     * 设置选项是否可点击
     *
     * @param isEnabled
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        optionButton.setEnabled(isEnabled);
        if (isEnabled) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    optionButton.toggle();
                    // The listener runs 50 ms after the toggle, through a Handler on the calling
                    // thread's looper, and reads the button state at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCheckedChanged(optionButton.isChecked());
                        }
                    },50);
                    onCheckedChanged(isChecked());
                }
            });
        } else {
            setOnClickListener(null);
            // Also clears any listener that CommonContentView copied onto its text view.
            contentView.setOnClickListener(null);
        }
    }

    public void setOnCheckStateChangeListener(OptionCheckStateListener callback){
        this.callback=callback;
    }

    public interface OptionCheckStateListener{
        void onCheckedChanged(boolean isChecked);
    }
}
