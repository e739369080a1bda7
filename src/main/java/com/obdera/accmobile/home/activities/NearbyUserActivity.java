/*
 * Shows a grid of users near the device's located position, with paged loading and a badge for new
 * like messages. initData builds the layout, reads the paging window from asset config, seeds the
 * list with an optional "location" extra and starts locating. The location callback sends the
 * user's own position, with the profile's sex, and requests the first page of nearby users. Each
 * non-empty page is merged, re-sorted, and moves pageIndex and pageEnd forward together, and
 * pull-up repeats the request while hasMore holds. A logged-in user with network also gets an
 * AsyncTask that fetches like messages since a stored time and inserts them into a content
 * provider.
 */
package com.obdera.accmobile.home.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.adapter.NearbyUserAdapter;
import com.obdera.accmobile.home.entity.UserLocation;
import com.obdera.accmobile.home.entity.UserLocationReturnValue;
import com.obdera.accmobile.home.service.NearMsgContentProvider;
import com.obdera.accmobile.home.utils.LocationHelper;
import com.obdera.accmobile.home.widget.NearbyUserApi;
import com.obdera.accmobile.home.widget.NearbyUserLayout;
import com.obdera.accmobile.home.widget.ResultCallback;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.report.ReportApi;
import com.obdera.accmobile.report.sdk.gson.GsonInteractItem;
import com.obdera.accmobile.report.sdk.gson.GsonInteractResult;
import com.obdera.accmobile.report.sdk.util.CodecUtil;
import com.obdera.agent.location.LocationCache;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的人界面
 */
public class NearbyUserActivity extends BaseActivity {
	private String logTag = "NearbyUserActivity";
	private Properties config;
	/** 页面变化range值 **/
	private int pageIncrease;

	/**
	 * Upper end of the requested page window, read from the "nearbyuserend" config key. After each
	 * non-empty page it moves up by pageIncrease, and the list size is compared with it to decide
	 * hasMore.
	 */
	private int pageEnd;

	/**
	 * Start of the page window. It advances with pageEnd by the same step: with end 20 and
	 * increase 20, the next request sends 21 and 40.
	 */
	private int pageIndex = 1;
	/** 附近用户信息集合 **/
	private List<UserLocation> userList;

	/** 附近的人布局 **/
	private NearbyUserLayout loadingView;

	/** 附近用户列表适配器 **/
	private NearbyUserAdapter adapter;

	@Override
	protected void setContentLayout() {

	}

