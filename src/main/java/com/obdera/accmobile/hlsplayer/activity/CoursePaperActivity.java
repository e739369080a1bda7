/*
 * Shows a course handout in a paper view for one courseware video. initData takes the Cware and
 * Video from the intent extras "cware" and "video". initContent builds a CourseQuery from their
 * IDs, URL and download path plus a device ID, places the paper view in the layout container, and
 * passes the query, a view list and a callback to the shared PaperManager. The title bar shows a
 * fixed title, hides its right button and closes the screen from the left button.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.dlpaperlibrary.paper.PaperException;
import com.obdera.dlpaperlibrary.paper.PaperManager;
import com.obdera.dlpaperlibrary.paper.contract.TimeListCallback;
import com.obdera.dlpaperlibrary.paper.entity.CourseQuery;
import com.obdera.dlpaperlibrary.paper.entity.TimeNode;
import com.obdera.dlpaperlibrary.paper.weight.DLPaperView;
import com.obdera.framework.util.DeviceIdUtil;

import java.util.ArrayList;
import java.util.List;

public class CoursePaperActivity extends BaseModelFragmentActivity {

    private LinearLayout container;
    private DLPaperView paperView;
    private Cware cware;
    private Video video;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_course_paper);
        container = (LinearLayout) findViewById(R.id.ll_course_paper);
    }

    @Override
    protected void initContent() {
        // cware and video must already be set from the intent; if either is null, these getters
        // throw a NullPointerException.
        CourseQuery quest = new CourseQuery(
                2,
                cware.getCwareID(),
                cware.getCwareUrl(),
                video.getVideoID(),
                video.getDownloadPath(),
                DeviceIdUtil.getDeviceId2(this));
        List vs = new ArrayList<>();
        // An existing paper view is reused, so a second call does not create another instance; the
        // same view is added to the container and passed to PaperManager.
        if (paperView == null) {
            paperView = new DLPaperView(this);
        }
        vs.add(paperView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        container.addView(paperView, params);
        // PaperManager receives the view inside a list, and the callback is where the time list or
        // an error comes back.
        PaperManager.getInstance().init(quest, vs, new DLPaperCallback());


    }

    private class DLPaperCallback implements TimeListCallback {

        @Override
        public void onTimeList(List<TimeNode> listViews) {

        }

        @Override
        public void onError(PaperException quest) {

        }
    }

    @Override
    protected void initData() {
        cware = (Cware) getIntent().getSerializableExtra("cware");
        video = (Video) getIntent().getSerializableExtra("video");
    }

    @Override
    protected void initViews() {
        titleBar.getTitle_text().setText("讲义");
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {

    }
}
