/*
 * Runs a camera-based face liveness check with retries, then uploads the best captured face image
 * for server verification. In initData the intent extras, screen size and the configured timeout
 * and retry limit are read, and findViews builds the preview surface and the step indicators.
 * onResume and surfaceChanged call startPreview, which opens the front camera and starts a
 * countdown; each preview frame then goes to the liveness strategy, whose callbacks move the
 * three-step indicator and restart the countdown on each step change. On a final OK the best image
 * goes to detectFace, then uploadFaceVerify, and the verify callback posts to resultHandler, which
 * opens showResultDialog. The verifyFinished flag is shared by the timeout, the upload error and
 * the verify callbacks, so whichever reaches it first decides the shown result.
 */
package com.obdera.accmobile.jijiao.face;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.aip.face.stat.Ast;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.utils.APIUtils;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.baidu.idl.face.platform.utils.CameraPreviewUtils;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.facedetect.upload.FaceUploadUtils;
import com.obdera.accmobile.facedetect.upload.UploadCallback;
import com.obdera.accmobile.jijiao.entity.FaceVerifyBean;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.face.bean.FaceEvent;
import com.obdera.accmobile.jijiao.face.flow.CameraHelper;
import com.obdera.accmobile.jijiao.face.flow.FaceOverlayController;
import com.obdera.accmobile.jijiao.face.flow.FaceRequestManager;
import com.obdera.accmobile.jijiao.face.widget.FaceDetectRoundView;
import com.obdera.accmobile.jijiao.request.FaceVerifyRequest;
import com.obdera.accmobile.jijiao.request.SubjectCallback;
import com.obdera.accmobile.jijiao.ui.ProxyActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.SafeHandler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Acts as the camera error and frame callback, the surface holder callback, the back-button click
 * listener and the liveness SDK callback, so all of these events land on this one activity.
 */
