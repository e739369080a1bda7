/*
 * Activity that asks for a nickname and a sex, prefilled from the sex and nickName intent extras,
 * and submits both to the server. onCreate must inflate contentView before initView attaches it
 * and before bindViews looks up the widgets inside it, and bindListeners runs last because it uses
 * those widgets. The text watcher and selectSex keep the nickName and sex fields current, and the
 * submit button is enabled only when both are non-empty. Any server reply finishes the activity, a
 * success also stores the values in UserSession, and the back key is consumed so it cannot close
 * the screen.
 */
package com.obdera.accmobile.personal.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.network.MessageRequest;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写昵称和性别的框
 */
public class PersonDialog<S> extends Activity implements View.OnClickListener {

	private RelativeLayout rootLayout;
	private LinearLayout nanLayout, nvLayout;
	private EditText nameEdit;
	private ImageView nanIcon, nvIcon;
	private Button submitButton;
	private String sex, nickName;

	private View contentView;
	private Activity activity;

	/**
	 * Saves the sex and nickName fields as they stand when the reply arrives, not copies taken at
	 * submit time.
	 */
	private ResultCallback<String> submitCallback = new ResultCallback<String>() {

		@Override
		public void onSuccess(String result) {
			saveProfile(result);
		}

		public void saveProfile(String result) {
			MessageToast.showToast(PersonDialog.this, result);
			UserSession.setSex(sex);
			UserSession.setNickName(nickName);
			AppPreferences.getInstance2().setInMyFirst(true);
			finish();
		}

		@Override
		public void onError(String errMsg) {
			MessageToast.showToast(PersonDialog.this, errMsg);
			// Errors also close the activity, after the message is shown.
			finish();
		}
	};

	private void initView() {
		setContentView(R.layout.personal_dialog_view);
		rootLayout = (RelativeLayout) this.findViewById(R.id.rl);
		// contentView must already be inflated, as onCreate does before calling this.
		rootLayout.addView(contentView);
	}

	private void bindViews() {
		nanLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_person_info_nan);
		nvLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_person_info_nv);
		nameEdit = (EditText) contentView.findViewById(R.id.et_person_name);
		nanIcon = (ImageView) contentView.findViewById(R.id.iv_person_info_nan);
		nvIcon = (ImageView) contentView.findViewById(R.id.iv_person_info_nv);
		submitButton = (Button) contentView.findViewById(R.id.btn_person_in_app);
		if (StringUtil2.isNotEmpty(nickName)) {
			nameEdit.setText(nickName);
		}
		// Only the exact values 男 and 女 preselect a sex; any other extra leaves neither icon
		// marked.
		if ("男".equals(sex)) {
			selectSex(1);
		} else if ("女".equals(sex)) {
			selectSex(0);
		}
	}

	private void bindListeners() {
		nanLayout.setOnClickListener(this);
		nvLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		addNameWatcher();
	}

	private void submitNickname() {
		// Length and characters are checked only here, while the button needs only a non-empty
		// name. Example: a single letter enables the button but fails this check.
		if (!isValidNickname(nickName)) {
			MessageToast.showToast(this, "昵称应该是,英文字母数字下划线中文2-18位哟~");
			return;
		}
		if (NetworkUtil.isNetworkAvailable(this)) {
			RequestParams params = PersonalApi.BINDING_NICK;
			params.addParam("uid", UserSession.getUserId());
			params.addParam("alias", nickName);
			params.addParam("sex", sex);
			String url = PersonalUrlProvider.getInstance().getUrl(params);
			MessageRequest create = new MessageRequest(url, PersonalUrlProvider.getInstance().buildParams(params));
			create.setCallback(submitCallback);
			create.send();
		} else {
			ToastUtil.showShort(this, "请连接网络");
		}
	}

	public void addNameWatcher() {
		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The name is trimmed, so a name of only spaces counts as empty and disables the
				// button.
				nickName = nameEdit.getText().toString().trim();
				updateSubmitState(nickName);
			}
		});
	}

	public void selectSex(int sexFlag) {
		// 1 selects 男 and any other value selects 女; the name is then re-read so the button state
		// reflects both fields.
		if (sexFlag == 1) {
			sex = "男";
			nanIcon.setImageResource(R.drawable.wd_wszl_btn_rb_s);
			nvIcon.setImageResource(R.drawable.wd_wszl_btn_rb_n);

		} else {
			sex = "女";
			nanIcon.setImageResource(R.drawable.wd_wszl_btn_rb_n);
			nvIcon.setImageResource(R.drawable.wd_wszl_btn_rb_s);
		}
		nickName = nameEdit.getText().toString().trim();
		updateSubmitState(nickName);
	}

	public void updateSubmitState(String nickname) {
		if (StringUtil2.isNotEmpty(nickname) && StringUtil2.isNotEmpty(sex)) {
			submitButton.setBackgroundResource(R.drawable.personal_bg_btn_ok);
			submitButton.setEnabled(true);
		} else {
			submitButton.setBackgroundResource(R.drawable.personal_bg_btn);
			submitButton.setEnabled(false);
		}
	}

	public boolean isValidNickname(String content) {

		// 英文字母,数字,下划线，中文 2-18位
		String regularExpress = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]{2,18}$";
		Pattern pattern = Pattern.compile(regularExpress);
		Matcher matcher = pattern.matcher(content);
		// Example: ab_1 matches, while a single character or a name with a space or hyphen does
		// not.
		return matcher.matches();
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.ll_person_info_nan:
			selectSex(1);
			break;
		case R.id.ll_person_info_nv:
			selectSex(0);
			break;
		case R.id.btn_person_in_app:
			submitNickname();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sex = this.getIntent().getStringExtra("sex");
		nickName = this.getIntent().getStringExtra("nickName");
		activity = this;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.person_info_complete, null);
		initView();
		bindViews();
		bindListeners();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
