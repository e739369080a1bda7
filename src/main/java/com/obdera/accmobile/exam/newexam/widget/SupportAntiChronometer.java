/*
 * Counts whole seconds up or down on a Chronometer, keeping its own currentTime and overwriting
 * the base class's text on every tick. Both constructors install tickListener, which steps
 * currentTime by one, reports it to the optional listener and redraws it. startCountDown switches
 * to counting down, picks the display format and sets its zone to GMT so a seconds value formats
 * as a duration; it does not start the clock, so start, startTimer or startFrom must follow. In
 * count-down mode, reaching zero stops the clock and fires onTimeComplete.
 */
package com.obdera.accmobile.exam.newexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 支持倒计时的Chronometer
 *
 */
public class SupportAntiChronometer extends Chronometer {
	private boolean countDown = false;
	private long totalTime; // 总的倒计时或者正计时时间， 单位是秒
	/**
	 * Seconds currently shown; it rises when counting up and falls when counting down.
	 */
	private long currentTime;
	private SimpleDateFormat dateFormat; //时间格式化类

	Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {

		@Override
		public void onChronometerTick(Chronometer chronometer) {
			if (countDown) {
				// Example: at 1 a tick makes it 0 and reports onUpdatePerSecond(0); the next tick
				// stops the clock and fires onTimeComplete once. A negative start value is clamped
				// to 0 without that callback.
				if (currentTime <= 0) {
					if (currentTime == 0) {
						stop();
						if (timeListener != null){
							timeListener.onTimeComplete();
						}
					}
					currentTime = 0;
					updateText();
					return;
				}
				currentTime--;
			} else {
				currentTime++;
			}
			if (timeListener != null){
				timeListener.onUpdatePerSecond(currentTime);
			}
			updateText();
		}
	};

	private void updateText() {
		if (dateFormat == null){
			dateFormat = new SimpleDateFormat("mm:ss");
		}
		// Seconds are converted to milliseconds for Date.
		setText(dateFormat.format(new Date(currentTime * 1000L)));
	}

	public SupportAntiChronometer(Context context) {
		super(context);
		setOnChronometerTickListener(tickListener);
	}

	public SupportAntiChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors install the tick listener that advances currentTime.
		setOnChronometerTickListener(tickListener);
	}

	/**
	 * 从之前记录的位置开始走
	 */
	public void resume() {
		startFrom(-1);
	}

	/**
	 * 从指定的时间开始计时，传入 -1 时从之前记录的总时间开始
	 */
	public void startFrom(long send) {
		// -1 reloads currentTime from totalTime, the value last set here or by startCountDown, so
		// any progress since then is discarded.
		if (send == -1) {
			currentTime = totalTime;
		} else {
			currentTime = send;
			totalTime = send;
		}
		start();
	}

	/**
	 * 开始计时器
	 */
	public void startTimer() {
		start();
	}
	
	/**
	 * 设置倒计时时长（秒）并显示
	 */
	public void startCountDown(long second){
		countDown = true;
		// Example: 3725 seconds shows "01:02:05" with HH:mm:ss, while durations under an hour use
		// mm:ss.
		if(second>=60*60){
			dateFormat = new SimpleDateFormat("HH:mm:ss");
		}else if(second<60*60){
			dateFormat = new SimpleDateFormat("mm:ss");
		}
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		currentTime = second;
		totalTime = second;
		updateText();
	}

	/**
	 * 停止计时器
	 */
	public void stopTimer() {
		stop();
	}

	/**
	 * 得到倒计时的剩余时间<br>
	 * 只用于倒计时，如果是普通计时，将返回计时的总时间
	 */
	public long getCountDownRemainTime() {
		return currentTime;
	}

	/**
	 * 获取当前时间<br>
	 * 如果是正常计时，将返回从0到总时间的时间序列<br>
	 * 如果是倒计时，将返回倒计时的序列
	 */
	public long getNowTime() {
		return currentTime;
	}

	/**
	 * 获取已经花费的时间<br>
	 * ！注意 如果是正常计时，返回的时间跟{@link #getNowTime()}相同，如果是倒计时，返回已经花费的时间
	 */
	public long getSpendTime() {
		if (countDown) {
			// Example: a 600-second countdown showing 450 has spent 150 seconds.
			return totalTime - currentTime;
		} else {
			return currentTime;
		}
	}

	public void setIsCountDown(boolean b) {
		this.countDown = b;
	}

	private OnTimeCompleteListener timeListener;

	public void setOnTimeCompleteListener(OnTimeCompleteListener listener){
		timeListener = listener;
	}

	/**
	 * onUpdatePerSecond receives currentTime after each step; onTimeComplete fires only when a
	 * countdown reaches exactly zero.
	 */
	public interface OnTimeCompleteListener{
		public void onTimeComplete();

		public void onUpdatePerSecond(long currentTime);
	}
}