@TargetApi(3)
public class FaceLivenessActivity extends BaseModelActivity implements Camera.ErrorCallback, Camera.PreviewCallback,
		SurfaceHolder.Callback, OnClickListener, ILivenessStrategyCallback {
	protected RelativeLayout rootLayout;

	protected FrameLayout surfaceLayout;
	protected SurfaceView surfaceView;
	protected SurfaceHolder surfaceHolder;
	protected TextView topTipsView;
	protected TextView bottomTipsView;
	protected FaceDetectRoundView faceRoundView;
	protected LinearLayout resultImageLayout;

	private RelativeLayout titleBackView;

	/**
	 * Overlay shown while the camera starts up; it is hidden once a best image arrives or a result
	 * dialog opens.
	 */
	private FaceOverlayController loadingView;

	/**
	 * The single result dialog; showResultDialog returns early while it is showing, so a second
	 * result cannot stack another dialog.
	 */
	AlertDialog alertDialog;
	private String fromTag;
	private String examId;
	private String location;

	private ImageView stepOneView, stepTwoView, stepThreeView;

	protected FaceConfig faceConfig;
	protected ILivenessStrategy livenessStrategy;

	// Camera
	protected Camera camera;
	/**
	 * Fetched once and reused by later startPreview calls, so settings such as the JPEG format and
	 * rotation are applied to the same object again.
	 */
	protected Camera.Parameters cameraParameters;
	protected int cameraId;
	protected int previewWidth;
	protected int previewHeight;
	/**
	 * Rotation chosen in startPreview; onPreviewFrame passes it to a newly built liveness strategy
	 * so it rotates frames the same way as the preview.
	 */
	protected int displayOrientation;
	// Camera Preview Size
	private Rect previewRect = new Rect();

	protected int screenWidth = 0;// 屏幕宽度
	protected int screenHeight = 0;// 屏幕高度
	protected int surfaceWidth = 0;// surface宽度
	protected int surfaceHeight = 0;// surface高度

	protected volatile boolean soundEnabled = false;
	/**
	 * Cleared in findViews and not filled anywhere else in this class.
	 */
	protected HashMap<String, String> extraResults = new HashMap<String, String>();
	protected boolean surfaceReady = false;
	/**
	 * Once true, onPreviewFrame drops frames and onLivenessCompletion ignores further callbacks;
	 * it is set on an OK status or when the countdown expires.
	 */
	protected boolean livenessCompleted = false;// 标识是否已经出结果

	
	
	private CountDownTimer faceTimeoutTimer;

	/**
	 * Time in milliseconds of the last countdown start or expiry; onFinish compares against it and
	 * the log lines print it.
	 */
	private long lastTimeOut;

	private FaceRequestManager<List<FaceVerifyBean>> requestManager;
	/**
	 * Attempts already used, read from PageExtra in initData so the count survives the restart
	 * that a retry does (a retry finishes this activity and opens the intro page again).
	 */
	private int faceVerifyCount;

	public static final String TAG = "FaceLivenessActivity";

	/**
	 * Per-step countdown length in seconds; initData may replace it with the configured value.
	 */
	private int timeoutSeconds = 15;

	/**
	 * Attempt limit; a failure while faceVerifyCount equals maxVerifyCount - 1 (4 with the default
	 * 5) counts as the last attempt.
	 */
	private int maxVerifyCount = 5;

	/**
	 * First-result latch: the timeout, upload-error and verify callbacks each check and set it, so
	 * only the first of them shows a result.
	 */
	private volatile boolean verifyFinished = false;
	
	/**
	 * Step last shown (1 to 3); handleLivenessStatus restarts the countdown only when a status
	 * moves to a different step.
	 */
	private int currentStep = 1;
	
	/**
	 * Receives the server verify result and passes it to resultHandler as a message instead of
	 * opening the dialog directly.
	 */
	private SubjectCallback<List<FaceVerifyBean>> faceVerifyCallback = new SubjectCallback<List<FaceVerifyBean>>() {

		@Override
		public void onSuccess(List<FaceVerifyBean> response) {

			// A success that arrives after a timeout or failure already finished the flow is
			// ignored, so only the first result posts.
			if (verifyFinished) {
				return;
			}
			verifyFinished = true;
			if (resultHandler != null) {
				resultHandler.sendEmptyMessage(FACE_VERIFY_OK);
			}
		}

		@Override
		public void onFailure() {
			if (verifyFinished) {
				return;
			}
			// Logs the countdown start time with the failure, so the log shows how long the
			// attempt had run.
			Logger.info(TAG, "startPreview syncFail" + " lastTimeOut: " + lastTimeOut);
			verifyFinished = true;
			if (resultHandler != null) {
				resultHandler.sendEmptyMessage(FACE_VERIFY_FAIL);
			}
		}

	};

	private static final int FACE_VERIFY_OK = 1001;
	private static final int FACE_VERIFY_FAIL = 1002;

	/**
	 * Turns the verify messages into result dialogs, preferring the server-supplied success or
	 * error memo and falling back to the built-in string when the memo is empty.
	 */
	private SafeHandler resultHandler = new SafeHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case FACE_VERIFY_OK:// 人脸验证成功
				String successMemo = PageExtra.readSuccessMemo();
				if (TextUtils.isEmpty(successMemo)) {
					successMemo = getString(R.string.face_verify_ok_msg);
				}
				showResultDialog(true, FaceLivenessActivity.this, "", successMemo);
				break;
			case FACE_VERIFY_FAIL:// 人脸验证失败
				String errorMemo = PageExtra.readErrorMemo();
				if (TextUtils.isEmpty(errorMemo)) {
					errorMemo = getString(R.string.face_verify_error_msg);
				}
				String msgErrorMemo = errorMemo;
				showResultDialog(false, FaceLivenessActivity.this, getString(R.string.jxjy_face_verify_no_pass),
						msgErrorMemo);
				break;
			default:
				break;
			}
			// Returning false leaves the message to any further handling that SafeHandler does.
			return false;
		}
	});

	/**
	 * 计算显示的角度，同时会影响采集的图片的角度
	 * 
	 * @param context
	 */
	private int calculateDisplayOrientation(Context context) {
		// Maps the display rotation constant to degrees, then to the clockwise rotation the
		// preview needs.
		int degrees = 0;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		// Without camera info (before Gingerbread) the result only counteracts the display
		// rotation, e.g. rotation 90 gives (0 - 90 + 360) % 360 = 270.
		int result = (0 - degrees + 360) % 360;
		if (APIUtils.hasGingerbread()) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, cameraInfo);
			// For a front camera the sum is inverted to undo mirroring, e.g. sensor 270 and
			// display 0 gives (360 - 270) % 360 = 90; for a back camera sensor 90 and display 90
			// gives (90 - 90 + 360) % 360 = 0.
			result = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - (cameraInfo.orientation + degrees) % 360) % 360 : // compensate
																																						// the
																																						// mirror
					(cameraInfo.orientation - degrees + 360) % 360;
		}
		return result;
	}

	/**
	 * Shows a dialog with only an exit action; it is used once the last attempt has failed for the
	 * fromTag values 3, 4 and 5.
	 */
	private void showExitDialog(Activity activity, String msg) {

		if (null == activity || activity.isFinishing()) {
			return;
		}

		// isDestroyed exists only from API 17, so older devices rely on the isFinishing check
		// alone.
		if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
			return;
		}

		final View rootView = View.inflate(activity, R.layout.face_jijiao_more_close_layout, null);
		final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.FullHeightDialog).setView(rootView).create();
		TextView exitTv = (TextView) rootView.findViewById(R.id.tv_face_exit);
		TextView retryTv = (TextView) rootView.findViewById(R.id.tv_face_retry);
		// The retry action is hidden because no attempts remain.
		retryTv.setVisibility(View.GONE);
		TextView msgTv = (TextView) rootView.findViewById(R.id.tv_face_msg);
		// The dialog cannot be dismissed by touch or back, so the user must choose exit.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		msgTv.setText(msg);

		if (exitTv != null) {
			exitTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewClickTracker.onClick(view);
					// Exiting resets the stored attempt count, so the next visit starts again at
					// zero.
					PageExtra.setFaceVerfyNum(0);
					FaceEvent event = new FaceEvent();
					event.setExamId(examId);
					event.setFromTag(fromTag);
					event.setState("face_event_error");
					// The error event carries examId and fromTag so the subscriber on the
					// face_event_tag channel can tell which flow failed.
					EventBus.getDefault().post(event, "face_event_tag");
					if (dialog != null && dialog.isShowing()) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					finish();
				}
			});
		}

		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * CALLBACK 活体过程回调结果
	 * 
	 * @param livenessStatusEnum
	 * @param livenessTips
	 */
	private void handleLivenessStatus(FaceStatusEnum livenessStatusEnum, String livenessTips) {
		// OK and completion statuses stop the countdown, since the upload and verify phase is not
		// time-limited by it.
		switch (livenessStatusEnum) {
		case OK:
		case Liveness_OK:
		case Liveness_Completion:
			cancelTimeOutByFace();
			break;
		case Detect_FacePointOut:
		case Detect_NoFace:
		case Detect_DataNotReady:
			// Losing the face or lacking data drops the flow back to step 1, even from step 2 or
			// 3.
			setTopTips(false, getString(R.string.face_verify_first_tips));
			setStepIndicator("1");
			Logger.info(TAG, "onRefreshView step 1 success ");
			// The countdown restarts only on a real step change, so repeated statuses within one
			// step share a single timeoutSeconds window; with 15 seconds, each of the three steps
			// gets its own 15 seconds.
			if (1 != currentStep) {
				restartFaceTimeout();
				Logger.info(TAG, "onRefreshView step 1 restartFaceTimeout ");
			}
			currentStep = 1;
			break;
		case Liveness_HeadLeftRight:
			setTopTips(false, getString(R.string.face_verify_second_tips));
			setStepIndicator("2");
			if (2 != currentStep) {
				restartFaceTimeout();
				Logger.info(TAG, "onRefreshView step 2 restartFaceTimeout ");
			}
			currentStep = 2;
			Logger.info(TAG, "onRefreshView step 2 success ");
			break;
		case Liveness_Eye:
			setTopTips(false, getString(R.string.face_verify_three_tips));
			setStepIndicator("3");
			
			if (3 != currentStep) {
				restartFaceTimeout();
				Logger.info(TAG, "onRefreshView step 3 restartFaceTimeout ");
			}
			currentStep = 3;
			Logger.info(TAG, "onRefreshView step 3 success ");
			break;
		// 1、人脸识别超时
		case Error_DetectTimeout:
			// 2、活体检测超时
		case Error_LivenessTimeout:
			// The SDK's own timeout ends the flow with a failure dialog; the local countdown is
			// cancelled first so it cannot report a second timeout.
			cancelTimeOutByFace();
			setTopTips(false, livenessTips);
			String errormemo = PageExtra.readErrorMemo();
			if (TextUtils.isEmpty(errormemo)) {
				errormemo = getString(R.string.face_verify_error_msg);
			}
			String msgErrorMemo = errormemo;
			showResultDialog(false, FaceLivenessActivity.this, getString(R.string.face_verify_error), msgErrorMemo);
			break;
		default:
			break;
		}
	}

	/**
	 * Queues the verify request for the uploaded image name; its result reaches
	 * faceVerifyCallback. The request is tagged with TAG in the shared request queue.
	 */
	private void uploadFaceVerify(String imageName, String type) {
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {

			}
		};
		FaceVerifyRequest faceVerifyRequest = new FaceVerifyRequest(faceVerifyCallback, imageName, type,
				FaceLivenessActivity.this, errorListener);
		// The verify type sent is location, which initData has already defaulted when the intent
		// gave none.
		BaseApplication.getInstance().addToRequestQueue(faceVerifyRequest, TAG);
	}

	/**
	 * 取出最佳图片并上传检测
	 * 
	 * @param map
	 */
	private void saveBestImage(HashMap<String, String> map) {
		// Only the entry under bestImage0 is used; it is Base64-decoded into JPEG bytes and handed
		// to detectFace. A decode exception is caught and only printed.
		loadingView.hide();
		int scoreIndex = 0;
		String bestImagePath = map.get("bestImage" + scoreIndex);
		try {
			byte[] data = Base64Utils.decode(bestImagePath, 2);
			detectFace(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dialog offering exit or retry, opened from the title back button, the hardware back key or
	 * the failure dialog's exit action; the message is the close tip picked for the current
	 * fromTag.
	 */
	private void showRetryDialog(final boolean status, Activity activity, String title) {

		if (null == activity || activity.isFinishing()) {
			return;
		}

		if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
			return;
		}

		final View rootView = View.inflate(activity, R.layout.face_jijiao_close_layout, null);
		final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.FullHeightDialog).setView(rootView).create();
		TextView exitTv = (TextView) rootView.findViewById(R.id.tv_face_exit);
		TextView retryTv = (TextView) rootView.findViewById(R.id.tv_face_retry);
		TextView msgTv = (TextView) rootView.findViewById(R.id.tv_face_msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		msgTv.setText(title);
		if (exitTv != null) {
			exitTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewClickTracker.onClick(view);
					PageExtra.setFaceVerfyNum(0);
					FaceEvent event = new FaceEvent();
					event.setExamId(examId);
					event.setFromTag(fromTag);
					event.setState("face_event_error");
					EventBus.getDefault().post(event, "face_event_tag");
					if (dialog != null && dialog.isShowing()) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					finish();
				}
			});
		}
		if (retryTv != null) {
			retryTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewClickTracker.onClick(view);
					// A retry counts as a used attempt and stores the new count before this
					// activity is replaced by the intro page.
					faceVerifyCount++;
					PageExtra.setFaceVerfyNum(faceVerifyCount);
					// Both branches only dismiss the dialog, so status does not change what a
					// retry does.
					if (status) {
						if (dialog != null && dialog.isShowing()) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						if (dialog != null && dialog.isShowing()) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					FaceNavigator.startIntroduce(FaceLivenessActivity.this, fromTag, examId, location);
					finish();
				}
			});
		}

		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 展示验证结果
	 * 
	 * @param success
	 *            识别成功与否
	 * @param msg
	 *            提示文字
	 */
	private void showResultDialog(boolean success, Activity activity, String status, String msg) {
		// The loading overlay is hidden even if the dialog is then skipped because the activity is
		// finishing.
		loadingView.hide();
		if (null == activity || activity.isFinishing()) {
			return;
		}

		if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
			return;
		}

		// 只展示一个dialog
		if (alertDialog != null && alertDialog.isShowing()) {
			return;
		}

		// 1、验证成功
		if (success) {
			// For fromTag 4 or 5 a pass also records the current time in PageExtra.
			if ("5".equals(fromTag) || "4".equals(fromTag)) {
				PageExtra.setJijiaoTimeMillis(String.valueOf(Calendar.getInstance().getTimeInMillis()));
			}
			View rootView = View.inflate(activity, R.layout.face_jijiao_success_dialog_layout, null);
			alertDialog = new AlertDialog.Builder(activity, R.style.FullHeightDialog).setView(rootView).create();
			TextView retryTv = (TextView) rootView.findViewById(R.id.tv_face_retry);
			TextView msgTv = (TextView) rootView.findViewById(R.id.tv_face_msg);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);
			msgTv.setText(msg);
			if (retryTv != null) {
				// The action label depends on location: 1 and 2 get their own labels and any other
				// value gets the third.
				if ("1".equals(location)) {
					retryTv.setText(R.string.face_verify_ok_login);
				} else if ("2".equals(location)) {
					retryTv.setText(R.string.face_verify_ok_exam);
				} else {
					retryTv.setText(R.string.face_verify_ok_video);
				}
				retryTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						ViewClickTracker.onClick(view);
						// Passing resets the stored attempt count and posts face_event_ok before
						// finishing.
						PageExtra.setFaceVerfyNum(0);
						FaceEvent event = new FaceEvent();
						event.setExamId(examId);
						event.setFromTag(fromTag);
						event.setState("face_event_ok");
						EventBus.getDefault().post(event, "face_event_tag");
						if (alertDialog != null && alertDialog.isShowing()) {
							try {
								alertDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						finish();
					}
				});
			}
			try {
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Failures are grouped by fromTag: 0 to 2 in one group, 4 and 5 in another, and 3 on
			// its own. Only on the last attempt do these groups differ; other fromTag values and
			// earlier attempts fall through to the ordinary retry dialog.
			boolean loginFlag = "0".equals(fromTag) || "1".equals(fromTag) || "2".equals(fromTag);
			boolean videoFlag = "4".equals(fromTag) || "5".equals(fromTag);
			boolean finalFlag = faceVerifyCount == maxVerifyCount - 1;
			// Last attempt for fromTag 0 to 2 opens the failed page through ProxyActivity instead
			// of any dialog, then resets the count and finishes.
			if (loginFlag && finalFlag) {
				ProxyActivity.startFaceDiscernFailed(this, PageExtra.getAgentID(), PageExtra.getAreaId(), location, examId, fromTag);
				PageExtra.setFaceVerfyNum(0);
				finish();
				return;
			} else if ("3".equals(fromTag) && finalFlag) {
				PageExtra.setFaceVerfyNum(0);
				showExitDialog(FaceLivenessActivity.this, getString(R.string.jxjy_face_no_pass));
				return;
			} else if (videoFlag && finalFlag) {
				PageExtra.setFaceVerfyNum(0);
				showExitDialog(FaceLivenessActivity.this, getString(R.string.jxjy_face_verify_no_pass));
				return;
			}
			// Ordinary failure dialog: exit opens the retry dialog for confirmation, and retry
			// restarts from the intro page.
			View rootView = View.inflate(activity, R.layout.face_jijiao_dialog_layout, null);
			alertDialog = new AlertDialog.Builder(activity, R.style.FullHeightDialog).setView(rootView).create();
			TextView exitTv = (TextView) rootView.findViewById(R.id.tv_face_exit);
			TextView retryTv = (TextView) rootView.findViewById(R.id.tv_face_retry);
			TextView msgTv = (TextView) rootView.findViewById(R.id.tv_face_msg);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);
			msgTv.setText(msg);

			if (exitTv != null) {
				exitTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						ViewClickTracker.onClick(view);
						if (alertDialog != null && alertDialog.isShowing()) {
							try {
								alertDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Picks the close tip by fromTag: 0 or 1, 3 and 2 each get their own text,
						// and any other value gets the video tip.
						String msg = "";
						if ("0".equals(fromTag) || "1".equals(fromTag)) {
							msg = FaceLivenessActivity.this.getString(R.string.jxjy_rlyz_login_close_tip);
						} else if ("3".equals(fromTag)) {
							msg = FaceLivenessActivity.this.getString(R.string.jxjy_rlyz_exam_close_tip);
						} else if ("2".equals(fromTag)) {
							msg = FaceLivenessActivity.this.getString(R.string.jxjy_rlyz_start_exam_close_tip);
						} else {
							msg = FaceLivenessActivity.this.getString(R.string.jxjy_rlyz_video_close_tip);
						}
						showRetryDialog(false, FaceLivenessActivity.this, msg);
					}
				});
			}

			if (retryTv != null) {
				retryTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						ViewClickTracker.onClick(view);
						// Counted like the retry in showRetryDialog, so the next instance sees the
						// increased faceVerifyCount and can reach the last-attempt branches.
						faceVerifyCount++;
						PageExtra.setFaceVerfyNum(faceVerifyCount);
						FaceNavigator.startIntroduce(FaceLivenessActivity.this, fromTag, examId, location);
						finish();
					}
				});
			}
			try {
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示顶部 bar 提示
	 * 
	 * @param result
	 *            操作结果是否成功
	 * @param msg
	 *            提示文字
	 */
	private void setTopTips(boolean result, String msg) {
		// A true result shows the fixed standard tip and ignores msg; an empty msg leaves the
		// current text.
		if (result) {
			topTipsView.setText(R.string.detect_standard);
		} else if (!TextUtils.isEmpty(msg)) {
			topTipsView.setText(msg);
		}
	}

	/*************************************************************************************************************************
	 * 以下是人脸活体 相关代码
	 **************************************************************************************************************************/
	private Camera openFrontCamera() {
		// 打开前置摄像头
		int cameraCount = Camera.getNumberOfCameras();
		// Returns null on a device with no cameras; startPreview then skips the preview setup and
		// the countdown.
		if (cameraCount == 0) {
			return null;
		}
		int cameraId;
		// The loop leaves cameraId equal to cameraCount when no front camera exists, which selects
		// the camera 0 fallback below.
		for (cameraId = 0; cameraId < cameraCount; cameraId++) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				break;
			}
		}
		Camera cam = null;
		if (cameraId < cameraCount) {
			cam = Camera.open(cameraId);
			// Stores the chosen id so calculateDisplayOrientation reads the info of the camera
			// actually opened.
			this.cameraId = cameraId;
		} else {
			cam = Camera.open(0);
			this.cameraId = 0;
		}
		return cam;
	}

	/**
	 * Cancel first so startTimeOutByFace, which only creates a timer when none exists, builds a
	 * fresh full-length countdown.
	 */
	private void restartFaceTimeout() {
		cancelTimeOutByFace();
		startTimeOutByFace();
	}
	
	/**
	 * Builds the request manager on first use and reports the timeout with the same face type
	 * mapping used elsewhere.
	 */
	private void requestTimeoutVerify() {
		if (requestManager == null) {
			requestManager = new FaceRequestManager<List<FaceVerifyBean>>();
		}
		requestManager.reportTimeout(getFaceType());
	}

	/**
	 * fromTag 2 maps to 21 and 3 to 22; any other fromTag uses location as is.
	 */
	private String getFaceType() {
		String faceType = location;
		if ("2".equals(fromTag)) {
			faceType = "21";
		} else if ("3".equals(fromTag)) {
			faceType = "22";
		}
		return faceType;
	}

	/**
	 * Uploads the raw image bytes first; only on a successful upload is the returned image name
	 * sent for verification.
	 */
	public void detectFace(byte[] data) {
		FaceUploadUtils.uploadImage(data, getApplicationContext(), new UploadCallback<String>() {
			@Override
			public void onError() {
				// An upload error that arrives after another result already finished the flow is
				// dropped.
				if (verifyFinished) {
					return;
				}
				Logger.info(TAG, "startPreview faceDetect" + " lastTimeOut: " + lastTimeOut);
				verifyFinished = true;
				String errormemo = PageExtra.readErrorMemo();
				if (TextUtils.isEmpty(errormemo)) {
					errormemo = getString(R.string.face_verify_error_msg);
				}
				String msgErrorMemo = errormemo;
				showResultDialog(false, FaceLivenessActivity.this, getString(R.string.face_verify_error), msgErrorMemo);
			}

			@Override
			public void onSuccess(String imgName) {
				uploadFaceVerify(imgName, location);
			}

		});
	}

	/**
	 * Selects exactly one of the three step icons; a value other than 1, 2 or 3 leaves them
	 * unchanged.
	 */
	public void setStepIndicator(String step) {
		if ("1".equals(step)) {
			stepOneView.setSelected(true);
			stepTwoView.setSelected(false);
			stepThreeView.setSelected(false);
		} else if ("2".equals(step)) {
			stepOneView.setSelected(false);
			stepTwoView.setSelected(true);
			stepThreeView.setSelected(false);
		} else if ("3".equals(step)) {
			stepOneView.setSelected(false);
			stepTwoView.setSelected(false);
			stepThreeView.setSelected(true);
		}
	}

	@Override
	protected void findViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.liveness_root_layout);
		// 预览
		surfaceLayout = (FrameLayout) rootLayout.findViewById(R.id.liveness_surface_layout);
		// The preview surface is created here and sized to 75% of the screen in each direction,
		// e.g. 1080x1920 gives 810x1440; the screen size comes from initData, so with zero values
		// the surface gets zero size.
		surfaceView = new SurfaceView(this);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setSizeFromLayout();
		// Registering this activity means surfaceChanged will start the preview once the surface
		// has a size.
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.75f),
				(int) (screenHeight * 0.75f), Gravity.CENTER);
		surfaceView.setLayoutParams(layoutParams);
		surfaceLayout.addView(surfaceView);

		faceRoundView = (FaceDetectRoundView) rootLayout.findViewById(R.id.liveness_face_round);
		topTipsView = (TextView) rootLayout.findViewById(R.id.liveness_top_tips);
		bottomTipsView = (TextView) rootLayout.findViewById(R.id.liveness_bottom_tips);
		resultImageLayout = (LinearLayout) rootLayout.findViewById(R.id.liveness_result_image_layout);

		if (extraResults != null) {
			extraResults.clear();
		}
		titleBackView = (RelativeLayout) findViewById(R.id.titlebar_back);
		// The overlay covers the whole root layout and stays shown until saveBestImage or
		// showResultDialog hides it.
		loadingView = new FaceOverlayController(this);
		ViewGroup.LayoutParams controllerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(loadingView.getFaceView().get_view(), controllerParams);
		loadingView.show();

		stepOneView = (ImageView) findViewById(R.id.iv_one);
		stepTwoView = (ImageView) findViewById(R.id.iv_two);
		stepThreeView = (ImageView) findViewById(R.id.iv_three);

		setStepIndicator("1");
	}

	/**
	 * Called from onResume and surfaceChanged, so it can run more than once; the camera is only
	 * opened if none is held, and the countdown only starts if none runs.
	 */
	protected void startPreview() {
		/*************************************************************************************************************************
		 * 打开Camera,设置采集图像的旋转角度和预览旋转参数和大小
		 **************************************************************************************************************************/
		// 选择合适的摄像头
		if (surfaceView != null && surfaceView.getHolder() != null) {
			// The callback is added again because stopPreview removes it.
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);
		}
		if (camera == null) {
			try {
				camera = openFrontCamera();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Without a camera nothing is configured and no countdown starts.
		if (camera == null) {
			return;
		}
		// 计算需要旋转的角度，并记录，后面采集图像和绘制人脸框都用到
		if (cameraParameters == null) {
			cameraParameters = camera.getParameters();
		}
		cameraParameters.setPictureFormat(ImageFormat.JPEG);

		// 计算旋转角度，同时影响采集的图片的角度
		int rotation = calculateDisplayOrientation(FaceLivenessActivity.this);
		camera.setDisplayOrientation(rotation);
		// The rotation parameter also turns captured pictures, matching the display rotation.
		cameraParameters.set("rotation", rotation);
		displayOrientation = rotation;

		// 打开摄像头，PreviewCallback回调数据
		Point point = CameraPreviewUtils.getBestPreview(cameraParameters, new Point(screenWidth, screenHeight));

		previewWidth = point.x;
		previewHeight = point.y;
		if (livenessStrategy != null) {
			livenessStrategy.setPreviewDegree(rotation);
		}
		// The rect passed to the liveness strategy takes previewHeight as its width and
		// previewWidth as its height.
		previewRect.set(0, 0, previewHeight, previewWidth);
		cameraParameters.setPreviewSize(previewWidth, previewHeight);
		camera.setParameters(cameraParameters);
		try {
			camera.setPreviewDisplay(surfaceHolder);
			// Stopping before setting callbacks and starting again makes a repeated call restart
			// the preview cleanly on the same camera.
			camera.stopPreview();
			camera.setErrorCallback(this);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (RuntimeException e) {
			e.printStackTrace();
			// On any failure the camera is released and cleared so a later startPreview opens it
			// again.
			CameraHelper.release(camera);
			camera = null;
		} catch (Exception e) {
			e.printStackTrace();
			CameraHelper.release(camera);
			camera = null;
		}

		if (null == faceTimeoutTimer) {
			Logger.info(TAG, "startPreview" + " lastTimeOut: " + lastTimeOut);
			startTimeOutByFace();
		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Removes the callbacks before stopping so no frame arrives during release, and always
	 * releases the camera in finally.
	 */
	protected void stopPreview() {
		if (camera != null) {
			try {
				camera.setErrorCallback(null);
				camera.setPreviewCallback(null);
				camera.stopPreview();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				CameraHelper.release(camera);
				camera = null;
			}
		}
		if (surfaceHolder != null) {
			surfaceHolder.removeCallback(this);
		}
		if (livenessStrategy != null) {
			// Clearing the strategy makes onPreviewFrame build a new one, with current preview
			// sizes, after the next startPreview.
			livenessStrategy = null;
		}

		// Stopping the preview also stops the countdown, so a paused screen cannot time out; the
		// next startPreview starts a new one.
		cancelTimeOutByFace();
	}

	public void cancelTimeOutByFace() {
		if (null != faceTimeoutTimer) {
			faceTimeoutTimer.cancel();
			faceTimeoutTimer = null;
			Logger.info(TAG, "cancelTimeOutByFace: " + lastTimeOut);
		}

	}

	public void startTimeOutByFace() {
		// The start time is stamped even when a timer already exists and no new one is created.
		lastTimeOut = System.currentTimeMillis();
		if (null == faceTimeoutTimer) {
			faceTimeoutTimer = new CountDownTimer(timeoutSeconds * 1000L, 1000L) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public synchronized void onFinish() {
					// The expiry only counts when more than timeoutSeconds have passed since
					// lastTimeOut was last stamped.
					if (System.currentTimeMillis() - lastTimeOut > timeoutSeconds * 1000L) {
						// Loses to a result that already finished the flow.
						if (verifyFinished) {
							return;
						}
						verifyFinished = true;
						// Also stops frame processing, so the strategy cannot report an OK after
						// the timeout.
						livenessCompleted = true;
						lastTimeOut = System.currentTimeMillis();
						Logger.info(TAG, "startPreview end" + " lastTimeOut: " + lastTimeOut);
						// The timeout is reported to the server before the dialog, which uses the
						// configured timeout memo or the built-in text.
						requestTimeoutVerify();
						String timeout = PageExtra.getJijiaoTimeoutMemo();
						if (TextUtils.isEmpty(timeout)) {
							timeout = getString(R.string.face_verify_error_timeout);
						}
						String msgtimeout = timeout;
						showResultDialog(false, FaceLivenessActivity.this, "", msgtimeout);
					}
				}
			};
			faceTimeoutTimer.start();
			Logger.info(TAG, "timeOutByFace: " + lastTimeOut);
		}

	}

	@Override
	protected void setListeners() {
		titleBackView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Registers with EventBus here; onDestroy unregisters.
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		if (intent != null) {
			fromTag = intent.getStringExtra("from");
			examId = intent.getStringExtra("examID");
			location = intent.getStringExtra("location");
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		/*************************************************************************************************************************
		 * 初始化人脸活体并传入需要检测的活体动作
		 **************************************************************************************************************************/
		ModelApplication.livenessTypes.clear();
		ModelApplication.livenessTypes.add(LivenessTypeEnum.HeadLeftOrRight);
		ModelApplication.livenessTypes.add(LivenessTypeEnum.Eye);
		FaceLivenessConfig.init();

		faceConfig = FaceSDKManager.getInstance().getFaceConfig();

		// Restores attempts used by earlier instances in this flow.
		faceVerifyCount = PageExtra.getFaceVerfyNum();
		Logger.info(TAG, "face verfy num = " + faceVerifyCount);
		String maxSecond = PageExtra.getJijiaoFaceMaxSecond();
		String maxCount = PageExtra.getJijiaoFaceMaxCount();
		// A bad number keeps the defaults; since both parses share one try, a valid seconds value
		// still applies when the count fails to parse.
		try {
			if (!TextUtils.isEmpty(maxSecond)) {
				timeoutSeconds = Integer.parseInt(maxSecond);
			}
			if (!TextUtils.isEmpty(maxCount)) {
				maxVerifyCount = Integer.parseInt(maxCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without a location extra, fromTag 0 or 1 gives 1, 2 gives 21, 3 gives 22 and anything
		// else gives 3.
		if (TextUtils.isEmpty(location)) {
			location = "1";
			if (!"1".equals(fromTag) && !"0".equals(fromTag)) {
				if ("2".equals(fromTag)) {
					location = "21";
				} else if ("3".equals(fromTag)) {
					location = "22";
				} else {
					location = "3";
				}
			}
		}

	}

	@Override
	public TitleBarView createTitleBar() {
		// Returns no title bar; the layout provides its own back view.
		return null;
	}

	@Override
	public void onClick(View view) {
		ViewClickTracker.onClick(view);
		// The back view asks for confirmation in the retry dialog instead of leaving at once.
		if (view.getId() == R.id.titlebar_back) {
			String msg = "";
			if ("0".equals(fromTag) || "1".equals(fromTag)) {
				msg = FaceLivenessActivity.this.getString(R.string.jxjy_rlyz_login_close_tip);
			} else if ("3".equals(fromTag)) {
				msg = FaceLivenessActivity.this.getString(R.string.jxjy_rlyz_exam_close_tip);
			} else if ("2".equals(fromTag)) {
				msg = FaceLivenessActivity.this.getString(R.string.jxjy_rlyz_start_exam_close_tip);
			} else {
				msg = FaceLivenessActivity.this.getString(R.string.jxjy_rlyz_video_close_tip);
			}
			showRetryDialog(false, FaceLivenessActivity.this, msg);
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onError(int error, Camera camera) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key opens the same confirmation as the title back view and returns
		// true so the activity does not close.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String msg = "";
			if ("0".equals(fromTag) || "1".equals(fromTag)) {
				msg = FaceLivenessActivity.this.getString(R.string.jxjy_rlyz_login_close_tip);
			} else if ("3".equals(fromTag)) {
				msg = FaceLivenessActivity.this.getString(R.string.jxjy_rlyz_exam_close_tip);
			} else if ("2".equals(fromTag)) {
				msg = FaceLivenessActivity.this.getString(R.string.jxjy_rlyz_start_exam_close_tip);
			} else {
				msg = FaceLivenessActivity.this.getString(R.string.jxjy_rlyz_video_close_tip);
			}
			showRetryDialog(false, FaceLivenessActivity.this, msg);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called by the liveness strategy for each status update; every call goes to
	 * handleLivenessStatus, and only OK also takes the best image.
	 */
	@Override
	public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
		// After an OK or a timeout, further callbacks are ignored.
		if (livenessCompleted) {
			return;
		}
		// 活体动作处理
		handleLivenessStatus(status, message);
		if (status == FaceStatusEnum.OK) {
			// Set before the upload starts so later frames and callbacks are dropped while the
			// image is checked.
			livenessCompleted = true;
			// 获取最佳图片并上传检测
			saveBestImage(base64ImageMap);
		}
	    Ast.getInstance().faceHit("liveness");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen releases the camera and stops the countdown.
		stopPreview();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (livenessCompleted) {
			return;
		}
		// The strategy is built lazily on the first frame after each stopPreview, using the
		// current rotation, sound setting, preview rect and a detect rect computed from the screen
		// width and preview size.
		if (livenessStrategy == null) {
			livenessStrategy = FaceSDKManager.getInstance().getLivenessStrategyModule();
			livenessStrategy.setPreviewDegree(displayOrientation);
			livenessStrategy.setLivenessStrategySoundEnable(soundEnabled);

			Rect detectRect = FaceDetectRoundView.getDetectRect(screenWidth, previewHeight, previewWidth);
			// The action list comes from the face config fetched in initData, and this activity is
			// registered as the completion callback.
			livenessStrategy.setLivenessStrategyConfig(faceConfig.getLivenessTypeList(), previewRect, detectRect, this);
		}
		livenessStrategy.livenessStrategy(data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume shows the step 1 tip again, since the preview and strategy start over.
		if (topTipsView != null) {
			topTipsView.setText(R.string.face_verify_first_tips);
		}
		startPreview();
	}

	@Override
	public void onStop() {
		// Kept in a local variable because stopPreview clears the field; the strategy is reset
		// before that happens.
		ILivenessStrategy strategy = livenessStrategy;
		if (strategy != null) {
			try {
				strategy.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStop();
		stopPreview();
	}

	protected void onPostInit() {

	}

	@Override
	protected void setContentLayout() {
		// Keeps the screen on while the camera and countdown run.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_jijiao_face_liveness);
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
		// The size is recorded before the null-surface check, which then skips starting the
		// preview.
		if (surfaceHolder.getSurface() == null) {
			return;
		}
		startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		surfaceReady = false;

	}
}
