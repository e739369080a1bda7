/*
 * Displays a web page in an X5 web view and handles that page's JavaScript callbacks, most of
 * which lead back to SubjectActivity. createTitleBar reads the intent's url, isRetSub flag and
 * region extra. getUrl, goToSubject and the back key then use those fields. A registration
 * callback calls loginWithUid, which loads the account, stores it in the local database and
 * preferences, and opens SubjectActivity with a Region built from it. WeChat payment registers a
 * local broadcast receiver that handles one payment result and then unregisters itself.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.jijiao.net.request.ApiRequest;
import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.request.signing.RequestType;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.pay.wechat.PayCallback;
import com.obdera.pay.wechat.WxPayTask;
import com.obdera.web.bridge.JsBridge;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * S is only passed through to ApiRequest and BuildCallback; login results are cast to
 * LoginAccount.
 */
public class JijiaoH5Activity<S> extends X5JSNewWebActivity {

	/**
	 * Comes from the "url" intent extra. getUrl returns it, and a successful payment checks it for
	 * "AppBuyStudy".
	 */
	private String url;
	/**
	 * Holds the last full title reported by the web view, before any truncation for display.
	 */
	private String pageTitle;
	private boolean returnToSubject;
	/**
	 * The "region" extra, or null when the intent has no extras or no such key; goToSubject
	 * forwards it when present.
	 */
	private Region region2;

	/**
	 * Sends a JIXULOGIN request carrying the device's Android ID and the uid. The callback decides
	 * whether the account may log in and then hands it to openSubjectPage.
	 */
	private void loginWithUid(int uid) {
		ApiRequest<S> apiRequest = new ApiRequest<S>(RequestType.JIXULOGIN, new BuildCallback<S>() {
			@Override
			public void buildDataCallBack(BuildResult<S> br) {
				List<S> list = br.getData();
				if (list == null || list.size() == 0) {
					return;
				}
				// Only the first returned item is used.
				LoginAccount account = (LoginAccount) list.get(0);
				if (account == null) {
					return;
				}
				// A non-zero code means the server refused the login; its message is shown and the
				// page stays open.
				if (account.getCode() != 0) {
					ToastUtil.showShort(JijiaoH5Activity.this, account.getMessage());
					return;
				}
				// The account is usable if isOpenAllFuncs is the string "1", or if isPay and
				// openCourse are both 1. For example, isPay 1, openCourse 0 and isOpenAllFuncs "0"
				// fail both tests, so the message is shown and the page closes.
				int isAllOpen = "1".equals(account.getIsOpenAllFuncs()) ? 1 : 0;
				int isPayed = account.getIsPay() == 1 && account.getOpenCourse() == 1 ? 1 : 0;
				//全部功能已开通或已购课程时才继续登录
				if (isAllOpen == 1 || isPayed == 1) {
					//账号可用
				} else {
					ToastUtil.showShort(JijiaoH5Activity.this, account.getMessage());
					finish();
					return;
				}
				// The update time is stamped before the insert or update, so the stored row
				// carries it.
				account.setUpdate(DateUtil.formatDateTime(new Date()));
				// The row is looked up by uid and areaId: a new pair is inserted and a known pair
				// is updated.
				boolean legal = LocalDbService.hasLoginAccount(String.valueOf(account.getUid()),
								String.valueOf(account.getAreaId()));
				// 账号是否登录过
				if (!legal) {
					// 先写入数据库
					LocalDbService.insertLoginAccount(account);
				} else {
					LocalDbService.updateLoginAccount(account);
				}
				// 跳转
				openSubjectPage(account);
			}
		});
		apiRequest.getRequest().addParam("driverId", DeviceIdUtil.getAndroidId(JijiaoH5Activity.this));
		apiRequest.getRequest().addParam("uid", String.valueOf(uid));
		apiRequest.start();
	}

	/** 保存登录状态 */
	private void saveLoginState(LoginAccount account) {
		// Marks the user as logged in, copies the account ids into PageExtra and preferences, and
		// clears the first-use flag for the agent.
		JijiaoPreferences.getInstance3().saveLoginState(true);
		storePageExtra(String.valueOf(account.getUid()), String.valueOf(account.getMemberId()),
						String.valueOf(account.getAreaId()), String.valueOf(account.getAgentId()));
		// PageExtra.getAgentID() returns the agent id that storePageExtra has just set, so this
		// call must stay after it.
		JijiaoPreferences.getInstance3().saveFirstFlag(PageExtra.getAgentID(), false);
	}

