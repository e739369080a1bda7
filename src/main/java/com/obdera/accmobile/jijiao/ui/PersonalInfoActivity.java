/*
 * Shows the signed-in user's avatar, name, remaining study days and a list of key/value profile
 * entries. Every onResume reloads all of them. The avatar comes from BitmapUtils and the day count
 * from CourseStore. The entries come from the server when the network is up, falling back to
 * UserInfoDao when the request or its response fails. loadingView, errorView and infoLayout are
 * toggled so that only one of them is visible at a time.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.PersonalInfo;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.jijiao.service.UserInfoDao;
import com.obdera.accmobile.jijiao.util.BitmapUtils;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.accmobile.jijiao.view.Circle;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.accmobile.jijiao.view.PersonalInfoItem;
import com.obdera.accmobile.jijiao.view.PhotoChooseDialog;
import com.obdera.accmobile.jijiao.util.TouchUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseModelActivity implements View.OnClickListener {

	/**
	 * Reset to an empty list in onResume. A remote load appends to it, while a local load replaces
	 * it entirely.
	 */
	private List<PersonalInfo> infoList;
	private LinearLayout infoLayout;
	private LoadingView loadingView;
	private LoadError errorView;
	private Bitmap avatarBitmap;
	private Circle avatarCircle;
	private TextView nameText;
	private TextView courseDaysText;
	private ImageView avatarImage;
	
	// 点击后弹出头像选择对话框
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			showPhotoDialog();
		}
	};
	
	/**
	 * Builds a GET request whose pkey is the MD5 hex of a fixed prefix followed by uid, app
	 * version and time. The same time, uid and version are also sent as plain parameters.
	 */
	private void loadRemoteInfo(){
		String uid = PageExtra.getUid();
		// The time is formatted once so that the value in pkey and the "time" parameter are
		// identical.
		String time = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		String version = PhoneUtil.getVersionName(this);
		Map<String, String> params =new HashMap<String, String>(){};
		params.put("pkey", Md5Util.md5Hex("PKEY_SALT_PLACEHOLDER" + uid + version + time));
		params.put("platformSource", "1");
		params.put("time",time);
		params.put("uid", uid);
		params.put("version", version);
		String url = "http://learning.example/mobileapi/user/getuserdata";
		url = StringUtil2.appendParams(url, params);
		StringRequest request = new StringRequest(url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									Logger.debug("request", response);
									JSONObject object = new JSONObject(response);
									String code = object.optString("code");
									// On code "1" each item's key and value is saved through
									// UserInfoDao and shown. An empty list still shows an empty
									// layout rather than the error view. Any other code, a JSON
									// error or a network error falls back to loadLocalInfo.
									if ("1".equals(code)) {
										JSONArray items = object.getJSONArray("list");
										if (items.length() > 0) {
											for (int i = 0; i < items.length(); i++) {
												JSONObject item = items.getJSONObject(i);
												PersonalInfo info=new PersonalInfo();
												info.setInfoType(item.optString("key"));
												info.setInfoDate(item.optString("value"));
												UserInfoDao.savePersonalInfo(info);
												infoList.add(info);
											}
										}
										showInfoItems();
									} else {
										loadLocalInfo();
									}
								} catch (JSONException e) {
									Logger.error("userInfo", "获取网络数据失败");
									loadLocalInfo();
									e.printStackTrace();
								}
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Logger.error("userInfo", "获取网络数据失败");
								loadLocalInfo();
							}
						});
		BaseApplication.getInstance().addToRequestQueue(request);
	}
	
	private void loadLocalInfo(){
		// The list is replaced with the stored entries; if none are stored, the error view is
		// shown.
		infoList = UserInfoDao.getPersonalInfos();
		if(infoList.size()>0){			
			showInfoItems();
		}else{
			showError();
		}
	}
	
	private void showInfoItems(){
		// Rows are rebuilt from scratch, so calling this again does not duplicate entries.
		infoLayout.removeAllViews();
		infoLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		for(int i=0;i<infoList.size();i++){
			PersonalInfoItem item = new PersonalInfoItem(context);
			PersonalInfo info = infoList.get(i);
			item.setInfo(info.getInfoType(), info.getInfoDate());
			infoLayout.addView(item);			
		}
	}
	
	private void showLoadingDialog(){
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		infoLayout.setVisibility(View.GONE);
	}
	
	private void showError(){
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.GONE);
	}
	
	// 上传头像
	private void showPhotoDialog() {
		// Shows a dialog with two items and a cancel button. The first item opens the camera and
		// the second the gallery, and super.onClick runs for every item after the switch.
		new PhotoChooseDialog(this).setNegative("取消", null)
						.setItems(new PhotoChooseDialog(this).new DismissListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.camera:
									openCamera();
									break;
								case R.id.select:
									openGallery();
									break;
								default:
									break;
								}
								super.onClick(v);
							}
						}, "拍照", "从相册中选择").showDialog();
	}
	
	/**
	 * Returns the whole days from now until the course end date, which is stored as yyyy/MM/dd. A
	 * past or empty end date gives 29. For example, an end date 10 days ahead gives 10, and one 3
	 * days ago gives -3, which becomes 29.
	 */
	private int getStudyDays(){
		Subject subject = CourseStore.loadSubject(PageExtra.getUid(),PageExtra.getSubjectID());
		String endDate = CourseStore.queryEndDate(PageExtra.getUid(), subject.getStudyId());
		if(!"".equals(endDate)){
			Date end = DateUtils2.parseDate(endDate, "yyyy/MM/dd");
			int days = DateUtils2.daysBetween(new Date(), end);
			return (days < 0 ? 29 : days);
		}	else {
			return 29;
		}		
	}
	
	// 设置头像
	public void setAvatar(Bitmap bitmap) {
		// A non-null bitmap is cropped round before display; a null bitmap hides the avatar circle
		// instead.
		if (bitmap != null) {
			// 转为圆形图片
			Bitmap avatarRound = BitmapUtils.getInstance().toRoundBitmap(bitmap);
			avatarImage.setImageBitmap(avatarRound);
		} else {
			avatarCircle.setVisibility(View.INVISIBLE);
		}
	}

	// 设置姓名
	public void setName(String name) {
		nameText.setText(name);
	}

	// 设置学习天数
	public void setCourseDays(String days) {
		courseDaysText.setText(days);
	}
	
	@Override
	protected void findViews() {
		infoLayout=(LinearLayout)this.findViewById(R.id.info_linearlayout);
		loadingView=(LoadingView)findViewById(R.id.personal_info_loading);
		errorView=(LoadError)findViewById(R.id.personal_loading_error);
		titleBar.getTitle_text().setText("个人信息");
		titleBar.getRight_button().setText("修改");
		// The "修改" button is hidden, but setListeners still gives it a click handler that opens
		// PersonalWebActivity.
		titleBar.getRight_button().setVisibility(View.INVISIBLE);
		avatarCircle=(Circle) findViewById(R.id.user_circle);
		nameText=(TextView) findViewById(R.id.user_name_text);
		courseDaysText=(TextView) findViewById(R.id.user_course_close);
		avatarImage=(ImageView) findViewById(R.id.user_image);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A swipe-back gesture closes the page and consumes the event before any child view
		// receives it.
		if (TouchUtils.isSwipeBack(ev, true)) {
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void openCamera() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Request code 9528 marks the camera and 28 marks the gallery; onActivityResult handles
		// both the same way.
		startActivityForResult(takePictureIntent, 9528);
	}
	
	public void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent,
						"Select Picture"), 28);
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(this);
		titleBar.getRight_button().setOnClickListener(this);
	}
	
	@Override
	protected void initData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 28 || requestCode == 9528) && resultCode == RESULT_OK) {
			// The picked image is read using PageExtra's name as its key, shown as the avatar, and
			// then the toast appears.
			Bitmap bitmap = BitmapUtils.getInstance().getBitmapFromIntent(PageExtra.getName(), data, context);
			setAvatar(bitmap);
			ToastUtil.showCentered(this, "头像上传成功！");
		}
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		int viewid=v.getId();
		// An enter animation of 0 means none; only the exit animation plays.
		int intRes = 0;
		switch(viewid){
		case R.id.bar_left_btn:
			finish();
			overridePendingTransition(intRes, R.anim.ji_anim_right_in);
			break;
		case R.id.bar_right_btn:
			Intent intent = new Intent(this,PersonalWebActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void release() {}

	protected void destroyPage() {}

	@Override
	protected void onResume() {
		super.onResume();
		// The avatar is loaded under PageExtra's name, the same key used when a new picture is
		// picked.
		avatarBitmap = BitmapUtils.getInstance().loadBitmap(PageExtra.getName(), context);
		setAvatar(avatarBitmap);
		int days = getStudyDays();
		String daysStr = String.valueOf(days);
		String userName = PageExtra.getName();
		// A null name is replaced with a fixed greeting.
		if (null == userName) {
			userName = "学员，你好!";
		}
		setName(userName);
		setCourseDays(daysStr + " 天");
		// A fresh list is made before loading, so entries from the previous resume are dropped.
		infoList = new ArrayList<PersonalInfo>();
		showLoadingDialog();
		if(NetworkUtil.isNetworkAvailable(PersonalInfoActivity.this)){
			loadRemoteInfo();	
		}else{
			loadLocalInfo();
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.ji_personal_info_layout);
	}

}