	@Override
	protected void initData() {
		/** 版本检测 **/
		boolean isVerison = true;
		if (isVerison) {
			loadingView = new NearbyUserLayout();
			loadingView.setActivity(this);
			loadingView.initViews();

			nearbyRequester = new NearbyUserApi();
			config = AssetConfig.getInstance().getProperties();
			String nearbyuserend = config.getProperty("nearbyuserend");
			// Integer.parseInt throws NumberFormatException when a key is absent or not numeric,
			// so both config keys must hold integers.
			pageEnd = Integer.parseInt(nearbyuserend);
			String nearbyuserincrease = config.getProperty("nearbyuserincrease");
			pageIncrease = Integer.parseInt(nearbyuserincrease);
			userList = new ArrayList<UserLocation>();
			if (getIntent() != null) {
				Intent temp = getIntent();
				// An optional user passed by the caller seeds the list and counts toward the size
				// that is later compared with pageEnd.
				UserLocation location = (UserLocation) temp.getSerializableExtra("location");
				if (location != null) {
					userList.add(location);
				}
			}
			try {
				// Must run before setUpListeners, which calls setCallback on the LocationHelper
				// created here. A SecurityException is only printed, and setup continues.
				startLocation();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			setUpTitle();
			setUpListeners();
			initAdapter();
			// 获取赞列表

			if (UserSession.isLoggedIn() && NetworkUtil.isNetworkAvailable(getApplicationContext()))
				loadPraiseList();

		} else {
			showDialogLegacy();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@TargetApi(14)
	private void showDialogLegacy() {
		AlertDialog.Builder builder = Build.VERSION.SDK_INT >= 14 ? new AlertDialog.Builder(this, 4)
				: Build.VERSION.SDK_INT >= 11 ? new AlertDialog.Builder(this, 2) : new AlertDialog.Builder(this);
	}

	/** 当前位置 **/
	private BDLocation currentLocation;

	/** 是否可以继续加载附近人 **/
	private boolean hasMore = true;

	/** 重试 **/
	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			ViewClickTracker.onClick(view);
			// Retry only restarts locating; onLocated then redoes the profile and nearby-user
			// requests. Without network it just shows a toast.
			if (NetworkUtil.isNetworkAvailable(context)) {
				loadingView.showLoading();
				loadingView.ignoreTitle(getResources().getString(R.string.lbs_is_getting_location));
				locationHelper.start();
			} else {
				ToastUtil.showShort(context, R.string.global_no_internet);
			}

		}
	};

	/** 选中的用户**/
	private String selectedUserId;
	private String selectedUserName;

	/** 初始化listener **/
	private void setUpListeners() {

		loadingView.initGridView();
		loadingView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();

			}
		});
		// Only pull-up is handled. It loads the next page when online, and otherwise stops the
		// refresh indicator and shows a toast.
		loadingView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (NetworkUtil.isNetworkAvailable(NearbyUserActivity.this)) {
					loadMore();
				} else {
					loadingView.stopRefresh();
					ToastUtil.showShort(context, R.string.global_no_internet);
				}
			}
		});
		loadingView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ViewClickTracker.onItemClick(this,parent,view,position,id);
				GridView gv = loadingView.getGridView();
				UserLocation userLocation = (UserLocation) gv.getItemAtPosition(position);
				selectedUserId = userLocation.getUserid();
				selectedUserName = userLocation.getUsername();

				String distance = null;
				// Fallback used when the item's location string is not an integer, so
				// formatDistance always receives a number.
				int sLocation = 100000;
				try {


					sLocation = Integer.parseInt(userLocation.getLocation());
				} catch (Exception e) {
					e.printStackTrace();
				}
				distance = adapter.formatDistance(sLocation);

				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), NearUserInfoActivity.class);
				// NearUserInfoActivity receives the id, the name and the already formatted
				// distance under these keys.
				intent.putExtra("uid",selectedUserId);
				intent.putExtra("user_name",selectedUserName);
				intent.putExtra("user_location", distance);

				startActivity(intent);
			}
		});

		locationHelper.setCallback(new LocationHelper.LocationCallback() {
			@Override
			public void onLocated(BDLocation location) {
				// A null fix shows the error view with retry instead of querying.
				if (location == null) {
					loadingView.showError();
					loadingView.setErrorText(getResources().getString(R.string.lbs_get_location_fail));
					loadingView.setErrorRetryListener(retryClickListener);
					return;
				}
				currentLocation = location;
				// Locating stops after the first fix. A later fix needs locationHelper.start()
				// again, as retry, the dialog's No button and the return from settings all do.
				locationHelper.stop();

				// Compares the longitude's text with that of Double.MIN_VALUE. On a match the
				// activity shows a toast asking for the location permission in settings and
				// finishes.
				if ("4.9E-324".equals(String.valueOf(location.getLongitude()))) {
					ToastUtil.showLong(context, "请在设置界面允许应用定位权限");
					finish();
				}

				// Two requests start from the same fix: the profile lookup, which ends by sending
				// the own position, and the first page of nearby users. loadUserInfo reads
				// currentLocation, which is set just above.
				loadUserInfo();
				loadingView.ignoreTitle(getResources().getString(R.string.lbs_is_search_nearby_user));
				requestNearbyUsers(location);
			}
		});
	}

	private LocationHelper locationHelper;

	private void startLocation() {
		locationHelper = new LocationHelper(context);
		// Without network nothing is located or loaded; only a toast is shown.
		if (NetworkUtil.isNetworkAvailable(context)) {

			locationHelper.configure();
			// With GPS off the dialog decides what happens. Yes opens the system location settings
			// and locating restarts on return, while No starts locating anyway.
			if (!locationHelper.isGpsEnabled(context)) {
				showGpsDialog();
			} else {
				loadingView.showLoading();
				loadingView.ignoreTitle(getResources().getString(R.string.lbs_is_getting_location));
				locationHelper.start();
			}
		} else {
			ToastUtil.showShort(context, R.string.global_no_internet);
		}
	}

	@TargetApi(14)
	private void showGpsDialog() {
		AlertDialog.Builder builder = Build.VERSION.SDK_INT >= 14 ? new AlertDialog.Builder(this, 4)
				: Build.VERSION.SDK_INT >= 11 ? new AlertDialog.Builder(this, 2) : new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage(R.string.lbs_is_open_gps).setPositiveButton("是", new OpenSettingsClickListener()).setNegativeButton("否", new SkipSettingsClickListener())
				.create().show();
	}

	final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			ViewClickTracker.onDialogClick(this,dialog,which);
			openLocationSettings(NearbyUserActivity.this);
		}
	}

	final class SkipSettingsClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			ViewClickTracker.onDialogClick(this,dialog,which);
			loadingView.showLoading();
			loadingView.ignoreTitle(getResources().getString(R.string.lbs_is_getting_location));
			locationHelper.start();
		}
	}

	private void setUpTitle() {
		loadingView.setTitle("附近的人");
	}

	private void initAdapter() {
		adapter = new NearbyUserAdapter(userList, context);
		loadingView.setAdapter(adapter);
	}

	@Override
	public TitleBarView createTitleBar() {
		return null;
	}

	@Override
	public TitleTextView createTitleTextView() {
		return null;
	}

    /*
	 * 获取当前位置附近用户 baidu 位置相关
     */
	private NearbyUserApi nearbyRequester;
	/**
	 * Receives the reply to the own-position update. Its content is only logged, and nothing on
	 * screen depends on it.
	 */
	private ResultCallback<JSONObject> locationCallback = new ResultCallback<JSONObject>() {

		@Override
		public void onFailure() {
			Logger.log("info", "存储自己位置失败：");
		}

		@Override
		public void onSuccess(JSONObject jsonObject) {
			if (jsonObject != null) {
				try {
					Logger.log("info", jsonObject.toString());
					String code = jsonObject.getString("code");
					if ("1".equals(code) || "0".equals(code)) {
						String msg = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Receives each nearby-user page reply. Every branch stops the pull-up indicator first.
	 */
	private ResultCallback<UserLocationReturnValue> userListCallback = new ResultCallback<UserLocationReturnValue>() {

		@Override
		public void onFailure() {
			loadingView.stopRefresh();
			// When users are already shown, a failure only shows a toast and the grid stays. With
			// an empty list, the full error view with retry replaces it.
			if (userList.isEmpty()) {
				loadingView.showError();
				loadingView.setErrorText(getResources().getString(R.string.lbs_get_nearby_user_fail));
				loadingView.setErrorRetryListener(retryClickListener);
			} else {
				ToastUtil.showShort(context, R.string.lbs_pull_to_refresh_footer_refreshing_fail);
			}
		}

		@Override
		public void onSuccess(UserLocationReturnValue returnValue) {
			loadingView.stopRefresh();
			if (returnValue != null) {
				String statusCode = returnValue.getCode();
				if ("1".equals(statusCode)) {
					List<UserLocation> newUserList = returnValue.getList();
					// The merged list is re-sorted as a whole with UserLocationComparator, so new
					// users may land between earlier ones.
					if (!newUserList.isEmpty()) {
						userList.addAll(newUserList);
						Collections.sort(userList, new UserLocationComparator());
						// Checked before pageEnd advances. With pageEnd 20, a merged list of 16
						// marks the last page as short, and pull-up stops asking.
						if (userList.size() < pageEnd) {
							hasMore = false;
						}
						adapter.notifyDataSetChanged();
						loadingView.hideStatus();
						// Both bounds move only on a non-empty page, so a failed or empty response
						// repeats the same window next time.
						pageIndex += pageIncrease;
						pageEnd += pageIncrease;
						return;
					} else {
						// An empty page after earlier results ends paging with a toast and returns
						// before the retry listener is set. An empty first page shows the no-user
						// error instead.
						if (!userList.isEmpty()) {
							hasMore = false;
							ToastUtil.showShort(context, R.string.lbs_nearby_no_more_user);
							return;
						} else {
							loadingView.showError();
							loadingView.setErrorText(getResources().getString(R.string.lbs_nearby_no_user));
						}
					}
				} else if ("0".equals(statusCode) || "-1".equals(statusCode)) {
					// Codes "0" and "-1" get the generic error text.
					loadingView.showError();
					loadingView.setErrorText(getResources().getString(R.string.global_generic_error));
				} else {
					String msg = returnValue.getMsg();
					// Any other code shows "code msg", with nulls turned into empty text. For
					// example, code "500" with no msg gives "500 ".
					if (statusCode == null) {
						statusCode = "";
					}
					if (msg == null) {
						msg = "";
					}
					loadingView.showError();
					loadingView.setErrorText(statusCode + " " + msg);
				}
				// Every error branch above reaches this line, so each error view offers retry. A
				// null returnValue only stops the refresh.
				loadingView.setErrorRetryListener(retryClickListener);
			}
		}
	};

	/**
	 * Looks up the current user's profile to get its sex, then sends the own position through
	 * requestNearbyUsersBySex. A JSON or network error sends it with an empty sex, while a code
	 * other than "1" or an empty userdata sends nothing.
	 */
	public void loadUserInfo() {
		RequestParams params = PersonalApi.UserData;
		params.addParam("uid", UserSession.getUserId());
		String url = PersonalUrlProvider.getInstance().getUrl(params);
		Logger.debug("Request", logTag + " 获取用户信息 url = " + url);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String resultString) {
				try {
					JSONObject jsonObject = new JSONObject(resultString);
					if (jsonObject.getString("code").equals("1")) {// code为1表示访问成功
						String userdata = jsonObject.getString("userdata");
						if (!userdata.equals("")) {
							// 如果用户信息不为空
							JSONObject obj = new JSONObject(userdata);
							String sex = obj.optString("sex");

							requestNearbyUsersBySex(currentLocation, sex);
						}

					}
				} catch (JSONException e) {
					requestNearbyUsersBySex(currentLocation, "");
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				requestNearbyUsersBySex(currentLocation, "");
			}
		});
		// The request joins the application-wide Volley queue. Its listeners run on the main
		// thread after onLocated has already set currentLocation.
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * 开始请求附近的人
     */
	private void requestNearbyUsers(BDLocation location) {
		// With no fix, the cached "longitude,latitude" text is used instead, and "0","0" when that
		// text has fewer than two parts. loadMore passes currentLocation, so later pages use the
		// last fix.
		LocationCache cache = new LocationCache(getApplicationContext());
		String cachedLocation = cache.getCachedLocation();
		String[] longLat = cachedLocation.split(",");
		if (longLat == null || longLat.length < 2) {
			longLat = new String[]{"0", "0"};
		}
		if (null != location) {
			longLat[0] = String.valueOf(location.getLongitude());
			longLat[1] = String.valueOf(location.getLatitude());
		}
		try {


			// Coordinates are rounded to two decimals before the query, for example 116.3974
			// becomes "116.40". The format uses a fixed locale with a dot as the decimal separator.
			nearbyRequester.loadNearbyUsers(String.format(Locale.US, "%.2f", Float.parseFloat(longLat[0])),
					String.format(Locale.US, "%.2f", Float.parseFloat(longLat[1])), this, pageIndex, pageEnd, config);
		} catch (NumberFormatException e) {
			// A coordinate that is not a number sends "0.00" for both axes.
			nearbyRequester.loadNearbyUsers(String.format(Locale.US, "%.2f", Float.parseFloat("0")),
					String.format(Locale.US, "%.2f", Float.parseFloat("0")), this, pageIndex, pageEnd, config);
		}
		// Page index, page end and the asset config go with each request, and userListCallback is
		// registered as the receiver of the reply.
		nearbyRequester.setLocationCallback(userListCallback);
	}

	/**
	 * Uses the same coordinate fallback as requestNearbyUsers, but sends the raw, unrounded
	 * strings together with sex to update the user's own position. locationCallback is registered
	 * for the reply.
	 */
	private void requestNearbyUsersBySex(BDLocation location, String sex) {
		LocationCache cache = new LocationCache(getApplicationContext());
		String cachedLocation = cache.getCachedLocation();
		String[] longLat = cachedLocation.split(",");
		if (longLat == null || longLat.length < 2) {
			longLat = new String[]{"0", "0"};
		}
		if (null != location) {
			longLat[0] = String.valueOf(location.getLongitude());
			longLat[1] = String.valueOf(location.getLatitude());
		}

		nearbyRequester.updateLocation(longLat[0], longLat[1], this, config, sex);
		nearbyRequester.setJsonCallback(locationCallback);
	}

	/*
	 * 加载更多数据
     */
	protected void loadMore() {
		// hasMore is cleared by a short or empty page. After that, pull-up only stops the
		// indicator and shows a toast.
		if (hasMore) {
			requestNearbyUsers(currentLocation);
		} else {
			loadingView.stopRefresh();
			ToastUtil.showShort(context, R.string.lbs_nearby_no_more_user);
		}
	}

	/**
	 * Sorts by higher level first, then by the shorter integer distance. Equal distances return 0,
	 * and a non-numeric distance sorts after every numeric one.
	 */
	class UserLocationComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			UserLocation left = (UserLocation) lhs;
			UserLocation right = (UserLocation) rhs;
			/** 按距离 和 vip的等级 优先显示 **/

			try {
				if (left.level > right.level) {
					return -1;
				} else if (left.level < right.level) {
					return 1;
				}

				int leftDistance = parseDistance(left.getLocation());
				int rightDistance = parseDistance(right.getLocation());
				if (leftDistance > rightDistance) {
					return 1;
				} else if (leftDistance < rightDistance) {
					return -1;
				} else {
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any other exception returns -1, whatever the order of the arguments.
			return -1;
		}

		private int parseDistance(String location) {
			try {
				return Integer.parseInt(location);
			} catch (NumberFormatException e) {
				return Integer.MAX_VALUE;
			}
		}
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public BottomBarView createBottomBar() {
		return null;
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void release() {
	}

	@Override
	public void onDestroy() {
		// Stops location updates and cancels a running like-message task. A cancelled AsyncTask
		// does not call onPostExecute, which touches loadingView.
		if (locationHelper != null) {
			locationHelper.stop();
		}
		super.onDestroy();
		if (null != praiseTask) {
			praiseTask.cancel(true);
		}
		praiseTask = null;

	}

	/** 赞消息task **/
	private AsyncTask<String, Void, GsonInteractResult> praiseTask;

	/** 最后一次获取赞列表时间 **/
	protected Date lastPraiseTime;

	/** 是否有赞消息 **/
	private boolean hasPraiseList = false;

	private void loadPraiseList() {

		// Only one fetch runs at a time, because a previous task is cancelled before a new one
		// replaces it.
		if (null != praiseTask) {
			praiseTask.cancel(true);
		}
		praiseTask = null;
		praiseTask = new AsyncTask<String, Void, GsonInteractResult>() {

			@Override
			protected GsonInteractResult doInBackground(String... params) {
				return fetchInteractResult(params);
			}

			protected GsonInteractResult fetchInteractResult(String... params) {
				// The arguments come from execute below, in order: app version name, user id, "1"
				// and the start time.
				return ReportApi.getInstance().getInteractResult(params[0], params[1], params[2], params[3]);
			}

			@Override
			protected void onPostExecute(GsonInteractResult result) {
				handleResult(result);
			}

			protected void handleResult(GsonInteractResult result) {
				super.onPostExecute(result);
				// A null result leaves the badge as it is, and an empty or null list hides it.
				if (null != result) {
					List<GsonInteractItem> allItems = result.praiseList;
					if (null != allItems && !allItems.isEmpty()) {
						loadingView.showPointView();
						hasPraiseList = true;
						for (GsonInteractItem item : allItems) {

							// Each item becomes one row in the near-message provider, with its
							// update time stored as epoch milliseconds.
							ContentValues contentValues = new ContentValues();
							contentValues.put("my_uid", item.userID);
							Calendar c = Calendar.getInstance();
							c.setTime(item.updatetime);
							contentValues.put("date", c.getTimeInMillis());
							contentValues.put("her_icon", item.iconurl);
							contentValues.put("her_name", item.username);
							contentValues.put("type", item.actiontype);
							contentValues.put("her_uid", item.praiseUserID);
							getContentResolver().insert(NearMsgContentProvider.CONTENT_URI, contentValues);
						}

						// The items are sorted newest first after the rows are inserted, so
						// lastPraiseTime gets the latest updatetime.
						Collections.sort(allItems, new Comparator<GsonInteractItem>() {
							@Override
							public int compare(GsonInteractItem lhs, GsonInteractItem rhs) {
								return rhs.updatetime.compareTo(lhs.updatetime);
							}
						});
						lastPraiseTime = allItems.get(0).updatetime;
					} else {
						Log.e("near", "列表为空或null");
						loadingView.hidePointView();
					}
				}
			}
		};

		// The stored time moves one second forward before it is sent: 10:15:59 becomes 10:16:00. A
		// string that does not parse as yyyy-MM-dd HH:mm:ss is sent unchanged.
		String lastupdate = getLastUpdateTime(UserSession.getUserId());

		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastupdate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.SECOND, 1);
			lastupdate = DateUtil.formatDateTime(calendar.getTime());
		} catch (ParseException e) {
			Log.e(logTag, e.toString());
		}

		praiseTask.execute(PhoneUtil.getVersionName(getApplicationContext()), UserSession.getUserId(), "1", lastupdate);
	}

	/**
	 * Returns the "lasttime_<uid>" value from the "nearmsg" preferences. When the key is absent or
	 * the user id is empty, it returns a fixed start time formatted by CodecUtil.
	 */
	protected String getLastUpdateTime(String userid) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2015, 3, 7, 0, 0, 0);

		if (TextUtils.isEmpty(userid)) {
			return CodecUtil.formatDate(calendar.getTime());
		}
		SharedPreferences sp = getSharedPreferences("nearmsg", Context.MODE_PRIVATE);
		String string = sp.getString("lasttime_" + userid, CodecUtil.formatDate(calendar.getTime()));
		return string;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/** 打开gps设置界面 **/
	public void openLocationSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		try {
			// Request code 0 links this call to onActivityResult, which restarts locating on
			// return. If no settings screen exists, the exception is printed and locating is not
			// restarted.
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException mActivityNotFoundException) {
			mActivityNotFoundException.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Restarts locating whatever resultCode the settings screen returns.
		if (requestCode == 0) {
			loadingView.showLoading();
			loadingView.ignoreTitle(getResources().getString(R.string.lbs_is_getting_location));
			locationHelper.start();
		}
	}

}
