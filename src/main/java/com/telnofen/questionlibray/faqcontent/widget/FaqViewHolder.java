/*
 * Holds public references to the child views of a question preview row; callers assign and read
 * these fields directly.
 */
package com.telnofen.questionlibray.faqcontent.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 问题提问缩略图用户信息
 */
public class FaqViewHolder {
	public View rootView;
	/** 用户图标 */
	public ImageView iconView;
	/** 用户昵称 */
	public TextView titleView;
	/** 提问时间 */
	public TextView timeView;
	/** 缩略图图片 */
	public ImageView thumbView;
	/** 缩略图内容 */
	public TextView contentView;
}
