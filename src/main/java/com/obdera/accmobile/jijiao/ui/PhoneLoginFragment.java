/*
 * Binds a phone number to the current user in two network steps: a verification-code request
 * started from the message-state text, then a bind request started from the login button. Both
 * requests send agent, area, phone, time and uid plus an MD5 Pkey, run on the IO scheduler, decode
 * JSON into ResponseBean, handle the result on the main thread and register with an injected
 * CompositeDisposable. The phone field links the two steps. After a successful bind, the area's
 * region decides between starting face verification and posting a FaceEvent.
 */
package com.obdera.accmobile.jijiao.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.common.helper.ButtonStateController;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.ResponseBean;
import com.obdera.accmobile.jijiao.face.FaceNavigator;
import com.obdera.accmobile.jijiao.face.FaceVerifyCallback;
import com.obdera.accmobile.jijiao.face.bean.FaceEvent;
import com.obdera.accmobile.jijiao.face.flow.FaceStatusChecker;
import com.obdera.accmobile.jijiao.face.flow.FaceVerifyFlow;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.app.AppContext;
import com.obdera.common.GsonHelper;
import com.obdera.crypto.Md5Util;
import com.obdera.dlnet.DecryptingRequest;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.startup.core.DialogHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import org.simple.eventbus.EventBus;

