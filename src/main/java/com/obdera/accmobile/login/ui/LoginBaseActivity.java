/*
 * Turns a login result, delivered through loginCallback, into app-wide session state and then
 * closes the login screen. Subclasses hand loginCallback to their login views. A user success runs
 * saveLoginInfo, dismisses the loading dialog and leaves through finishWithResult; failures only
 * dismiss the dialog and show a message. The loginType read in prepare decides how finishing
 * reports back and whether loadData shows the offline notice and broadcasts a logout. EventBus
 * registration and the token request happen in setContentLayout, and onDestroy undoes the
 * registration.
 */
package com.obdera.accmobile.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.CookieUtils;
import com.obdera.accmobile.app.stat.ExamVersionChecker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.util.PurchasedCourseUpdater;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.activities.SignInWebActivity;
import com.obdera.accmobile.login.event.LoginStatus;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.login.model.entity.User;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.login.ui.view.LoginToast;
import com.obdera.accmobile.login.ui.view.WarningDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.basemodule.login.store.LoginModuleInitializer;
import com.obdera.framework.FramePreferences;
import com.obdera.jpush.model.PushPreferences;
import com.obdera.startup.appstate.AppStateStore;
import com.obdera.startup.upload.TokenRequester;
import com.telnofen.questionlibray.common.util.Navigator;

import io.reactivex.disposables.Disposable;

import org.simple.eventbus.EventBus;

public class LoginBaseActivity extends BaseModelActivity {

    protected final int stepCount = 1;
    protected final int requestTimeout = 1000;
    protected final int countdownSeconds = 60;
    /**
     * Read from the "login" intent extra in prepare, defaulting to -1. It is the result code in
     * finishWithResult and selects the offline path in loadData.
     */
    protected int loginType;
    /**
     * Created lazily by showLoadingDialog and reset to null on dismiss, so each show after a
     * dismiss builds a new dialog.
     */
    protected LoadingDialog loadingDialog;
    /**
     * Package-private flag; when true, a successful login also calls EbookUtils.webLogin.
     */
    boolean clearCacheOnLogin = false;

