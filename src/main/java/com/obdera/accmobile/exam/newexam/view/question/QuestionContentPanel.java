/*
 * Wraps one CommonContentView that shows a question's content. Every constructor inflates the
 * layout and sets the view's color, and setContent loads the text and then applies the large text
 * size.
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;

/**
 * 题目板块
 */
public class QuestionContentPanel extends LinearLayout {

    private CommonContentView contentView;

    public QuestionContentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionContentPanel(Context context) {
        super(context);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public QuestionContentPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_question_panel, this, true);
        contentView = (CommonContentView) findViewById(R.id.question_content);
        contentView.setTextColorAndRefresh(R.color.do_ques_black_1, -1);
    }

    private void applyTextSize(Context context) {
        setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_large));
    }

    public void setTextSize(int sp) {
        // The value goes to setTextSizePx, so it is in pixels, which is what applyTextSize
        // supplies from a dimension resource.
        contentView.setTextSizePx(sp);
    }

    public void setContent(String content) {
        contentView.setContentWithBaseUrl(content, "#333333");
        // The size is applied after loading, so each new content is shown at the large size.
        applyTextSize(getContext());
    }
}
