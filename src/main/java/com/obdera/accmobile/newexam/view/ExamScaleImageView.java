/*
 * A WebView that tells a ScaleChangedListener whenever a touch ends or zoomIn or zoomOut is
 * called, so a holder can react to a possible scale change. Each of the three constructors applies
 * the same settings: no form data or password saving, no zoom support, overview mode on. It also
 * keeps a Handler that replaces the one View.getHandler would give.
 */
package com.obdera.accmobile.newexam.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ExamScaleImageView extends WebView{

	private Handler handler;

	private long touchStartTime = 0;
	private long touchEndTime = 0;
	private ScaleChangedListener scaleListener;

	public ExamScaleImageView(Context context) {
		super(context);
		WebSettings webseting = getSettings();
		// 不保存数据
		webseting.setSaveFormData(false);
		// 不保存密码
		webseting.setSavePassword(false);
		// 不支持缩放
		webseting.setSupportZoom(false);
		// 支持总览操作
		webseting.setLoadWithOverviewMode(true);
	}

	public ExamScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings webseting = getSettings();
		// 不保存数据
		webseting.setSaveFormData(false);
		// 不保存密码
		webseting.setSavePassword(false);
		// 不支持缩放
		webseting.setSupportZoom(false);
		// 支持总览操作
		webseting.setLoadWithOverviewMode(true);
	}

	public ExamScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		WebSettings webseting = getSettings();
		// 不保存数据
		webseting.setSaveFormData(false);
		// 不保存密码
		webseting.setSavePassword(false);
		// 不支持缩放
		webseting.setSupportZoom(false);
		// 支持总览操作
		webseting.setLoadWithOverviewMode(true);
	}

	/**
	 * Returns whatever setHandler stored instead of the view's own handler, so it is null until
	 * setHandler is called.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The listener fires on every finger lift, whether or not the scale actually changed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if(scaleListener != null) scaleListener.onScaleChanged();
		}
		super.onTouchEvent(event);
		// Returns true for every event, so the whole gesture stays with this view.
		return true;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setScaleChangedListener(ScaleChangedListener scaleChangedListener){
		this.scaleListener = scaleChangedListener;
	}

	public interface ScaleChangedListener{
		void onScaleChanged();
	}

	@Override
	public boolean zoomIn() {
		// The listener runs before the zoom is applied, so at that moment the view still has its
		// old scale.
		if(scaleListener != null) scaleListener.onScaleChanged();
		return super.zoomIn();
	}

	@Override
	public boolean zoomOut() {
		if(scaleListener != null) scaleListener.onScaleChanged();
		return super.zoomOut();
	}

}
