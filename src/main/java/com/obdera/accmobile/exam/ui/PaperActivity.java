/*
 * Lists one exam center's papers, using PaperController for fetching and the list view and
 * applying results that arrive as Handler messages. Message 2 sorts fetched papers by sequence,
 * marks those with locally stored questions as downloaded and saves the list's cache entry.
 * Messages -2 and 22 fall back to, or reload from, the database. The activity registers with
 * EventBus and TimeUtils.activities in setContentLayout and removes itself in onDestroy. The
 * controller's download receiver is registered in onStart and unregistered in onStop, and
 * pendingPosition holds one paper to refresh on the next resume.
 */
package com.obdera.accmobile.exam.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.widget.ShopTitleBar;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.exam.api.TimeUtils;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.ui.controller.PaperController;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.widget.skinloader.activity.SkinBaseActivity;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.UrlCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 试卷列表Activity, 显示指定考试中心的试卷列表.
 */
@SuppressLint("HandlerLeak")
public class PaperActivity extends SkinBaseActivity {

    private PaperController controller;
    private ShopTitleBar titleBar;
    /**
     * A self-reference, assigned in initData and handed to the controller.
     */
    private PaperActivity activity;
    protected Center center;
    private ImageView shoppingView;
    private CourseSubject subject;

    /**
     * -1 means nothing is pending; onResume refreshes the paper at this position once and then
     * resets the value to -1.
     */
    public int pendingPosition = -1;
    private Handler messageHandler;

    /**
     * Called through EventBus for the "updatePaperList" tag; the bundle is ignored and the
     * controller fetches again.
     */
    @Subscriber(tag = "updatePaperList")
    private void updatePaperList(Bundle b) {
        controller.fetchPapers();
    }

    /**
     * Gives ascending order: comparing 3 with 5 returns -1, so sequence 3 sorts first.
     */
    public int comparePosition(int pos1, int pos2) {
        if (pos1 == pos2) return 0;
        return pos1 > pos2 ? 1 : -1;
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    @Override
    protected void findViews() {
        shoppingView = (ImageView) findViewById(R.id.shoppingview);
    }

    protected void initHandler() {
        // The no-argument Handler binds to the Looper of the thread that runs prepare. msg.obj is
        // cast to a paper list without a type check.
        messageHandler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case -2:
                    // 网络数据为空时改用本地数据库中的试卷
                    ArrayList<Paper> prefetched = (ArrayList<Paper>) msg.obj;
                    // A non-empty list carried by the message is used as is; otherwise the papers
                    // stored for this center and user are shown.
                    ArrayList<Paper> fallback = (prefetched != null && !prefetched.isEmpty()) ? prefetched : ExamDbQuery.getPapers(center.getCenterID(), UserSession.getUserId());
                    controller.setPapers(fallback);
                    controller.listView.stopRefresh();
                    hideLoading();
                    break;
                case 2:
                    ArrayList<Paper> papers = (ArrayList<Paper>) msg.obj;
                    // For an empty or null result, the stored papers are shown unsorted, and the
                    // cache entry is not saved.
                    if (papers == null || papers.isEmpty()) {
                        papers = ExamDbQuery.getPapers(center.getCenterID(), UserSession.getUserId());
                    } else {
                        // 按序号排序并标记已下载的试卷
                        Collections.sort(papers, new Comparator<Paper>() {
                            @Override
                            public int compare(Paper p1, Paper p2) {
                                return comparePosition(p1.getSequence(), p2.getSequence());
                            }
                        });
                        for (Paper paper : papers) {
                            // Only papers with stored questions are set to DOWNLOAD_ALREADY; the
                            // others keep whatever download state they arrived with.
                            if (ExamDbQuery.hasPaperQuestions("" + paper.getPaperID(), center.getCenterID())) {
                                paper.setIsDownload(Paper.DOWNLOAD_ALREADY);
                            }
                        }
                        // Same key that PaperLoader.loadPapers checks, so saving it lets the next
                        // load within the window read from the database.
                        String cacheUrl = AssetConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE") + center.getCenterID();
                        UrlCache.save(cacheUrl);
                    }
                    controller.setPapers(papers);
                    controller.listView.stopRefresh();
                    hideLoading();
                    break;
                case 22:
                    // Message 22 reloads from the database without stopping the list refresh or
                    // hiding the loading view.
                    ArrayList<Paper> papers2 = ExamDbQuery.getPapers(center.getCenterID(), UserSession.getUserId());
                    controller.setPapers(papers2);
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    public ShopTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected void setListeners() {
        // Guests get the shopping view hidden and no click listener.
        if (UserSession.isGuest()) {
            shoppingView.setVisibility(View.GONE);
            return;
        }

        shoppingView.setVisibility(View.VISIBLE);
        shoppingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The click does nothing when no subject came with the intent.
                if (subject != null) {
                    CourseNavigator.openChooseClass(context, subject.getCourseID(), "", subject.getEduSubjectID(), subject.getEduSubjectName());
                }
            }
        });
    }

    @Override
    protected void prepare() {
        initHandler();
    }

    @Override
    public TitleBarView createTitleBar() {
        titleBar = new ShopTitleBar(this);
        return titleBar;
    }

    @Override
    protected void onDestroy() {
        TimeUtils.activities.remove(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingPosition >= 0) {
            controller.refreshPaper(pendingPosition);
            pendingPosition = -1;
        }
        // The badge count is hidden for guests and refreshed on every resume for everyone else.
        TextView selectNumTv = (TextView) titleBar.get_view().findViewById(R.id.select_num);
        if (UserSession.isGuest()) {
            selectNumTv.setVisibility(View.GONE);
        } else {
            selectNumTv.setVisibility(View.VISIBLE);
            ActivityNavigator.updateBadge(selectNumTv);
        }
    }

    @Override
    protected void onStart() {
        // The receiver is registered before super.onStart and unregistered in onStop, so it
        // listens only while the activity is started.
        controller.registerDownloadReceiver();
        super.onStart();
    }

    /**
     * 页面停止后解绑广播接收器
     */
    @Override
    protected void onStop() {
        controller.unregisterDownloadReceiver();
        super.onStop();
    }

    @Override
    protected void release() {

    }

    @Override
    protected void initData() {
        // Every database lookup in the handler uses this center's id.
        center = (Center) getIntent().getSerializableExtra("center");
        subject = (CourseSubject) getIntent().getSerializableExtra("subject");
        activity = this;
        // onStart, onResume, the handler and the event subscriber all use controller, so it has to
        // exist before any of them runs.
        controller = new PaperController(activity);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.exam_paperlist_layout);
        // This registration, and the one below, is undone in onDestroy.
        EventBus.getDefault().register(this);
        TimeUtils.activities.add(this);
    }

    /** 试卷列表控制器在另一个包中，收起加载视图对它公开 */
    @Override
    public void hideLoading() {
        super.hideLoading();
    }
}
