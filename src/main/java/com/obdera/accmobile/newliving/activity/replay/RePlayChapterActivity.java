/*
 * Lists a live courseware's replay lessons grouped by chapter, and plays the lesson that is
 * tapped. The courseware comes from the intent. setListeners needs the adapter that initViews
 * creates. loadData requests the chapter list by the courseware's cwID. The answer fills
 * videoParts, stamps each lesson with the courseware id, expands every chapter and hands
 * everything to a progress loader. A tap fills the shared study-record info, saves a replay record
 * and starts playback.
 */
package com.obdera.accmobile.newliving.activity.replay;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newliving.adapter.ExpandableCatalogAdapter;
import com.obdera.accmobile.newliving.callback.VideoSelectCallback;
import com.obdera.accmobile.newliving.entity.RePlayStudyRecordInfo;
import com.obdera.accmobile.newliving.replay.LivePlaybackLauncher;
import com.obdera.accmobile.newliving.replay.VideoProgressLoader;
import com.obdera.accmobile.newliving.request.builder.LiveRequest;
import com.obdera.accmobile.newliving.request.config.LiveRequestType;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The replay lessons of a live courseware by chapter, with the watched progress of each; a tap
 * plays the lesson's replay.
 */
public class RePlayChapterActivity<S> extends BaseModelFragmentActivity {

    /**
     * Null when the extra is missing; then nothing loads, so no lesson can ever be tapped.
     */
    private Cware cware;
    private RecyclerView recyclerView;
    private RecyclerViewExpandableItemManager expandableManager;
    private ExpandableCatalogAdapter adapter;
    /**
     * Filled only by a successful answer; the row selection callback indexes into it by chapter
     * and row.
     */
    private ArrayList<VideoPart> videoParts;

    public static void launch(Context context, Cware cware) {
        Intent intent = new Intent(context, RePlayChapterActivity.class);
        // The courseware is stored as a Serializable extra under "cware", the key that
        // readIntentExtras reads back.
        intent.putExtra("cware", cware);
        context.startActivity(intent);
    }

    @Override
    protected void readIntentExtras() {
        cware = (Cware) getIntent().getSerializableExtra("cware");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_replay_chapter);
    }

    @Override
    protected void initViews() {
        if (cware != null) {
            actionBarHelper.getTitle_text().setText(cware.getCwareName());
        }
        recyclerView = (RecyclerView) findViewById(R.id.replay_chapter_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new ExpandableCatalogAdapter();
        // Created without saved state, so chapters start collapsed until loadData expands them.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        // The list receives the manager's wrapped adapter, not the raw one.
        recyclerView.setAdapter(expandableManager.createWrappedAdapter(adapter));
        expandableManager.attachRecyclerView(recyclerView);
    }

    @Override
    protected void setListeners() {
        actionBarHelper.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
        adapter.setListener(new VideoSelectCallback() {
            @Override
            public void onSelected(int groupPosition, int childPosition) {
                // Looks the lesson up by chapter and row position in the loaded list.
                playReplay(videoParts.get(groupPosition).getVideoList().get(childPosition));
            }

            @Override
            public void onVideoSelected(int groupPosition, int childPosition, Video video) {
                playReplay(video);
            }
        });
    }

    @Override
    protected void loadData() {
        if (cware == null) {
            return;
        }
        // Without a connection, a toast asks the user to connect and no request is sent.
        if (!NetworkUtil.isConnected(this)) {
            EbookUtils.showShortToast(this, "请连接网络");
            return;
        }
        LiveRequest<S> request = new LiveRequest<>(LiveRequestType.VIDEO_LIST, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                // The answer may arrive after the screen is gone; it is then dropped so no dead
                // views are touched.
                if (EbookUtils.isActivityDestroyed(RePlayChapterActivity.this)) {
                    return;
                }
                // A failed request is treated like an empty answer and only shows the no-data
                // toast.
                List<S> list = result.getSuccess() ? result.getData() : null;
                if (list == null || list.isEmpty()) {
                    EbookUtils.showShortToast(RePlayChapterActivity.this, getString(R.string.replay_no_data));
                    return;
                }
                videoParts = new ArrayList<>();
                for (S part : list) {
                    videoParts.add((VideoPart) part);
                    // the progress answer names each lesson by its courseware id, which the chapter list leaves out
                    for (Video video : ((VideoPart) part).getVideoList()) {
                        video.setCwareID(cware.getCwareID());
                    }
                }
                adapter.setVideoParts(videoParts);
                // Every chapter is expanded, so all lessons show at once.
                for (int i = 0; i < videoParts.size(); i++) {
                    expandableManager.expandGroup(i);
                }
                // Progress is applied after the adapter holds the parts, keyed by the courseware
                // id just stamped on each lesson.
                new VideoProgressLoader().applyProgress(cware.getCwareID(), videoParts, adapter);
            }
        });
        // The request sends cwID, which is a different value from the cwareID used for progress
        // and for records.
        request.getRequest().addParam("cwID", cware.getCwID());
        request.start();
    }

    /**
     * Keeps the courseware and lesson for the study record, then opens the lesson's replay.
     */
    private void playReplay(Video video) {
        if (video == null) {
            return;
        }
        // The record info is filled before playVideo, so it holds this courseware and lesson when
        // playback begins.
        RePlayStudyRecordInfo.getInstence().setCware(cware);
        RePlayStudyRecordInfo.getInstence().setVideo(video);
        RePlayStudyRecordInfo.getInstence().setEduSubjectID(cware.getEduSubjectID());
        // The record is saved with the lesson's video id and the courseware id.
        LivePlaybackLauncher.saveReplayRecord(video.getVideoID(), cware.getCwareID());
        LivePlaybackLauncher.playVideo(this, video);
    }
}
