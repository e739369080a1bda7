/*
 * Drives the login screen for one region. It fetches the region's login methods from the server
 * and falls back to those stored on the device. It builds a tab and input rows for the chosen
 * method, then sends a signed GET login request. A successful reply can open a picker of linked
 * users, offer to add a user, or record the session in PageExtra, JijiaoPreferences and the local
 * database before the screen closes. Phone binding and face verification can interrupt that
 * ending; face results return through EventBus under "face_event_tag", and an ok result repeats
 * doLogin.
 */
package com.obdera.accmobile.jijiao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.jijiao.adapter.UserAdapter;
import com.obdera.accmobile.jijiao.entity.Field;
import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.LoginType;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.User;
import com.obdera.accmobile.jijiao.face.FaceVerifyCallback;
import com.obdera.accmobile.jijiao.face.bean.FaceEvent;
import com.obdera.accmobile.jijiao.face.flow.FaceStatusChecker;
import com.obdera.accmobile.jijiao.face.flow.FaceVerifyFlow;
import com.obdera.accmobile.jijiao.request.ResponseParser;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.jijiao.request.signing.JijiaoRequestBuilder;
import com.obdera.accmobile.jijiao.request.signing.RequestType;
import com.obdera.accmobile.jijiao.net.request.AddUserRequest;
import com.obdera.accmobile.jijiao.net.request.ApiRequest;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.accmobile.jijiao.service.UserInfoDao;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.accmobile.jijiao.view.AccountChooseDialog;
import com.obdera.accmobile.jijiao.view.CallDialog;
import com.obdera.accmobile.jijiao.view.CourseDialog;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.AesCipher;
import com.obdera.framework.crypto.Base64Encoder;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 登录界面类
 *
 * @param <S>
 */
public class LoginActivity<S> extends BaseModelActivity implements OnClickListener {
    /**
     * Error panel shown when no login method can be found; its retry button requests the types
     * again when a network is available.
     */
    private LoadError loadError;
    /**
     * Created on the first add-user call and started again on later calls.
     */
    private AddUserRequest<S> addUserTask;
    private TextView auditionView, consultView, protocolText;
    private LinearLayout loginContent, selectContent;

    private Region region;

    /**
     * Login method whose rows are on screen; it stays null until showLoginTypes runs, and onClick
     * skips the login while it is null.
     */
    private LoginType currentType = null;
    /**
     * Methods shown as tabs; addTypeTab gives each tab its index in this list as its view id.
     */
    private List<LoginType> loginTypeList = new ArrayList<LoginType>();

    private AccountChooseDialog userDialog;
    /**
     * Methods returned by the last server call with code "0"; loadLocalLoginTypes uses them only
     * when the device has none stored.
     */
    private List<LoginType> loginTypes;
    /**
     * Linked users from the last code-0 login reply; a row position in the picker indexes into
     * this list.
     */
    private List<User> users;

