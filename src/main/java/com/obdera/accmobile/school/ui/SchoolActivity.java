/*
 * Shows the study-tools entry screen. loadData checks the network and asks the server for the
 * user's authority, which sets the teacher flag and role ID, then fetches the icon set for that
 * role and keeps only icons whose status is "1". If icons remain, a native three-column grid is
 * shown and a tap routes by icon ID to a target screen. Otherwise the grid is hidden and a web
 * page, whose address comes from a second request, is loaded into the web view. Pull-to-refresh
 * repeats the authority request without the loading overlay, and back presses step back through
 * web history before finishing.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.home.activities.HomeExamActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.jpush.JpushActionHelper;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.message.helper.ImLoginHelper;
import com.obdera.accmobile.message.ui.StudentMessageFragmentAct;
import com.obdera.accmobile.message.ui.activities.ConnectActivity;
import com.obdera.accmobile.notice.ui.ClassMessageActivity;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.accmobile.school.adapter.SchoolGridAdapter;
import com.obdera.accmobile.school.entity.gson.FaceSiginClassBean;
import com.obdera.accmobile.school.entity.gson.IndexIcon;
import com.obdera.accmobile.school.entity.gson.NoFaceCourseData;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.url.SchoolUrlFactory;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5WebView;
import com.telnofen.questionlibray.push.PushHelper;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.TIMManager;
import com.tencent.qalsdk.service.QalService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习工具入口页面，有图标数据时显示原生的图标列表，
 * 否则加载网页
 */
public class SchoolActivity<S> extends BaseModelActivity {
    /**
     * Shown only on the web fallback path; both back-handling paths check its history before
     * finishing.
     */
    private X5WebView webView;

    /**
     * Pull-to-refresh grid of icons; its refresh listener restarts the authority request.
     */
    private LRecyclerView lRecyclerView;
    // 标题栏
    private WebTitleBar titleBar;

    /**
     * indexIconRequest and noFaceCourseRequest are rebuilt on each load, while
     * checkFaceSignRequest is built once and reused, with its parameters cleared before each
     * start.
     */
    private SchoolRequest<S> indexIconRequest, noFaceCourseRequest, checkFaceSignRequest;
    /**
     * Created lazily by the first showIconList that has icons and reused afterwards; the authority
     * callback pushes the teacher flag into it once it exists.
     */
    private SchoolGridAdapter iconAdapter;
    // 是否是老师，判断老师和学生界面的展示
    private boolean isTeacher = false;
    /**
     * Remembers which face icon ("11" or "12") started the latest face-sign check; the shared
     * callback reads it when the reply arrives, so a second tap before the reply overrides the
     * first.
     */
    private String actionType;
    // 图标数据
    private List<IndexIcon.IconListEntity> iconList = new ArrayList<>();
    /**
     * Result code of the authority request; the initial value is one of the codes showIconList
     * accepts.
     */
    private String userAuthCode = "2";
    /**
     * Role ID sent with the icon request; replaced only when the authority reply has code "1".
     */
    private String roleId = "3";
    /**
     * Set by pull-to-refresh so that loadUserAuthority skips the loading overlay once; every call
     * resets it.
     */
    private boolean forceRefresh = false;
    /**
     * Set in initData when the intent came from a push message; finish hands it to
     * JpushActionHelper.startSplashIfIdle.
     */
    private boolean fromNotification = false;

