/*
 * Lets a user compose a message, optionally with a picture, and send it to one or more of their
 * classes. Tapping the class row fetches the class list, the Handler then opens ClassSelectDialog,
 * and the chosen classes come back through classSelectListener. Pictures come from FaqCameraHelper
 * through onActivityResult into imagePaths, and refreshImageViews() rebuilds the thumbnail row
 * from that list. The send button checks the class choice and the text, packs everything into a
 * FaqAskInfo and starts TeacherMessageSender. The sender's result comes back on the same Handler
 * as what 1234.
 */
package com.obdera.accmobile.notice.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.ask.FaqCameraHelper;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.ask.localimage.ui.ImagePreviewPopup;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.notice.callback.ClassListCallback;
import com.obdera.accmobile.notice.dialog.ClassSelectDialog;
import com.obdera.accmobile.notice.entity.ClassBean;
import com.obdera.accmobile.notice.net.url.MessageRequestType;
import com.obdera.accmobile.notice.net.factory.ClassListRequest;
import com.obdera.accmobile.notice.submit.TeacherMessageSender;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题名称:WriteMsgActivity.java
 */
public class WriteMsgActivity extends BaseModelActivity implements
		OnClickListener {

	private TextView classNameView;
	private RelativeLayout subjectLayout;
	private GridView imageGrid;
	private EditText contentEdit;
	/**
	 * Replaced by the list from each successful class request and handed to the dialog.
	 */
	private List<ClassBean> classList = new ArrayList<ClassBean>();
	/**
	 * Filled only by classSelectListener; the send button won't submit while it is empty.
	 */
	private List<ClassBean> selectedClasses = new ArrayList<ClassBean>();

	private LinearLayout imageContainer;
	private RelativeLayout addImageLayout;
	/**
	 * File paths of the attached pictures. The field is package-private, and the preview popup
	 * gets this same list reference.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	private FaqCameraHelper imagePicker;
	private TeacherMessageSender submitTask;
	private ClassSelectDialog classDialog;

	@Override
	protected void findViews() {
		titleBar.getTitle_text().setText("发布消息");
		titleBar.getRight_button().setText("发送");
		titleBar.getRight_button().setVisibility(View.VISIBLE);
		classNameView = (TextView) findViewById(R.id.tv_classname);
		subjectLayout = (RelativeLayout) findViewById(R.id.subjectLayout);
		contentEdit = (EditText) findViewById(R.id.et_notice_content);
		imageGrid = (GridView) findViewById(R.id.gv_notice_img);
		imageContainer = (LinearLayout) findViewById(R.id.rl_faq_askimage);
		addImageLayout = (RelativeLayout) findViewById(R.id.rl_faq_askimageadd);
		imagePicker = new FaqCameraHelper(this, null);
		// The picker allows one picture per pick.
		imagePicker.setMaxCount(1);
	}

	/**
	 * Holds the dialog currently shown; it is nulled on dismiss, so a second dismiss does nothing.
	 */
	private LoadingDialog progressDialog;

	/**
	 * 显示提交dialog
	 */
	public void showProgressDialog() {
		// No dialog is shown for a finishing activity, and show() is wrapped so an exception there
		// is only printed.
		if (isFinishing()) {
			return;
		}
		progressDialog = new LoadingDialog(WriteMsgActivity.this);
		try {
			progressDialog.setMessage("正在提交，请稍候...").setHorizontalLayout(false).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 消除提交dialog
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() can return null when no view has focus.
		View focus = this.getCurrentFocus();
		if (focus != null) {
			inputManager.hideSoftInputFromWindow(focus.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(this);
		titleBar.getRight_button().setOnClickListener(this);
		subjectLayout.setOnClickListener(this);
		addImageLayout.setOnClickListener(this);
	}

	@Override
	protected void prepare() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 1:
			// A cancelled capture leaves the list unchanged.
			if (resultCode != RESULT_OK) {
				return;
			}
			// Request code 1 is a camera capture: the picker keeps the captured file's path, and
			// that path is appended.
			String path = imagePicker.getCapturedPath();
			imagePaths.add(path);
			refreshImageViews();
			break;
		case 27:
			if (resultCode != RESULT_OK) {
				return;
			}
			// Request code 27 returns the whole selection, so the list is replaced rather than
			// appended to.
			imagePaths = intent
					.getStringArrayListExtra(LocalImageExtras.EXTRA_IMAGE_PATHS);
			refreshImageViews();
			break;
		}
	}

	/**
	 * 加载我的班级
	 */
	private void loadMyClasses() {
		RequestParams requestParams = MessageRequestType.GET_MYCLASSI;
		requestParams.addParam("type", "2");
		ClassListRequest<ClassBean> request = new ClassListRequest<ClassBean>(
				requestParams, new BuildCallback<ClassBean>() {

					@Override
					public void buildDataCallBack(BuildResult<ClassBean> result) {
						// what 0 covers both a failed request and a null or empty class list, so
						// both show the failure toast; what 1 opens the selection dialog.
						int what = 0;
						if (result != null && result.getSuccess()) {
							classList = result.getData();
							if (classList != null && classList.size() > 0) {
								what = 1;
							}
						}
						// The callback only posts to the Handler; the dialog itself is created in
						// handleMessage.
						handler.sendEmptyMessage(what);
					}
				});
		request.start();
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.subjectLayout:
			// Each tap fetches the class list again before the dialog opens.
			loadMyClasses();
			break;
		case R.id.bar_left_btn:
			finish();
			break;
		case R.id.bar_right_btn:
			// Holds the toast text. A valid send leaves through the break inside the else-if and
			// never reaches the toast, so the toast appears only when validation fails.
			String facts = "";
			if(selectedClasses.size() == 0){
				facts = "请选择班级";

			}else{
			String content = contentEdit.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				facts = "请输入内容";

			}else if(selectedClasses!=null && selectedClasses.size()>0){
				// Course ids are joined as a quoted list, e.g. ids 12 and 34 give ['12','34'], and
				// a single id 7 gives ['7'].
				StringBuffer valueFOolw = new StringBuffer();
				valueFOolw.append("[");
				int len = selectedClasses.size();
				for (int i = 0; i < len; i++) {
					if (i + 1 == len) {
						valueFOolw.append("'" + selectedClasses.get(i).getCourseID() + "']");
					} else {
						valueFOolw.append("'" + selectedClasses.get(i).getCourseID() + "',");
					}
				}
				FaqAskInfo askInfo = new FaqAskInfo();
				// The class list is stored as the topic id, together with the trimmed text, the
				// picture paths and the user name from UserSession.
				askInfo.setTopicID(valueFOolw.toString());
				askInfo.setContent(content);
				askInfo.setImagePath(imagePaths);
				askInfo.setUserName(UserSession.getUserName());
				submitQuestion(askInfo);
				break;
			}
		}
		ToastUtil.showShort(this, facts);
			break;
		case R.id.rl_faq_askimageadd:
			// With more than one picture attached, the add button is hidden instead of the picker
			// opening.
			if (imagePaths.size() > 1) {
				addImageLayout.setVisibility(View.GONE);
			} else {
				imagePicker.showPickDialog(imagePaths);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提交消息
	 */
	private void submitQuestion(FaqAskInfo askInfo) {
		// The keyboard is closed before the progress dialog or the network toast appears.
		hideKeyboard();
		// With no network, the task is not started and only a toast is shown.
		if (NetworkUtil.isNetworkAvailable(WriteMsgActivity.this)) {
			showProgressDialog();
			// The sender gets the Handler and reports back with what 1234, arg1 1 on success and a
			// String message in obj.
			submitTask = new TeacherMessageSender(askInfo, handler,this);
			submitTask.start();
		} else {
			dismissProgressDialog();
			ToastUtil.showShort(WriteMsgActivity.this, "请检查网络");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 图片预览显示时先关闭预览
			if (imagePreview != null && imagePreview.isShowing()) {
				try {
					imagePreview.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Back first closes an open preview and returns without finishing the screen.
				return false;
			}
			// Otherwise the activity finishes here, before the default key handling runs.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	ClassListCallback classSelectListener = new ClassListCallback() {

		@Override
		public void onClassesSelected(List<ClassBean> classBeans) {
			// A null or empty selection is ignored, and the previous classes and label stay.
			if (classBeans != null && classBeans.size() > 0) {
				selectedClasses = classBeans;
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < selectedClasses.size(); i++) {
					// Each class name gets a trailing space, e.g. names A and B give "A B ".
					buffer.append(selectedClasses.get(i).getClassName() + " ");
				}
				classNameView.setText(buffer.toString());
			}
		}
	};

	/**
	 * 刷新图片视图
	 */
	private void refreshImageViews() {
		imageContainer.setVisibility(View.VISIBLE);
		// The row is cleared and rebuilt from imagePaths on every call, so the tiles match the
		// list.
		imageContainer.removeAllViews();
		if (imagePaths.size() >= 1) {
			addImageLayout.setVisibility(View.GONE);
		}
		for (int i = 0; i < imagePaths.size(); i++) {
			final View view = View.inflate(this, R.layout.view_faq_localimg, null);
			final ImageView img = (ImageView) view
					.findViewById(R.id.iv_local_image);
			RelativeLayout del = (RelativeLayout) view
					.findViewById(R.id.rl_local_del);
			// 设置View，[加载图片]
			Picasso.with(this).load(new File(imagePaths.get(i))).fit().centerCrop().into(img);
			final int index = i;
			// Each tile gets id index+1 and its path as tag; the delete handler removes by that
			// path.
			view.setId(index + 1);
			view.setTag(imagePaths.get(i));
			del.setTag(i);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					int[] temp = new int[2];
					v.getLocationOnScreen(temp);
					com.obdera.baseui.picture.imagewidget.model.ImageLocation locs = new com.obdera.baseui.picture.imagewidget.model.ImageLocation();
					locs.locX = temp[0];
					locs.locY = temp[1];
					locs.width = v.getWidth();
					locs.height = v.getHeight();

					com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams params = new com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams();
					params.imagePaths = imagePaths;
					params.isLocal = true;
					params.locs = locs;
					// The preview opens at the tapped picture, starting from its on-screen
					// position and size.
					params.index = index;

					// Kept in a field so onKeyDown can close it on back.
					imagePreview = new ImagePreviewPopup(WriteMsgActivity.this, params);
					imagePreview.showAtLocation(getWindow()
							.getDecorView(), Gravity.CENTER, 0, 0);
				}
			});
			del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					// remove(Object) drops the first entry equal to this tile's path, and then the
					// row is rebuilt.
					imagePaths.remove(view.getTag());
					refreshImageViews();
					// Below three pictures the add button returns, and the row hides when none
					// remain. E.g. deleting the only picture leaves size 0, so the add button
					// shows and the container is gone.
					if (imagePaths.size() < 3) {
						addImageLayout.setVisibility(View.VISIBLE);
						if (imagePaths.size() == 0) {
							imageContainer.setVisibility(View.GONE);
						}
					} else {
						addImageLayout.setVisibility(View.GONE);
					}
				}
			});
			// Each tile is a fixed 90 dp square.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					AppStatus.dp2px(90), AppStatus.dp2px(90));
			view.setLayoutParams(lp);
			imageContainer.addView(view);
		}
	}

	private ImagePreviewPopup imagePreview;
	@SuppressLint("HandlerLeak")
	@Override
	protected void initData() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Codes 0 and 1 come from loadMyClasses(), and 1234 comes from
				// TeacherMessageSender.
				switch (msg.what) {
				case 0:
					ToastUtil.showShort(WriteMsgActivity.this,
							"数据加载失败");
					break;
				case 1:
					classDialog = new ClassSelectDialog(WriteMsgActivity.this,
							R.style.MyDialogStyle);
					classDialog.setCallback(classSelectListener);
					classDialog.setClassList(classList);
					classDialog.show();
					break;
				case 1234:
					dismissProgressDialog();
					// Both outcomes show obj as a centred toast; only arg1 1 also closes the
					// screen.
					if (msg.arg1 == 1) {
						ToastUtil.showCentered(WriteMsgActivity.this, (String) msg.obj);
						finish();
					} else {
						ToastUtil.showCentered(WriteMsgActivity.this, (String) msg.obj);
					}
					// The finished task is dropped, and the next send creates a new sender.
					if (submitTask != null) {
						submitTask = null;

					}
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	/**
	 * Set in initData() and shared by the class-list callback and the message sender.
	 */
	private Handler handler;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_writemsg_layout);
	}
}