	/**
	 * Writes each id both to the in-memory PageExtra and to persistent preferences; the member id
	 * is stored as PageExtra's name.
	 */
	private void storePageExtra(String uid, String memberId, String areaId, String agentId) {
		PageExtra.setUid(uid);
		PageExtra.setAreaId(areaId);
		PageExtra.setAgentID(agentId);
		PageExtra.setName(memberId);
		JijiaoPreferences.getInstance3().saveUid(uid);
		JijiaoPreferences.getInstance3().saveAreaId(areaId);
		JijiaoPreferences.getInstance3().saveMemberId(memberId);
		JijiaoPreferences.getInstance3().saveLastAgentId(agentId);
	}

	/**
	 * Maps account fields onto a Region: its id is the agentId, and its code is always "0" because
	 * the login callback returns earlier on any other code.
	 */
	private void openSubjectPage(LoginAccount account) {
		saveLoginState(account);
		LocalDbService.updateLoginTime(String.valueOf(account.getUid()));
		Region region = new Region();
		region.setAreaId(String.valueOf(account.getAreaId()));
		region.setIsExam(String.valueOf(account.getIsExam()));
		region.setIsSimulation(String.valueOf(account.getIsSimulation()));
		region.setTitle(account.getTitle());
		region.setCode(String.valueOf(account.getCode()));
		region.setId(String.valueOf(account.getAgentId()));
		region.setIsOpenAllFuncs(account.getIsOpenAllFuncs());

		Bundle bundle = new Bundle();
		bundle.putSerializable("region", region);
		Intent intent = new Intent(JijiaoH5Activity.this, SubjectActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		// Closing this page keeps the back key from returning to the web view after login.
		finish();
	}

	private void finishActivity() {
		// Replaces the inherited jsInterface. Each @JavascriptInterface method can be called from
		// the page's script.
		jsInterface = new JsBridge(webView) {
			@JavascriptInterface
			public void jxjyReplaceStudySuccess() {
				goToSubject();
			}
			@JavascriptInterface
			public void jxjyStudyCardPaySuccess() {
				goToSubject();
			}
			@JavascriptInterface
			public void jxjyModifyUserInfoSuccess() {
				ToastUtil.showToast(JijiaoH5Activity.this, "修改成功", 1);
				goToSubject();
			}
			@JavascriptInterface
			public void jxjySelectCourseSuccess() {
				ToastUtil.showToast(JijiaoH5Activity.this, "选课成功", 1);
				goToSubject();
			}

			@JavascriptInterface
			public void jxjyUserRegisterSuccess(String bizData) {
				// uid stays 0 when bizData is empty, is not valid JSON, or has no "uid" key;
				// loginWithUid still runs with that value.
				int uid = 0;
				try {
					if (!TextUtils.isEmpty(bizData)) {
						JSONObject jsonObject = new JSONObject(bizData);
						uid = jsonObject.optInt("uid");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				loginWithUid(uid);
			}

			@JavascriptInterface
			public void startAliPay(String bizData) {
				ToastUtil.showToast(JijiaoH5Activity.this, "支付宝"+bizData, 1);
				goToSubject();
			}


			@JavascriptInterface
			public void startWXPay(String bizData) {
				// A repeat call within 3000 ms, as judged by ClickUtil.isFastClick, returns at
				// once and does not start a second payment.
				if (ClickUtil.isFastClick(3000)) {
					return;
				}
				String bankId = null;
				String totalFee = null;
				try {
					if (!TextUtils.isEmpty(bizData)) {
						JSONObject jsonObject = new JSONObject(bizData);
						bankId = jsonObject.optString("bankId");
						totalFee = jsonObject.optString("totalFee");
						// 广播接收
						IntentFilter inFilter = new IntentFilter();
						inFilter.addAction(getPackageName() + ".action.WXPayResult");
						wxPayReceiver = new WxPayResultReceiver();
						LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getApplicationContext());
						lbm.registerReceiver(wxPayReceiver, inFilter);

						// The payment endpoint is formed by joining liveApi and liveRequest, both
						// read from the asset properties.
						String wxappID = AssetConfig.getInstance().getProperties().getProperty("wxappid");
						String liveApi = AssetConfig.getInstance().getProperties().getProperty("WX_PAY_LIVE_API");
						String liveRequest = AssetConfig.getInstance().getProperties().getProperty("WX_PAY_REQUEST_LIVE");
						String jijiaoApiKey = AssetConfig.getInstance().getProperties().getProperty("JIJIAOAPI_KEY");
						// Both callbacks are empty, so the payment outcome is handled only by
						// WxPayResultReceiver.
						PayCallback fzpayset = new PayCallback() {
							@Override
							public void onReady() {
							}

							@Override
							public void onFinished() {
							}
						};
						WxPayTask fzpayrequest = new WxPayTask(getApplicationContext(), wxappID,
										fzpayset);
						// The arguments are passed positionally as the endpoint, the key, bankId,
						// totalFee and "1".
						fzpayrequest.execute(liveApi + liveRequest, jijiaoApiKey, bankId, totalFee, "1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}


	/**
	 * Holds the receiver from the most recent startWXPay call; each call overwrites it.
	 */
	private JijiaoH5Activity<S>.WxPayResultReceiver wxPayReceiver;

	/**
	 * An inner class, so it can reach url, webView and goToSubject of the enclosing activity.
	 */
	class WxPayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals(getPackageName() + ".action.WXPayResult")) {
					// A missing extra reads as false and is handled as a failed payment.
					boolean isWxpay = intent.getBooleanExtra("WXPayResult", false);
					if (isWxpay) {
						// For AppBuyStudy pages, a background thread waits 3 s and then calls
						// goToSubject. Other pages get their own appPayOverRedirect script
						// function called instead.
						if (url.contains("AppBuyStudy")) {
							new Thread() {
								@Override
								public void run() {
									super.run();
									try {
										Thread.sleep(3000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									goToSubject();
								}
							}.start();
						} else {
							webView.loadUrl("javascript:appPayOverRedirect()");
						}
					} else {
						ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.buy_pay_error), 1);
					}

					// The receiver unregisters after success and after failure, so each
					// registration handles one broadcast.
					if (wxPayReceiver != null) {
						try {
							LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxPayReceiver);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Opens SubjectActivity with region2 when it is known, otherwise with no extras, then closes
	 * this page.
	 */
	private void goToSubject() {
		Intent intent = new Intent(JijiaoH5Activity.this, SubjectActivity.class);
		if (region2 != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("region", region2);
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
		finish();
	}

	@Override
	protected void initWebBridge() {
		finishActivity();
	}

	@Override
	public TitleBarView createTitleBar() {
		WebTitleBar webTitleBar = new WebTitleBar(this);
		url = getIntent().getStringExtra("url");
		returnToSubject = getIntent().getBooleanExtra("isRetSub", false);
		// jumpToSubject and region are inherited fields; onKeyDown reads them to decide where the
		// back key goes.
		jumpToSubject = returnToSubject;
		if (getIntent().getExtras()!=null) {
			region2 = (Region) getIntent().getExtras().get("region");
			region = region2;
		}
		// The close button is hidden, but it still gets a listener that opens
		// ContinueEduHomeActivity.
		webTitleBar.closeButton
				.setVisibility(View.GONE);
		webTitleBar.closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				Intent intent = new Intent(JijiaoH5Activity.this, ContinueEduHomeActivity.class);
				startActivity(intent);
			}
		});

		return webTitleBar;
	}

	@Override
	protected void configureWebView() {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar stays visible while loading and is hidden when progress reaches 100.
				if (progressBar != null && newProgress != 100) {
					progressBar.setVisibility(View.VISIBLE);
				} else if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				pageTitle = title;
				TextView titleText;
				// 标题过长时截断显示
				if (title != null && title.length() > 16) {
					if (titleBar == null) {
						return;
					}
					titleText = titleBar.getTitle_text();
					title = title.subSequence(0, 16) + "...";
				} else if (!TextUtils.isEmpty(title)) {
					titleText = titleBar.getTitle_text();
				} else {
					titleText = titleBar.getTitle_text();
					title = pageTitle;
				}
				titleText.setText(title);
			}
		});
	}

	@Override
	protected String getPageTitle() {
		return pageTitle;
	}

	@Override
	protected String getUrl() {
		System.out.println("==============" + url);
		return url;
	}

	@Override
	protected void showLongClickMenu() {

	}

	@Override
	protected String getJsInterfaceName() {
		// 后退按钮返回继续教育首页
		if (titleBar != null) {
			titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					Intent intent = new Intent(JijiaoH5Activity.this, ContinueEduHomeActivity.class);
					startActivity(intent);
				}
			});
		}
		return "JavaScriptInterface";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets a transparent status bar with dark text; onDestroy releases the ImmersionBar state
		// tied to this activity.
		ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_ffffff).fitsSystemWindows(true).statusBarDarkFont(true, 0.1f)
				// 设置状态栏字体深色显示
				.init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImmersionBar.with(this).destroy(); // must call
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. With jumpToSubject set it opens SubjectActivity and
		// closes this page; otherwise it opens ContinueEduHomeActivity on top and leaves this page
		// in the stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("ret = =====================" + jumpToSubject);
			if (jumpToSubject) {
				Intent intent = new Intent(JijiaoH5Activity.this, SubjectActivity.class);
				if (region != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("region", region);
					intent.putExtras(bundle);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
				finish();
			} else {
				startActivity(new Intent(JijiaoH5Activity.this, ContinueEduHomeActivity.class));
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