    // 登录结果回调
    protected LoginCallback loginCallback = new LoginCallback() {

        @Override
        public void onSubscribe(Disposable d) {
            // Every subscription from the login request is passed to addDisposable.
            addDisposable(d);
        }

        @Override
        public void onUserSuccess(User user) {
            // Session data is saved before finishing, so finishWithResult and any screen it starts
            // see the logged-in state.
            saveLoginInfo(user);
            if (clearCacheOnLogin) {
                EbookUtils.webLogin();
            }
            LoginModuleInitializer.save(user);
            dismissLoadingDialog();
            finishWithResult();
        }

        @Override
        public void onUserError(User loginError) {
            dismissLoadingDialog();
            // Any failed login clears the scan-to-login flag.
            AppPreferences.getInstance2().setScanToLogin(false);
            try {
                // A null user or an empty message falls back to the login_error string. An
                // exception while showing the message is only printed.
                if (loginError == null || TextUtils.isEmpty(loginError.getMsg())) {
                    showMessage(getResources().getString(R.string.login_error));
                } else {
                    showMessage(loginError.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess() {
            dismissLoadingDialog();
        }

        @Override
        public void onFailure(String errorsMsg) {
            dismissLoadingDialog();
            // errorsMsg is shown when non-empty, otherwise the login_error string.
            showErrorDialog(errorsMsg, getResources().getString(R.string.login_error));
        }

        @Override
        public void onErrorMessage(String message) {
            // This callback reuses the loading dialog to display the given message.
            showLoadingDialog(message);
        }
    };

    /**
     * 登录信息的保存
     */
    private void saveLoginInfo(User user) {
        // A null user leaves all stored state unchanged.
        if (user == null) {
            return;
        }
        Navigator.refreshUserData(user.getUid());
        LoginHelper.startSidRefresh();
        ExamVersionChecker.checkExamVersion();
        LoginHelper.onSidChanged(user.getUid(), LoginBaseActivity.this);
        // setUid must run before the preference writes below, because the image URL and full name
        // are keyed by UserSession.getUid().
        UserSession.setLoggedIn(true);
        UserSession.setSid(user.getSid());
        UserSession.setUid(user.getUid());
        UserSession.setSex(user.getSex());
        UserSession.setNickName(user.getNickName());
        UserSession.setUserName(user.getUserName());
        UserSession.setProtalUserName(user.getProtalUserName());
        AppPreferences.getInstance2().setUserName(user.getUserName());
        AppPreferences.getInstance2().setPassWord(user.getUserPsw());
        AppPreferences.getInstance2().setImageUrl(UserSession.getUid(), user.getImgurl());
        AppPreferences.getInstance2().setFullName(UserSession.getUid(), user.getFullName());
        // The uid also goes to AppStateStore and PushPreferences before the push service is
        // started.
        AppStateStore.getInstance().setUid(user.getUid());
        PushPreferences.getInstance().setUid(user.getUid());
        LoginHelper.startJpushService();
        new TaskLoader<>("mrqd1", null);
        CookieUtils.syncLoginCookie(context);
        PurchasedCourseUpdater.refreshPurchasedCourses(LoginBaseActivity.this);
        LoginHelper.saveLoginInfo(user.getUid(), user.getUserName(), user.getMobilePhone());
        //发送EventBus
        EventBus.getDefault().post(new LoginUserEvent().setUser(user), "login_success");
        // Listeners on "login_success" receive the user, and listeners on "tag_login_and_logout"
        // receive a status flag of true.
        EventBus.getDefault().post(new LoginStatus().setFlag(true), "tag_login_and_logout");
        // 登录成功之后的跳转
        int loginTag = FramePreferences.getInstance().getInt("login_tag", -1);
        if (loginTag == 20) {
            EventBus.getDefault().post("bindWeChat", "tag_login_success");
        } else if (loginTag == 21) {
            SignInWebActivity.launch(context);
        }
    }

    /**
     * Shows msg as a toast, or error when msg is null or empty.
     */
    private void showErrorDialog(String msg, String error) {
        if (msg == null || msg.length() == 0) {
            LoginToast toast = new LoginToast(this, error);
            toast.show();
        } else {
            LoginToast toast = new LoginToast(this, msg);
            toast.show();

        }
    }

    /**
     * Keeps one dialog instance and does nothing once the activity is finishing. A null or empty
     * msg is replaced by a default wait text.
     */
    public void showLoadingDialog(String msg) {
        if (msg == null || msg.length() == 0) {
            msg = "请稍候...";
        }
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            loadingDialog.setMessage(msg).setHorizontalLayout(false).show();
        }
    }

    @Override
    protected void showMessage(String content) {
        showMessageDialog(content);
    }

    @Override
    protected void findViews() {

    }

    /**
     * The field is cleared even while finishing, when only the dismiss call is skipped, so the
     * next showLoadingDialog creates a fresh dialog.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }

    }

    /**
     * 隐藏输入法
     */
    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // A focused view is needed because hiding the keyboard uses its window token.
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Hides the keyboard first, then takes one of two paths. When loginType is 66696 it clears the
     * application's session manager and opens MainActivity. Otherwise it returns loginType as the
     * result code with an empty intent. Both paths finish this screen.
     */
    protected void finishWithResult() {
        hideSoftKeyboard();
        if (loginType == 66696) {
            ((BaseApplication) getApplication()).getSessionManager().clear();
            context.startActivity(new Intent(context, MainActivity.class));
        } else {
            Intent intent = new Intent();
            setResult(loginType, intent);
        }
        finish();
    }

    protected void showOfflineDialog() {
        // The dialog's text comes from the WatchDog_message extra. Its button only dismisses the
        // dialog, so the user stays on the login screen.
        String message = getIntent().getStringExtra("WatchDog_message");
        final WarningDialog dialog = new WarningDialog(this);
        dialog.show();
        dialog.setTitle("下线通知");
        dialog.setMessageText(message);
        dialog.getMessageView().setVisibility(View.GONE);
        dialog.getExitButton().setText("重新登录");
        dialog.getExitButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });

    }


    @Override
    protected void setListeners() {

    }

    @Override
    protected void prepare() {
        loginType = getIntent().getIntExtra("login", -1);
    }

    @Override
    protected void onDestroy() {
        // Undoes the register call in setContentLayout before the base teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves through finishWithResult so the caller still receives loginType. The key is
        // then passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the screen returns to the front with a session already logged in, it leaves through
        // onBackPressed.
        if (UserSession.isLoggedIn()) {
            onBackPressed();
        }
    }

    @Override
    protected void loadData() {
        // For loginType 12 it shows the offline notice and posts logout events on "loginOut" and
        // "tag_login_and_logout" (flag false).
        if (loginType == 12) {
            showOfflineDialog();
            EventBus.getDefault().post("退出登录", "loginOut");
            EventBus.getDefault().post(new LoginStatus().setFlag(false), "tag_login_and_logout");
        }

    }

    @Override
    protected void setContentLayout() {
        // Registers for EventBus events and requests a token with argument "1". This base version
        // sets no layout.
        EventBus.getDefault().register(this);
        TokenRequester.requestToken(LoginBaseActivity.this, "1");
    }

}