public class PhoneLoginFragment extends DisposableBaseFragment implements
		View.OnClickListener {

	private EditText usernameInput;
	private EditText verifyCodeInput;
	/**
	 * initArguments overwrites these defaults with the argument values, and Bundle.getString
	 * without a default gives null when a key is absent.
	 */
	private String areaId = "";
	private String agentId = "";
	/**
	 * Set only by requestVerifyCode and read by bindPhone, so it stays null until a code has been
	 * requested, and login then shows the no-phone toast.
	 */
	private String phone;
	private CountDownTimer countDownTimer;
	/**
	 * Injected through setDisposable; while it is null, request subscriptions are not added
	 * anywhere.
	 */
	private CompositeDisposable disposable;
	private String examId;
	/**
	 * Created on the first face check that needs it and reused afterwards.
	 */
	private FaceVerifyFlow faceHelper;
	private String fromTag;

	public PhoneLoginFragment() {
	}

	/**
	 * Keys must match those initArguments reads exactly, including case such as area_Id.
	 */
	public static PhoneLoginFragment newInstance(String title, String agentID,
			String areaID, String examID, String location) {
		Bundle args = new Bundle();
		PhoneLoginFragment fragment = new PhoneLoginFragment();
		args.putString("extra_title", title);
		args.putString("agent_ID", agentID);
		// 地区id
		args.putString("area_Id", areaID);
		args.putString("examID", examID);
		args.putString("location", location);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentLayout(R.layout.jijiao_fragment_login_phone_num_layout);
		// Views come first because initListeners binds the two EditText fields that initViews
		// assigns.
		initViews();
		initArguments();
		initListeners();
	}

	private void initArguments() {
		if (getArguments() != null) {
			String title = getArguments().getString("extra_title", "");
			agentId = getArguments().getString("agent_ID");
			areaId = getArguments().getString("area_Id");
			examId = getArguments().getString("examID");
			fromTag = getArguments().getString("location");
			titleBar.getTitle_text().setText(title);
		}
		titleBar.getLeft_button().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewClickTracker.onClick(v);
						getActivity().onBackPressed();
					}
				});
	}

	private void initListeners() {
		findView(R.id.btn_login).setOnClickListener(this);
		findView(R.id.iv_clear).setOnClickListener(this);
		findView(R.id.tv_message_state).setOnClickListener(this);
		// The controller watches both inputs; the listener acts only when all of them are valid,
		// and then enables the login button.
		ButtonStateController controller = new ButtonStateController(
				(Button) findView(R.id.btn_login));
		controller.bindInputs(usernameInput, verifyCodeInput);
		controller
				.setOnStateChangeListener(new ButtonStateController.OnStateChangeListener() {
					@Override
					public void onStateChanged(boolean allValid) {
						if (allValid) {
							findView(R.id.btn_login).setEnabled(true);
						}
					}
				});
	}

	private void initViews() {
		usernameInput = (EditText) findView(R.id.et_username);
		// The clear icon shows only while the username field has focus; the null check covers a
		// layout without that icon.
		usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				View clear = findView(R.id.iv_clear);
				if (clear == null) {
					return;
				}
				clear.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
			}
		});
		verifyCodeInput = (EditText) findView(R.id.et_login_ver);
		findView(R.id.rl_verification).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login: {
			// Passes the number captured by the last code request, not the current username text,
			// so editing the field afterwards does not change which number is bound.
			bindPhone(phone, verifyCodeInput.getText().toString());
			break;
		}
		case R.id.iv_clear: {
			usernameInput.getText().clear();
			break;
		}
		case R.id.tv_message_state: {
			requestVerifyCode(usernameInput.getText().toString());
			break;
		}

		}
	}

	/**
	 * 手机获取验证码
	 */
	private void requestVerifyCode(String phone) {
		// Re-reads the field and stores it for bindPhone, so the empty check below guards both
		// steps.
		this.phone = usernameInput.getText().toString();
		if (TextUtil.isEmpty(this.phone)) {
			com.obdera.framework.util.ToastUtil.showShort(getContext(), R.string.no_phone);
			return;
		}
		DialogHelper.showLoading(getContext(),
				getString(R.string.jj_hold_please));
		Date date = new Date();
		// 获取日期时间
		final String time = DateUtil.formatDateTime(date);
		// Pkey is the MD5 hex of a constant prefix followed by agentId, uid, phone, areaId, the
		// device id and time, in that order; bindPhone builds it the same way.
		DecryptingRequest.newBuilder().setBaseUrl("https://edu-api.example").setPath("/mobileapi/UserPhone/GetUserPhoneCode")
				.putParam("agentID", agentId).putParam("areaId", areaId)
				.putParam("phone", phone).putParam("time", time)
				.putParam("uid", PageExtra.getUid())
				.putParam("Pkey", Md5Util.md5Hex("PKEY_SALT_PLACEHOLDER" + agentId
						+ PageExtra.getUid() + phone + areaId
						+ PhoneUtil.getUniqueDeviceId(ModelApplication.appContext) + time)).build()
				.observeString()
				.map(new Function<String, ResponseBean>() {
					// A Gson failure thrown here leaves map and reaches onError below, which hides
					// the loading dialog.
					public ResponseBean decode(String content) throws Exception {
						return GsonHelper.getInstance().fromJson(
								ResponseBean.class, content);
					}

					@Override
					public ResponseBean apply(String content) throws Exception {
						return decode(content);
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ResponseBean>() {
					public void handleResponse(ResponseBean responseBean) {
						// Code 1 means success and starts the resend countdown; both branches show
						// the server message.
						if (responseBean.code == 1) {
							TextView textViewFive = (TextView) findView(R.id.tv_message_state);
							// 90000 + 1000 - 1000 is 90000 ms, so the resend text is locked for 90
							// seconds.
							startCountDown(textViewFive,
									(90000 + 1000 - 1000));
							com.obdera.framework.util.ToastUtil.showShort(getContext(),
									responseBean.msg);
						} else {
							com.obdera.framework.util.ToastUtil.showShort(getContext(),
									responseBean.msg);
						}
					}

					@Override
					public void onComplete() {
						// RxJava ends a stream with either onComplete or onError, so each request
						// hides the loading dialog once.
						DialogHelper.hideLoading(getContext());
					}

					@Override
					public void onError(Throwable e) {
						DialogHelper.hideLoading(getContext());
						com.obdera.framework.util.ToastUtil.showShort(getContext(), e.getMessage());
					}

					@Override
					public void onNext(ResponseBean responseBean) {
						handleResponse(responseBean);
					}

					@Override
					public void onSubscribe(Disposable d) {
						if (disposable != null) {
							disposable.add(d);
						}
					}
				});
	}

	/**
	 * 开始倒数
	 */
	protected void startCountDown(final TextView textViewFive, long time) {
		// Cancels any running timer first so two timers never write to the same TextView.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		countDownTimer = new CountDownTimer(time, 1000) {
			@Override
			public void onTick(long seconds) {
				if (textViewFive != null) {
					// Disabling clicks on every tick blocks a new code request until onFinish.
					textViewFive.setClickable(false);
					// Integer division floors the remaining time, so 45700 ms shows "45s".
					String time = (seconds / 1000) + "s";
					textViewFive.setText(time);
					textViewFive
							.setBackgroundResource(R.drawable.register_node_btn_gray);
				}
			}

			@Override
			public void onFinish() {
				if (textViewFive != null) {
					// Restores the label, clickability, colour and selector background that the
					// ticks replaced.
					textViewFive.setText(AppContext.getContext().getString(
							R.string.jj_re_get));
					textViewFive.setClickable(true);
					textViewFive
							.setTextColor(ContextCompat.getColor(
									ModelApplication.appContext,
									R.color.main_color));
					textViewFive
							.setBackgroundResource(R.drawable.register_vertify_selector);
				}
			}
		};
		countDownTimer.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ticks so they do not keep updating the view after the fragment is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Must be called before a request is made for that request's subscription to be tracked.
	 */
	public void setDisposable(CompositeDisposable disposable) {
		this.disposable = disposable;
	}

	// 手机绑定
	private void bindPhone(String phoneNum, String code) {
		// Phone comes from the stored field, so a user who never requested a code stops here.
		if (TextUtil.isEmpty(phoneNum)) {
			com.obdera.framework.util.ToastUtil.showShort(getContext(), R.string.no_phone);
			return;
		} else if (TextUtil.isEmpty(code)) {
			com.obdera.framework.util.ToastUtil.showShort(getContext(), R.string.code_notnull);
			return;
		}
		// The dialog is shown only while the activity is alive, although both hide calls run
		// unconditionally.
		if (!EbookUtils.isActivityDestroyed(this.getContext())) {
			DialogHelper.showLoading(getContext(),
					getString(R.string.jj_hold_please));
		}
		Date date = new Date();
		// 获取日期时间
		final String time = DateUtil.formatDateTime(date);
		// Same signature scheme as the code request, with the typed code added as keyCode.
		DecryptingRequest.newBuilder().setBaseUrl("https://edu-api.example").setPath("/mobileapi/UserPhone/BindingUserPhone")
				.putParam("time", time).putParam("agentID", agentId)
				.putParam("areaId", areaId).putParam("keyCode", code)
				.putParam("phone", phoneNum).putParam("uid", PageExtra.getUid())
				.putParam("Pkey", Md5Util.md5Hex("PKEY_SALT_PLACEHOLDER" + agentId
						+ PageExtra.getUid() + phoneNum + areaId
						+ PhoneUtil.getUniqueDeviceId(ModelApplication.appContext) + time)).build()
				.observeString()
				.map(new Function<String, ResponseBean>() {
					public ResponseBean decode(String content) throws Exception {
						return GsonHelper.getInstance().fromJson(
								ResponseBean.class, content);
					}

					@Override
					public ResponseBean apply(String content) throws Exception {
						return decode(content);
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ResponseBean>() {
					public void handleResponse(ResponseBean responseBean) {
						if (responseBean.code == 1) {
							// Only a successful bind continues to the face check.
							checkFaceVerify();
						} else {
							String msg = responseBean.msg;
							// Falls back to the generic login error when the server sends no
							// message.
							if (TextUtil.isEmpty(msg)) {
								msg = getString(R.string.login_error);
							}
							com.obdera.framework.util.ToastUtil.showShort(getContext(), msg);
						}
					}

					@Override
					public void onComplete() {
						DialogHelper.hideLoading(getContext());
					}

					@Override
					public void onError(Throwable e) {
						DialogHelper.hideLoading(getContext());
						com.obdera.framework.util.ToastUtil.showShort(getContext(), e.getMessage());
					}

					@Override
					public void onNext(ResponseBean responseBean) {
						handleResponse(responseBean);
					}

					@Override
					public void onSubscribe(Disposable d) {
						if (disposable != null) {
							disposable.add(d);
						}
					}
				});
	}

	public void checkFaceVerify() {
		// The region comes from the local database by areaId, and the checker decides whether face
		// login applies there.
		if (FaceStatusChecker.isFaceLoginRequired(LocalDbService
				.findRegion(areaId))) {
			// The remaining-attempts query runs before face verification starts.
			if (faceHelper == null) {
				faceHelper = new FaceVerifyFlow(getActivity(), getContext());
			}
			// The flow continues to verification only through onSuccess. On failure nothing is
			// posted, so the listener is never notified.
			faceHelper.queryLeftTimes("1", new FaceVerifyCallback() {
				@Override
				public void onSuccess() {
					// 进行身份认证
					startFaceVerify();
				}

				@Override
				public void onFail() {
					// 取消
				}
			});

		} else {
			// Regions without face login skip verification and report success straight away.
			postFaceEvent();
		}
	}

	/**
	 * Subscribers registered for FaceEvent under the face_event_tag tag receive it, carrying the
	 * exam id, origin tag and the face_event_ok state.
	 */
	private void postFaceEvent() {
		FaceEvent event = new FaceEvent();
		event.setExamId(examId);
		event.setFromTag(fromTag);
		event.setState("face_event_ok");
		EventBus.getDefault().post(event, "face_event_tag");
	}

	/**
	 * Opens the face introduction screen for the current exam.
	 */
	private void startFaceVerify() {
		// 进行身份认证
		FaceNavigator.startIntroduce(getActivity(), "1", examId, "1");
	}

}
