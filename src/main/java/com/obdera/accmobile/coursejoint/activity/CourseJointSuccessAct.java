/*
 * Success screen shown after a joint enrollment opens; it talks to the course picking screen only
 * through EventBus tags. Back and continue both post course_joint_continue so the picker reloads
 * its list. The study button posts close_course_joint_act, main_go_index and tab_course, then
 * closes this screen.
 */
package com.obdera.accmobile.coursejoint.activity;

import android.view.View;
import android.widget.Button;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;

import org.simple.eventbus.EventBus;

public class CourseJointSuccessAct extends BaseModelFragmentActivity implements View.OnClickListener {
    private Button continueButton;
    private Button studyButton;

    @Override
    protected void initData() {
        actionBarHelper.getTitle_text().setText(R.string.course_joint_subject_title);
        // Back posts the same event as the continue button before closing.
        actionBarHelper.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                //再次选科
                EventBus.getDefault().post("", "course_joint_continue");
                finish();
            }
        });
    }

    @Override
    protected void release() {

    }

    @Override
    protected void findViews() {
        continueButton = findViewById(R.id.btn_course_joint_success_continue);
        studyButton = findViewById(R.id.btn_course_joint_success_study);
    }

    @Override
    protected void setListeners() {
        continueButton.setOnClickListener(this);
        studyButton.setOnClickListener(this);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_course_joint_success);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Each case sets the bus, payload and tag for the single post below. Unknown IDs return
        // before that point, so bus is never used unset.
        EventBus bus;
        Object object = "";
        String tag = "";
        switch (v.getId()) {
            case R.id.btn_course_joint_success_continue:
                bus = EventBus.getDefault();
                tag = "course_joint_continue";
                break;
            case R.id.btn_course_joint_success_study:
                // Closes the picker screen first, then posts 2 under main_go_index and 0 under
                // tab_course for their subscribers.
                EventBus.getDefault().post("", "close_course_joint_act");
                EventBus.getDefault().post(2, "main_go_index");
                bus = EventBus.getDefault();
                object = 0;
                tag = "tab_course";
                break;
            default:
                return;
        }
        bus.post(object, tag);
        finish();
    }

}