    /**
     * Routes a tapped grid cell to its screen by the icon's ID string; positions past the end of
     * iconList are ignored, and an unmatched ID does nothing.
     */
    private void openIconTarget(int position) {
        if (null == iconList) {
            return;
        }
        if (iconList.size() <= position) {
            return;
        }
        String id = iconList.get(position).getID();
        // A switch on a String throws NullPointerException if an icon has a null ID.
        switch (id) {
            // 客服
            case "1":
                // IM 未登录时先登录
                String loginUser = TIMManager.getInstance().getLoginUser();
                // Without a logged-in IM user, a toast is shown and an IM login is started instead
                // of opening messaging, so the user has to tap again afterwards.
                if (TextUtils.isEmpty(loginUser)) {
                    ToastUtil.showToast(this, R.string.school_im_login, 0);
                    new ImLoginHelper<>(this, this).login();
                    return;
                }
                Intent messageActIntent;
                // Teachers get the message screen directly; others get the conversation screen
                // with type 1, while system messages below use the same screen with type 2.
                if (UserSession.isTeacherUser()) {
                    //进入聊天的界面
                    messageActIntent = new Intent(this, StudentMessageFragmentAct.class);
                } else {
                    // 跳转会话列表
                    messageActIntent = new Intent(this, ConnectActivity.class);
                    messageActIntent.putExtra("type", 1);
                }
                startActivity(messageActIntent);
                break;
            // 系统消息
            case "2":
                String loginUser2 = TIMManager.getInstance().getLoginUser();
                if (TextUtils.isEmpty(loginUser2)) {
                    ToastUtil.showToast(this, R.string.school_im_login, 0);
                    new ImLoginHelper<>(this, this).login();
                    return;
                }
                Intent messageActIntent2 = new Intent(this, ConnectActivity.class);
                //进入系统消息的界面
                messageActIntent2.putExtra("type", 2);
                startActivity(messageActIntent2);
                break;
            // 班级通知
            case "3":
                Intent inform = new Intent(this, ClassMessageActivity.class);
                // Teachers open class notices with type 2, everyone else with type 1.
                if (isTeacher) {
                    inform.putExtra("type", 2);
                } else {
                    inform.putExtra("type", 1);
                }
                startActivity(inform);
                break;
            // 成绩
            case "4":
                Intent intentGrade = new Intent(this, HomeExamActivity.class);
                intentGrade.putExtra("type", 3);
                startActivity(intentGrade);
                break;
            // 人脸课表
            case "5":
                startActivity(new Intent(this, FaceScheduleActivity.class));
                break;
            // 成绩管理和我的成绩
            case "6":
                Intent intentGrade6;
                // Teachers open grade management natively; others get a web detail page with a
                // title and the GET_MY_SCORE address.
                if (isTeacher) {
                    intentGrade6 = new Intent(this, RankManageActivity.class);
                } else {
                    intentGrade6 = new Intent(this, PubH5DetailAcitivty.class);
                    intentGrade6.putExtra("title", getString(R.string.school_my_grade));
                    intentGrade6.putExtra("url", SchoolUrlFactory.getInstance()
                            .getUrl(SchoolApi.GET_MY_SCORE));
                }
                startActivity(intentGrade6);
                break;
            // 扫码签到
            case "8":
                // Teachers pick a class to show its sign-in QR code, while others open the
                // scanner.
                if (isTeacher) {
                    startActivity(new Intent(this, SchoolClassesActivity.class));
                } else {
                    startActivity(new Intent(this, ScanMainActivity.class));
                }
                break;
            // 人脸补课
            case "7":
                startActivity(new Intent(this, MakeUpLessonActivity.class));
                break;
            // 每日一测
            case "9":
                Intent intentSeven = new Intent(this, DayTestMainActivity.class);
                intentSeven.putExtra("from", "2");
                startActivity(intentSeven);
                break;
            // 头像上传
            case "10":
                startActivity(new Intent(this, FaceUploadImageActivity.class));
                break;
            // 查看头像
            case "13":
                startActivity(new Intent(this, FaceLookImageActivity.class));
                break;
            // 人脸签到
            case "12":
                // 设置人脸签到状态
                requestFaceSignClass("12");
                break;
            // 人脸识别
            case "11":
                // 设置点名状态
                requestFaceSignClass("11");
                break;

        }
    }

