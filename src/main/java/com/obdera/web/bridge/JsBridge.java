/*
 * Exposes methods that page JavaScript can call through the @JavascriptInterface annotation, and
 * acts on whichever web view the bridge was built with. Each constructor stores one view and
 * leaves the other null, so every method that touches a view first checks which field is set.
 * Navigation calls reload the page, go back, or finish the hosting Activity. The remaining calls
 * mostly log their name and data through WebLogger, and a subclass can override the non-final ones
 * to add behavior.
 */
package com.obdera.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obdera.web.log.WebLogger;
import com.obdera.web.widget.X5WebView;

/**
 * 
 * 类說明：js接口 方法名供JS调用，不要随意更改方法名称
 */
public abstract class JsBridge {
	private static final String TAG = "i";
	private X5WebView x5WebView;
	private WebView webView;

	/**
	 * Only the X5 view is set; webView stays null.
	 */
	public JsBridge(X5WebView x5WebView) {
		this.x5WebView = x5WebView;
	}

	/**
	 * Only the platform WebView is set; x5WebView stays null.
	 */
	public JsBridge(WebView webView) {
		this.webView = webView;
	}

	/**
	 * 1分享控制
	 */
	@JavascriptInterface
	public void share(String data) {
		// With an X5 view the share flag is turned on; the data is logged whichever view is set.
		if (x5WebView != null) {
			// 开启分享通道
			x5WebView.setShareFlag(true);

		} else if (webView != null) {

		}
		WebLogger.logFormatted("share", data);
	}

	/**
	 * 2登录通道
	 */
	@JavascriptInterface
	public final void callNativeLogin() {
		WebLogger.log("callNativeLogin");

	}



	/**
	 * 3跳转直播间
	 */

	@JavascriptInterface
	public final void jumpLiveRoom(String data) {
		WebLogger.logFormatted("jumpLiveRoom", data);

	}

	/**
	 * 4在线客服
	 */
	@JavascriptInterface
	public final void goToCustomerService() {
		WebLogger.log("goToCustomerService");

	}

	/**
	 * 5重新加载当前页面
	 */
	@JavascriptInterface
	public final void reloadCurrentPage() {

		// The platform view is tried first; if neither view is set the call does nothing.
		if (webView != null) {
			webView.reload();
		} else if (x5WebView != null) {
			x5WebView.reload();
		}

	}

	/**
	 * 6返回上一级页面，无法返回时关闭当前页面
	 */
	@JavascriptInterface
	public final void gobackParentPage() {

		// Goes back through the view's history when possible. Otherwise it finishes the hosting
		// Activity, but only if the view's context is an Activity, so a view built on another kind
		// of context is left open.
		if (webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				Context context = webView.getContext();
				if (context != null && context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		} else if (x5WebView != null) {
			if (x5WebView.canGoBack()) {
				x5WebView.goBack();
			} else {
				Context context = x5WebView.getContext();
				if (context != null && context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		}

	}

	/**
	 * 7关闭当前页面
	 */
	@JavascriptInterface
	public final void closeCurrentPage() {

		if (webView != null) {
			Context context = webView.getContext();
			if (context != null && context instanceof Activity) {
				((Activity) context).finish();
			}
		} else if (x5WebView != null) {
			Context context = x5WebView.getContext();
			if (context != null && context instanceof Activity) {
				((Activity) context).finish();
			}
		}

	}

	/**
	 * 8录播视频
	 */
	@JavascriptInterface
	public final void mobile_RemotePlay(String data) {
		// Null or empty data returns before logging; the same guard appears in each data-taking
		// method below, but not in share or jumpLiveRoom.
		if (TextUtils.isEmpty(data)) {
			return;
		}

		WebLogger.logFormatted("mobile_RemotePlay", data);

	}

	/**
	 * 9直播视频
	 */
	@JavascriptInterface
	public final void mobile_RemoteLive(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}

		WebLogger.logFormatted("mobile_RemoteLive", data);
	}

	/**
	 * 10新接入的模考js
	 */
	@JavascriptInterface
	public final void mobile_RemoteNewPaper(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}

		WebLogger.logFormatted("mobile_RemoteNewPaper", data);

	}

	/**
	 * 11原来的模考js
	 */
	@JavascriptInterface
	public final void mobile_RemotePaper(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}

		WebLogger.logFormatted("mobile_RemotePaper", data);

	}

	/**
	 * 12APP买课成功后回调
	 */
	@JavascriptInterface
	public void appBuyCourseCallback(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		WebLogger.logFormatted("appBuyCourseCallback", data);
	}

	/**
	 * 13APP加入购物车成功或者失败的回调
	 */
	@JavascriptInterface
	public void appAddShoppingCartCallback(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		WebLogger.logFormatted("appAddShoppingCartCallback", data);
	}

	/**
	 * 14手机端跳转方法
	 */
	@JavascriptInterface
	public void OpenPhonePage(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		WebLogger.logFormatted("OpenPhonePage", data);
	}

	/**
	 * 15图片保存
	 */
	@JavascriptInterface
	public void saveImg(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		WebLogger.logFormatted("saveImg", data);
	}
	@JavascriptInterface
	public void bindWeChat() {
		WebLogger.log("bindWeChat");
	}
}
