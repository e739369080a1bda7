/*
 * Displays another user's profile, passed in through intent extras, and lets the logged-in viewer
 * send a praise, encourage or disagree action to that user. onCreate reads the extras into fields,
 * binds the views, shows zeroed stats and calls loadUserInfo. loadUserInfo fetches the profile
 * with ReportApi.getNeighborInfo on an AsyncTask while FourNumberView loads the stats for the same
 * user. The three action buttons share one listener that checks login, network and the
 * actionInProgress flag before submitAction posts the action through ReportApi.praise. onDestroy
 * cancels both tasks and the stats load.
 */
package com.obdera.accmobile.home.activities;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.widget.FourNumberView;
import com.obdera.accmobile.home.widget.RotateInImageLoader;
import com.obdera.accmobile.report.ReportApi;
import com.obdera.accmobile.report.bean.NeighborInfo;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

public class NearUserInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.near_user_info2);
        View leftView = findViewById(R.id.bar_left);
        AppStatus.expandTouchArea(leftView, 0, 0, 0, 100);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                NearUserInfoActivity.this.finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.bar_title);
        // Stays empty if there is no intent. A present intent without "user_name" sets it to null,
        // which is shown as empty.
        String nickname = "";
        // Every profile field comes from these extras; uid selects whose profile is fetched and
        // who receives actions, and location is shown as given rather than taken from the server
        // reply.
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("uid");
            nickname = intent.getStringExtra("user_name");
            location = intent.getStringExtra("user_location");
            iconUrl = intent.getStringExtra("user_icon_url");
            fromSource = intent.getStringExtra("from");
            city = intent.getStringExtra("city");
            sex = intent.getStringExtra("sex");
        }
        titleView.setText("个人主页");
        avatarView = (ImageView) findViewById(R.id.iv);
        fourNumberView = (FourNumberView) findViewById(R.id.vFourNum);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        TextView nicknameView = (TextView) findViewById(R.id.tv_student_nickname);
        nicknameView.setText(nickname == null ? "" : nickname.trim());
        positionView = (TextView) findViewById(R.id.tv_student_position);
        sexView = (ImageView) findViewById(R.id.iv_student_sex);
        testSubjectsView = (TextView) findViewById(R.id.tv_test_subjects);
        testSubjectsLayout = findViewById(R.id.ll_test_subjects);
        dividingLine = findViewById(R.id.dividing_line);
        mottoView = (TextView) findViewById(R.id.tv_personal_motto);
        positionLayout = findViewById(R.id.ll_user_position);


        // The image loader must be initialised before showInfo calls displayImage on it, so a
        // default configuration is set up here if nothing else has done it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getApplicationContext());
            ImageLoader.getInstance().init(config);
        }
        // Shows zeros until loadStats, started in loadUserInfo, fills in the stats.
        fourNumberView.setStats(0.0F, 0, 0.0F, 0, 0.0F);
        String username = UserSession.getUid();
        // On the viewer's own profile the R.id.b view is hidden and no click listeners are
        // attached; an empty uid counts as someone else's profile.
        if (!StringUtil2.isEmpty(userId) && username.equals(userId)) {
            findViewById(R.id.b).setVisibility(View.INVISIBLE);
        } else {
            setupClickListeners();
        }
        loadUserInfo();
    }

    /**
     * These fields are set from the intent in onCreate and read later by the async callbacks.
     */
    private String location;
    private String sex;
    private String iconUrl;
    private FourNumberView fourNumberView;
    private ImageView avatarView, sexView;
    /**
     * Kept so a new action or onDestroy can cancel a request still in flight.
     */
    private AsyncTask<String, Void, Integer> actionTask;
    private ProgressBar progressBar;

    private void setupClickListeners() {
        // Checks run in order: login, then network, then the in-progress flag, each one returning
        // early and leaving the flag untouched.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (!UserSession.isLogin()) {
                    ToastUtil.showShort(NearUserInfoActivity.this, R.string.global_please_login);
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showShort(NearUserInfoActivity.this, R.string.global_no_internet);
                    return;
                }
                if (actionInProgress)
                    return;
                switch (v.getId()) {
                    case R.id.btnZan:
                        submitAction(1);
                        break;
                    case R.id.btnGuLi:
                        submitAction(2);
                        break;
                    case R.id.btnCai:
                        submitAction(3);
                        break;
                    default:
                        break;
                }

                // Set after submitAction started the task; onPostExecute also runs on the main
                // thread, so its reset to false always comes after this and further taps are
                // ignored until the result arrives.
                actionInProgress = true;
            }
        };
        findViewById(R.id.btnZan).setOnClickListener(clickListener);
        findViewById(R.id.btnGuLi).setOnClickListener(clickListener);
        findViewById(R.id.btnCai).setOnClickListener(clickListener);
    }

    /**
     * Guards the action buttons; set in the click listener and cleared in showResult.
     */
    protected boolean actionInProgress = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) before completion makes AsyncTask skip onPostExecute, so neither task
        // updates views after the activity is destroyed.
        if (infoTask != null) {
            infoTask.cancel(true);
        }
        infoTask = null;
        fourNumberView.cancelLoad();
        if (actionTask != null) {
            actionTask.cancel(true);
        }
        actionTask = null;
    }

    private String userId, city, fromSource;
    private AsyncTask<String, Void, NeighborInfo> infoTask;
    private View positionLayout;
    private TextView positionView, testSubjectsView, mottoView;
    private View testSubjectsLayout, dividingLine;

    private void loadUserInfo() {
        progressBar.setVisibility(View.VISIBLE);

        // Without a uid nothing is fetched, the spinner is hidden again and the stats stay at
        // zero.
        if (TextUtils.isEmpty(userId)) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        // Cancels an earlier profile request so its result can't overwrite the new one.
        if (infoTask != null) {
            infoTask.cancel(true);
        }
        infoTask = null;
        infoTask = new AsyncTask<String, Void, NeighborInfo>() {
            @Override
            protected NeighborInfo doInBackground(String... params) {
                ReportApi reportApi = ReportApi.getInstance();
                // params are the target uid and the app version name, as passed to execute below.
                return reportApi.getNeighborInfo(params[0], params[1]);
            }

            @Override
            protected void onPostExecute(NeighborInfo result) {
                showInfo(result);
            }

            protected void showInfo(NeighborInfo info) {
                progressBar.setVisibility(View.GONE);
                // A null result only hides the spinner; an unsuccessful one is logged; only a
                // successful one fills the views.
                if (info != null && info.isSuccess) {
                    if (!TextUtils.isEmpty(info.iconUrl))
                        ImageLoader.getInstance().displayImage(info.iconUrl, avatarView, new RotateInImageLoader());
                    // Only an exactly empty location hides the position row; any other value,
                    // including a blank one, is shown.
                    if (!"".equals(location)) {
                        positionView.setText(location);
                        positionLayout.setVisibility(View.VISIBLE);
                    } else {
                        positionLayout.setVisibility(View.INVISIBLE);
                    }

                    // Values other than "男" or "女" after trimming leave the sex icon as it was; an
                    // empty value hides it.
                    if (!StringUtil2.isEmpty(info.sex)) {
                        if ("男".equals(info.sex.trim())) {
                            sexView.setImageResource(R.drawable.find_icon_nan);
                        }
                        if ("女".equals(info.sex.trim())) {
                            sexView.setImageResource(R.drawable.find_icon_nv);
                        }
                    } else {
                        sexView.setVisibility(View.INVISIBLE);
                    }
                    // Joins subject names with "、", e.g. ["A", "B", "C"] becomes "A、B、C"; an empty
                    // or missing list hides the subjects row and its dividing line.
                    if (info.eduSubjectNameList != null && !info.eduSubjectNameList.isEmpty()) {
                        String subjectsStr = "";
                        for (int i = 0; i < info.eduSubjectNameList.size(); i++) {
                            subjectsStr = i == 0 ? subjectsStr + info.eduSubjectNameList.get(i) : subjectsStr
                                    + "、" + info.eduSubjectNameList.get(i);
                        }
                        testSubjectsLayout.setVisibility(View.VISIBLE);
                        dividingLine.setVisibility(View.VISIBLE);
                        testSubjectsView.setText(subjectsStr);
                    } else {
                        testSubjectsLayout.setVisibility(View.GONE);
                        dividingLine.setVisibility(View.GONE);
                    }

                    // Falls back to a default motto when the user has none.
                    if (!StringUtil2.isEmpty(info.sign)) {
                        mottoView.setText(info.sign);
                    } else {
                        mottoView.setText(R.string.find_default_motto);
                    }
                } else if (info != null && !info.isSuccess) {
                    // A null errMsg is logged as an empty string.
                    String errMsg = info.errMsg != null ? info.errMsg : "";

                    Log.e("NearUserInfoActivity", errMsg);
                }
            }
        };

        infoTask.execute(new String[]{userId, PhoneUtil.getVersionName(getApplicationContext())});
        // Stats load alongside the profile request rather than after it.
        fourNumberView.loadStats(userId, "", null);
    }

    protected void submitAction(final int actionType) {
        // Same flow as the action in the message list, except the target is the profile's userId;
        // a null userId is sent as the text "null" by String.valueOf.
        if (actionTask != null) {
            actionTask.cancel(true);
        }
        actionTask = null;
        actionTask = new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                int errorCode = 0;
                ReportApi reportApi = ReportApi.getInstance();
                try {
                    // A non-numeric action type leaves errorCode at 0, which showResult reports as
                    // failure.
                    errorCode = reportApi.praise(params[0], params[1], params[2],
                            params[3],
                            Integer.valueOf(params[4]),// ActionType
                            params[5],// Version
                            params[6]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Log.e("zan", e.toString());
                }
                return errorCode;
            }

            @Override
            protected void onPostExecute(Integer errorCode) {
                showResult(errorCode);
            }

            protected void showResult(Integer errorCode) {
                super.onPostExecute(errorCode);
                actionInProgress = false;
                String msg;
                // 1 means success; 2 means the action was already done, worded by action type,
                // with any type other than 1 or 2 taking the disagree wording; anything else is a
                // failure.
                if (errorCode == 1) {
                    msg = "成功";
                } else if (2 == errorCode) {
                    if (actionType == 1) {
                        msg = "已赞过";
                    } else if (actionType == 2) {
                        msg = "已鼓励";
                    } else {
                        msg = "已踩过";
                    }
                } else {
                    msg = "失败";
                }
                ToastUtil.showToast(getApplicationContext(), msg, 0);
            }
        };
        AppPreferences appPreferences = AppPreferences.getInstance2();
        String username = UserSession.getUid();
        String iconurl = appPreferences.getImageUrl(username);
        // Parameter order must match doInBackground: own uid, user name, own icon URL, target uid,
        // action type, app version and the fixed "1".
        actionTask.execute(new String[]{
                UserSession.getUid(), UserSession.getUserName(),
                iconurl,
                String.valueOf(userId),
                String.valueOf(actionType),
                PhoneUtil.getVersionName(getApplicationContext()), "1"});
    }

}
