/*
 * Plays a class video stream in an IjkVideoView and reacts to player status messages. getInstance
 * puts the path and flags into the arguments, and onCreate reads them back. onCreateView builds
 * the view and a Handler that is given to the video view. It starts playback unless only the class
 * state is to be shown. On open errors or player exceptions the handler restarts playback if the
 * view was created less than five minutes ago; otherwise it broadcasts "play_exception" locally.
 * The host calls classRest and classGoOn to switch between a rest message and playback. Calls that
 * touch the player synchronize on the static lock, which all instances share.
 */
package com.obdera.webcast.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.webcast.R;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.media.AndroidMediaController;
import com.obdera.webcast.media.IjkVideoView;
import com.obdera.webcast.utils.TimeFormatUtil;

import java.util.Date;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@SuppressLint("ValidFragment")
public class VideoFragment extends Fragment implements GestureOverlayView.OnGestureListener, SensorEventListener{

	private IjkVideoView mVideoView;
	private TableLayout mHudView;
	private static AudioManager mAudioManager;
	@SuppressWarnings("unused")
	private View menuContainer;
	/**
	 * Static, so one monitor serializes player calls and error recovery across every VideoFragment
	 * instance.
	 */
	public static Object lock=new Object();
	/**
	 * 300 * 1000 ms = 300000 ms, the window after startTime in which failures are retried
	 * automatically.
	 */
	private final int fiveMin=300*1000;//5分钟
	/**
	 * Set when the view is created. Error handling measures the five-minute retry window from this
	 * moment.
	 */
	private Long startTime;
	private Context mContext;
	private Handler handler;
	private boolean isClassVideo;
	private TextView classRestTxt;//老师进行课间休息的时候显示文字提示，不显示播放器
	private TextView onlineNumTxt;
	/**
	 * loadingShow compares it with Global.classRest to decide whether the buffering spinner may
	 * appear.
	 */
	private static int CLASSISREST;
	private AndroidMediaController mMediaController;
	private String file_name;
	private TextView currentTime;//当前时间
	/**
	 * Static seconds counter advanced by SeekUpdater.refresh. It is shared by all instances.
	 */
	static private long playedDuration=0;// 已经播放的时长
	private RelativeLayout surfaceContainer;
	//是否只显示老师直播状态和直播课名称
	private boolean showState;//生成该fragment时，如果传入的参数showState=true，则表示只显示直播状态，如下课、课间等,并不显示视频，反之则显示视频
	/**
	 * When this equals 1, the error branch of the handler returns at once without retrying or
	 * broadcasting.
	 */
	public int player_over=0;
	
	/**
	 * Message codes matched in the handler's switch.
	 */
	public final int MSG_LOAD_FINISHED=10;
	public final int MSG_LOAD_UNFINISHED=11;
	public final int MSG_OPEN_ERROR=12;
	public final int MSG_OPEN_OK=13;
	public final int MSG_PLAYER_EXCEPTION=15;
	public final int MSG_SEEK_UPDATE = 30;
	
