/*
 * Static helpers that each create a LoginTask for one LoginRequestType, add the parameters that
 * request needs, and start the task; results reach the caller through the BuildCallback. Each
 * helper clears the request's map before its addParam calls, so anything the request held when
 * created is dropped and only the parameters added here remain. Some helpers also notify
 * LoginHooks after starting. Some return without starting when a required argument is empty.
 */
package com.obdera.accmobile.login.model;

import com.obdera.accmobile.app.stat.ShareUtils;
import com.obdera.accmobile.login.model.task.LoginTask;
import com.obdera.accmobile.login.model.url.LoginRequestType;
import com.obdera.accmobile.login.nav.LoginHooks;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.StringUtil2;

public class LoginRequestHelper {
	/**
	 * Prefix for the log lines written by postRegister.
	 */
	private static final String TAG = "b";

	/**
	 * 平台登录，type 为 0 时附带手机号，logintype 为登录类型
	 */
	public static void postPlatformLogin(int type, String num,
			String logintype, BuildCallback buildCallback) {
		LoginTask loginTask = new LoginTask(
				LoginRequestType.LOGIN_PLATFORM, buildCallback, 1);
		// 清除所有的参数
		loginTask.getRequest().getMap().clear();
		// With type 0, num is also sent as "phone"; num is sent again below as wxcode or unionID,
		// so a type-0 call carries the same value under two keys.
		if (type == 0) {
			loginTask.getRequest().addParam("phone",
					num);
		}
		loginTask.getRequest().addParam("loginType",
				logintype);
		// "webchat1" selects the WeChat branch, which sends num as wxcode along with the app id
		// from ShareUtils; any other loginType sends num as unionID.
		if ("webchat1".equals(logintype)) {// 微信
			loginTask.getRequest().addParam("wxcode",
					num);
			loginTask.getRequest().addParam("thirdAppID",
					ShareUtils.wxAppId);
		} else {// 其他第三方
			loginTask.getRequest().addParam(
					"unionID", num);
		}
		loginTask.start();
		// Hooks run right after start(), not on the result: type 0 gets onLoginStartWithMessage
		// with num, and any other type gets onLogoutStartWithMessage with the login type.
		if (type == 0) {
			LoginHooks.onLoginStartWithMessage(num);
		} else {
			LoginHooks.onLogoutStartWithMessage(logintype);
		}
	}

	/**
	 * 微信自动登录
	 */
	public static void postAutoWechatLogin(BuildCallback buildCallback) {
		LoginTask loginTask = new LoginTask(
				LoginRequestType.AUTOMATIC_WECHAT_LOGIN, buildCallback, 1);
		// 清除所有的参数
		loginTask.getRequest().getMap().clear();
		// Sends no parameters at all, because the map is cleared and nothing is added.
		loginTask.start();
	}

	/**
	 * 获取离线时长
	 */
	public static void postOfflineTime(final String uid) {
		// Built with an empty callback, so the result is not passed back to any caller from here.
		LoginTask loginTask = new LoginTask(
				LoginRequestType.OFFLINE_TIME, new BuildCallback() {
			@Override
			public void buildDataCallBack(BuildResult result) {

			}
		}, 1);
		// 清除所有的参数
		loginTask.getRequest().getMap().clear();
		// When StringUtil2.isNotEmpty rejects uid, the method returns before start(), so no
		// request is sent.
		if (!StringUtil2.isNotEmpty(uid)){
			return;
		}
		loginTask.getRequest().addParam("uid",
				uid);
		loginTask.start();
	}

	/**
	 * 手机号检验
	 */
	public static void postPhoneNumCheck(String mobilePhone,
			BuildCallback buildCallback) {
		LoginTask loginTask = new LoginTask(
				LoginRequestType.PHONE_NUM_CHECK, buildCallback, 0);
		// 清除所有的参数
		loginTask.getRequest().getMap().clear();
		loginTask.getRequest().addParam("mobilePhone",
				mobilePhone);
		loginTask.start();
	}

	/**
	 * 用户注册
	 */
	public static void postRegister(String mobile, String passwd,
			BuildCallback buildCallback) {
		LoginTask loginTask = new LoginTask(
				LoginRequestType.LOGIN_REGISTER, buildCallback, 1);
		// 清除所有的参数
		loginTask.getRequest().getMap().clear();
		// Fields are checked in turn; the first empty one is logged and the method returns, so the
		// task is never started.
		if (!StringUtil2.isNotEmpty(mobile)){
			Logger.info("LOGIN_LOG_TAG",TAG+"postRegister: mobile\u4e0d\u53ef\u4ee5\u4e3a\u7a7a");
			return;
		}
		if (!StringUtil2.isNotEmpty(passwd)){
			Logger.info("LOGIN_LOG_TAG",TAG+"postRegister: passwd\u4e0d\u53ef\u4ee5\u4e3a\u7a7a");
			return;
		}
		// Both values are trimmed before sending, after the emptiness checks.
		loginTask.getRequest().addParam("mobile",
				mobile.trim());
		loginTask.getRequest().addParam("passwd",
				passwd.trim());
		loginTask.start();
	}

	/**
	 * 第三方账号绑定
	 */
	public static void postPlatformBind(String logintype, String num,
			String unionid, String passwd, String type, BuildCallback buildCallback) {
		LoginTask loginTask = new LoginTask(
				LoginRequestType.LOGIN_PLATFORM_BIND, buildCallback, 1);
		// 清除所有的参数
		loginTask.getRequest().getMap().clear();
		loginTask.getRequest().addParam("loginType",
				logintype);
		// Same WeChat-or-other branching as postPlatformLogin.
		if ("webchat1".equals(logintype)) {// 微信
			loginTask.getRequest().addParam("wxcode",
					num);
			loginTask.getRequest().addParam("thirdAppID",
					ShareUtils.wxAppId);
		} else {// 其他第三方
			loginTask.getRequest().addParam(
					"unionID", num);
		}
		// Parameter keys do not follow the argument names: unionid is sent under "mobile".
		loginTask.getRequest().addParam("mobile",
				unionid);
		loginTask.getRequest().addParam("passwd",
				passwd);
		loginTask.getRequest().addParam("type",
				type);
		loginTask.start();
	}

	/**
	 * 用户名密码登陆
	 */
	public static void postUserLogin(String userName, String pwd,
			BuildCallback buildCallback) {
		LoginTask loginTask = new LoginTask(
				LoginRequestType.USER_LOGIN, buildCallback, 1);
		// 清除所有的参数
		loginTask.getRequest().getMap().clear();
		loginTask.getRequest().addParam("userName",
				userName);
		loginTask.getRequest().addParam("userPsw", pwd);
		loginTask.start();
		// Called right after start() with no arguments, unlike the message variants used by
		// postPlatformLogin.
		LoginHooks.onLoginStart();
	}
}
