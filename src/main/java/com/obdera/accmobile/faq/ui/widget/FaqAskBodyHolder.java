/*
 * Inflates the image and voice area of the ask-question screen and gives callers its views plus
 * show and hide helpers for switching between the record entry and a recorded clip. The root is
 * inflated without a parent, so the caller attaches getRootView() wherever it is needed.
 */
package com.obdera.accmobile.faq.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
主要实现准备提问界面的顶部的自定义view
 */
public class FaqAskBodyHolder {
	/** 根view */
	private View rootView;
	/** 图片区域 */
	private LinearLayout imageLayout;
	/** 图片添加区域 */
	private RelativeLayout imageAddLayout;
	private RelativeLayout voiceLayout;
	private ImageView voiceImage;
	private ImageView uploadIcon;
	private TextView voiceTimeText;
	private RelativeLayout voiceDeleteButton;
	private RelativeLayout voiceBgLayout;

	public FaqAskBodyHolder(Context context) {
		rootView = View.inflate(context, R.layout.view_faq_askbody, null);
		imageLayout = (LinearLayout) rootView.findViewById(R.id.rl_faq_askimage);
		imageAddLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_faq_askimageadd);
		voiceLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_faq_askvoice);
		voiceImage = (ImageView) rootView.findViewById(R.id.iv_voiceimage);
		// 图片正在上传
		uploadIcon = (ImageView) rootView.findViewById(R.id.re_upload);
		voiceTimeText = (TextView) rootView.findViewById(R.id.tv_voicetime);
		voiceDeleteButton = (RelativeLayout) rootView
				.findViewById(R.id.btn_voice_delete);
		voiceBgLayout = (RelativeLayout) rootView.findViewById(R.id.tl_voice_bg);
	}

	// ---------------------- 根据用户对图片或者语音进行操作，调整样式 -------------------//
	public void hideImageAddButton() {
		imageAddLayout.setVisibility(View.GONE);
	}

	public void hideVoiceLayout() {
		voiceLayout.setVisibility(View.GONE);
	}

	public void hideVoicePlayback() {
		// 隐藏语音播放
		voiceImage.setVisibility(View.GONE);
		voiceTimeText.setVisibility(View.GONE);
		voiceDeleteButton.setVisibility(View.GONE);
		// A resource ID of 0 removes the background. This does not bring back voiceLayout, so
		// callers call showVoiceLayout separately when the record entry should reappear.
		voiceBgLayout.setBackgroundResource(0);
	}

	public void showImageAddButton() {
		imageAddLayout.setVisibility(View.VISIBLE);
	}

	public void showVoiceLayout() {
		voiceLayout.setVisibility(View.VISIBLE);
	}

	public void showVoicePlayback() {
		// The record entry and the playback controls are shown one at a time, so showing a clip
		// also hides voiceLayout.
		voiceLayout.setVisibility(View.GONE);
		voiceImage.setVisibility(View.VISIBLE);
		voiceTimeText.setVisibility(View.VISIBLE);
		voiceDeleteButton.setVisibility(View.VISIBLE);
		voiceBgLayout.setBackgroundResource(R.drawable.public_btn_bg1);
	}

	// ---------------------- get -----------------------------//
	/** 获取图片区域 */
	public LinearLayout getImageLayout() {
		return imageLayout;
	}

	/** 获取根view */
	public View getRootView() {
		return rootView;
	}

	public RelativeLayout getImageAddLayout() {
		return imageAddLayout;
	}

	public RelativeLayout getVoiceLayout() {
		return voiceLayout;
	}

	public ImageView getVoiceImage() {
		return voiceImage;
	}

	public TextView getVoiceTimeText() {
		return voiceTimeText;
	}

	public RelativeLayout getVoiceDeleteButton() {
		return voiceDeleteButton;
	}

	public RelativeLayout getVoiceBgLayout() {
		return voiceBgLayout;
	}

	public ImageView getUploadIcon() {
		return uploadIcon;
	}
}
