/*
 * Hosts the real-exam paper list, whose list logic lives in FullExamPaperController. initData
 * reads the course and subject IDs from the intent, and loadData creates the controller. When the
 * device is online, loadData also checks for locally stored submissions that were never sent and
 * opens a dialog activity if any exist. The lifecycle is paired: initLayout registers with
 * EventBus and TimeFormatter.activities and onDestroy removes both, while onStart and onStop
 * register and unregister the controller's receiver, so the controller must exist before onStart
 * runs. pendingPosition is set from outside and used once in onResume.
 */
package com.obdera.accmobile.newexam.ui.fullexam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.app.ui.widget.ShopTitleBar;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.newexam.database.NoNetSubmitDao;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.accmobile.newexam.ui.DoQuesRecordOffLineDialog;
import com.obdera.accmobile.newexam.ui.controller.FullExamPaperController;
import com.obdera.accmobile.newexam.utils.oldutils.TimeFormatter;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.widget.skinloader.activity.SkinBaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 真题页面
 */
@SuppressLint("HandlerLeak")
public class FullExamPaperActivity extends SkinBaseActivity {

    /**
     * Raw-typed controller built in loadData from self; onStart, onStop and onResume all use it.
     */
    private FullExamPaperController controller;
    private String courseId;

    private ImageView shoppingView;

    private boolean isBuy = false;
    private String centerId;
    private String eduSubjectId;

    /**
     * Reference to this activity, set in initData; the anonymous click listener and the controller
     * constructor use it.
     */
    private FullExamPaperActivity self;

    private ShopTitleBar stateView;
    /**
     * Despite its name, this holds the NetErrorView that createBottomBar returns; getTitleBarView
     * hands out the same object.
     */
    private NetErrorView titleBarView;

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    /**
     * An index of -1 means nothing is pending; any value of 0 or more is passed once to
     * markItemDownloaded in onResume and then reset.
     */
    public int pendingPosition = -1;
    /**
     * Number of unsent records found by the last checkOffLineRecords call; it keeps its old value
     * if the DAO returns null.
     */
    private int offLineRecordCount = 0;

    @Override
    protected void findViews() {
        shoppingView = findViewById(R.id.shoppingview);
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
    }

    public NetErrorView getTitleBarView() {
        return titleBarView;
    }

    public ShopTitleBar getStateView() {
        return stateView;
    }

    /**
     * 检查离线记录
     */
    public void checkOffLineRecords() {
        // 读取本地未提交的离线做题记录
        List<NewExamResultBean> noNetSubmits = NoNetSubmitDao.getNoNetSubmits(
                UserSession.getUid(), eduSubjectId);
        // A null list skips the check; the dialog opens only for a count of 1 or more and receives
        // the count and the subject ID.
        if (noNetSubmits != null) {
            offLineRecordCount = noNetSubmits.size();
            if (offLineRecordCount > 0) {
                Intent intent = new Intent(
                        FullExamPaperActivity.this,
                        DoQuesRecordOffLineDialog.class);
                // Adds the new-task flag to the launch intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("offLineRecordNum",
                        offLineRecordCount);
                intent.putExtra("eduSubjectID", eduSubjectId);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void setListeners() {

        // 立即购买
        if(UserSession.isShoppingHidden()){
            // When shopping is hidden the buy button is removed and no listener is attached.
            shoppingView.setVisibility(View.GONE);
        }else{
            shoppingView.setVisibility(View.VISIBLE);
            shoppingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // The class chooser is opened with the session's major and subject, not the
                    // IDs from this activity's intent.
                    CourseNavigator.openChooseClass(self, UserSession.getMajorId(), UserSession.getMajorName(), UserSession.getSubjectId(), UserSession.getSubjectName());
                }
            });
        }

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseID");
        isBuy = intent.getBooleanExtra("isBuy", false);
        centerId = intent.getStringExtra("centerID");
        eduSubjectId = intent.getStringExtra("eduSubjectID");

        // Set here so that self is non-null before loadData passes it to the controller.
        self = this;

    }

    @Override
    public TitleBarView createTitleBar() {
        stateView = new ShopTitleBar(this);
        return stateView;
    }

    @Override
    public BottomBarView createBottomBar() {
        titleBarView = new NetErrorView(this);
        return titleBarView;
    }

    @Override
    protected void release() {

    }

    @Override
    protected void loadData() {
        controller = new FullExamPaperController<>(self);
        // The offline-record check runs only when a network connection is present.
        if (NetworkUtil.isConnected(this)) {
            // 检查未提交的记录
            checkOffLineRecords();
        }
    }

    @Override
    protected void onDestroy() {
        TimeFormatter.activities.remove(this);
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
            // Done in onResume so the row is updated when this screen comes back to the front; the
            // reset keeps it from repeating on the next resume.
            controller.markItemDownloaded(pendingPosition);
            pendingPosition = -1;
        }


        // The cart badge sits in the title bar view; it follows the same shopping-hidden rule as
        // the buy button.
        TextView select_num = stateView.get_view().findViewById(R.id.select_num);
        if(UserSession.isShoppingHidden()){
            select_num.setVisibility(View.GONE);
        }else{
            select_num.setVisibility(View.VISIBLE);
            ActivityNavigator.updateBadge(select_num);
        }

    }

    @Override
    protected void onStart() {
        // Each receiver registration here is matched by the unregistration in onStop.
        controller.registerReceiver();
        super.onStart();

    }

    @Override
    protected void onStop() {
        controller.unregisterReceiver();
        super.onStop();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.exam_paperlist_layout);
        // Both registrations made here are undone in onDestroy.
        EventBus.getDefault().register(this);
        TimeFormatter.activities.add(this);

    }

}
