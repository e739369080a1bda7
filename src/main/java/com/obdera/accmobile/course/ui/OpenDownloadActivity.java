/*
 * Requests early download access. The user taps a checkbox image, which turns the confirm button
 * blue, and only then does a tap on the button send a signed GET request through Volley. A JSON
 * code of 1 records the download state for the current subject and user in CourseCacheUtils and
 * closes the screen, while any other code only shows the server's msg.
 */
package com.obdera.accmobile.course.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.framework.util.AssetConfig;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 提前下载
 */
public class OpenDownloadActivity extends BaseModelActivity implements View.OnClickListener {
	private ImageView checkBox;
	private TextView okButton;
	/**
	 * The checkbox is a plain ImageView, so this flag holds its state and the image is swapped by
	 * hand on each tap.
	 */
	private boolean isChecked = false;

	@Override
	protected void release() {

	}

	@Override
	protected void initViews() {
		checkBox = (ImageView) findViewById(R.id.imageView);
		okButton = (TextView) findViewById(R.id.okButton);
		titleBar.getTitle_text().setText("申请提前开通下载权限");
		titleBar.getRight_button().setText("");
		// Starts the button grey, matching the unchecked state.
		updateOkButton();
	}

	@Override
	protected void initListeners() {

		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				finish();
			}
		});
		checkBox.setOnClickListener(this);
		okButton.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		context = this;
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View view) {
		ViewClickTracker.onClick(view);
		switch (view.getId()) {
		case R.id.imageView:
			if (isChecked) {
				isChecked = false;
				checkBox.setImageResource(R.drawable.checkbox_unselected);
			} else {
				isChecked = true;
				checkBox.setImageResource(R.drawable.checkbox_selected);
			}
			updateOkButton();
			break;
		case R.id.okButton:
			// While unchecked, a tap does nothing: no toast and no request.
			if (isChecked) {
				String userId = UserSession.getUserId();// 用户Id
				String time = DateUtil.formatDateTime(new Date());// 当前时间
				String platformSource = "1";
				String version = PhoneUtil.getVersionName(context);
				// pkey is the MD5 hex of userId, time, platformSource, version, the stored token
				// and the preference private key joined in that order; the token and key are not
				// sent, while the other four go in the query next to pkey.
				StringBuilder sb = new StringBuilder();
				sb.append(userId).append(time).append(platformSource).append(version).append(AppPreferences.getInstance2().getToken())
						.append(AppPreferences.getInstance2().getPreferencePrivateKey());
				String pkey = Md5Util.md5Utf8Hex(sb.toString());
				Map<String, String> params = new HashMap<String, String>();
				params.put("pkey", pkey);
				params.put("time", time);
				params.put("platformSource", platformSource);
				params.put("version", version);
				params.put("userID", userId);
				params.put("ltime", AppPreferences.getInstance2().getLongtime());
				// A new random long is added on every request.
				params.put("random", String.valueOf(new Random().nextLong()));
				// The URL is the courseapi property plus OPEN_COURSE_DOWNLOAD_URL, with the
				// parameters added by StringUtil2.buildUrl.
				String path = StringUtil2.buildUrl(AssetConfig.getInstance().getProperties().getProperty("courseapi") + AssetConfig.getInstance().getProperties().getProperty("OPEN_COURSE_DOWNLOAD_URL"), params);
				StringRequestWithBody request = new StringRequestWithBody(Request.Method.GET, path, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// optInt gives 0 when "code" is missing, which counts as failure; a
							// reply that is not JSON only prints a stack trace and leaves the
							// screen open with no message.
							int code = jsonObject.optInt("code");
							String msg = jsonObject.optString("msg");
							if (code == 1) {
								// 开通提前下载
								CourseCacheUtils.saveDownloadState(UserSession.getEduSubjectId(), UserSession.getUserId(), 1);
								ToastUtil.showCentered(context, msg);
								finish();
							} else {
								ToastUtil.showCentered(context, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtil.showCentered(context, "请求失败请稍后重试");
					}
				});
				Logger.log(tag, "downloaded_url = " + path);
				// Queued under this activity's tag.
				BaseApplication.getInstance().addToRequestQueue(request, tag);
			}
			break;
		}

	}

	private void updateOkButton() {
		okButton.setBackgroundResource(isChecked ? R.drawable.registe_btn_blue : R.drawable.login_btn_test_normal_gray);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.open_download_layout);
	}

}
