/*
 * Runs the loading screen, which fetches data in a fixed chain of asynchronous HTTP steps before
 * the main scene opens. Each step starts only from the success callback of the one before it: room
 * info, then the socket server list, then the server time through ServerTimeService, then course
 * info. The results go into shared state outside this class: Global.roomId, Common's address store
 * and the application's course info. A non-success code or a network failure in any step closes
 * the screen with result code 4. Once MainScene returns, its result code is passed back to this
 * screen's caller.
 */
package com.obdera.webcast.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.obdera.framework.log.Logger;
import com.obdera.webcast.PritarenApp;
import com.obdera.webcast.Common;
import com.obdera.webcast.R;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.consts.UrlDefine;
import com.obdera.webcast.http.HttpUtil;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.webcast.service.ServerTimeService;
import com.obdera.webcast.vo.CourseVO;
import com.obdera.webcast.vo.ServerAddr;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the time callback so that ServerTimeService.serverTimeRequest(this) can resume the
 * chain, with getTimeComplete starting the course request.
 */
public class Welcome extends Activity implements ServerTimeService.IServerTimeCompleteEvent {

	private String TAG = "Welcome";
	IntentFilter filter_conn;
	IntentFilter filter_conn_outTimes;
	/**
	 * Request code given to MainScene; onActivityResult compares against it to decide whether to
	 * forward MainScene's result code.
	 */
	static final int SEND_SMS_REQUEST = 1;
	private IntentFilter filter;
	private String wsPath;
	/** 进度条 */
	private ProgressBar progressBar;
	/**加载提示 */
	private TextView loadingDescTxt;
	/**时间戳 */
	private String time ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_layout);
		// The login time is both sent as t and mixed into the key. getStringExtra gives null when
		// the extra is absent, and string concatenation then inserts the text null in both places.
		time=getIntent().getStringExtra("loginTime");
		
		progressBar=(ProgressBar) this.findViewById(R.id.id_loading);
		progressBar.setMax(100);
		loadingDescTxt=(TextView) this.findViewById(R.id.loadingDesc);
		
		// Starts the chain; 1% is the first progress value, and the later steps raise the bar to
		// 33, 60 and 93.
		getRoomInfo();
		progressBar.setProgress(1);
		loadingDescTxt.setText(getResources().getString(R.string.loading_desc)
				+ "1%");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 出错 直接结束activity
	 */
	private void finishHandler() {
		// Called by the failure branches of all three requests, so the caller receives result code
		// 4 whenever one of them fails.
		this.setResult(4);
		this.finish();
	}

	/**
	 * 获取roomid
	 */
	private void getRoomInfo() {
		Global.classRest = 1;
		// The key is built from the same user, course and time values sent in the query, followed
		// by a fixed suffix, and passed with 16 to Md5Util.md5Sized. Changing any of those values,
		// or their order, changes the key.
		String md5 = Md5Util.md5Sized(Global.userId + Global.userName + Global.course_code
				+ time + "YOUR_KEY_SALT", 16);

		String requestUrl = UrlDefine.ROOMINFO + "?coursecode="
				+ Global.course_code + "&userId=" + Global.userId + "&username="
				+ Global.userName + "&t=" + time + "&key=" + md5;

		HttpUtil.get(requestUrl, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {

					Logger.log(TAG, response.toString());
					// Only rtn == 1 moves on to the next step. Any other value ends this screen with
					// result code 4; a parse error leaves this screen open.
					if (response.getInt("rtn") == 1) {
						// The room id arrives as a number and is kept as a string in
						// Global.roomId; it is set before the next request is issued.
						Global.roomId = String.valueOf(response.getInt("roomid"));
						getConnectSocketServer();
						progressBar.setProgress(33);
						loadingDescTxt.setText(getResources().getString(
								R.string.loading_desc)
								+ "33%");
					}else{
						Log.i("getRoomInfo--->>","error!!");
						finishHandler();
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				Log.i("getRoomInfo--->>","onFailure");
				finishHandler();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("getRoomInfo--->>","onFinish");
			}
		});
	}

	@Override
	public void getTimeComplete() {
		getCourseInfo();
	}

	/**
	 * 连接长链接服务器
	 */
	private void getConnectSocketServer() {
		String url;

		url = UrlDefine.SOCKET_API + UrlDefine.GETLISTENURL;
		HttpUtil.get(url,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode,
					org.apache.http.Header[] headers,
					org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String ret = response.getString("code");
					Logger.log("Welcome", response.toString());
					if (!ret.equals("200")) {
						finishHandler();
						return;
					} else {
						// Each list entry becomes a ServerAddr passed to Common.putAddrObj. An
						// empty list still moves on to the time request. A missing addr or port
						// key jumps to the catch, which only logs, so the screen stays open.
						JSONArray arr = response.getJSONArray("list");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							ServerAddr addr = new ServerAddr();
							addr.setAddr(obj.getString("addr"));
							addr.setPort(obj.getInt("port"));
							Common.putAddrObj(addr);
						}
						// Passes this screen as the listener, so the chain continues in
						// getTimeComplete.
						ServerTimeService.serverTimeRequest(Welcome.this);
						progressBar.setProgress(60);
						loadingDescTxt.setText(getResources().getString(
								R.string.loading_desc)
								+ "42%");
					}
				} catch (Exception e) {
					Logger.error("长连接异常--》》", "异常。。。。。" + e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				Toast.makeText(Welcome.this, "分配长连接服务器失败！",
						Toast.LENGTH_LONG)
						.show();
				finishHandler();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When MainScene finishes, its result code is handed on to this screen's caller; any other
		// request code closes the screen without setting a result.
		if (requestCode == SEND_SMS_REQUEST) {
			// 接收返回值
			setResult(resultCode);
			finish();
		} else {
			finish();
		}
	}

	private void getCourseInfo() {
		String url = UrlDefine.COURSEINFO_URL + "?coursecode="
				+ Global.course_code;
		HttpUtil.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Logger.log(TAG, response.toString());
					String status = response.getString("code");
					// Success here is the string code 1, unlike rtn 1 in the room step and code
					// 200 in the socket step.
					if (status.equals("1")) {
						CourseVO course = new CourseVO();
						course.teacherName = response
								.getString("teacherName");
						course.desc = response.getString("intro");
						course.roomName = response.getString("roomName");
						course.teacherImgUrl = response
								.getString("teacherImgUrl");
						// Course details are stored on the application object before MainScene is
						// started, so they are already in place when it opens.
						PritarenApp.getInstance().setCourseInfo(course);
						startMain();
						progressBar.setProgress(93);
						loadingDescTxt.setText(getResources().getString(
								R.string.loading_desc)
								+ "93%");
					} else {
						finishHandler();
					}
				} catch (JSONException e) {

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				Log.i("getCourseInfo-->>","onFailure");
				finishHandler();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			};
		});
	}

	/**
	 * 启动主体activity
	 */
	private void startMain() {
		Intent intent = new Intent();
		intent.setClass(Welcome.this, MainScene.class);
		// Started for a result, so that onActivityResult runs and closes this screen when
		// MainScene ends.
		startActivityForResult(intent, SEND_SMS_REQUEST);
	}

	

	
}
