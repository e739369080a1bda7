/*
 * Collects a phone number and asks SmsCodeSender to text a code to it, opening the verification
 * screen on success. A TextWatcher enables the send button only once the input reaches the
 * configured phone length, and shows the clear icon whenever there is any text. The two-argument
 * constructor first runs the one-argument constructor, which inflates and wires the views. It then
 * stores the LoginCallback and builds the sender around sendCodeCallback, which relays start,
 * subscription, success and failure to that callback. A separate link opens password login
 * instead.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.accmobile.login.nav.SmsCodeSender;
import com.obdera.accmobile.login.ui.LoginPasswordAct;
import com.obdera.accmobile.login.ui.LoginVerificationAct;
import com.obdera.framework.util.ToastUtil;
import io.reactivex.disposables.Disposable;

public class LoginPhoneRegisterView extends BaseLoginView implements View.OnClickListener {

	private EditText phoneEdit;
	private Button sendCodeButton;
	private TextView passwordLoginView;
	private ImageView clearButton;
	private Context viewContext;
	private SmsCodeSender codeSender;
	private LoginCallback listener;
	/**
	 * Minimum input length, read from the phone_size integer resource, at which sending becomes
	 * possible.
	 */
	private int phoneLength;
	private String phoneNumber;

	public LoginPhoneRegisterView(Context context, LoginCallback listener) {
		this(context);
		this.viewContext = context;
		this.listener = listener;
		// sendCodeCallback is already set at this point because field initializers run before the
		// constructor body. Only this constructor creates codeSender and sets listener.
		codeSender = new SmsCodeSender(this.viewContext, sendCodeCallback);
	}

	public LoginPhoneRegisterView(Context context) {
		super(context);
		this.viewContext = context;
		init(context);
	}

	private void init(Context context) {
		// Read before the watcher is attached, so the length checks never compare against an unset
		// zero.
		phoneLength = context.getResources().getInteger(R.integer.phone_size);
		// The layout is attached directly to this view, so the findViewById calls that follow
		// search this view's own children.
		LayoutInflater.from(context).inflate(R.layout.login_phone_register, this, true);
		phoneEdit = (EditText) findViewById(R.id.edt_login_phone);
		sendCodeButton = (Button) findViewById(R.id.btn_login_phone_send);
		passwordLoginView = (TextView) findViewById(R.id.tv_login_password);
		clearButton = (ImageView) findViewById(R.id.iv_login_del);
		// The button starts disabled because the field starts empty.
		updateSendButton(false);
		// phoneTextWatcher is non-null here because field initializers run right after
		// super(context) and before this method is called.
		phoneEdit.addTextChangedListener(phoneTextWatcher);
		phoneEdit.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		passwordLoginView.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	private void updateSendButton(boolean enable) {
		sendCodeButton.setEnabled(enable);
		if (enable) {
			sendCodeButton.setBackgroundResource(R.drawable.selector_login_blue);
		} else {
			sendCodeButton.setBackgroundResource(R.drawable.btn_blue_30);
		}
	}

	private void updateClearButton(boolean clear) {
		if (clear) {
			clearButton.setVisibility(VISIBLE);
		} else {
			clearButton.setVisibility(GONE);
		}
	}

	TextWatcher phoneTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s == null) {
				return;
			}
			// Example with a phone_size of 11: empty text hides the clear icon and disables
			// sending. Five characters show the icon but keep sending disabled. Eleven or more
			// characters enable sending and return early. Only the character count is checked, not
			// whether the characters are digits.
			if (s.toString().length() > 0) {
				updateClearButton(true);
				if (s.toString().length() >= phoneLength) {
					updateSendButton(true);
					return;
				}
			} else {
				updateClearButton(false);
			}
			updateSendButton(false);
		}
	};

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
			case R.id.iv_login_del:
				phoneEdit.setText("");
				break;
			case R.id.btn_login_phone_send:

				// The number is stored in the field before the empty check. That check rarely
				// triggers, since the button is enabled only from phoneLength characters upward.
				phoneNumber = phoneEdit.getText().toString();
				if (TextUtils.isEmpty(phoneNumber)) {
					ToastUtil.showShort(ModelApplication.getAppContext(), R.string.safe_binding_send_error_format);
					return;
				}
                HomeAnalysisUtils.logNavButtonClick("登录注册页", "获取验证码");
				// The code is sent asynchronously, and the outcome arrives in sendCodeCallback.
				codeSender.sendSmsCode(phoneNumber);
				break;
			case R.id.tv_login_password:
                HomeAnalysisUtils.logNavButtonClick("登录注册页", "密码登录");
				LoginPasswordAct.start(viewContext);
				break;
			default:
				break;
		}
	}

	/**
	 * Forwards SmsCodeSender progress to the listener, and every method tolerates a null listener.
	 */
	SmsCodeSender.SendCodeCallback sendCodeCallback = new SmsCodeSender.SendCodeCallback() {
		@Override
		public void onStart() {
			if (listener != null) {
				listener.onErrorMessage("");
			}
		}

		@Override
		public void onSubscribe3(Disposable disposable) {
			if (listener != null) {
				// Hands the pending request's Disposable to the owner, which lets the owner
				// dispose of the request.
				listener.onSubscribe(disposable);
			}
		}

		@Override
		public void onSuccess(String phoneNumber) {
			if (viewContext != null) {
				if (listener != null) {
					listener.onSuccess();
				}
				// Opens the code-entry screen with the number the sender reports back, not the
				// field's current text.
				LoginVerificationAct.start(viewContext, phoneNumber);
			}
		}

		@Override
		public void onFailure(String message) {
			if (listener != null) {
				// onSuccess is also called on failure, just before onFailure, in the same way
				// LoginPhoneView calls it for every finished request.
				listener.onSuccess();
				listener.onFailure(message);
			}
		}
	};
}
