/*
 * Full-screen dialog-style activity offering a pushed recommendation with three actions: start the
 * pushed questions, open settings, or cancel. start() launches it in a new task from any Context,
 * with the push id as the "pushID" extra, and initExtra reads it back. onClick handles the choice
 * before closing: starting or cancelling records it through PushQuestionDao, while settings
 * records nothing.
 */
package com.obdera.accmobile.newexam.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.newexam.database.PushQuestionDao;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.personal.activity.SettingMainActivity;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;

public class RecommendDialog<S> extends BaseActivity implements View.OnClickListener {
    private ImageView backgroundView;
    private ImageButton cancelButton;
    private ImageButton doQuesButton;
    private Button settingButton;
    private String pushId = "";
    private String subjectId = "";
    private String courseId = "";

    /**
     * 以新任务打开推荐弹窗
     *
     * @param pushId
     */
    public static void start(Context activity, String pushId) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as an application or service
        // context, start this screen.
        Intent intent = new Intent(activity, RecommendDialog.class);
        intent.putExtra("pushID", pushId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_recommend_dialog);
        // The window is stretched to fill the screen after the content is set, so the layout
        // covers everything behind it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // (no base hook of this name)
    protected void requestData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {

        backgroundView = findViewById(R.id.iv_show_background);
        cancelButton = findViewById(R.id.iv_show_cancel);
        doQuesButton = findViewById(R.id.iv_show_doques);
        settingButton = (Button) findViewById(R.id.iv_show_setting);
    }

    @Override
    protected void initListeners() {

        cancelButton.setOnClickListener(this);
        doQuesButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        // The push id is read here rather than in initViews, relying on the base class calling
        // initExtra.
        pushId = getIntent().getStringExtra("pushID");
    }

    /**
     * No title bar, bottom bar or title text view is supplied by this screen.
     */
    @Override
    public TitleBarView getTitleBar() {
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
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            // 跳转到答题页
            case R.id.iv_show_doques:
                // Records the push with flags "1","1", launches the push exam with pushId and
                // subjectId, then closes.
                PushQuestionDao.savePushQuestion(UserSession.getUserId(), pushId, "1", "1");
                ExamIntentFactory.launchPushOrBigDataExam(this, subjectId, pushId, 23);
                finish();
                break;

            case R.id.iv_show_setting:
                // Settings opens without saving any record for the push.
                Intent intent = new Intent(RecommendDialog.this, SettingMainActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.iv_show_cancel:
                // Cancel stores the same record as the do-questions case except that the last flag
                // is "0".
                PushQuestionDao.savePushQuestion(UserSession.getUserId(), pushId, "1", "0");
                finish();
                break;
            default:

                break;
        }
    }
}