    /**
     * Asks the server which classes the current teacher can run a face check for, then picks the
     * next screen from the count. With one class, action "12" goes to face recognition with the
     * class bean, and any other action goes to attendance with the class ID. With several classes,
     * a picker receives the whole bean and the action. A missing or empty reply stops silently,
     * and a code other than "1" toasts the server message first.
     */
    private void requestFaceSignClass(String action) {
        // Stored before the request because the callback is built only once and must see the
        // current action.
        this.actionType = action;
        if (checkFaceSignRequest == null) {
            checkFaceSignRequest = new SchoolRequest<>(SchoolApi.GET_CHECK_FACE_SIGIN,
                    new BuildCallback() {
                        @Override
                        public void buildDataCallBack(BuildResult result) {
                            // Only the first entry of the built result is read.
                            List list = result.getData();
                            if (list == null) {
                                return;
                            }
                            if (list.size() == 0) {
                                return;
                            }
                            FaceSiginClassBean bean = (FaceSiginClassBean) list.get(0);
                            if (bean == null) {
                                return;
                            }
                            if (!"1".equals(bean.getCode())) {

                                MessageToast.showToast(SchoolActivity.this, bean.getMsg());
                                return;
                            }
                            List<FaceSiginClassBean.SignClassIDListBean> signClassIDList
                                    = bean.getSignClassIDList();
                            if (null == signClassIDList) {
                                return;
                            }
                            if (signClassIDList.size() == 0) {
                                return;
                            }
                            if (signClassIDList.size() == 1) {
                                Intent intent;
                                // Any action other than "12" takes the attendance branch, so "11"
                                // lands there.
                                if ("12".equals(actionType)) {
                                    // 单个班级的时候，跳入检测人脸页面(人脸签到)
                                    intent = new Intent(SchoolActivity.this,
                                            FaceRecognitionActivity.class);
                                    intent.putExtra("SignClassIDListBean", signClassIDList.get(0));
                                } else {
                                    intent = new Intent(SchoolActivity.this,
                                            FaceAttendanceActivity.class);
                                    intent.putExtra("classID", signClassIDList.get(0).getID());
                                }
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(SchoolActivity.this,
                                        FaceCheckClassActivity.class);
                                intent.putExtra("faceSiginClassBean", bean);
                                intent.putExtra("action_type", actionType);
                                startActivity(intent);
                            }
                        }
                    });
        }
        // The request object is reused, so parameters from an earlier call are cleared before the
        // teacher user ID is added again.
        checkFaceSignRequest.getRequest().getMap().clear();
        checkFaceSignRequest.getRequest().addParam("teacherUserID", UserSession.getUserId());
        checkFaceSignRequest.start();
    }

    @Override
    protected void initData() {
        // Marks the screen as opened from a push message if PushHelper reports the intent as read
        // or JpushActionHelper recognises it; finish uses the result.
        if (getIntent() != null) {
            fromNotification = PushHelper.parsePushIntent(getIntent()).isRead()
                    || JpushActionHelper.isFromJpush(getIntent());
        }
    }

