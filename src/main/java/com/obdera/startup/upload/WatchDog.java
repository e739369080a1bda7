/*
 * Polls the server in the background to check whether the signed-in session is still valid and
 * whether there is a warning for the user, and turns each answer into a local broadcast. A Handler
 * reschedules watchdogTask every periodMillis once setPeriod has been called. Each round fills
 * requestQueue with a LogWarningRequest and, after setSignKey, a UserWarningRequest. The thread's
 * run loop takes each request and passes it to the application's Volley queue when the network is
 * up; otherwise it charges the period against the stored offline allowance. Volley returns each
 * response to deliverResponse, which maps result codes to kick or warning broadcasts.
 */
package com.obdera.startup.upload;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.util.Xml;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.appstate.AppStateStore;
import com.obdera.startup.core.AppPreferences;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class WatchDog extends Thread {
	/**
	 * Built by initUrls from the courseapi property plus userWarningPath; static, so every
	 * instance shares it.
	 */
	private static String warningRequestUrl;
	/**
	 * Replaced on every initUrls call by a URL on the courseapi host.
	 */
	public static String warningUrl = "http://member.example/mobilewap/wap/moniexam/login/logWarning.shtm";
	private static String userWarningPath = "/mapi/versionm/classroom/member/getUsserWaring";// 用户警告接口
	/**
	 * Last parameter map built for the warning request; buildWarningUrl and its token callback
	 * both replace it.
	 */
	private Map<String, String> params;
	// 轮询间隔(毫秒)，默认2分钟
	private long periodMillis = 1000 * 120;
	/**
	 * Concatenated into the pkey hash in buildWarningParams; setSignKey replaces it.
	 */
	public String signKey = "YOUR_SIGN_KEY";
	/**
	 * When true, the offline allowance is also deducted on rounds where the network is available.
	 */
	private boolean checkOffline = false;// 是否离线检测用户
	/**
	 * Decides whether each round of watchdogTask also queues a UserWarningRequest; only setSignKey
	 * sets it.
	 */
	private boolean customKeySet = false;// 是否设置了信任key

	private static long lastCheckTime;

	/**
	 * Volatile so that the run loop, on another thread, sees the flag written by stopWatching when
	 * the interrupt wakes it.
	 */
	private volatile boolean stopped = false;
	/**
	 * Unbounded hand-off: watchdogTask adds requests and run blocks in take until one arrives.
	 */
	private final BlockingQueue<Request<?>> requestQueue = new LinkedBlockingQueue<Request<?>>();
	/**
	 * Created without a Looper argument, so it posts to the Looper of the thread that constructs
	 * the WatchDog; watchdogTask runs there, not on this thread.
	 */
	private Handler handler = new Handler();

	private Properties properties;

	/**
	 * 新建WatchDog
	 */
	public WatchDog() {
		super();
		// Properties are read once here; initUrls reads from them each time it is called.
		properties = AssetConfig.getInstance().getProperties();
		initUrls();
	}

	/**
	 * If USER_WARNING_URL is empty, warningUrl falls back to the built-in path on the same
	 * courseapi host.
	 */
	private void initUrls() {
		String courseapi = properties.getProperty("courseapi");
		warningRequestUrl = courseapi + userWarningPath;
		String warningPath = properties.getProperty("USER_WARNING_URL");
		if (StringUtil2.isNotEmpty(warningPath)) {
			warningUrl = courseapi + warningPath;
		} else {
			warningUrl = courseapi + "/mobilewap/wap/moniexam/login/logWarning.shtm";
		}

	}

	/**
	 * 设置签名用的key，并开启用户警告检测
	 */
	public void setSignKey(String signKey) {
		// From now on, every round of watchdogTask also sends the user-warning request.
		customKeySet = true;
		this.signKey = signKey;
	}

	/**
	 * 停止
	 */
	public void stopWatching() {
		try {
			// The flag must be set before the interrupt so that the run loop, woken inside take,
			// returns instead of looping again.
			stopped = true;
			if (handler != null) {
				// Removing pending callbacks stops watchdogTask from rescheduling itself.
				handler.removeCallbacks(watchdogTask);
			}
			interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		// Background priority keeps the polling loop from competing with UI work.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {
			Request<?> request = null;
			try {
				// Blocks until watchdogTask supplies a request.
				request = requestQueue.take();
			} catch (InterruptedException e) {
				// We may have been interrupted because it was time to quit.
				if (stopped) {
					// An interrupt without stopped set does not end the loop.
					return;
				}
			}
			android.util.Log.i("WatchDog", "WatchDog take");
			try {

				// Online, the request goes through the app-wide Volley queue and its outcome is
				// handled in its deliverResponse. Offline, nothing is sent and the full period is
				// charged against the offline allowance.
				if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.appContext)) {
					android.util.Log.i("WatchDog", "WatchDog run");
					BaseVolleyApplication.getInstance().addToRequestQueue(request);
					if (checkOffline) {
						checkOfflineTime(periodMillis);
					}
				} else {
					// 无网络时扣减离线可用时长
					checkOfflineTime(periodMillis);
				}
			} catch (Exception e) {
				// Failures are logged and the loop keeps going, so one bad round does not end the
				// thread.
				e.printStackTrace();
				android.util.Log.i("WatchDog", "WatchDog exception");
			}
		}
	}

	/**
	 * Adds requests only once the previous ones have all been taken, so a stalled loop does not
	 * pile up copies, then schedules itself again after periodMillis.
	 */
	private Runnable watchdogTask = new Runnable() {
		@Override
		public void run() {
			if (requestQueue != null && requestQueue.isEmpty()) {
				android.util.Log.i("WatchDog", "WatchDog addInterval");
				requestQueue.add(new LogWarningRequest(buildSessionUrl()));
				if (customKeySet) {
					String warnUrl = buildWarningUrl();
					// A null result means no token was stored; buildWarningUrl then queues the
					// request itself from the token callback.
					if (warnUrl != null) {
						requestQueue.add(new UserWarningRequest(warnUrl));
					}
				}
			}
			if (handler != null) {
				handler.postDelayed(this, periodMillis);
			}

		}
	};

	/**
	 * 立即发送一次登录状态检测请求
	 */
	public void enqueueCheck() {
		// Bypasses requestQueue and the network check and goes straight to Volley.
		BaseVolleyApplication.getInstance().addToRequestQueue(new LogWarningRequest(buildSessionUrl()));
	}

	public void setPeriod(long mseconds) {
		// Zero or negative periods are ignored and do not start polling.
		if (mseconds <= 0) {
			android.util.Log.i("WatchDog", "WatchDog period<=0 return ");
			return;
		}
		this.periodMillis = mseconds;
		try {
			if (handler != null) {
				// Only the first round uses the fixed 30 second delay; after that, watchdogTask
				// reschedules itself with periodMillis.
				handler.postDelayed(watchdogTask, 30 * 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The allowance is kept in minutes under offline_use_time, default 2880. The period is cut to
	 * whole minutes, so 120000 ms gives 2: a stored 5 becomes 3, while a stored 2 or less is set
	 * to 0 and a kick broadcast is sent. Periods under one minute deduct 0.
	 */
	private void checkOfflineTime(long periodMillis) {
		try {
			long nowOffTime = periodMillis / 1000 / 60;
			long offline_use_time = AppPreferences.getInstance().getLong("offline_use_time", 24 * 60 * 2);
			if (offline_use_time <= nowOffTime) {
				AppPreferences.getInstance().saveLong("offline_use_time", 0L);
				sendBroadcast("android.intent.action.BRAOADCAST_ACTION_KICK", "您的离线时长已用完，请联网后重新认证");
			} else {
				long aDayAfter = offline_use_time - nowOffTime;
				if (aDayAfter <= 0) {
					AppPreferences.getInstance().saveLong("offline_use_time", 0L);
				} else {
					AppPreferences.getInstance().saveLong("offline_use_time", aDayAfter);
				}
			}
		} catch (Exception e) {
			Logger.error("WatchDog", e.toString());
		}
	}

	/**
	 * The text goes in the WatchDog_message extra and this app's package name in pakagename.
	 */
	private void sendBroadcast(String action, String msg) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("WatchDog_message", msg);
		intent.putExtra("pakagename", BaseVolleyApplication.appContext.getPackageName());
		BaseVolleyApplication.appContext.sendBroadcast(intent);
	}

	/**
	 * 返回登录状态检测(ucChkUserLogin)接口请求地址
	 */
	private String buildSessionUrl() {
		Map<String, String> params = new HashMap<String, String>();
		final String sid = AppPreferences.getInstance().getString("sid", "");
		final String userID = AppStateStore.getInstance().getUid();
		String time = DateUtil.format(new Date());
		String pkey = Md5Util.md5Hex("YOUR_SIGN_KEY" + time + "ucChkUserLogin" + sid + userID);
		params.put("sid", sid);
		params.put("cmd", "ucChkUserLogin");
		params.put("ssouid", userID);
		params.put("selfsid", "0");
		params.put("time", time);
		params.put("pkey", pkey);
		params.put("mid", PhoneUtil.getUniqueDeviceId(BaseVolleyApplication.appContext));
		String baseUrl = "http://portal.example/api/index.php";
		String url = StringUtil2.buildUrl(baseUrl, params);
		// Logs only baseUrl, so sid and pkey do not appear in the log.
		android.util.Log.i("WatchDog", "url=" + baseUrl);
		return url;
	}

	/**
	 * 返回用户警告(getUsserWaring)接口请求地址，token为空时先异步获取，获取后自行发送请求并返回null
	 */
	public String buildWarningUrl() {
		// Rebuilds warningRequestUrl from the properties before each use.
		initUrls();
		String token = AppPreferences.getInstance().getToken();
		// With an empty token, a token is requested asynchronously and null is returned. The
		// callback builds the params and queues the request itself, so callers must queue nothing
		// on null.
		if (token.equals("")) {
			new AbstractTokenRequester() {
				@Override
				public void onTokenReceived() {
					String newToken = AppPreferences.getInstance().getToken();
					if (newToken != null && !newToken.equals("")) {
						WatchDog.this.params = buildWarningParams(newToken);
						requestQueue.add(new UserWarningRequest(StringUtil2.buildUrl(warningRequestUrl, WatchDog.this.params)));
					}
				}
			}.requestToken(BaseVolleyApplication.appContext, "1");
			return null;
		} else {
			// Stored in the shared field; the URL below is built from it.
			this.params = buildWarningParams(token);
		}

		String url = StringUtil2.buildUrl(warningRequestUrl, this.params);
		android.util.Log.i("WatchDog", "url=" + warningRequestUrl);
		return url;
	}

	/**
	 * The stored token is sent as ltime. platformSource is the last character of platformCode, so
	 * "A03" gives "3"; if platformCode is empty or null, it falls back to "1". pkey is an MD5 over
	 * uid, platformSource, version name, time, signKey and the private key, concatenated in that
	 * order.
	 */
	private Map<String, String> buildWarningParams(String ltime) {
		Map<String, String> params = new HashMap<String, String>();
		final String userID = AppStateStore.getInstance().getUid();
		String time = DateUtil.format(new Date());
		String platformSource;
		try {
			platformSource = BaseVolleyApplication.platformCode.substring(BaseVolleyApplication.platformCode.length() - 1);
		} catch (Exception e) {
			Logger.error("WatchDog", e.toString());
			platformSource = "1";
		}
		String version = PhoneUtil.getVersionName(BaseVolleyApplication.appContext);
		String pkey = Md5Util.md5Hex(userID + platformSource + version + time + signKey
				+ AppPreferences.getInstance().getPrivateKey());
		params.put("ltime", ltime);
		params.put("userID", userID);
		params.put("platformSource", platformSource);
		params.put("version", version);
		params.put("time", time);
		params.put("pkey", pkey);
		return params;
	}

	@Override
	public synchronized void start() {
		try {
			if (this.isAlive()) {
				return;
			}
			super.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 登录状态检测请求，返回结果 <code>-7</code>：账号已在其他终端登录，当前终端即将下线；
	 * <code>-19</code>：sid超时
	 */
	class LogWarningRequest extends Request<String> {

		/**
		 * Method 0 is Volley's GET. No error listener is passed, so network failures get no
		 * handling here.
		 */
		public LogWarningRequest(String url) {
			super(0, url, null);
		}

		protected void deliverResponse(String result) {
			handleResultCode(result);
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String code = "";
			try {
				code = parseCode(new ByteArrayInputStream(response.data));
			} catch (Exception e) {
				e.printStackTrace();
				return Response.error(new ParseError());
			}
			// An XML body without a code element still succeeds and delivers an empty string,
			// which handleResultCode ignores.
			return Response.success(code, HttpHeaderParser.parseCacheHeaders(response));
		}

		protected void handleResultCode(String code) {
			// Both -7 and -19 send the kick action; -19 carries the fixed SIDOVERTIME marker
			// instead of a message. Any other code does nothing.
			if ("-7".equals(code)) {
				android.util.Log.i("WatchDog", "WatchDog sendBroadcast");
				sendBroadcast("android.intent.action.BRAOADCAST_ACTION_KICK", "您的账号已在其它终端登录，当前终端即将下线。");
			} else if ("-19".equals(code)) {
				sendBroadcast("android.intent.action.BRAOADCAST_ACTION_KICK", "SIDOVERTIME");
			}
		}

		/**
		 * 从inputstream中解析code
		 */
		private String parseCode(InputStream inputStream) {
			String code = "";
			try {
				XmlPullParser parser = Xml.newPullParser();
				try {
					parser.setInput(inputStream, "UTF-8");
					int type = parser.getEventType();
					// Walks every event to the end of the document, so if several code elements
					// appear, the last one wins.
					while (type != XmlPullParser.END_DOCUMENT) {
						switch (type) {
						case XmlPullParser.START_TAG:
							if (parser.getName().equalsIgnoreCase("code")) {
								code = parser.nextText();
							}
							break;
						}
						type = parser.next();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			android.util.Log.i("WatchDog", "code=" + code);
			return code;
		}

	}

	/**
	 * 用户警告请求，返回code 2：警告；1：flag为1时警告，否则被踢；101：重新获取token后重试
	 */
	class UserWarningRequest extends Request<ContentValues> {
		public UserWarningRequest(String url) {
			// GET with no error listener, like LogWarningRequest.
			super(0, url, null);
		}

		protected void deliverResponse(ContentValues result) {
			handleWarningResult(result);
		}

		@Override
		protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
			ContentValues result = new ContentValues();
			try {
				// Decodes using the charset from the response headers, with Volley's fallback when
				// none is given.
				String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				Logger.log("WatchDog", "UsserWaringRequest" + parsed);
				// parseJson catches its own errors, so malformed JSON yields empty values that are
				// delivered as a success with no code.
				result = parseJson(parsed);
			} catch (Exception e) {
				e.printStackTrace();
				return Response.error(new ParseError());
			}
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		}

		protected void handleWarningResult(ContentValues values) {
			if (values != null) {
				try {
					String code = values.getAsString("code");
					// Code 2 sends a warning with empty text. Code 1 sends a warning tagged "flag"
					// when flag is 1, and otherwise a kick with the server's msg. Code 101 fetches
					// a fresh token and queues the request again. Any other or missing code does
					// nothing.
					if ("2".equalsIgnoreCase(code)) {
						sendBroadcast("android.intent.action.BRAOADCAST_ACTION_WARNING", "");
					} else if ("1".equalsIgnoreCase(code)) {
						String flag = values.getAsString("flag");
						String msg = values.getAsString("msg");
						if (flag != null && flag.equalsIgnoreCase("1")) {
							sendBroadcast("android.intent.action.BRAOADCAST_ACTION_WARNING", "flag");
						} else {
							sendBroadcast("android.intent.action.BRAOADCAST_ACTION_KICK", msg);
						}
					} else if ("101".equals(code)) {

						// The retry goes through requestQueue, so it is sent on the WatchDog
						// thread's next take and passes through the network check there.
						new AbstractTokenRequester() {
							@Override
							public void onTokenReceived() {
								String warnUrl = buildWarningUrl();
								if (warnUrl != null) {
									requestQueue.add(new UserWarningRequest(warnUrl));
								}
							}
						}.requestToken(BaseVolleyApplication.appContext, "1");
					}
				} catch (Exception e) {
					Logger.error("WatchDog", e.toString());
				}
			}
		}

		/**
		 * 解析json
		 */
		private ContentValues parseJson(String json) {
			ContentValues values = new ContentValues();
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("code")) {
					values.put("code", jsonObject.getString("code"));
				}
				if (jsonObject.has("msg")) {
					values.put("msg", jsonObject.getString("msg"));
				}
				if (jsonObject.has("flag")) {
					values.put("flag", jsonObject.getString("flag"));
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			android.util.Log.i("WatchDog", "code=" + "");
			return values;
		}

		/**
		 * Uses the same extras as the outer sendBroadcast, so receivers can handle both request
		 * types alike.
		 */
		private void sendBroadcast(String action, String msg) {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("WatchDog_message", msg);
			intent.putExtra("pakagename", BaseVolleyApplication.appContext.getPackageName());
			BaseVolleyApplication.appContext.sendBroadcast(intent);
		}
	}
}
