/*
 * Counts down a fixed duration and, on each tick, passes the remaining milliseconds to an optional
 * listener, then stores the elapsed time both as milliseconds and as clock text. onFinish only
 * cancels, so the text keeps the value from the last tick.
 */
package com.obdera.accmobile.jijiao.exam.cache;

import android.os.CountDownTimer;

public class ExamCountDownTimer extends CountDownTimer {
	private long totlaTime;
	private long times;
	private String timeStr;  //已用时间文本
	private TickListener listener;

	public ExamCountDownTimer() {
		// One hour, since 1 × 60 × 60 × 1000 = 3,600,000 ms, ticking every 1,000 ms.
		this(1 * 60 * 60 * 1000, 1000);
	}

	public ExamCountDownTimer(long totlaTime) {
		this(totlaTime, 300);
	}

	public ExamCountDownTimer(long totlaTime, long count) {
		super(totlaTime, count);
		this.totlaTime = totlaTime;
	}

	public void stop() {
		cancel();
	}

	public void setListener(TickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFinish() {
		stop();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (listener != null)
			listener.onProgress(millisUntilFinished);
		// Example: 3,725,000 ms elapsed gives h = 1, m = 62 % 60 = 2 and s = 5,000 / 1,000 = 5, so
		// the text is "01:02:05". A zero hour part is dropped, so 600,000 ms gives "10:00".
		times = totlaTime - millisUntilFinished;
		
		long h = times/ (3600 * 1000); // 拆分为时、分、秒
		long m = times / (60 * 1000) % 60;
		long s = times % (60 * 1000) / 1000;
		String hStr = "";
		String mStr = "";
		String sStr = "";
		if(h < 10){
			hStr="0"+h;
		}else {
			hStr=h+"";
		}
		if(m < 10){
			mStr="0"+m;
		}else {
			mStr=m+"";
		}
		if(s < 10){
			sStr="0"+s;
		}else {
			sStr=s+"";
		}
		
		if("00".equals(hStr)){
			hStr="";
		}else {
			hStr=hStr+":";
		}
		timeStr = ""+hStr+mStr+":"+sStr+"";	
	}
	
	public long getElapsed() {
		return times;
	}

	/**
	 * Null until the first onTick.
	 */
	public String getTimeText(){
		return timeStr;
	}
	
	public interface TickListener {
		void onProgress(long millisUntilFinished);
	}

}