    /**
     * 查询用户的权限，判断 师生
     */
    private void loadUserAuthority() {
        // Pull-to-refresh sets forceRefresh, so only other loads show the overlay; the flag is
        // cleared straight after, ready for the next call.
        if (!forceRefresh) {
            showLoading();
        }
        forceRefresh = false;
        // The refresh indicator is stopped as soon as the request is sent, not when it returns.
        lRecyclerView.refreshComplete(0);
        SchoolApi api = SchoolApi.GET_USERAUTHORITY;
        // Plain network call whose JSON reply carries "code" and, on code "1", "roleID".
        new NetProvider(0, SchoolUrlFactory.getInstance().getUrl(api), null) {
            @Override
            public void handleError(String error) {
                hideLoading();
                showNetError();
                Logger.error(tag, "学习工具请求失败");
                // On failure the current teacher flag, false if no reply ever succeeded, is still
                // written to the session.
                UserSession.setTeacher(isTeacher);
            }

            @Override
            public void handleSuccess(String response) {
                hideLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    userAuthCode = object.optString("code");
                    // Code "1" derives the teacher flag from roleID, stores both in UserSession
                    // and fetches icons for that role. Code "3" shows the icon list already held,
                    // without a new fetch. Any other code, or unparsable JSON, shows the retry
                    // bar.
                    if ("1".equals(userAuthCode)) {
                        roleId = (object.optString("roleID"));
                        // Roles "1", "2", "4" and "5" count as teacher; for example roleID "3"
                        // gives false and "4" gives true.
                        isTeacher = "1".equals(roleId) || "2".equals(roleId) || "4".equals(roleId) || "5".equals(roleId);
                        if (null != iconAdapter) {
                            // The adapter exists only after an earlier grid display; its icons are
                            // refreshed later by showIconList.
                            iconAdapter.setClickable(isTeacher);
                            iconAdapter.notifyDataSetChanged();
                        }
                        UserSession.setTeacher(Boolean.valueOf(isTeacher));// 设置老师身份
                        UserSession.setRoleId(roleId);// 设置roleId
                        loadIndexIcons();
                    } else if ("3".equals(userAuthCode)) {
                        showIconList();
                    } else {
                        showNetError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNetError();
                }
            }
        }.send();
    }