    /**
     * Index of the highlighted tab, starting at 0 to match the highlightTab(0) call in
     * showLoginTypes.
     */
    private int currentIndex = 0;
    /**
     * Whether the first and second input rows hold text; the login button gets the blue background
     * only when both are true.
     */
    private boolean firstFieldFilled = false, secondFieldFilled = false;
    private Button loginButton;
    private TextView descText;
    private Province province;
    private FaceVerifyFlow faceVerifier;
    /**
     * Set only by onEventMainThread once an ok face event arrives, so the login it repeats can
     * close without posting another event.
     */
    private boolean faceLoginPassed = false;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_login_layout);
        // Registering before any request is sent lets onEventMainThread receive face results;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Records the session for an account returned by requestJixuLogin. It first saves the login
     * state, then rebuilds this.region from the account so the face check reads the account's
     * area, agent id, code and exam flags. Numbers are turned into strings, e.g. an area id of 305
     * becomes "305".
     */
    private void saveAccountRegion(LoginAccount account) {
        saveLoginState(account);
        LocalDbService.updateLoginTime(account.getUid() + "");
        Region r = new Region();
        r.setAreaId(String.valueOf(account.getAreaId()));
        r.setIsExam(String.valueOf(account.getIsExam()));
        r.setIsSimulation(String.valueOf(account.getIsSimulation()));
        r.setTitle(account.getTitle());
        r.setCode(String.valueOf(account.getCode()));
        r.setId(String.valueOf(account.getAgentId()));
        r.setIsOpenAllFuncs(account.getIsOpenAllFuncs());
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", r);
        LoginActivity.this.region = r;
        // The face check must come after the assignment above, since it reads the rebuilt region.
        if (FaceStatusChecker.isFaceLoginRequired(LoginActivity.this.region)) {
            startFaceVerify();
        }
    }

    /**
     * Copies the region's face, exam, timeout and phone-binding settings into the static PageExtra
     * holder for later screens; a null region leaves PageExtra as it was.
     */
    private void saveRegionToPageExtra(Region region) {
        if (region == null) return;
        PageExtra.setFaceStatus(region.getFaceStatus());
        PageExtra.setFaceLocation(region.getFaceLocation());
        PageExtra.setSuccessMemo(region.getSuccessMemo());
        PageExtra.setErrorMemo(region.getErrorMemo());
        PageExtra.setLoginMemo(region.getLoginMemo());
        PageExtra.setExamMemo(region.getExamMemo());
        PageExtra.setExamShowInterval(region.getExamShowInterval());
        PageExtra.setJijiaoBindingPhone(region.getBindingPhone());
        PageExtra.setJijiaoExamFloatFace(region.getExamFloatFace());
        PageExtra.setJijiaoExamNumMax(region.getExamNumMax());
        PageExtra.setJijiaoExamNumMin(region.getExamNumMin());
        PageExtra.setJijiaoFaceMaxCount(region.getFaceMaxCount());
        PageExtra.setJijiaoFaceMaxSecond(region.getFaceMaxSecond());
        PageExtra.setJijiaoOutLine(region.getOutLine());
        PageExtra.setJijiaoTimeoutMemo(region.getTimeoutMemo());
    }

    /**
     * 报名(添加用户)
     *
     * @param region
     * @param uid
     * @param memberId
     */
    private void requestAddUser(final Region region, final String uid,
                                final String memberId) {
        if (addUserTask == null) {
            addUserTask = new AddUserRequest<S>(RequestType.ADD_USER,
                    new BuildCallback<S>() {
                        @Override
                        public void buildDataCallBack(BuildResult buildRsult) {
                            titleText.hideView();
                            // On success the data is a list of strings whose first item is a
                            // status: "1" continues with requestJixuLogin for the same uid, and
                            // any other value shows the second item as the message.
                            if (buildRsult.getSuccess()) {
                                List<String> list = (List<String>) buildRsult.getData();
                                if ("1".equals(list.get(0))) {
                                    requestJixuLogin(uid);
                                } else {
                                    ToastUtil.showShort(context, list.get(1));
                                }
                            } else {
                                ToastUtil.showShort(context, "");
                            }
                        }
                    });
            addUserTask.getRequest().addParam("areaId", region.getAreaId());
            addUserTask.getRequest().addParam("memberId", memberId);
            addUserTask.getRequest().addParam("uid", uid);
        }
        addUserTask.start();
    }

    /**
     * 保存登录用户的基本信息
     *
     */
    private void saveUserInfo(String uid, String MemberID, String areaId) {
        // Writes the ids to PageExtra for this process and to JijiaoPreferences so they persist;
        // the member id is stored as the PageExtra name.
        PageExtra.setUid(uid);
        PageExtra.setAreaId(areaId);
        PageExtra.setName(MemberID);
        JijiaoPreferences.getInstance3().saveUid(uid);
        JijiaoPreferences.getInstance3().saveAreaId(areaId);
        JijiaoPreferences.getInstance3().saveMemberId(MemberID);
    }

    /**
     * Same as saveUserInfo, but also records the agent id in PageExtra and as the last agent id in
     * preferences.
     */
    private void saveUserInfoWithAgent(String uid, String MemberID, String areaId, String agentId) {
        PageExtra.setUid(uid);
        PageExtra.setAreaId(areaId);
        PageExtra.setAgentID(agentId);
        PageExtra.setName(MemberID);
        JijiaoPreferences.getInstance3().saveUid(uid);
        JijiaoPreferences.getInstance3().saveAreaId(areaId);
        JijiaoPreferences.getInstance3().saveMemberId(MemberID);
        JijiaoPreferences.getInstance3().saveLastAgentId(agentId);//把地区id存入到本地
    }

    /**
     * 为指定的单位添加的登录方式添加处理
     */
    private void showLoginTypes(List<LoginType> loginTypeList) {
        // The list must not be empty, because its first entry becomes the current method;
        // loadLocalLoginTypes passes only lists with at least one item.
        this.loginTypeList = loginTypeList;
        // 默认把登录方式指向第一种类型
        currentType = loginTypeList.get(0);
        setDescription(currentType.getLoginmemo());

        // A single method gets no tabs, so selectContent stays empty and highlightTab is not
        // called.
        if (loginTypeList.size() > 1) {// 有多种登录方式时，添加多种登录方式标签
            for (int i = 0; i < loginTypeList.size(); i++) {
                addTypeTab(i, this);
                setTabText(i, loginTypeList.get(i).getTypeName());
            }
            highlightTab(0);
        }

        // 为登录方式添加输入项
        List<Field> fields = currentType.getFileds();
        // Each field gets a row, a hint and an input type; type "2" marks a password row, which
        // masks its text.
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (JijiaoPreferences.getInstance3().isFirstFlag(PageExtra.getAgentID())) {
                addFieldView(i, field);
            } else {
                addFieldView(i, currentType.getFileds().get(i));
            }
            setFieldHint(i, field.getName());

            // 设置输入项的类型
            if ("2".equals(field.getType())) {// 密码输入框
                setInputTypeAt(i, InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {// 普通文本输入框
                setInputTypeAt(i, InputType.TYPE_CLASS_TEXT);
            }
        }
    }

    /**
     * Decides what happens after a code-0 reply with at most one linked user; it reads region, so
     * initData must have run. When the region opens all functions and userId is "0", a non-zero
     * uid with registration shown asks whether to join; any other userId goes straight to
     * startMainPage. In the remaining cases, isPay "1" with OpenCourse "1" logs in and every other
     * pair shows a toast. Example: isOpenAllFuncs "0", isPay "1", OpenCourse "0" ends with the
     * course-not-open toast.
     */
    private void handleLoginResult(Map<String, Object> logins) {
        String isPay = (String) logins.get("isPay");
        String openCourse = (String) logins.get("OpenCourse");
        final String uid = (String) logins.get("uid");
        final String memberId = (String) logins.get("MemberID");
        if ("1".equals(region.getIsOpenAllFuncs())) {
            if ("0".equals(logins.get("userId"))) {
                // When uid is "0" or registration is hidden, control falls through to the isPay
                // checks below.
                if (!"0".equals(logins.get("uid")) && "1".equals(region.getIsShowReg())) {
                    final CourseDialog dialog = new CourseDialog(context);
                    dialog.show();
                    CourseDialog.CourseView view = dialog.getCourseView();
                    view.messageView.setText("你是否要使用网校账号进入继续教育？");
                    view.cancelButton.setText("");
                    view.deleteButton.setText("");
                    view.cancelButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            dialog.cancel();
                        }
                    });
                    view.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            dialog.cancel();
                            // Confirming adds the user to this region's area, and a "1" status
                            // then continues with requestJixuLogin.
                            requestAddUser(region, uid, memberId);
                        }
                    });
                    // Returning keeps the screen open while the dialog waits for a choice.
                    return;
                }
            } else {
                startMainPage(logins, isPay, openCourse);
                return;
            }
        }

        if ("1".equals(isPay)) {
            if ("1".equals(openCourse)) {
                startMainPage(logins, isPay, openCourse);
            } else {
                ToastUtil.showCentered(context, "您的课程还未开通或已关闭");
            }
        } else if ("0".equals(isPay)) {
            ToastUtil.showCentered(context, "");
        } else {
            ToastUtil.showCentered(context, "");
        }
    }

    /**
     * Completes a login by saving the login state, ids, entered field values, account and session,
     * and only then choosing how to leave. Phone binding is checked before face verification, and
     * the activity finishes only when neither applies. Because the saves come first, a login
     * stopped by either check is already stored as logged in.
     */
    private void startMainPage(Map<String, Object> logins, String isPay,
                               String openCourse) {
        Logger.debug(tag, "startMainPage logins: " + logins + " isPay: " + isPay + " open: " + openCourse);
        JijiaoPreferences.getInstance3().saveLoginState(true);
        saveUserInfo((String) logins.get("uid"), (String) logins.get("MemberID"), (String) logins.get("areaId"));
        saveFieldValues();
        // The agent id read here is the one already in PageExtra, since saveUserInfo does not
        // change it.
        JijiaoPreferences.getInstance3().saveFirstFlag(PageExtra.getAgentID(), false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", this.region);
        saveAccountFromMap(logins, isPay, openCourse);
        saveSessionFromMap(logins);
        // 如果绑定了手机，又没有绑定,走绑定流程
        if ("1".equals(region.getBindingPhone()) &&
                TextUtils.isEmpty((String) logins.get("userBindingPhone"))) {
            // The region requires a bound phone and the reply has none, so the phone login screen
            // takes over with the region title, agent id and area id.
            ProxyActivity.startPhoneNumLogin(this, region.getTitle(), PageExtra.getAgentID(),
                    String.valueOf(logins.get("areaId")));
            return;
        }
        // When the region requires it, face verification replaces finishing; its result comes back
        // through onEventMainThread.
        if (FaceStatusChecker.isFaceLoginRequired(this.region)) {
            startFaceVerify();
            return;
        }
        // faceLoginPassed is true only on the login that onEventMainThread repeats after an ok
        // face event.
        if (faceLoginPassed) {// 已经从人脸识别中返回, 直接关闭当前界面即可
            finish();
        } else {// 没有走人脸识别验证直接登录成功, 通知上一个界面登录成功
            finish();
            postFaceEvent();
        }
        // The transition is applied right after finish, so the closing screen uses the left slide
        // animations.
        if (Build.VERSION.SDK_INT >= 5) {
            overridePendingTransition(R.anim.ji_anim_left_in,
                    R.anim.ji_anim_left_out);
        }
    }

    /**
     * Builds the local account row for a user picked from several. The area and user ids come from
     * the chosen User, the uid and member id from the reply, and the agent, exam and title values
     * from region. Missing or non-numeric numbers become 0 through parseIntSafe. It reads
     * province, which initData sets from the intent. A row with the same uid and area id is
     * updated; otherwise a new row is inserted.
     */
    private void saveLoginAccount(Map<String, String> userMap, String code, String isPay,
                                  String isOpenCourse, User user) {
        LoginAccount account = new LoginAccount();
        account.setCode(parseIntSafe(code));
        account.setAreaId(parseIntSafe(user.getAreaId()));
        account.setAgentId(parseIntSafe(region.getId()));
        account.setProvinceId(parseIntSafe(province.getId()));
        account.setProvinceName(province.getTitle());
        account.setIsExam(parseIntSafe(region.getIsExam()));
        account.setIsSimulation(parseIntSafe(region.getIsSimulation()));
        account.setMemberId(userMap.get("MemberID"));
        account.setOpenCourse(parseIntSafe(isOpenCourse));
        account.setUid(parseIntSafe(userMap.get("uid")));
        account.setUserId(parseIntSafe(user.getUserID()));
        account.setTitle(region.getTitle());
        account.setIsPay(parseIntSafe(isPay));
        Date date = new Date();
        String updateTime = DateUtil.formatDateTime(date);
        account.setUpdate(updateTime);
        if (!LocalDbService.hasLoginAccount(String.valueOf(account.getUid()), String.valueOf(account.getAreaId()))) {
            LocalDbService.insertLoginAccount(account);
        } else {
            LocalDbService.updateLoginAccount(account);
        }
    }

    /**
     * Marks the user as logged in and stores the account's ids. The first-login flag is then
     * cleared for the agent id that saveUserInfoWithAgent has just written to PageExtra, so the
     * order of these calls matters.
     */
    private void saveLoginState(LoginAccount account) {
        JijiaoPreferences.getInstance3().saveLoginState(true);
        saveUserInfoWithAgent(String.valueOf(account.getUid()),
                String.valueOf(account.getMemberId()), String.valueOf(account.getAreaId()),
                String.valueOf(account.getAgentId()));
        JijiaoPreferences.getInstance3().saveFirstFlag(PageExtra.getAgentID(), false);//标记第一次登陆
    }

    /**
     * 设置登录界面头部的提示文本信息
     *
     * @param loginMemo
     */
    private void setDescription(String loginMemo) {
        // With no memo, a default prompt built from the site name is shown; any exception from
        // that lookup is printed and descText is left as it was.
        if (TextUtils.isEmpty(loginMemo)) {
            try {
                descText.setText("若第一次使用请到" + AppPreferences.getInstance2().getSiteName() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            descText.setText(loginMemo);
        }
    }

    /**
     * Copies uid, area id and the two face status values into PageExtra; a null or empty map
     * changes nothing.
     */
    private void saveSessionFromMap(Map<String, Object> userMap) {
        if (userMap == null || userMap.isEmpty()) return;
        PageExtra.setUid((String) userMap.get("uid"));
        PageExtra.setAreaId((String) userMap.get("areaId"));
        PageExtra.setFaceLoginStatus((String) userMap.get("faceLoginStatus"));
        PageExtra.setFaceStatus((String) userMap.get("faceStatus"));
    }

    /**
     * Same record as saveLoginAccount, but built from a single-user reply map, and it also keeps
     * faceLoginStatus and faceStatus. Values are cast to String, so the parser must store strings
     * under these keys or the cast throws.
     */
    private void saveAccountFromMap(Map<String, Object> userMap, String isPay, String isOpenCourse) {
        LoginAccount account = new LoginAccount();
        account.setCode(parseIntSafe(region.getCode()));
        account.setAreaId(parseIntSafe((String) userMap.get("areaId")));
        account.setAgentId(parseIntSafe(region.getId()));
        account.setProvinceId(parseIntSafe(province.getId()));
        account.setProvinceName(province.getTitle());
        account.setIsExam(parseIntSafe(region.getIsExam()));
        account.setIsSimulation(parseIntSafe(region.getIsSimulation()));
        account.setMemberId((String) userMap.get("MemberID"));
        account.setOpenCourse(parseIntSafe(isOpenCourse));
        account.setUid(parseIntSafe((String) userMap.get("uid")));
        account.setUserId(parseIntSafe((String) userMap.get("userId")));
        account.setTitle(region.getTitle());
        account.setIsPay(parseIntSafe(isPay));
        Date date = new Date();
        String updateTime = DateUtil.formatDateTime(date);
        account.setUpdate(updateTime);
        String loginStatus = (String) userMap.get("faceLoginStatus");
        String faceStatus = (String) userMap.get("faceStatus");
        account.setFaceLoginStatus(loginStatus);
        account.setFaceStatus(faceStatus);
        // The choice between insert and update is made by matching uid and area id.
        if (!LocalDbService.hasLoginAccount(String.valueOf(account.getUid()), String.valueOf(account.getAreaId()))) {
            LocalDbService.insertLoginAccount(account);
        } else {
            LocalDbService.updateLoginAccount(account);
        }
    }

    @Override
    protected void initData() {
        // The launching intent must carry extras with a Region under "region"; getExtras returns
        // null otherwise and this line throws. The Province is read later, when an account is
        // saved.
        Bundle bundle = getIntent().getExtras();
        region = (Region) bundle.getSerializable("region");
        province = (Province) bundle.getSerializable("province");
        // Copies the region's face and exam settings at once, before any request is made.
        saveRegionToPageExtra(region);
    }

    @Override
    protected void findViews() {

        descText = (TextView) findViewById(R.id.desText);
        loginContent = (LinearLayout) findViewById(R.id.login_content);
        selectContent = (LinearLayout) findViewById(R.id.select_content);
        auditionView = (TextView) findViewById(R.id.audition);
        consultView = (TextView) findViewById(R.id.consult);
        loadError = (LoadError) findViewById(R.id.loaderrView);
        loginButton = (Button) findViewById(R.id.loginButton);
        protocolText = (TextView) findViewById(R.id.proText);

        // The title bar shows the region title, and the right button opens registration only when
        // isShowReg is "1".
        titleBar.getTitle_text().setText(region.getTitle());
        if ("1".equals(region.getIsShowReg())) {
            titleBar.getRight_button().setVisibility(View.VISIBLE);
            titleBar.getRight_button().setText("");
        } else {
            titleBar.getRight_button().setVisibility(View.GONE);//如果注册按钮不为1注册按钮隐藏
            titleBar.getRight_button().setText("");
        }

    }

    /**
     * Tab backgrounds: entries 0 and 1 are the selected left and right shapes, and entries 2 and 3
     * are the unselected ones; highlightTab chooses among them by position.
     */
    private int[] dividerDrawables = {
            R.drawable.ji_login_dividingline_left,
            R.drawable.ji_login_dividingline_right,
            R.drawable.ji_login_dividingline_left_normal,
            R.drawable.ji_login_dividingline_right_normal
    };

    /**
     * Attaches a text watcher to the input of every row now in loginContent. Rows 0 and 1 set
     * their filled flag and give the button the blue background when the other row is filled too.
     * A later row leaves the button as it is if row 0 is filled. Emptying a row hides its delete
     * button and clears a flag, row 0's for row 0 and row 1's for any other row, then resets the
     * button.
     */
    public void addFieldWatchers() {
        for (int i = 0; i < loginContent.getChildCount(); i++) {
            View v = loginContent.getChildAt(i);
            final EditText editText = (EditText) v.findViewById(R.id.field0);
            final ImageView delButton = (ImageView) v.findViewById(R.id.delButton);
            // A final copy of the loop index, because the anonymous watcher cannot read the
            // changing i.
            final int index = i;
            editText.addTextChangedListener(new TextWatcher() {
                // 编辑框内容改变之前的操作
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                // 编辑框内容改变中的操作
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (editText.getText().toString() != null && !"".equals(editText.getText().toString())) {
                        delButton.setVisibility(View.VISIBLE);
                        if (index == 0) {
                            firstFieldFilled = true;
                            if (editText.getText().toString().length() > 0 && secondFieldFilled) {
                                loginButton.setBackgroundResource(R.drawable.ji_login_btn_blue);
                                return;
                            }
                        } else if (index == 1) {
                            secondFieldFilled = true;
                            if (editText.getText().toString().length() > 0 && firstFieldFilled) {
                                loginButton.setBackgroundResource(R.drawable.ji_login_btn_blue);
                                return;
                            }
                        } else {
                            // Rows past the second never make the button blue; when row 0 is
                            // filled they return before the reset below.
                            if (firstFieldFilled) return;
                        }
                    } else {
                        delButton.setVisibility(View.INVISIBLE);
                        if (index == 0) {
                            firstFieldFilled = false;
                        } else {
                            secondFieldFilled = false;
                        }
                    }
                    loginButton.setBackgroundResource(R.drawable.ji_login_btn);
                }

                // 编辑框内容改变之后的操作
                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * 清除当前登录方式的每一个输入框
     */
    public void clearFields() {
        // Resets both filled flags and the button background, then empties every row's input; with
        // no rows, the flags keep their old values.
        for (int i = 0; i < loginContent.getChildCount(); i++) {
            secondFieldFilled = false;
            firstFieldFilled = false;
            loginButton.setBackgroundResource(R.drawable.ji_login_btn);
            ((EditText) loginContent.getChildAt(i).findViewById(R.id.field0))
                    .setText("");
        }
    }

    @Override
    protected void setListeners() {
        // A single onClick handles the login button, the consult, audition and protocol views, and
        // every login-method tab.
        loginButton.setOnClickListener(this);
        consultView.setOnClickListener(this);
        auditionView.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The title bar's back button leaves the same way as the hardware back key in
                // onKeyDown.
                finish();
                if (Build.VERSION.SDK_INT >= 5) {
                    overridePendingTransition(0,
                            R.anim.ji_anim_right_in);
                }
            }
        });
        titleBar.getRight_button().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Registration opens in a web page whose URL the request builder makes for this
                // region's area.
                Intent intent = new Intent(LoginActivity.this,
                        JijiaoH5Activity.class);
                JijiaoRequestBuilder builder = JijiaoRequestBuilder
                        .getInstance();
                builder.setAreaId(region.getAreaId());
                String url = builder.getUrl(RequestType.REGISTER);
                Bundle bundle = new Bundle();
                bundle.putSerializable("region", region);
                intent.putExtras(bundle);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivity(intent);
                if (Build.VERSION.SDK_INT >= 5) {
                    overridePendingTransition(R.anim.ji_anim_left_in,
                            R.anim.ji_anim_left_out);
                }
            }
        });

        loadError.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// 重新载入
                ViewClickTracker.onClick(v);
                // Retry hides the error panel and requests the types again only when a network is
                // available; otherwise it only shows a toast.
                if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                    loadError.setVisibility(View.GONE);
                    requestLoginTypes();
                } else {
                    ToastUtil.showCentered(context, "");
                }
            }
        });
    }

    @Override
    protected void release() {
        // Cancels the queued requests that were added under this screen's tag; the type request
        // and both login requests use that tag.
        Logger.info("info", "release " + tag + "'S  request");
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }

    @Override
    protected void loadData() {
        // With no network, only the login methods stored on the device are used.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            requestLoginTypes();
        } else {
            loadLocalLoginTypes();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes with the right-in animation and consumes the key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                if (Build.VERSION.SDK_INT >= 5) {
                    overridePendingTransition(0, R.anim.ji_anim_right_in);
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // addTypeTab sets each tab's id to its index, so any id not matched below is treated as a
        // tab index.
        int id = v.getId();
        switch (id) {
            case R.id.loginButton: // 登录
                // Records that passwords should be saved before the attempt; addFieldView reads
                // this flag when it refills the password row.
                JijiaoPreferences.getInstance3().saveIsSavePassword(true);
                if (currentType != null) {
                    doLogin();
                }
                break;
            case R.id.audition: {// 试听
                // An isFree value of "0" blocks the free-lesson screen.
                if ("0".equals(region.getIsFree())) {
                    ToastUtil.showCentered(context, "该地区不提供试听");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("region", region);
                Intent intent = new Intent(context, CourseFreeActivity.class);
                intent.putExtras(bundle);
                this.startActivity(intent);
                overridePendingTransition(R.anim.ji_anim_left_in,
                        R.anim.ji_anim_left_out);
                break;
            }

            case R.id.consult: {// 咨询
                showCallDialog();
                break;
            }
            case R.id.proText: {// 用户协议
                startActivity(new Intent(context, ProtocolActivity.class));
                break;
            }
            default:
                // 如果点到了登录方式标签，就切换登录方式
                switchLoginType(id);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 切换登录方式
     *
     * @param id
     */
    private void switchLoginType(int id) {
        // Tapping the current tab does nothing; any other id is used as an index into
        // loginTypeList.
        if (currentIndex == id) {// 选择的登录方式即为当前登录方式则不做任何操作
            return;
        }
        // The old rows are cleared and removed, then rebuilt for the new method in the same way as
        // in showLoginTypes.
        currentType = loginTypeList.get(id);

        // 清除当前显示的每一个输入项
        clearFields();

        // 移除父容器中的每一个子登录项视图
        loginContent.removeAllViews();

        // 重建每个输入项（即重建输入项视图）
        List<Field> fields = currentType.getFileds();
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (!JijiaoPreferences.getInstance3().isFirstFlag(PageExtra.getAgentID())) {// 不是第一次展示界面时采用缓存
                field = currentType.getFileds().get(i);
            }
            addFieldView(i, field);
            setFieldHint(i, fields.get(i).getName());
            if ("2".equals(fields.get(i).getType())) {// 密码输入框
                setInputTypeAt(i, InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {// 普通文本输入框
                setInputTypeAt(i, InputType.TYPE_CLASS_TEXT);
            }
        }

        // 高亮当前被选中的登录方式
        highlightTab(id);
        setDescription(currentType.getLoginmemo());
        // currentIndex changes last, after the new rows, the highlight and the description are in
        // place.
        currentIndex = id;
    }

    /**
     * 获取自动登录用户
     *
     * @param uid
     */
    private void requestJixuLogin(String uid) {
        // Fetches the account for uid on this device. When the account is usable, it is stored
        // locally and the session is completed in saveAccountRegion. The first item of the result
        // is cast to LoginAccount.
        ApiRequest<S> task = new ApiRequest<S>(RequestType.JIXULOGIN,
                new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> buildResult) {
                        List<S> list = buildResult.getData();
                        if (list != null && list.size() != 0) {

                            LoginAccount account = (LoginAccount) list.get(0);
                            if (account == null) {
                                return;
                            }
                            // A non-zero code shows the server's message and stores nothing.
                            if (account.getCode() != 0) {
                                ToastUtil.showShort(context, account.getMessage());

                            } else {
                                // && binds tighter than ||, so this reads: all functions open, or
                                // both paid and course open. Example: isOpenAllFuncs "0", isPay 1,
                                // openCourse 0 shows the message instead.
                                if ("1".equals(account.getIsOpenAllFuncs())
                                        || account.getIsPay() == 1
                                        && account.getOpenCourse() == 1) {
                                    Date date = new Date();
                                    String updateTime = DateUtil.formatDateTime(date);
                                    account.setUpdate(updateTime);
                                    // Insert or update is chosen by matching uid and area id.
                                    if (!LocalDbService.hasLoginAccount(String.valueOf(account.getUid()),
                                            String.valueOf(account.getAreaId()))) {
                                        LocalDbService.insertLoginAccount(account);
                                    } else {
                                        LocalDbService.updateLoginAccount(account);
                                    }
                                    saveAccountRegion(account);
                                } else {
                                    ToastUtil.showShort(context, account.getMessage());

                                }

                            }

                        }
                    }
                });
        // The device's Android ID is sent as driverId along with the uid.
        task.getRequest().addParam("driverId", DeviceIdUtil.getAndroidId(context));
        task.getRequest().addParam("uid", uid);
        task.start();

    }

    /**
     * Parses a decimal int and returns 0 for null, empty or unparsable text. For example "42"
     * gives 42, while "4.2" or "99999999999" print the exception and give 0.
     */
    private int parseIntSafe(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 请求登录方式
     */
    private void requestLoginTypes() {
        // showView here is paired with hideView in both the response handler and the error
        // handler.
        titleText.showView();
        // 拼接参数
        Map<String, String> params = new HashMap<String, String>();
        String PTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The key is the MD5 hex of the agent id followed by the timestamp sent as ptime, so both
        // must use this same value.
        String pKey = Md5Util.md5Hex(PageExtra.getAgentID() + PTime);
        params.put("pkey", pKey);
        params.put("ptime", PTime);
        params.put("agentID", PageExtra.getAgentID());
        String version = PhoneUtil.getVersionName(BaseApplication.appContext);
        params.put("version", version);
        String url = StringUtil2.appendParams(
                "http://learning.example/MobileApi/jxjyLogin/GetLoginType", params);

        InputStreamRequest req = new InputStreamRequest(Method.GET, url,
                new Response.Listener<InputStream>() {
                    @Override
                    public void onResponse(InputStream inputStream) {
                        titleText.hideView();
                        if (inputStream != null) {
                            Map<String, Object> typeMap = ResponseParser.parseLoginTypes(inputStream);
                            // Only code "0" keeps the parsed types. In every case
                            // loadLocalLoginTypes decides what is shown, and types stored on the
                            // device take precedence over these.
                            if ("0".equals(typeMap.get("code"))) {// 表示接口请求成功
                                loginTypes = (List<LoginType>) typeMap.get("logintype");
                            }
                        }
                        loadLocalLoginTypes();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.getMessage() != null) {
                            Log.d(tag, error.getMessage());
                        }
                        titleText.hideView();
                        // On a network error the stored types are still tried.
                        loadLocalLoginTypes();
                    }
                });
        Logger.info(tag, "getLoginType = " + url);
        // Queued under this screen's tag so release can cancel it.
        BaseApplication.getInstance().addToRequestQueue(req, tag);
    }

    /**
     * 加载本地登录方式
     */
    private void loadLocalLoginTypes() {
        // A reply can arrive after the screen is gone; in that case nothing is built.
        if (EbookUtils.isActivityDestroyed(context)) return;
        List<LoginType> typeList = UserInfoDao.getLoginTypes(PageExtra.getAgentID());
        // Falls back to the server list; with neither list, the error panel is shown and no tabs
        // or rows are built.
        if (typeList == null || typeList.size() <= 0) {
            if (loginTypes != null && loginTypes.size() > 0) {
                typeList = loginTypes;
            } else {
                loadError.setVisibility(View.VISIBLE);
                if (NetworkUtil.isNetworkAvailable(this)) {
                    loadError.setErrMessage("");
                }
                return;
            }
        }
        showLoginTypes(typeList);
    }

    /**
     * 拼接登录参数
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private Map<String, String> buildLoginParams() {
        // Builds the query for the current method: agentID, each field's trimmed text under keys
        // "1", "2" and so on, Ptime, Pkey, version and driverID. Pkey is the MD5 hex of the Base64
        // of agentID, every value and Ptime, with spaces removed. For example, agent "7" with
        // values "u" and "p" signs "7up" followed by Ptime. An empty field shows a toast and adds
        // the "null" key that doLogin checks before sending.
        Map<String, String> params = new HashMap<String, String>();
        String PTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        List<Field> fields = currentType.getFileds();
        params.put("agentID", PageExtra.getAgentID());
        String verStr = PageExtra.getAgentID();
        int fieldsSize = fields.size();
        // With no fields, only agentID is returned.
        if (fieldsSize > 0) {
            for (int i = 0; i < fieldsSize; i++) {
                String value = getFieldText(i);
                if (value.equals("")) {// 只要有一项用户信息没输入，就提示并标记参数不完整
                    ToastUtil.showCentered(context,
                            String.format(getString(R.string.input_not_none),
                                    getFieldDisplayName(fields.get(i))));
                    params.put("null", "null");
                    break;
                }
                fields.get(i).getName();
                // 把用户输入的值按序号拼接到请求参数中
                params.put("" + (i + 1), value);

                // 拼接用于生成用户验证码的字符串
                verStr += value;
            }
            verStr += PTime;

            // 把PTime和key也添加到请求参数中
            params.put("Ptime", PTime);
            String pKey = Base64Encoder.encodeBase64(verStr.getBytes());
            // Spaces are removed from the Base64 text before hashing.
            pKey = pKey.replace(" ", "");
            params.put("Pkey", Md5Util.md5Hex(pKey));
            params.put("version",
                    PhoneUtil.getVersionName(BaseApplication.appContext));
            params.put("driverID", DeviceIdUtil.getAndroidId(this));
            return params;
        } else {
            return params;
        }
    }

    /**
     * 获取每个field的显示名称，即关键字+数据字典
     *
     * @param field
     * @return
     */
    public String getFieldDisplayName(Field field) {
        // A null field, or one with no name, gives an empty string.
        if (field == null || TextUtils.isEmpty(field.getName())) {
            return "";
        }
        String displayName = field.getName().replaceAll("", "");
        return displayName;
    }

    /**
     * 保存登录成功的用户名和密码，有多种方式登录且都登录成功时，默认保存最后一次登录成功的用户名和密码
     */
    private void saveFieldValues() {
        // 保存当前登录方式的LoginTypeId
        JijiaoPreferences.getInstance3().saveLoginTypeId(
                PageExtra.getAgentID(), currentType.getId());
        // 给每一个用户名和密码保存到数据库表LoginField里面
        List<Field> fields = currentType.getFileds();
        // Each field is saved with the current uid and method id, and its value is read from the
        // row at the same index, so the rows must still match currentType.getFileds().
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            f.setUid(PageExtra.getUid());
            f.setLoginType(currentType.getId());
            String value = getFieldText(i);
            // 对密码进行加密存储
            if ("2".equals(f.getType())) {
                // Password rows (type "2") are stored AES-encrypted with the Android ID as key,
                // which addFieldView uses to decrypt; if encryption throws, the field keeps its
                // earlier value.
                try {
                    f.setValue(AesCipher.encrypt(
                            DeviceIdUtil.getAndroidId(this), value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                f.setValue(value);
            }
            // Fields are saved per agent id.
            UserInfoDao.saveUserField(f, PageExtra.getAgentID());// 保存到数据库
        }

    }

    /**
     * 登录
     */
    private void doLogin() {
        // Checks the network and builds the parameters, stopping on the "null" marker, then sends
        // a GET to the method's login URL with those parameters appended.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            ToastUtil.showCentered(context, R.string.jj_no_net);
            return;
        }
        // 拼接登录参数
        Map<String, String> params = buildLoginParams();
        if (params.containsKey("null")) {
            return;
        }
        String loginUrl = StringUtil2.appendParams(
                currentType.getLoginUrl(), params);

        // 完整地址带有用户输入的账号和密码，日志只记录不带参数的地址
        Logger.debug(tag, "onLine: loginUrl = " + currentType.getLoginUrl());
        InputStreamRequest req = new InputStreamRequest(Method.GET, loginUrl,
                new Response.Listener<InputStream>() {
                    @Override
                    public void onResponse(InputStream inputStream) {
                        // A missing body or a reply that cannot be parsed is reported like a
                        // timeout.
                        if (inputStream == null) {
                            ToastUtil.showCentered(context, R.string.jj_login_timeout_retry_later_please);
                            return;
                        }
                        Map<String, Object> logins = ResponseParser.parseUserList(inputStream);
                        if (logins == null) {
                            ToastUtil.showCentered(context, R.string.jj_login_timeout_retry_later_please);
                            return;
                        }
                        String code = (String) logins.get("code");
                        // Code "0" means success: more than one linked user opens the picker, and
                        // one or none goes to handleLoginResult. Negative codes map to fixed
                        // messages, and -5 shows the server's moreInfo text.
                        if ("0".equals(code)) {
                            // 有多个关联用户时让用户选择
                            users = (List<User>) logins.get("users");
                            if (users != null && users.size() > 1) {
                                showUserSelectDialog();
                            } else {
                                handleLoginResult(logins);
                            }

                        } else if ("-3".equals(code)) {

                            ToastUtil.showCentered(context, R.string.jj_username_or_pwd_error);

                        } else if ("-1".equals(code)) {

                            ToastUtil.showCentered(context, R.string.jj_vercode_error);

                        } else if ("-2".equals(code)) {

                            ToastUtil.showCentered(context, R.string.jj_login_info_error);

                        } else if ("-5".equals(code)) {
                            ToastUtil.showCentered(context, (String) logins.get("moreInfo"));

                        } else {
                            ToastUtil.showCentered(context, R.string.jj_login_failure);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.getMessage() != null) {
                            Logger.debug(tag, error.getMessage());
                        }
                        ToastUtil.showCentered(context, R.string.jj_login_timeout_retry_later_please);
                    }
                });
        Logger.info(tag, "getLogin = " + currentType.getLoginUrl());
        BaseApplication.getInstance().addToRequestQueue(req, tag);
    }

    /**
     * 选择关联用户时的事件监听器
     */
    private OnItemClickListener userItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Logs in as the tapped linked user. The request is signed with the MD5 hex of
            // agentID, UserID, MemberID and Ptime joined in that order, and it carries those ids.
            // The loading dialog shown before sending is hidden on every reply and error path.
            ViewClickTracker.onItemClick(this, parent, view, position, id);
            if (userDialog != null) {
                userDialog.dismiss();
            }
            // position indexes users, the same list the adapter was built from in
            // showUserSelectDialog.
            final User user = users.get(position);
            if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                ToastUtil.showCentered(context, R.string.jj_no_net);
                return;
            } else {
                //拼接登录参数
                Map<String, String> params = new HashMap<String, String>();
                String Ptime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                String pKey = Md5Util.md5Hex(PageExtra.getAgentID() + user.getUserID() + user.getMemberID() + Ptime);
                params.put("Pkey", pKey);
                params.put("Ptime", Ptime);
                params.put("agentID", PageExtra.getAgentID());
                params.put("driverID", DeviceIdUtil.getAndroidId(context));
                params.put("UID", user.getUid());
                params.put("UserID", user.getUserID());
                params.put("MemberID", user.getMemberID());
                String version = PhoneUtil.getVersionName(BaseApplication.appContext);
                params.put("version", version);
                DialogHelper.showLoading(context, getString(R.string.jj_logining_hold));
                String url = StringUtil2.appendParams("http://learning.example/MobileApi/jxjyLogin/LoginForManyAccounts", params);
                InputStreamRequest request = new InputStreamRequest(Method.GET, url, new Response.Listener<InputStream>() {
                    @Override
                    public void onResponse(InputStream inputStream) {
                        if (inputStream == null) {
                            DialogHelper.hideLoading(context);
                            ToastUtil.showCentered(context, R.string.jj_login_timeout_retry_later_please);
                            return;
                        }
                        Map<String, String> userMap = ResponseParser.parseUserInfo(inputStream);
                        if (userMap == null) {
                            DialogHelper.hideLoading(context);
                            ToastUtil.showCentered(context, R.string.jj_login_timeout_retry_later_please);
                            return;
                        }
                        DialogHelper.hideLoading(context);
                        String code = userMap.get("code");
                        if ("0".equals(code)) {
                            String isPay = userMap.get("isPay");
                            // Only isPay "1" with OpenCourse "1" logs in; ids, field values and
                            // the account are saved before the face decision.
                            if ("1".equals(isPay)) {
                                String isOpenCourse = userMap.get("OpenCourse");
                                if ("1".equals(isOpenCourse)) {
                                    JijiaoPreferences.getInstance3().saveLoginState(true);
                                    JijiaoPreferences.getInstance3().saveUserId(user.getUserID());
                                    saveUserInfo(userMap.get("uid"), userMap.get("MemberID"), user.getAreaId());
                                    saveFieldValues();
                                    JijiaoPreferences.getInstance3().saveFirstFlag(PageExtra.getAgentID(), false);
                                    saveLoginAccount(userMap, code, isPay, isOpenCourse, user);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("region", LoginActivity.this.getIntent().getSerializableExtra("region"));
                                    // Face verification runs only when both the region and the
                                    // user have faceStatus "1" and the user's faceLoginStatus is
                                    // "0". Otherwise the screen closes and, unless a face check
                                    // has already passed, posts the ok event.
                                    if (TextUtils.equals("1", region.getFaceStatus()) &&
                                            "1".equals(userMap.get("faceStatus")) &&
                                            "0".equals(userMap.get("faceLoginStatus"))) {
                                        startFaceVerify();
                                    } else {
                                        finish();
                                        if (!faceLoginPassed) {// 没有走人脸识别验证直接登录成功, 通知上一个界面登录成功
                                            postFaceEvent();
                                        }
                                    }
                                } else {
                                    ToastUtil.showCentered(context, "您的课程还未开通或已关闭");
                                }
                            } else if ("0".equals(isPay)) {
                                ToastUtil.showCentered(context, "");
                            } else {
                                ToastUtil.showCentered(context, R.string.jj_login_failure);
                            }

                        } else if ("-3".equals(code)) {
                            ToastUtil.showCentered(context, R.string.jj_username_or_pwd_error);
                        } else if ("-1".equals(code)) {
                            ToastUtil.showCentered(context, R.string.jj_longin_chekc_error);
                        } else if ("-2".equals(code)) {
                            ToastUtil.showCentered(context, R.string.jj_login_info_error);
                        } else {
                            ToastUtil.showCentered(context, R.string.jj_login_failure);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.getMessage() != null) {
                            Logger.debug(tag, error.getMessage());
                        }
                        DialogHelper.hideLoading(context);
                        ToastUtil.showCentered(context, R.string.jj_login_timeout_retry_later_please);
                    }
                });
                Logger.info(tag, "getLogin = " + url);
                BaseApplication.getInstance().addToRequestQueue(request, tag);
            }
        }
    };

    /**
     * 展示选择关联用户的对话框
     */
    private void showUserSelectDialog() {
        // Nothing is shown once the screen is destroyed.
        if (EbookUtils.isActivityDestroyed(context)) return;
        userDialog = new AccountChooseDialog(context);
        userDialog.show();
        userDialog.getCancelView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                ViewClickTracker.onClick(v);
                userDialog.dismiss();
            }
        });
        // The adapter uses users, the list userItemClickListener indexes by row position.
        userDialog.getAccountList().setAdapter(new UserAdapter(LoginActivity.this, users));
        userDialog.getAccountList().setOnItemClickListener(userItemClickListener);
    }

    /**
     * Runs for events posted under "face_event_tag". An ok state marks the face check as passed
     * and repeats doLogin with the fields still on screen; any other non-null state closes the
     * screen.
     */
    @Subscriber(tag = "face_event_tag")
    public void onEventMainThread(FaceEvent faceEvent) {
        Logger.debug(tag, "LoginActivity FaceEvent: " + faceEvent);
        if (faceEvent != null) {
            if ("face_event_ok".equals(faceEvent.getState())) {
                faceLoginPassed = true;
                //人脸识别通过后重新登录一次
                doLogin();
            } else {
                finish();
            }
        }
    }

    /**
     * 当前Activity关闭时, 通知上一个界面人脸识别通过了
     */
    private void postFaceEvent() {
        // Posts an ok face event with fromTag "1" under the tag that onEventMainThread listens on.
        FaceEvent faceEvent = new FaceEvent();
        faceEvent.setFromTag("1");
        faceEvent.setState("face_event_ok");
        EventBus.getDefault().post(faceEvent, "face_event_tag");
    }

    /**
     * 人脸识别验证
     */
    private void startFaceVerify() {
        // The flow is created once, bound to the region current at that moment, and reused for
        // later checks.
        if (faceVerifier == null)
            faceVerifier = new FaceVerifyFlow(this,
                    getBaseContext(), region, "1");
        faceVerifier.queryLeftTimes("1", new FaceVerifyCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * 展示拨打电话的弹出对话框
     */
    private void showCallDialog() {
        // The cancel view launches an ACTION_CALL intent and closes the dialog; the delete view
        // only closes it.
        final CallDialog dialog = new CallDialog(this);
        dialog.show();
        CallDialog.CourseView view = dialog.getCourseView();
        view.cancelView.setText("");
        view.deleteView.setText("");

        view.messageView.setText("");
        view.deleteView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
        view.cancelView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(""));
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }

    /**
     * 得到当前登录方式中的指定位置的输入项的文本内容
     *
     * @param i 指定输入项的位置索引
     * @return
     */
    public String getFieldText(int i) {
        // The text is trimmed, so a row of spaces counts as empty in buildLoginParams; a row must
        // exist at index i.
        return ((EditText) loginContent.getChildAt(i).findViewById(
                R.id.field0)).getText().toString().trim();
    }

    /**
     * 设置当前每一个编辑框输入项的输入类型，如设置普通字符输入、数字输入和密码框输入
     *
     * @param i         要设置的输入项
     * @param InputType 要设置输入类型
     */
    public void setInputTypeAt(int i, int InputType) {
        EditText editText = ((EditText) loginContent.getChildAt(i).findViewById(
                R.id.field0));
        // setInputType is applied only on API level 3 and above.
        if (Build.VERSION.SDK_INT >= 3) {
            editText.setInputType(InputType);
        }
    }

    /**
     * 往登录方式标签容器里添加一个标签
     *
     * @param index
     * @param listener 标签的点击事件监听器
     */
    public void addTypeTab(int index, OnClickListener listener) {
        // 构造标签对象
        TextView tab = new TextView(this);
        // The index doubles as the view id, which onClick and setTabText rely on; equal weights
        // with zero width split the row evenly among the tabs.
        tab.setId(index);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(listener);
        // 按给定位置将标签添加到父容器里面
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        param.leftMargin = 10;
        param.rightMargin = 10;
        tab.setLayoutParams(param);
        selectContent.addView(tab, index);
    }

    /**
     * 往登录方式的每一个输入项的容器中添加一个输入项视图
     *
     * @param index
     * @param field 输入项关键字
     */
    public void addFieldView(int index, final Field field) {
        // 构造一个输入项视图
        View item = View.inflate(context, R.layout.ji_edittext_item, null);
        // Only the first row takes focus and is prefilled with the field's stored value.
        if (index == 0) {
            item.findViewById(R.id.field0).requestFocus();
            Logger.info("info", field.toString());
            ((EditText) item.findViewById(R.id.field0)).setText(field.getValue());
        }
        if (index == 1) {//密码
            // The second row is refilled: a password only when password saving is on and a value
            // is stored, decrypted with the Android ID, and any other type shows its stored value
            // as is. A failed decryption is printed and leaves the row empty.
            if (field.getType().equals("2") && (field.getValue() != null) && JijiaoPreferences.getInstance3().isSavePassword()) {//设置记住密码的显示
                try {
                    ((EditText) item.findViewById(R.id.field0)).setText(AesCipher.decrypt(DeviceIdUtil.getAndroidId(this), field.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!field.getType().equals("2") && (field.getValue() != null)) {//设置记住密码的显示
                ((EditText) item.findViewById(R.id.field0)).setText(field.getValue());
            }
        }
        final EditText editText = (EditText) item.findViewById(R.id.field0);
        ImageView delButton = (ImageView) item.findViewById(R.id.delButton);
        View line = item.findViewById(R.id.login_line);//分割线

        //第二个输入项隐藏分割线
        if (index == 1) {
            // The divider line is hidden on row 1.
            line.setVisibility(View.GONE);
        }
        //监听username和password是否为空, 改变删除按钮的隐藏和显示
        if (editText.getText().toString() != null && !"".equals(editText.getText().toString())) {
            // Prefilled text shows the delete button and sets this row's flag; the button gets the
            // blue background only when the other row is filled too. Here, rows after the second
            // set row 1's flag.
            delButton.setVisibility(View.VISIBLE);
            if (index == 0) {
                firstFieldFilled = true;
                if (!secondFieldFilled) {
                    loginButton.setBackgroundResource(R.drawable.ji_login_btn);
                } else {
                    loginButton.setBackgroundResource(R.drawable.ji_login_btn_blue);
                }
            } else {
                secondFieldFilled = true;
                if (!firstFieldFilled) {
                    loginButton.setBackgroundResource(R.drawable.ji_login_btn);
                } else {
                    loginButton.setBackgroundResource(R.drawable.ji_login_btn_blue);
                }
            }
        } else {
            if (index == 0) {
                firstFieldFilled = false;
            } else {
                secondFieldFilled = false;
            }
            delButton.setVisibility(View.INVISIBLE);
        }
        //监听删除按钮点击事件的监听
        delButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                editText.setText("");
            }
        });
        // The row is added at its index before watchers are attached, so the new row gets a
        // watcher.
        loginContent.addView(item, index);
        addFieldWatchers();
    }

    /**
     * 设置每一个输入项的提示文本信息
     *
     * @param index
     * @param hint
     */
    public void setFieldHint(int index, String hint) {
        // The row at index must already exist, so callers add it with addFieldView first.
        EditText editText = (EditText) loginContent.getChildAt(index)
                .findViewById(R.id.field0);
        hint = hint.replaceAll("", "");
        editText.setHint("" + hint);
    }

    /**
     * 高亮选中位置的登录方式的标签，将其它标签设置为非高亮
     *
     * @param index
     */
    public void highlightTab(int index) {
        // 将所有标签设置为非高亮
        int childCount = selectContent.getChildCount();
        // Resets every tab, then marks the one at index. The first tab uses the left shapes, the
        // last tab the right ones, and middle tabs the left ones. For example, with three tabs,
        // selecting index 2 gives it dividerDrawables[1], and tabs 0 and 1 get
        // dividerDrawables[2].
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) selectContent.getChildAt(i);
            child.setTextColor(Color.parseColor(""));
            child.setBackgroundResource((i == 0) ? dividerDrawables[2] : ((i == childCount - 1) ? dividerDrawables[3] : dividerDrawables[2]));
        }
        TextView child = (TextView) selectContent.getChildAt(index);
        child.setTextColor(Color.parseColor(""));
        child.setBackgroundResource((index == 0) ? dividerDrawables[0] : ((index == childCount - 1) ? dividerDrawables[1] : dividerDrawables[0]));
    }

    /**
     * 设置每一个登录方式标签的文本内容
     *
     * @param id
     * @param text 文本内容
     */
    public void setTabText(int id, String text) {
        // getChildAt(id) is the tab itself, and its id equals its index, so findViewById(id)
        // returns that same view.
        TextView tab = (TextView) selectContent.getChildAt(id).findViewById(id);
        tab.setText(text);
        tab.setPadding(0, 0, 0, 20);
        tab.setTextSize(16);
    }
}
