/*
 * Activity laid out as a notice dialog, using the same layout as ExamTimeDialog. It finds its
 * title, button and background views and binds only the button, which shows a toast and closes the
 * activity. It returns null for the title bar, bottom bar and title text view hooks of
 * BaseActivity.
 */
package com.obdera.accmobile.newexam.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.util.MessageToast;

public class NewExamQuestionDialog extends BaseActivity implements View.OnClickListener {
    private ImageView contentBackground;
    private TextView titleText, submitButton;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_new_exam_question_dialog);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initExtra() {

    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    public BottomBarView createBottomBar() {
        return null;
    }

    @Override
    public TitleTextView createTitleTextView() {
        return null;
    }

    @Override
    protected void findViews() {
        titleText = (TextView) this.findViewById(R.id.tv_title_content);
        submitButton = (TextView) this.findViewById(R.id.tv_btn_submit);
        contentBackground = (ImageView)findViewById(R.id.iv_content_info_bg);
    }

    @Override
    protected void bindListeners() {
        // Only the submit button is bound, so onClick only ever receives that view.
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_btn_submit:
                // Toast first, then finish closes this activity.
                MessageToast.showToast(NewExamQuestionDialog.this, "我知道了");
                NewExamQuestionDialog.this.finish();
                break;
        }
    }

}
