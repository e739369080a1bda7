/*
 * Logs a user in through LoginApiModel and reports the outcome to a LoginView. login subscribes an
 * RxJava Observer whose onNext parses the response string as JSON into LoginUser. Only a result
 * with code "0" is copied into a User, given the entered password and passed to handleLoginResult.
 * That method writes the session into UserSession, AppPreferences, AppStateStore, push
 * preferences, cookies and saved login info, then posts login events on EventBus before telling
 * the view. A parse failure, a non-zero code or a stream error each become onLoginFailed with a
 * fixed code, and every view call is guarded because the view may be null.
 */
package com.obdera.accmobile.login.controller;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.CookieUtils;
import com.obdera.accmobile.app.stat.ExamVersionChecker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.event.LoginStatus;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.accmobile.login.model.LoginApiModel;
import com.obdera.accmobile.login.model.entity.LoginUser;
import com.obdera.accmobile.login.model.entity.User;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.common.GsonHelper;
import com.obdera.jpush.model.PushPreferences;
import com.obdera.startup.appstate.AppStateStore;
import com.telnofen.questionlibray.common.util.Navigator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.simple.eventbus.EventBus;

public class LoginPresenter {

    /**
     * May be null, so every callback checks it before use.
     */
    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * Callbacks the screen implements; onSubscribe2 hands over the request's Disposable so the
     * caller can cancel it.
     */
    public interface LoginView {
        void onLoginSuccess();

        void onLoginFailed(int code);

        void onSubscribe2(Disposable d);
    }

    private void handleLoginResult(User user) {
        String code = user.getCode();
        // Code "0" marks success; any other value, including null, goes to the failure branch.
        if ("0".equals(code)) {
            Navigator.refreshUserData(user.getUid());
            LoginHelper.startSidRefresh();
            LoginHelper.onSidChanged(user.getUid(), ModelApplication.context);
            UserSession.setLoggedIn(true);
            UserSession.setSid(user.getSid());
            UserSession.setUid(user.getUid());
            UserSession.setSex(user.getSex());
            UserSession.setNickName(user.getNickName());
            UserSession.setUserName(user.getUserName());
            AppPreferences.getInstance2().setUserName(user.getUserName());
            AppPreferences.getInstance2().setPassWord(user.getUserPsw());
            // Both calls are keyed by UserSession.getUid(), so setUid above must run first.
            AppPreferences.getInstance2().setImageUrl(UserSession.getUid(), user.getImgurl());
            AppPreferences.getInstance2().setFullName(UserSession.getUid(), user.getFullName());
            AppStateStore.getInstance().setUid(user.getUid());
            PushPreferences.getInstance().setUid(user.getUid());
            LoginHelper.setJPushTags(user.getUid());
            CookieUtils.syncLoginCookie(ModelApplication.context);
            LoginHelper.saveLoginInfo(user.getUid(), user.getUserName(), user.getMobilePhone());

             // Events are posted only after every store is written, so subscribers to
             // "login_success" and "tag_login_and_logout" see the new session; the second event
             // carries flag true for a login.
             EventBus.getDefault().post(new  LoginUserEvent().setUser(user),"login_success");
            EventBus.getDefault().post(new LoginStatus().setFlag(true), "tag_login_and_logout");
            if(view!=null){
                view.onLoginSuccess();
            }
            // Runs after the view has been told of the success.
            ExamVersionChecker.checkExamVersion();
        } else {
            int errorCode ;
            // A numeric code such as "3" is reported as 3, while a null or non-numeric code such
            // as "abc" makes Integer.valueOf throw and falls back to 45505.
            try {
                errorCode = Integer.valueOf(code);
            } catch (Exception e) {
                errorCode = 45505;
            }
            if(view!=null){
                view.onLoginFailed(errorCode);
            }
        }
    }

    public void login(final String username, final String password) {
        // The Observer is raw, so onNext casts each item to String.
        LoginApiModel.getInstance().userLogin(username, password, new Observer() {
            public void handleResponse(String response) {
                // Stays false unless the code "0" path is reached, so a null entity, a null
                // result, another code or an exception thrown before that point all end in
                // onLoginFailed(45502).
                boolean parseSuccess = false;
                try {
                    LoginUser userEntity = GsonHelper.getInstance().fromJson(LoginUser.class, response);
                    if (userEntity != null) {
                        final LoginUser.User user = userEntity.getResult();
                        if (user != null) {
                            if ("0".equals(user.getCode())) {
                                parseSuccess = true;
                                User mergeUser = new User();
                                mergeUser.loginUser(user);
                                // The entered password is attached so handleLoginResult can store
                                // it in AppPreferences.
                                mergeUser.setUserPsw(password);
                                handleLoginResult(mergeUser);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!parseSuccess&&view!=null) {
                    view.onLoginFailed(45502);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // Stream errors report the same code as an unusable response.
                if(view!=null){
                    view.onLoginFailed(45502);
                }
            }

            @Override
            public void onNext(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if(view!=null){
                    view.onSubscribe2(d);
                }
            }
        });
    }
}
