/*
 * Lets a user type a nickname and pick one of two sexes, then posts both with the session uid and
 * reports success through SubmitListener. Clicks on the two sex rows and edits in the name field
 * both refresh nickName and sex, and updateSubmitState enables the button only when both are
 * non-empty. Pressing the button runs submit, which checks the nickname pattern and the network
 * before sending. Only the success callback writes the values into UserSession and calls the
 * listener, so setViewSubmit must be called before a request can succeed.
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.network.MessageRequest;
import com.obdera.accmobile.personal.util.ResultCallback;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写昵称和选择性别的View
 */
public class PersonNickNameView<S> extends LinearLayout implements
		View.OnClickListener {

	/** 性别 */
	private String sex;
	private Context context;

	private LinearLayout nanLayout;
	private LinearLayout nvLayout;
	private EditText nameEdit;
	private ImageView nanImage;
	private ImageView nvImage;
	private Button submitButton;

	/** 昵称 */
	private String nickName;

	public PersonNickNameView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/** 初始化 */
	private void init() {
		// Views must be inflated before listeners are bound, because bindListeners uses the fields
		// that inflateViews fills.
		inflateViews();
		bindListeners();

	}

	/** 将view绑到父容器上 */
	private void inflateViews() {
		LayoutInflater inflater = LayoutInflater.from(context);

		// With attachToRoot true the layout is added under this view and this view is returned, so
		// the lookups below search its own children.
		View root = inflater.inflate(R.layout.person_info_complete, this, true);

		nanLayout = (LinearLayout) root.findViewById(R.id.ll_person_info_nan);
		nvLayout = (LinearLayout) root.findViewById(R.id.ll_person_info_nv);
		nameEdit = (EditText) root.findViewById(R.id.et_person_name);
		nanImage = (ImageView) root.findViewById(R.id.iv_person_info_nan);
		nvImage = (ImageView) root.findViewById(R.id.iv_person_info_nv);
		submitButton = (Button) root.findViewById(R.id.btn_person_in_app);
	}

	/** 绑定监听 */
	private void bindListeners() {
		this.nanLayout.setOnClickListener(this);
		this.nvLayout.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		addNameWatcher();
	}

	/** 提交 */
	private void submit() {
		/** * 昵称是中文或字母数字或下划线，字数2-18的验证 判断昵称是否合法*/
		if(!isValidNickName(nickName)){
			// For example "a" (too short) or "ab-c" (hyphen) stops here, so nothing is sent and
			// UserSession is not touched.
			MessageToast.showToast(context, "昵称应该是,英文字母数字下划线中文2-18位哟~");
			return ;
		}

		if (NetworkUtil.isNetworkAvailable(context)) {
			// params is the object held in PersonalApi.BINDING_NICK, not a copy, so the addParam
			// calls below write into that shared instance.
			RequestParams params = PersonalApi.BINDING_NICK;
			params.addParam("uid", UserSession.getUid());
			params.addParam("alias", nickName);
			params.addParam("sex", sex);
			// The URL and the POST body are both built from the same params, so every param must
			// be added before these two calls.
			String url = PersonalUrlProvider.getInstance().getUrl(params);
			Map<String, String> postBody = PersonalUrlProvider.getInstance()
					.buildParams(params);
			MessageRequest request = new MessageRequest(url, postBody);
			request.setCallback(requestCallback);
			request.send();
		} else {
			ToastUtil.showShort(context, (CharSequence) "请连接网络");
		}
	}

	/** 验证处理结果 */
	private ResultCallback<String> requestCallback = new ResultCallback<String>() {

		@Override
		public void onSuccess(String t) {
			// Local state changes only here, after the server accepts the request; t is the
			// server's message, shown as is.
			MessageToast.showToast(context, t);
			UserSession.setSex(sex);
			UserSession.setNickName(nickName);
			AppPreferences.getInstance2().setInMyFirst(true);
			submitListener.onSubmit();

		}

		@Override
		public void onError(String error) {
			// On error UserSession keeps its old values and the entered name and sex stay in the
			// view for another try.
			MessageToast.showToast(context, error);

		}

	};

	/** 输入昵称时的监听 */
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
				// The trimmed text is stored, so "  ab " is validated and sent as "ab"; every edit
				// re-evaluates the button.
				nickName = nameEdit.getText().toString().trim();
				updateSubmitState(nickName);
			}
		});
	}

	/** 选择性别 */
	public void selectSex(int flag) {
		// Any flag other than 1 selects the female option.
		if (flag == 1) {
			sex = "男";
			nanImage.setImageResource(R.drawable.wd_wszl_btn_rb_s);
			nvImage.setImageResource(R.drawable.wd_wszl_btn_rb_n);
		} else {
			sex = "女";
			nanImage.setImageResource(R.drawable.wd_wszl_btn_rb_n);
			nvImage.setImageResource(R.drawable.wd_wszl_btn_rb_s);
		}
		// Re-reading the field keeps nickName in step with it, so the button state reflects the
		// new sex together with the current name.
		nickName = nameEdit.getText().toString().trim();
		updateSubmitState(nickName);
	}
	/** 更新提交按钮状态 */
	public void updateSubmitState(String nickName) {
		if (StringUtil2.isNotEmpty(nickName) && StringUtil2.isNotEmpty(sex)) {
			submitButton.setBackgroundResource(R.drawable.personal_bg_btn_ok);
			submitButton.setEnabled(true);
		} else {
			submitButton.setBackgroundResource(R.drawable.personal_bg_btn);
			submitButton.setEnabled(false);
		}
	}



	/**
	 * 昵称是中文或字母数字或下划线，字数2-18的验证 判断昵称是否合法
	 */
	public boolean isValidNickName(String nickName) {
		// Allows 2 to 18 characters, each an ASCII letter, digit, underscore or a character from
		// U+4E00 to U+9FA5; "张三_1" (4 characters) passes, "a" and "a b" fail.
		String pattern = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]{2,18}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(nickName);
		return m.matches();
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
			case R.id.ll_person_info_nan:
				// 选择男
				selectSex(1);
				break;
			case R.id.ll_person_info_nv:
				// 选择女
				selectSex(0);
				break;

			case R.id.btn_person_in_app:
				// 提交
				submit();
				break;
		}
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
		// setText fires the TextWatcher, which re-stores the trimmed text in nickName and updates
		// the button; an empty value skips this and leaves the field unchanged.
		if (StringUtil2.isNotEmpty(this.nickName)) {
			this.nameEdit.setText(this.nickName);
		}
	}

	public void setSex(String sex) {
		// A value other than 男 or 女 is kept in sex without changing either image, yet it counts as
		// non-empty the next time updateSubmitState runs.
		this.sex = sex;
		if ("男".equals(this.sex)) {
			selectSex(1);
		} else if ("女".equals(this.sex)) {
			selectSex(0);
		}
	}

	/** 设置提交的监听 */
	private SubmitListener submitListener;

	public void setViewSubmit(SubmitListener submitListener) {
		this.submitListener = submitListener;
	}

	public interface SubmitListener {
		public void onSubmit();
	}
}