    /**
     * 请求前端的图标
     */
    private void loadIndexIcons() {
        // 请求学习工具
        indexIconRequest = new SchoolRequest<>(SchoolApi.GET_INDEX_ICON, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                hideLoading();
                // The old icons are replaced only when the reply holds a non-empty list, so a
                // failed or empty reply keeps the previous grid. Only icons with status "1" are
                // kept; statuses "1", "0", "1" leave two icons.
                if (result.getSuccess() && result.getData() != null && result.getData().size() > 0) {
                    IndexIcon iconData = (IndexIcon) result.getData().get(0);
                    List<IndexIcon.IconListEntity> iconArr = iconData.getIconList();
                    if (iconArr != null && iconArr.size() > 0) {
                        iconList.clear();
                        // 剔除不用显示的icon
                        for (IndexIcon.IconListEntity icon : iconArr) {
                            if ("1".equals(icon.getStatus())) {
                                iconList.add(icon);
                            }
                        }
                    }
                }
                // Called on every outcome so the screen always ends on either the grid or the web
                // fallback.
                showIconList();
            }
        });
        // Icons are fetched for the role the authority reply just stored.
        indexIconRequest.getRequest().addParam("roleID", roleId);
        indexIconRequest.start();
    }

    /**
     * 显示原生的图标列表
     */
    private void showIconList() {
        // Hides any earlier error bar first.
        bottomBar.hideView();
        // The grid needs an accepted auth code and at least one icon; code "1" with every icon
        // filtered out therefore falls back to the web page.
        if (("3".equals(userAuthCode) || "1".equals(userAuthCode) || "2".equals(userAuthCode))
                && iconList != null && iconList.size() != 0) {
            // 隐藏webView 显示icon列表
            webView.setVisibility(View.GONE);
            lRecyclerView.setVisibility(View.VISIBLE);
            if (iconAdapter == null) {
                // The adapter gets the same list instance as iconList, which loadIndexIcons clears
                // and refills in place.
                iconAdapter = new SchoolGridAdapter(QalService.context, this, iconList);
                iconAdapter.setClickable(isTeacher);
                LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(iconAdapter);
                lRecyclerView.setAdapter(mLRecyclerViewAdapter);

                iconAdapter.setClickListener(new SchoolGridAdapter.GridClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        openIconTarget(position);
                    }
                });
            } else {
                // An existing adapter is handed the list again and refreshed with the latest
                // teacher flag.
                iconAdapter.setIcons(iconList);
                iconAdapter.setClickable(isTeacher);
                iconAdapter.notifyDataSetChanged();
            }
        } else {
            // 没有可显示的图标时加载网页
            showWebFallback();
        }
    }

    /**
     * Shows the bottom bar with the no-network text; tapping it runs loadData again.
     */
    private void showNetError() {
        bottomBar.showView();
        bottomBar.setLeftText(getString(R.string.no_net));
    }

    /**
     * Switches to the web view, reveals the close button that findViews hid and requests the page
     * address.
     */
    private void showWebFallback() {
        bottomBar.hideView();
        lRecyclerView.setVisibility(View.GONE);
        // 显示网页
        webView.setVisibility(View.VISIBLE);
        titleBar.closeButton.setVisibility(View.VISIBLE);
        loadNoFaceCourse();
    }

    /**
     * Fetches the web page address, loads it and attaches a JsBridge under the name
     * "JavaScriptInterface". A failed or empty reply only hides the overlay and leaves the web
     * view blank.
     */
    private void loadNoFaceCourse() {
        noFaceCourseRequest = new SchoolRequest<>(SchoolApi.GET_NOFACECOURSE, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                hideLoading();
                if (!result.getSuccess() || result.getData() == null) {
                    return;
                }

                List<NoFaceCourseData> list = result.getData();
                if (null != list && list.size() > 0) {
                    NoFaceCourseData data = list.get(0);
                    String faceUrl = data.getFaceUrl();
                    // 加载返回的网页地址
                    webView.loadUrl(faceUrl);
                    webView.addJavascriptInterface(new JsBridge(webView){}, "JavaScriptInterface");
                }
            }
        });
        noFaceCourseRequest.start();

    }


    @Override
    public TitleBarView createTitleBar() {
        // Kept in a field because later code uses the title text, left button and close button of
        // this concrete title bar.
        titleBar = new WebTitleBar(this);
        return titleBar;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_school_home);
    }

    @Override
    protected void findViews() {
        // The overlay stays up until a request callback or error hides it.
        showLoading();
        lRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        // Icons are laid out three per row.
        lRecyclerView.setLayoutManager(new DLGridLayoutManager(this, 3));
        lRecyclerView.setRefreshProgressStyle(2);//设置下拉刷新Progress的样式
        lRecyclerView.setFooterViewHint(getString(R.string.school_recycler_view_loading)
                , getString(R.string.school_recycler_view_show)
                , getString(R.string.school_recycler_view_no_net));//设置底部提示的文字
        lRecyclerView.setFooterViewColor(R.color.text_black3_color,
                R.color.text_black3_color, R.color.text_line_color);
        webView = (X5WebView) findViewById(R.id.x5Webview);
        // 标题栏
        titleBar.getTitle_text().setText(R.string.school_home_title);
        titleBar.hideRightButton();
        // INVISIBLE keeps the button's space; the web fallback is the only path that makes it
        // visible.
        titleBar.closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, whether the title buttons or the back key triggered it.
        JpushActionHelper.startSplashIfIdle(this, fromNotification);
    }

    @Override
    protected void setListeners() {
        // 错误页点击重新加载
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retrying from the error bar repeats the network check and the full authority
                // request.
                loadData();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Steps back through web history first and finishes only when none remains.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        // 关闭按钮点击事件
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a login the login page opens instead; without a network the error bar
                // shows and no request is sent.
                if (UserSession.isLogin()) {// 判断是否登录
                    if (NetworkUtil.isNetworkAvailable(SchoolActivity.this)) {
                        forceRefresh = true;
                        loadUserAuthority();
                    } else {
                        showNetError();
                    }
                } else {
                    LoginHelper.openLoginPage(QalService.context);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Offline, the bar is shown without setting the no-network text that showNetError sets.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadUserAuthority();
        } else {
            bottomBar.showView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history, back goes one page back and consumes the key; otherwise finish runs
        // and the event still reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