	private View view;
	private ProgressBar videoProgress;//视频的缓冲进度条
	private SeekUpdater seekUpdater = null;
	private int openErrorNumber=0;
	/**
	 * Start of the current one-minute error window used by openErrorPrompt. 0 means no window has
	 * started yet.
	 */
	private long firstOpenErrorTime=0;
	private void initEvent() {  	
	}
  	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments the flags stay false and file_name stays null.
		if(args!=null){
			isClassVideo = args.getBoolean("classVideo");
			file_name = args.getString("fname");
			showState = args.getBoolean("onlyShowState");
		}
	}

	/**
	 * Factory that stores the parameters as arguments, so they are restored when the framework
	 * re-creates the fragment through its no-argument constructor.
	 */
	public static VideoFragment getInstance(String fname,boolean classvideo,boolean _showState){
		VideoFragment videoframgment =new VideoFragment();
		Bundle bundle =new Bundle();
		bundle.putString("fname",fname);
		bundle.putBoolean("classVideo",classvideo);
		bundle.putBoolean("onlyShowState",_showState);
		videoframgment.setArguments(bundle);
		return videoframgment;
	}
	
	@SuppressLint("ShowToast") 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
	view=inflater.inflate(R.layout.video_layout, container,false);
	mMediaController = new AndroidMediaController(getActivity(),false);
	startTime=new Date().getTime();
	// The native player libraries must be loaded before the IjkVideoView is used.
	IjkMediaPlayer.loadLibrariesOnce(null);
	mVideoView = (IjkVideoView) view.findViewById(R.id.video_view);
	
	
	
	initSensor();
	
	mContext=getActivity();
	// Created on the thread running onCreateView, so its messages are handled on the UI thread and
	// may touch views.
	handler =new Handler()
	{public void handleMessage(android.os.Message msg) {
		if(!Thread.currentThread().isInterrupted()){
			switch (msg.what) 					
			{ 
				case MSG_LOAD_FINISHED:
					Log.i("videoframgment","MSG_LOAD_FINISHED");
					videoProgress.setVisibility(View.GONE);
					break;
				case MSG_LOAD_UNFINISHED: 
					Log.i("videoframgment","MSG_LOAD_UNFINISHED");
					loadingShow();
					break;
				// This case has no break, so an open error runs the same recovery code as a player
				// exception.
				case MSG_OPEN_ERROR:
					Log.i("videoframgment","MSG_OPEN_ERROR");
				case MSG_PLAYER_EXCEPTION:
					Log.i("videoframgment","MSG_PLAYER_EXCEPTION");
					synchronized(lock)
					{
						// The early return also skips super.handleMessage.
						if(player_over==1)
							return;
						loadingShow();
						openErrorPrompt();
						mVideoView.stopPlayback();
						Long NowTime=new Date().getTime();
						// Example: an error 240000 ms after startTime is under 300000, so
						// play_start is called again. At 360000 ms the broadcast is sent instead.
						if(NowTime-startTime<fiveMin)// 五分钟之内自主重连
						{
							play_start(file_name);
						}
						else
						{
							Intent intent=new Intent("play_exception");
							// The broadcast is sent only while the fragment is still attached.
							if(getActivity()!=null)
								LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
						}
					}
					break;
				case MSG_OPEN_OK:
					Log.i("videoframgment","MSG_OPEN_OK");
					break;
				
				case MSG_SEEK_UPDATE:
					Log.i("videoframgment","MSG_SEEK_UPDATE");
					break;
				default:
					Log.i("handleMessage msg:",""+msg.what);
					break;
			}
		}
		super.handleMessage(msg);
	};
	};
	
	videoProgress=(ProgressBar)view.findViewById(R.id.videoloading);
	classRestTxt = (TextView) view.findViewById(R.id.id_classRestTxt);
	
	//只显示直播状态时，显示状态文字并隐藏缓冲进度条
	if(showState){
		// In state-only mode the rest text is shown and the spinner is hidden. Playback is then
		// not started below.
		classRestTxt.setVisibility(View.VISIBLE);
		videoProgress.setVisibility(View.GONE);
	}
	
	// Passes the class-video flag from the arguments to the video view before any playback starts.
	mVideoView.setMode(isClassVideo);
	
	if(!showState)
		play_start(file_name);
	return view;
	}

	
	
	/**
	 * A single Toast is reused, so repeated prompts replace its text instead of queuing new
	 * toasts.
	 */
	private Toast toast = null;


	 protected void showToast(String content, int x){
	        if (toast == null) {
	            toast = Toast.makeText(mContext, content, x);
	        } else {
	            toast.setText(content);
	        }
	        toast.show();
	}
	
	private void loadingShow(){
		// Shows the spinner unless Global.classRest equals CLASSISREST.
		if (Global.classRest!=CLASSISREST)
			videoProgress.setVisibility(View.VISIBLE);
	}

	// 一分钟内打开失败达到三次时提示切换线路
	public void openErrorPrompt()
	{
		// Example: errors at 0 s, 20 s and 40 s. The first only opens the window. The second makes
		// the count 2. The third makes it 3 within 60 s, which shows the toast and restarts the
		// window with a count of 0. An error more than 60 s after the window start restarts the
		// window and sets the count to 0 without prompting.
		openErrorNumber++;
		long now=getCurrentTimeHS();//获取当前系统时间
		if(firstOpenErrorTime==0)
		{
			firstOpenErrorTime=now;
		}
		else
		{
			if(now-firstOpenErrorTime<60*1000)
			{
				if(openErrorNumber>=3)
				{
					showToast("当前网络线路不好，请切换其他线路！", Toast.LENGTH_SHORT);
					firstOpenErrorTime=now;
					openErrorNumber=0;
				}
			}
			else
			{
				firstOpenErrorTime=now;
				openErrorNumber=0;
			}
		}
	}
	
	private long getCurrentTimeHS()
	{
		return new Date().getTime();
	}

 	public void updateOnlineNum() {
 		// Does nothing while onlineNumTxt is null.
 		if(onlineNumTxt!=null)
 			onlineNumTxt.setText("在线("+Global.onlineNum+")");
	}
	
 	public void set_video_audio(int audio) {
 		synchronized(lock){
 		}
	}
 	/**
 	 * Any value other than 1 hides the view.
 	 */
 	public void set_video_state(int state) { //传入int值，0代表隐藏视频view，1代表显示视频view
 		synchronized(lock){ 
 			if(mVideoView != null)
 			{
				if (state == 1) {
					mVideoView.setVisibility(View.VISIBLE);
				} else {
					mVideoView.setVisibility(View.GONE);
				}
 			}
 		}
	}
	
 	public void player_pause() {
 		synchronized(lock){ 
 			if(mVideoView!=null){
				mVideoView.pause();
			}
 		} 
	}
	/**
	 * Resuming restarts through play_start rather than un-pausing, and does nothing when file_name
	 * is empty.
	 */
	public void player_resume() {  
		synchronized(lock){
			if(!TextUtils.isEmpty(file_name)){
				play_start(file_name);
			}
		}
	}

	protected void play_start(String file_name1) {   
		// Returns without action when the fragment is detached or has no video view. The path is
		// set only when file_name is non-empty; the controller, HUD view and handler are bound on
		// every call.
		synchronized(lock){ 
			if(getActivity()==null){
				return;
			}
			if(mVideoView == null){
				return;
			}
			loadingShow();
			mVideoView.setMediaController(mMediaController);
			mVideoView.setHudView(mHudView);
			if(!TextUtils.isEmpty(file_name)){
				mVideoView.setVideoPath(file_name);
			}
			mVideoView.setHandler(handler);
			// The handler must be set before start so status messages reach the recovery logic.
			mVideoView.start();  
		}
	}
	public void destory_player() {  
		synchronized(lock){ 
			if(mVideoView != null){
				mVideoView.stopPlayback();
			}
		}
	}
	/**
	 * Wrapped in a try block because the view fields are null if this runs before onCreateView;
	 * any exception is only printed. Playback is stopped and the seek updater cancelled before the
	 * video view is hidden.
	 */
	public void classRest() {   
		try {
			//在课间的时候停止播放器
			videoProgress.setVisibility(View.GONE);
			classRestTxt.setVisibility(View.VISIBLE);
			if (mVideoView!=null && file_name!=null && !file_name.isEmpty())
				mVideoView.stopPlayback();
			if(seekUpdater!=null)
				seekUpdater.stopIt();
			set_video_state(0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reverses classRest. The view is made visible first, and playback restarts only when a path
	 * is known.
	 */
	public void classGoOn() {  
		if(classRestTxt!=null)
			classRestTxt.setVisibility(View.GONE);
		set_video_state(1);
		if (mVideoView!=null && file_name!=null && !file_name.isEmpty())
			play_start(file_name);
	}
	private void initSensor() {
		
	}
	public void enableSensor(int sensortype,boolean enable) {
		
	}		
	@Override
	public void onPause() {
		super.onPause();
		enableSensor(Sensor.TYPE_ACCELEROMETER, false);   
	}

	  
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy(); 
	}


	@Override
	public void onSensorChanged(SensorEvent arg0) {
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onGesture(GestureOverlayView overlay, MotionEvent event) {
		
	}

	@Override
	public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
		
	}

	@Override
	public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
		
	}

	@Override
	public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
		
	}
	/**
	 * Posts MSG_SEEK_UPDATE ticks on handler. startIt posts one immediately and at most once until
	 * stopIt is called. refresh shows and advances playedDuration, then posts the next tick one
	 * second later.
	 */
	private class SeekUpdater {
		boolean isWorking = false;

		public void startIt() {
			if (!isWorking) {
				handler.sendEmptyMessage(MSG_SEEK_UPDATE);
				isWorking = true;
			}
		}

		public void stopIt() {
			isWorking = false;
			// Removing pending messages cancels any delayed tick, so no refresh follows a stop.
			handler.removeMessages(MSG_SEEK_UPDATE);
		}

		public void refresh() {
			if (currentTime != null) {
				currentTime.setText(TimeFormatUtil.formatTime(playedDuration));
				// The counter advances only while currentTime exists, so three refreshes with the
				// view present add 3.
				playedDuration++;
			}
			handler.sendEmptyMessageDelayed(MSG_SEEK_UPDATE, 1000);
		}
	}
}
