/*
 * Asks the exam API for the playback URL of one courseware item, writes it into that item, and
 * passes the item to a LoadResponseListener. setCware must be called before send, because send
 * reads the item's video and inner courseware ids for the signature and parameters, and the
 * response handler fills the same object. Code 1 or 2 yields what 0 with the updated ScanCware.
 * Code -1 yields what 100 and resets the stored free count to 0. Other codes or parse errors yield
 * -1, and network errors yield -2.
 */
package com.obdera.accmobile.scan.request;

import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.scan.callback.LoadResponseListener;
import com.obdera.accmobile.scan.entity.ScanCware;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.crypto.Md5Util;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class VideoUrlRequest {
	private LoadResponseListener listener;
	/**
	 * Shared by send and the response handler: the object passed in is updated in place and
	 * returned as msg.obj.
	 */
	private ScanCware cware;

	public VideoUrlRequest(LoadResponseListener listener) {
		this.listener = listener;
	}

	public void send() {
		String url = AssetConfig.getInstance().getProperties().getProperty("examapi")
				+ AssetConfig.getInstance().getProperties()
						.getProperty("SCAN_VIDEO_URL");
		StringRequestWithBody stringRequest = new StringRequestWithBody(url,
				new Response.Listener<String>() {
					public void onResponse(String result) {
						// The whole reply is processed only when a listener exists, so with no
						// listener the video URL is never set.
						if (listener != null) {
							Message msg = Message.obtain();
							JSONObject object = null;
							try {
								object = new JSONObject(result);
								// Read as a string and parsed to an int only for code 1, where it
								// replaces the stored free count.
								String freeCount=object.optString("freeCount");
								int code = object.optInt("code");
								// Codes 1 and 2 both succeed, but only code 1 updates the free
								// count.
								if (code == 1 || code == 2) {
									JSONObject jo = object.optJSONObject("videoInfo");
									cware.setVideoUrl(jo.optString("videourl"));
									
									if (code == 1){
										AppPreferences.getInstance2().setFreeCount(UserSession.getUid(), Integer.parseInt(freeCount));
									}
									msg.what = 0;
									msg.arg1 = 10001;
									msg.obj = cware;
								}else if(object.optInt("code")==-1){
									msg.what=100;
									msg.obj=object.opt("msg");
									AppPreferences.getInstance2().setFreeCount(UserSession.getUid(), 0);
								} else {
									msg.what = -1;
									msg.obj = object.opt("msg");
								}
							} catch (Exception e) {
								e.printStackTrace();
								Logger.log("QuestionAnalysisRequest",
										e.toString());
								msg.what = -1;
								// object stays null when the response is not valid JSON
								msg.obj = object != null ? object.opt("msg") : null;
							}
							listener.onLoadResponse(msg);
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							Message msg = Message.obtain();
							msg.what = -2;
							listener.onLoadResponse(msg);
						}
					}
				});
		try {
			Map<String, String> params = stringRequest.getParams();
			String time = DateUtil.formatDateTime(new Date());
			// The signature input is video id, inner courseware id, uid, the literal "1", time and
			// PERSONAL_KEY3. The leading "" makes the two ints join as text instead of being
			// added, so video 12, inner 3 and uid "5" begin the input "12351".
			String pkey_key = ("" + cware.getVideoID()
					+ cware.getInnerCwareID() + UserSession.getUid() + "1"
					+ time + AssetConfig.getInstance().getProperties()
							.getProperty("PERSONAL_KEY3")).toString();
			String pkey = Md5Util.md5Utf8Hex(pkey_key);
			// The uid is sent under the key userID here, not uid.
			params.put("userID", UserSession.getUid());
			params.put("videoID", cware.getVideoID() + "");
			params.put("innerCwareID", cware.getInnerCwareID() + "");
			params.put("platformSource", "1");
			params.put("version", PackageUtil.getPackageInfo(ModelApplication.appContext).versionName);
			params.put("time", time);
			params.put("pkey", pkey);
			String scanUrl = StringUtil2.buildUrl(url, params);
			Logger.log("Request", "ScanVideoUrlRequest 请求视频播放地址 url = "
					+ scanUrl);

		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);

	}

	/**
	 * Must be called before send; otherwise send dereferences a null cware.
	 */
	public void setCware(ScanCware cware) {
		this.cware = cware;
	}
}
