/*
 * Shows a screen made of a title bar and one conversation list. createTitleBar stores the bar that
 * initViews later titles and wires, so initViews depends on it having run first. initContent puts
 * ConversationFragment.newInstance(1) into fl_student_message. The left button closes the
 * activity.
 */
package com.obdera.accmobile.message.ui;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.timchat.ui.conversation.ConversationFragment;

/**
 * 老师进入的学员消息：只列单聊会话
 */
public class StudentMessageFragmentAct extends BaseModelFragmentActivity {

    private TitleBarView titleBar;

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        // The only place titleBar is assigned; initViews would hit a null without it.
        titleBar = new TitleBarView(this);
        return titleBar;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_student_message);
    }

    @Override
    protected void initViews() {
        // The left button is recorded by ViewClickTracker before the activity finishes.
        titleBar.setTitle(R.string.message_title);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initContent() {
        // commitAllowingStateLoss does not throw if the activity's state has already been saved,
        // at the cost of losing this transaction if the state is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_student_message, ConversationFragment.newInstance(1))
                .commitAllowingStateLoss();
    }
}
