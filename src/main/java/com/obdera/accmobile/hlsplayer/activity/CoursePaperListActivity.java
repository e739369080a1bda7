/*
 * Lists the chapters and videos of one courseware so the user can open a video's handout or the
 * handout download screen. Chapters are read from local storage first: VideoDao for purchased
 * users, FreeCourseDao otherwise. When storage has none, CoursePlayController fetches them from
 * the network, and refreshListener then reads storage again and calls showChapters. Login and
 * purchase state gate clicks on a video and on the title bar's right button. A LoginPromptDialog
 * handles the blocked cases, and its callbacks open the login page or the class chooser.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.hlsplayer.adapter.VideoExpandAdapter;
import com.obdera.accmobile.hlsplayer.cache.FreeCourseDao;
import com.obdera.accmobile.hlsplayer.cache.VideoDao;
import com.obdera.accmobile.hlsplayer.controller.CompletionCallback;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.player.LoginPromptDialog;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;

public class CoursePaperListActivity extends BaseModelActivity {
    private RecyclerView recyclerView;
    private RecyclerViewExpandableItemManager expandManager;
    private RecyclerView.Adapter wrappedAdapter;
    private VideoExpandAdapter chapterAdapter;
    private Cware cware;
    private ArrayList<VideoPart> parts;
    private LoginPromptDialog purchaseHelper;
    private String courseId, subjectId;

    /**
     * Runs after a network fetch finishes. It repeats loadData's choice of data source, so the
     * list shows what the fetch just stored; if nothing arrived, showChapters shows the empty
     * message.
     */
    private CompletionCallback refreshListener = new CompletionCallback() {
        @Override
        public void onComplete() {
            if (UserSession.isPurchased()) {
                parts = VideoDao.getVideoParts(cware.getCwID(), cware.getCwareID(), false, 0);
            } else {
                parts = FreeCourseDao.listPartsWithVideos(cware.getCwID(), true);
            }
            showChapters();
        }
    };

    /**
     * Purchased users and videos whose demotype is "1" may open the handout. Other logged-in users
     * get the purchase prompt with a message that no trial is offered. Logged-out users get the
     * login prompt.
     */
    private ResultCallback<Video> itemClickListener = new ResultCallback<Video>() {
        @Override
        public void onResult(Video video) {
            BaseActivity activity;
            if(UserSession.isPurchased()) {
                activity = CoursePaperListActivity.this;
            } else if("1".equals(video.getDemotype())) {
                activity = CoursePaperListActivity.this;
            } else if(!UserSession.isLoggedIn()) {
                purchaseHelper.showLoginDialog();
                return;
            } else {
                purchaseHelper.showPurchaseDialog("该视频暂不提供试听，购课之后才能使用");
                return;
            }
            // Only the purchased branch and the demotype "1" branch reach this line; the other two
            // return after showing a dialog.
            PlayerLauncher.startCoursePaper(activity, cware, video);
        }
    };

    private LoginPromptDialog.DialogListener purchaseCallback = new LoginPromptDialog.DialogListener() {

        @Override
        public void onLogin(Context context) {
            LoginHelper.openLoginPage(context);
        }

        @Override
        public void onPurchase(Context context) {
            // courseId and subjectId come from the intent extras read in readIntentExtras and stay
            // null if the caller did not set them.
            CourseNavigator.openChooseClass(context, courseId, subjectId,
                    cware.getEduSubjectID(), cware.getEduSubjectName());
        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.hls_chapterlist_activity);
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.paper_chapter_list);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Video clicks go to itemClickListener, and setShowExtra(false) is applied before the
        // adapter is wrapped.
        chapterAdapter = new VideoExpandAdapter(itemClickListener);
        chapterAdapter.setShowExtra(false);
        // The RecyclerView gets the wrapped adapter rather than chapterAdapter itself, so the
        // expandable manager can handle opening and closing groups.
        expandManager = new RecyclerViewExpandableItemManager(null);
        wrappedAdapter = expandManager.createWrappedAdapter(chapterAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(wrappedAdapter);
        expandManager.attachRecyclerView(recyclerView);

        // purchaseHelper is created here, so the click listeners that use it depend on findViews
        // having run.
        purchaseHelper = new LoginPromptDialog(this, purchaseCallback);
        titleBar.getTitle_text().setText("章节列表");
        titleBar.getRight_button().setText(R.string.course_handouts_download);
    }

    @Override
    protected void setListeners() {
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Unlike a video click, this button checks login first. Logged-out users see the
                // login prompt, logged-in users without a purchase see the purchase prompt, and
                // only purchased users reach openHandouts.
                if(UserSession.isLoggedIn()) {
                    if (UserSession.isPurchased()) {
                        openHandouts();
                    } else {
                        purchaseHelper.showPurchaseDialog("需要购买之后才能使用此功能");
                    }
                } else {
                    purchaseHelper.showLoginDialog();
                }
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        cware = (Cware) getIntent().getSerializableExtra("cware");
        subjectId = getIntent().getStringExtra("subjectid");
        courseId = getIntent().getStringExtra("courseid");
    }

    @Override
    protected void loadData() {
        // Same source choice as refreshListener: purchased users read the full video parts, others
        // read parts with free videos.
        if (UserSession.isPurchased()) {
            parts = VideoDao.getVideoParts(cware.getCwID(), cware.getCwareID(), false, 0);
        } else {
            parts = FreeCourseDao.listPartsWithVideos(cware.getCwID(), true);
        }
        // Stored chapters are shown at once, without a network call.
        if (parts != null && parts.size() > 0) {
            showChapters();
        } else if (cware != null) {
            showLoadingView();
            // After the loading view appears, the fetch depends on "isBuy". When it is true, only
            // the full video list is requested. Otherwise the free list is requested after the
            // full list completes. In both cases refreshListener re-reads storage at the end.
            CoursePlayController.getInstance().initFromIntent(getIntent(), this, 0);
            boolean isBuy = getIntent().getBooleanExtra("isBuy", false);
            if (isBuy) {
                CoursePlayController.getInstance().requestVideoList(refreshListener);
            } else {
                CoursePlayController.getInstance().requestVideoList(new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        CoursePlayController.getInstance().requestFreeVideoList(refreshListener);
                    }
                });
            }
        } else {
            // Shown when there are no stored chapters and no courseware to fetch for; the retry
            // button calls loadData again.
            errorView.setErrorText("课件数据获取失败");
            showErrorView();
        }
    }

    private void showChapters() {
        hideLoadingView();
        hideErrorView();
        // Both the loading and error views are hidden first, so whichever was showing is replaced
        // by either the list or the empty-list error.
        if (parts == null || parts.size() <= 0) {
            errorView.setErrorText("暂无讲义章节列表");
            showErrorView();
        } else {
            chapterAdapter.setParts(parts);
            chapterAdapter.notifyDataSetChanged();
            // Opens the first chapter; the list is non-empty here, so group 0 exists.
            expandManager.expandGroup(0);
        }
    }

    private void openHandouts() {
        // The download screen receives the courseware ID, mobile title, year name and subject name
        // as extras.
        Intent i = new Intent(this, CourseDownloadHandoutsActivity.class);
        i.putExtra("cwareID", cware.getCwareID());
        i.putExtra("mobileTitle", cware.getMobileTitle());
        i.putExtra("yearName", cware.getYearName());
        i.putExtra("subjectName", cware.getEduSubjectName());
        startActivity(i);
    }
}
