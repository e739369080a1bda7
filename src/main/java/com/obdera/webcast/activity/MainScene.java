/*
 * Runs a full-screen, landscape live classroom screen that hosts chat, courseware, video, question
 * and result fragments in fixed containers and swaps them as room events arrive. Room commands
 * come in as local broadcasts from a websocket service and are dispatched by cmd into handlers
 * that update the shared Global fields (room_mode, classRest, teacher_online, teacherFlag).
 * videoChangeHandler reads those fields and posts QueryPlayUrlThread, which fetches a stream name
 * over HTTP and attaches a VideoFragment either in the floating class window or the desktop player
 * area. Fragment add and remove steps share the ft field and are serialized on VideoFragment.lock.
 * The first video request is triggered once the line configuration from loadFmsConfig has loaded.
 */
package com.obdera.webcast.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.AppPreferences;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.webcast.PritarenApp;
import com.obdera.webcast.R;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.consts.UrlDefine;
import com.obdera.webcast.domain.QuestionType;
import com.obdera.webcast.fragments.ChatFragment;
import com.obdera.webcast.fragments.DocFragment;
import com.obdera.webcast.fragments.ImageFragment;
import com.obdera.webcast.fragments.NetChangeFragment;
import com.obdera.webcast.fragments.RadioFragment;
import com.obdera.webcast.fragments.ResultFragment;
import com.obdera.webcast.fragments.SubjectFragment;
import com.obdera.webcast.fragments.VideoFragment;
import com.obdera.webcast.fragments.VideoPreviewFragment;
import com.obdera.webcast.http.HttpUtil;
import com.obdera.webcast.mediaPlay.MediaPlayerHandler;
import com.obdera.webcast.service.NetLineInfoParser;
import com.obdera.webcast.service.ServerTimeService;
import com.obdera.crypto.DesDecryptor;
import com.obdera.webcast.utils.JSONEX;
import com.obdera.webcast.utils.UtilString;
import com.obdera.webcast.views.BarrageView;
import com.obdera.webcast.vo.ChatMsgEntity;
import com.obdera.webcast.vo.MsgEntity;
import com.obdera.webcast.vo.NetLineInfoVO;
import com.obdera.webcast.vo.QuestionVO;
import com.obdera.webcast.websocket.WebSocketBroadType;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.enums.UserRole;
import com.analytics.agent.AnalyticsAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总界面
 */
@SuppressLint({"ClickableViewAccessibility", "NewApi"})
public class MainScene extends FragmentActivity implements View.OnTouchListener, MediaPlayerHandler.IMediaPlayerComplete {
	// Layout slots that each host one fragment or panel; root is the full-screen background whose
	// click toggles the chat input bar.
	private RelativeLayout chatContainer, docContainer, videoContainer1,
			deskVideoContainer, radioContainer, subjectContainer,
			resultContainer, imageContainer, videoPlayContainer, root,
			teacherStatus, bulleContainer;
	private ChatFragment chatFragment;
	private DocFragment docFragment;
	private VideoFragment videoFragment;
	private RadioFragment radioFragment;
	private SubjectFragment subjectFragment;
	private ResultFragment resultFragment;
	private ImageFragment imageFragment;
	private VideoPreviewFragment videoPlayFragment;
	private NetChangeFragment netChangeFragment;
	// Reused for every transaction in this class; each method begins a fresh transaction before
	// use, so it never carries steps between methods.
	private FragmentTransaction ft;
	// True while the chat widget is considered open; clickChatIcon and scaleDocContainer flip it
	// and videoClick uses it to decide whether to centre the preview beside the chat.
	private Boolean chatIsVisible = true;
	// spaceV is the screen height minus 30 dp, the vertical room used to centre the video preview.
	private int screenWidth, spaceV;
	// Horizontal gap between the screen width and the doc image width, recomputed before each doc
	// scale animation.
	private int gapsH;
	private ScaleAnimation scaleAnim1;
	private AnimationDrawable curAudioAnim;
	// Scale factor for the doc container when the chat is open, (screenWidth - chatWidth) / imgW.
	private float scaleWH;
	private MediaPlayerHandler audioMediaPlayer;
	private int chatWidth;
	private int imgW;
	// Room modes compared against Global.room_mode; ROOMMODE_DESKTOP and ROOMMODE_CLASS are also
	// sent as the mode query value when asking for a stream.
	private static int ROOMMODE_VIDEO = 1;
	private static int ROOMMODE_DESKTOP = 2;
	private static int ROOMMODE_CLASS = 3;
	private static String NETTYPE_WIFI = "wifi";
	private TextView pageNumTxt, teacherPageTxt;
	private Button goTeacherPageBtn;
	private QuestionVO teacherQuestionVo, studentQuestionVo;
	// Student answers received before the local student has answered; they are shown together once
	// the result view first opens.
	private ArrayList<QuestionVO> questionAnswers = new ArrayList<QuestionVO>();
	private ImageView img_chatIcon_open;
	// Line list parsed from the play-line configuration; stays null until loadFmsConfig succeeds.
	private List<NetLineInfoVO> fmsList;

	// One receiver instance registered for four local actions in onResume and removed in onPause,
	// so room commands are only handled while this screen is in the foreground.
	private ReceiveBroadcase msgReceive;
	// System connectivity receiver registered in onCreate and removed in onDestroy, so it lives as
	// long as the activity.
	private NetworkStateReceiver netReceive;
	private BarrageView chatBulle;
	private IntentFilter filter;
	private IntentFilter otherMsgFilter;
	private IntentFilter hgttpMsgFilter;
	private Handler handler;

	private RelativeLayout netCheckView;

	private IntentFilter playExceptionFilter;
	// Tracks whether the chat input bar is shown, driving the toggle in chatInputBarHandler.
	private Boolean menuShow = false; // 底部菜单是否显示
	private Boolean onlyAudio = false; // 只播放音频与视频无关
	// Held by QueryPlayUrlThread while it reads classRest and room_mode and picks a video window.
	private Object mode_lock = new Object();
	// Set by submitAnswerToAll and reset when a new question arrives; decides whether incoming
	// answers are buffered or shown at once.
	private Boolean answerQuestioned;
	// Whether the result fragment has already been created for the current question; later answers
	// only update it.
	private Boolean initAnswerView = false;
	private long startTime; // 开始时间
	private long stopTime; // 结束时间
	// QueryPlayUrlHandler schedules stream lookups and their retries; netNoticeHandler hides the
	// network notice after a delay.
	private Handler QueryPlayUrlHandler, netNoticeHandler;
	// Consecutive failed stream lookups; reset to 0 on any non-null response.
	private Integer QueryFailedCount = 0;
	private TextView setNet, allowAll, allowThis, netNotice;
	// Lets playback continue on a non-wifi network for this activity instance only, unlike the
	// stored preference.
	private boolean allowNetWebCast = false;

	// Message code that netNoticeHandler treats as the signal to hide the network notice.
	public static final int HIDE_NOTICE = 10001;
	private Runnable QueryPlayUrlThread;

	public MainScene() {
		super();

		// Created in the constructor, so it is bound to the looper of the thread that builds the
		// activity; showDialog posts HIDE_NOTICE to it 3000 ms after showing the notice.
		netNoticeHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == HIDE_NOTICE) {
					netNotice.setVisibility(View.GONE); // 显示3秒后自动隐藏Notice
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title removal must happen before setContentView, which is why it precedes the layout
		// call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 保持屏幕亮度
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main_scene);
		// Starts every entry in class mode (not rest); later rest or state messages overwrite it.
		Global.classRest = 0; // 默认为上课模式

		// initView must run first: initEvent, showDoc and hideChatInputBar all use the views and
		// chatFragment it sets up.
		initView();
		initEvent();
		showDoc();

		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message what 1 shows a long toast recommending wifi; any other code only reaches
				// the superclass handler.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 1:
						Toast.makeText(getApplicationContext(), "建议在wifi下看课！",
								Toast.LENGTH_LONG).show();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

		this.QueryPlayUrlHandler = new Handler();
		// Created before loadFmsConfig because that request's success callback calls
		// videoChangeHandler, which posts this runnable.
		this.QueryPlayUrlThread = new Runnable() {
			public void run() {
				// Drops any other queued copies of itself, so several posts from mode, teacher or
				// line events collapse into one lookup.
				QueryPlayUrlHandler.removeCallbacks(QueryPlayUrlThread);
				// pageNumTxt is nulled in onDestroy, so this check stops a run that was queued
				// before the activity was destroyed.
				if (pageNumTxt == null)
					return;
				synchronized (mode_lock) {
					// classRest 0 means lessons are running: class mode gets the floating class
					// video with the page counter, every other mode gets the desktop video without
					// it; any non-zero rest value builds a class window for the fixed "rest"
					// source without autoplay.
					if (Global.classRest == 0) {
						if (Global.room_mode == ROOMMODE_CLASS) {// 上课模式
							showClassVideo();
							pageNumTxt.setVisibility(View.VISIBLE);
						} else {
							showDeskVideo();
							pageNumTxt.setVisibility(View.GONE);
						}
					} else {// 休息模式
						createClassWindow("rest", false);
					}
				}
			}
		};
		// Loads the play-line list asynchronously; its success path is what first chooses and
		// starts the video.
		loadFmsConfig();
		hideChatInputBar();
		// 连接webSocket
		sendBroadcast(WebSocketBroadType.getConnectBundle());

		// 监听网络变化，非wifi网络下提示用户
		if (netReceive == null) {
			netReceive = new NetworkStateReceiver();
		}
		// This local filter shadows the field of the same name; the field is used only for
		// websocket messages in initBroadcastListener.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netReceive, filter);
	}

	/**
	 * 隐藏聊天编辑窗口
	 */
	private void hideChatInputBar() {
		// Hiding the input bar drops the barrage container back to the bottom edge.
		chatContainer.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bulleContainer
				.getLayoutParams();
		params.bottomMargin = 0;
		bulleContainer.setLayoutParams(params);
		menuShow = false;
	}

	/**
	 * 显示聊天编辑窗口
	 */
	public void showChatInputBar() {
		chatContainer.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bulleContainer
				.getLayoutParams();
		// Lifts the barrage container 47 dp so it sits above the input bar; at density 2 that is
		// 47*2+0.5 = 94.5, cast to 94 px.
		params.bottomMargin = (int) calculateDpToPx(47);
		bulleContainer.setLayoutParams(params);
		menuShow = true;
	}

	// With no connection at all both branches run, because a missing network is also not wifi.
	private void checkNetType() {
		// 无网络状态
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext()))
			ToastUtil.showCentered(this, "当前网络不可用，请检查网络连接情况！");
		if (!NetworkUtil.isWifiConnected(getApplicationContext()))
			showDialog(); // 通过对话框解决4G网络下用户继续使用4G网络
	}

	// Shows the mobile-data prompt only when it is hidden, the stored allow flag is off and this
	// session has not allowed it; the three buttons get fresh listeners on every call.
	private void showDialog() {
		// 如果不是wifi状态下并是首次选择观看则提示提示用户是否继续观看
		boolean Allow4gWebcast_lock = AppPreferences.getInstance()
				.isAllow4gWebcast(); // 是否设置为4g网络允许观看
		if (netCheckView.getVisibility() == View.GONE && !Allow4gWebcast_lock
				&& !allowNetWebCast) { // 首次允许本次观看
			netCheckView.setVisibility(View.VISIBLE);
		}
		this.allowThis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Allows mobile playback for this activity only, then shows the notice and hides
				// it 3 s later.
				allowNetWebCast = true; // 本次允许在4G网络下观看
				netCheckView.setVisibility(View.GONE);
				netNotice.setVisibility(View.VISIBLE);
				netNoticeHandler.sendEmptyMessageDelayed(HIDE_NOTICE, 3000);
			}
		});
		this.allowAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Persists the permission, so later calls to showDialog no longer show the prompt.
				AppPreferences.getInstance().setAllow4gWebcast(true); // 允许以后在4G网络下观看
				netCheckView.setVisibility(View.GONE);
				netNotice.setVisibility(View.VISIBLE);
				netNoticeHandler.sendEmptyMessageDelayed(HIDE_NOTICE, 3000);
			}
		});
		this.setNet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到系统网络设置界面
				Intent intent = null;
				// 先判断当前系统版本
				if (Build.VERSION.SDK_INT > 10) { // 3.0以上
					// API levels above 10 use the public wireless settings action; older ones
					// address the settings component directly.
					intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName comp = new ComponentName(
							"com.android.settings",
							"com.android.settings.WirelessSettings");
					intent.setComponent(comp);
					intent.setAction(Intent.ACTION_VIEW);
				}
				MainScene.this.startActivity(intent);
				netCheckView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Every back press goes through the confirm dialog instead of the default behaviour.
		showBackDialog();
	}

	/**
	 * 退出教室
	 */
	private void confirmExit() {
		// When an image viewer is open, confirming only closes the image and keeps the user in the
		// room.
		if (imageFragment != null) {
			closeImg();
		} else {
			// 确定退出直播间
			super.onBackPressed();
			// Removal runs under the same lock as video window creation, and the player is
			// destroyed before its fragment is removed.
			synchronized (VideoFragment.lock) {
				ft = getSupportFragmentManager().beginTransaction();
				ft.remove(docFragment);
				ft.remove(chatFragment);
				if (videoFragment != null) {
					videoFragment.destory_player();
					ft.remove(videoFragment);
				}
				ft.commit();
			}
			// Finishes with result code -1, the value of Activity.RESULT_OK, marking a normal exit
			// for the caller.
			userKickedHandler(-1);
		}
	}

	/**
	 * 教室返回按钮对话框
	 */
	private void showBackDialog() {
		// Not cancelable, so the user must pick one of the two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
		builder.setMessage("确认退出教室？");
		builder.setCancelable(false);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						confirmExit();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// Filters are created once and reused; each onResume registers the same receiver for websocket
	// messages, socket timeout, HTTP failure and playback errors.
	private void initBroadcastListener() {
		if (msgReceive == null) {
			msgReceive = new ReceiveBroadcase();
		}
		if (filter == null) {
			filter = new IntentFilter("com.app.websocketReceive");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(msgReceive, filter);
		if (otherMsgFilter == null) {
			otherMsgFilter = new IntentFilter("socket_connect_outTimes");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(msgReceive, otherMsgFilter);
		if (hgttpMsgFilter == null) {
			hgttpMsgFilter = new IntentFilter("http_net_exception");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(msgReceive, hgttpMsgFilter);

		if (playExceptionFilter == null) {
			playExceptionFilter = new IntentFilter("play_exception");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(msgReceive, playExceptionFilter);
	}

	private void initEvent() {
		// Tapping the background toggles the input bar and collapses the chat list back into the
		// barrage strip.
		root.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				chatInputBarHandler();
				hideChatPannel();
			}
		});
		chatBulle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showChatPanel();
			}
		});
		videoContainer1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	// Hands the page turn to the doc fragment; nothing happens before it exists.
	public void goTeacherPage() {
		if (docFragment != null)
			docFragment.docTurnPage();

	}

	/**
	 * 显示聊天信息面板
	 */
	private void showChatPanel() {
		// Opening the panel hides the barrage strip and shows the full chat list in the chat
		// container.
		bulleContainer.setVisibility(View.GONE);
		chatBulle.setVisible(false);
		chatContainer.setVisibility(View.VISIBLE);
		this.chatFragment.showListView();
	}

	/**
	 * 隐藏聊天信息面板
	 */
	public void hideChatPannel() {
		bulleContainer.setVisibility(View.VISIBLE);
		chatBulle.setVisible(true);
		chatFragment.hideListView();
	}

	// Toggles on menuShow: hidden shows the bar, shown hides it.
	public void chatInputBarHandler() {
		if (!menuShow)
			showChatInputBar();
		else
			hideChatInputBar();
	}

	/**
	 * 显示聊天内容
	 */
	public void showChatInfo(MsgEntity msgEntity) {
		// Incoming chat messages go to the barrage view, not the chat list.
		chatBulle.setData(msgEntity);
	}

	private void addDocAnimalEvent() {
		scaleAnim1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	private void initView() {
		// The chat fragment is created and added here, once per activity; the doc fragment is
		// added separately by showDoc.
		chatFragment = new ChatFragment();
		chatContainer = (RelativeLayout) findViewById(R.id.id_chat_container);
		docContainer = (RelativeLayout) findViewById(R.id.id_doc_container);
		videoContainer1 = (RelativeLayout) findViewById(R.id.id_video_container1);
		deskVideoContainer = (RelativeLayout) findViewById(R.id.id_player_container);
		radioContainer = (RelativeLayout) findViewById(R.id.id_radio_container);
		subjectContainer = (RelativeLayout) findViewById(R.id.id_subject_container);
		resultContainer = (RelativeLayout) findViewById(R.id.id_result_container);
		imageContainer = (RelativeLayout) findViewById(R.id.id_image_container);
		videoPlayContainer = (RelativeLayout) findViewById(R.id.id_videoPlay_container);
		root = (RelativeLayout) findViewById(R.id.ll_root);
		ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.id_chat_container, chatFragment);
		ft.addToBackStack(null);
		ft.commit();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		Global.screenH = dm.heightPixels;
		Global.screenW = dm.widthPixels;
		// Screen height minus 30 dp, e.g. a 1080 px height at density 2 gives 1080 - 60 = 1020.
		spaceV = (int) (screenHeight - calculateDpToPx(30));

		// Only the width field is changed on the container's existing params object; it is not
		// reassigned with setLayoutParams.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) docContainer
				.getLayoutParams();
		params.width = screenWidth;
		pageNumTxt = (TextView) findViewById(R.id.id_page_num);
		pageNumTxt.getPaint().setFakeBoldText(true);
		bulleContainer = (RelativeLayout) findViewById(R.id.id_menu_container);
		chatBulle = (BarrageView) findViewById(R.id.chatInfoTxt);

		imgW = Global.screenW;
		// imgW equals the screen width, so with a 1920 px screen and chatWidth 400 this is
		// 1520/1920, about 0.79.
		scaleWH = (float) (screenWidth - chatWidth) / (float) imgW;

		// Floating class video is 200 x 150 dp, placed flush with the right edge by a left margin
		// of screenWidth minus 200 dp.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				(int) calculateDpToPx(200), (int) calculateDpToPx(150));
		params1.leftMargin = screenWidth - (int) calculateDpToPx(200);
		videoContainer1.setLayoutParams(params1);
		// Makes the floating video draggable through onTouch.
		videoContainer1.setOnTouchListener(this);

		this.netCheckView = (RelativeLayout) findViewById(R.id.net_date_view);
		this.setNet = (TextView) findViewById(R.id.wb_net_setting);
		this.allowAll = (TextView) findViewById(R.id.wb_all);
		this.allowThis = (TextView) findViewById(R.id.wb_thistime);
		this.netNotice = (TextView) findViewById(R.id.net_notice);
	}

	// Picks the video layout from Global.room_mode and Global.teacher_online; with the teacher
	// online it only schedules QueryPlayUrlThread, 10 ms later in class mode and 100 ms later
	// otherwise.
	private void videoChangeHandler() {
		// 上课模式
		if (Global.room_mode == ROOMMODE_CLASS) {
			if (Global.teacher_online) {
				if (this.chatFragment != null)
					this.chatFragment.classModeHandler(true);
				QueryPlayUrlHandler.postDelayed(this.QueryPlayUrlThread, 10);
			} else {
				// With no teacher in class mode there is nothing to play, so the floating window
				// and its fragment are removed and chat leaves class mode.
				videoContainer1.setVisibility(View.GONE);
				removeClassVideo();
				if (this.chatFragment != null)
					this.chatFragment.classModeHandler(false);
			}
		} else { // 白板模式
			if (Global.teacher_online) {
				QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 100);
			} else {
				removeClassVideo();
			}
			videoContainer1.setVisibility(View.GONE);
			hideBtnsHandler();
			pageNumTxt.setVisibility(View.GONE);
			// In any mode other than class, taps on the desktop player behave like taps on the
			// background.
			deskVideoContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					chatInputBarHandler();
					hideChatPannel();
				}
			});
		}
	}

	/**
	 * 白板模式下隐藏按钮
	 */
	private void hideBtnsHandler() {
		// Runs for desktop mode and for teacher offline, clearing the page counter and switching
		// chat to its desktop layout.
		if (pageNumTxt != null) {
			pageNumTxt.setVisibility(View.GONE);
		}
		if (chatFragment != null) {
			chatFragment.deskModeHandler();
		}
	}

	private void showDoc() {
		// Any previous doc fragment is removed first so only one occupies the doc container.
		removeDocFragment();
		ft = getSupportFragmentManager().beginTransaction();
		docFragment = new DocFragment();
		ft.add(R.id.id_doc_container, docFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	private void removeDocFragment() {
		if (docFragment != null) {
			ft = getSupportFragmentManager().beginTransaction();
			ft.remove(docFragment);
			ft.commit();
			docFragment = null;
		}
	}

	/**
	 * 用户踢出的处理
	 *
	 * @param resultCode 返回给上一界面的结果码
	 */
	private void userKickedHandler(int resultCode) {
		setResult(resultCode);
		this.finish();
	}

	private void stopSocketService() {
		// Stops the websocket service by action, limited to this app's package.
		Intent service = new Intent();
		service.setAction("com.app.websocketServer");
		service.setPackage(getPackageName());
		this.stopService(service);
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("总界面的onStart方法");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.videoFragment != null)
			videoFragment.player_pause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceive);
		// Session length is measured from onResume to onPause and added, in whole seconds, to
		// Global.useTotalTime; e.g. 65400 ms adds 65.
		this.stopTime = (new Date()).getTime();
		// 增加使用时长
		com.obdera.webcast.consts.Global.useTotalTime += ((this.stopTime - this.startTime) / 1000);
		SharedPreferences preSet = getSharedPreferences(
				Global.sharePreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preSet.edit();
		// Totals are stored as strings in the shared preferences file named by
		// Global.sharePreferenceName.
		editor.putString("totalTime", "" + Global.useTotalTime);
		System.out.println("总界面的onPause方法____总时间：" + Global.useTotalTime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// runSP holds the network type, a "#" separator and the pause time formatted as yyyy-MM-dd
		// HH:mm.
		editor.putString("runSP", PhoneUtil.getNetworkType(this) + "#"
				+ formatter.format(this.stopTime));
		editor.commit();
		AnalyticsAgent.onPageEnd("MainScreen");
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("总界面的onResume方法");
		// Playback is paused in onPause and resumed here, and the room receivers are registered
		// again.
		if (this.videoFragment != null)
			this.videoFragment.player_resume();
		initBroadcastListener();
		this.startTime = (new Date()).getTime();
		AnalyticsAgent.onPageStart("MainScreen"); // 统计使用时间
	}

	public void updatePage(int turnPageNum, int pageCount) {
		// Shows the current page over the total, e.g. 3 and 10 give "3/10页".
		pageNumTxt.setText(turnPageNum + "/" + pageCount + "页");
	}

	public void showCommonTip(Boolean showMessage) {
		if (this.chatFragment != null)
			chatFragment.showCommonTip(showMessage);
	}

	// Clears the whole video area: the stream, any chat video preview and both video containers.
	public void stopVideo() {
		this.oldVideoUrl = "";
		removeClassVideo();
		closeVideoPreview();
		if (deskVideoContainer != null) {
			deskVideoContainer.setVisibility(View.GONE);
		}
		if (videoContainer1 != null) {
			videoContainer1.setVisibility(View.GONE);
		}
	}

	// Schedules a stream lookup 100 ms later and tells the doc and chat fragments the teacher is
	// present.
	private void teacherOnline() {
		QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 100);
		if (docFragment != null) {
			docFragment.teacherOnline();
		}
		if (chatFragment != null)
			chatFragment.showCommonTip(false);
	}

	// The offsets and visibility arguments are ignored; the doc fragment only resets its image
	// position.
	public void docScaleChange(int offX, int offY, Boolean visible) {
		docFragment.resetImgPos();
	}

	// Converts dp to px rounding to nearest when cast to int, e.g. 200 dp at density 1.5 gives
	// 300.5, used as 300.
	private float calculateDpToPx(int dp) {
		return dp * getResources().getDisplayMetrics().density + 0.5f;
	}

	@Override
	protected void onDestroy() {
		stopSocketService();
		// Pushing the failure count past the retry limit keeps a lookup still in flight from
		// scheduling itself again.
		this.QueryFailedCount = 20;
		if (this.QueryPlayUrlHandler != null)
			this.QueryPlayUrlHandler.removeCallbacksAndMessages(null);
		if (this.netReceive != null) {
			this.unregisterReceiver(this.netReceive);
		}
		System.out.println("总界面的onDestroy方法");
		if (videoFragment != null) {
			videoFragment.destory_player();
		}
		root = null;
		chatFragment = null;
		docFragment = null;
		videoFragment = null;
		radioFragment = null;
		subjectFragment = null;
		resultFragment = null;
		imageFragment = null;
		videoPlayFragment = null;
		netChangeFragment = null;
		ft = null;
		chatContainer = null;
		docContainer = null;
		videoContainer1 = null;
		deskVideoContainer = null;
		radioContainer = null;
		subjectContainer = null;
		resultContainer = null;
		imageContainer = null;
		videoPlayContainer = null;
		msgReceive = null;
		scaleAnim1 = null;
		curAudioAnim = null;
		audioMediaPlayer = null;
		pageNumTxt = null;
		teacherStatus = null;
		goTeacherPageBtn = null;
		teacherPageTxt = null;
		teacherQuestionVo = null;
		questionAnswers = null;
		studentQuestionVo = null;
		img_chatIcon_open = null;
		fmsList = null;
		msgReceive = null;
		netReceive = null;
		filter = null;
		otherMsgFilter = null;
		hgttpMsgFilter = null;
		handler = null;
		playExceptionFilter = null;
		chatBulle = null;
		bulleContainer = null;
		// Swaps to an empty layout before the superclass teardown so the old view tree is no
		// longer attached to the window.
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

	public void backBtnClick(View view) {
		onBackPressed();
	}

	public void audioClick(View view) {
		// Only plays while chat is not recording, which getCurRecordType reports as -1.
		if (chatFragment.getCurRecordType() == -1) {
			closeVideoPreview();
			chatFragment.audioClick(view);
			String audio = chatFragment.getMediaPath(view);
			// Releases any earlier clip first, so only one audio player runs at a time.
			releaseAudioPlay();
			// 再开始播放
			audioMediaPlayer = new MediaPlayerHandler(this);
			// The left compound drawable of the tapped button is its playback animation; it is
			// stopped again by the stopPlayer callback.
			curAudioAnim = (AnimationDrawable) ((Button) view)
					.getCompoundDrawables()[0];
			if (curAudioAnim != null) {
				curAudioAnim.start();
			}

			// The second argument is passed as 2 to MediaPlayerHandler.mediaPlay.
			audioMediaPlayer.mediaPlay(audio, 2);
		}
	}

	public void uploadFailClick_video(View view) {
		if (chatFragment != null) {
			// The retry button hides itself before the upload is retried, so a second tap cannot
			// start another retry.
			Button reUploadBtn = ((Button) view);
			reUploadBtn.setVisibility(View.GONE);
			MsgEntity entity = (MsgEntity) view.getTag();
			chatFragment.reUploadVideoAudio(entity);
		}
	}

	public void uploadFailClick_audio(View view) {
		if (chatFragment != null) {
			Button reUploadBtn = ((Button) view);
			reUploadBtn.setVisibility(View.GONE);
			ChatMsgEntity entity = (ChatMsgEntity) view.getTag();
			chatFragment.reUploadVideoAudio(entity);
		}
	}

	private void releaseAudioPlay() {
		if (audioMediaPlayer != null) {
			audioMediaPlayer.releasePlayMedia();
			audioMediaPlayer = null;
		}
	}

	public void videoClick(View view) {
		// Like audio, video preview only opens while chat is not recording.
		if (chatFragment.getCurRecordType() == -1) {
			chatFragment.videoClick(view);
			String path = chatFragment.getMediaPath(view);
			System.out.println("视频背景点击事件");
			stopAudioAnim();
			// The first click creates the preview fragment with the path in its arguments; later
			// clicks reuse it and just play the new path.
			if (videoPlayFragment == null) {
				ft = getSupportFragmentManager().beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("videoPath", path);
				videoPlayFragment = new VideoPreviewFragment();
				videoPlayFragment.setArguments(bundle);
				videoPlayContainer.setVisibility(View.VISIBLE);
				if (chatIsVisible) {
					// Centres the preview in the space left of the chat, e.g. screen 1920, chat
					// 400, video 800 gives leftM 360 and rightM 760; if the video is too wide
					// leftM is clamped to 0 and the right margin becomes screenWidth minus
					// videoWidth.
					int leftM = (screenWidth - chatWidth - Global.videoWidth) / 2;
					int topM = (spaceV - Global.videoHeight) / 2;
					int rightM = chatWidth + leftM;
					if (leftM <= 0) {
						leftM = 0;
						rightM = screenWidth - Global.videoWidth;
					}
					ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
							videoPlayContainer.getLayoutParams());
					// Vertical margins shift the box 60 px down from centre at the top and 30 px
					// closer at the bottom.
					margin.setMargins(leftM, topM + 60, rightM, topM - 30);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							margin);
					layoutParams.height = Global.videoHeight;
					layoutParams.width = Global.videoWidth;
					videoPlayContainer.setLayoutParams(layoutParams);
				}
				ft.add(R.id.id_videoPlay_container, videoPlayFragment);
				ft.commit();
			} else {
				videoPlayFragment.playMedia(path);
			}
		}
	}

	/**
	 * 关闭视频预览窗口
	 */
	public void closeVideoPreview() {
		// Stops media before removing the fragment and clears the reference so videoClick creates
		// a new one next time.
		if (videoPlayFragment != null) {
			videoPlayFragment.releasePlayMedia();
			ft = getSupportFragmentManager().beginTransaction();
			ft.remove(videoPlayFragment);
			ft.commit();
			videoPlayFragment = null;
		}
	}

	/**
	 * 图片点击事件
	 */
	public void imgClick1(View view) {
		// Each image tap adds a new ImageFragment; closeImg removes the one referenced last.
		String imagePath = chatFragment.getMediaPath(view);
		ft = getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("imagePath", imagePath);
		imageFragment = new ImageFragment();
		imageFragment.setArguments(bundle);
		imageContainer.setVisibility(View.VISIBLE);
		ft.add(R.id.id_image_container, imageFragment);
		ft.commit();
	}

	/**
	 * 关闭查看图片
	 */
	public void closeImg() {
		if (imageFragment != null) {
			ft = getSupportFragmentManager().beginTransaction();
			ft.remove(imageFragment);
			ft.commit();
			imageFragment = null;
		}
	}

	/**
	 * 点击左侧的小图标显示左侧的widget
	 */
	public void clickChatIcon(View view) {
		// Opening the chat scales the doc container from full size down to scaleWH over 800 ms,
		// pivoting on its left edge and vertical centre; fillAfter keeps the shrunken size after
		// the animation.
		if (!chatIsVisible) {
			img_chatIcon_open.setImageResource(R.drawable.showchatlogo);
			chatIsVisible = true;
			scaleAnim1 = new ScaleAnimation(1, scaleWH, 1, scaleWH,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0.5f);
			scaleAnim1.setDuration(800);
			addDocAnimalEvent();
			gapsH = screenWidth - imgW;
			if (docFragment != null) {
				updateDocPos(true);
			}
			scaleAnim1.setFillAfter(true);
			docContainer.setAnimation(scaleAnim1);
			scaleAnim1.start();
		} else {
			// When the chat is already open, the tap closes it instead.
			scaleDocContainer();
		}
	}

	// Marks the chat closed and scales the doc container from scaleWH back to full size over 300
	// ms, with the same pivot as the opening animation.
	private void scaleDocContainer() {
		chatIsVisible = false;

		scaleAnim1 = new ScaleAnimation(scaleWH, 1, scaleWH, 1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim1.setDuration(300);
		gapsH = screenWidth - imgW;
		if (docFragment != null) {
			updateDocPos(false);
		}
		scaleAnim1.setFillAfter(true);
		// docContainer is nulled in onDestroy, so the animation is only attached when the view
		// still exists.
		if (docContainer != null) {
			docContainer.setAnimation(scaleAnim1);
		}
		scaleAnim1.start();
	}

	/**
	 * 切换线路的回调
	 */
	public void addNetChangeFragment() {
		// Only one line-switch fragment exists at a time; a second call while it is open does
		// nothing.
		if (netChangeFragment == null) {
			netChangeFragment = new NetChangeFragment();
			ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.id_netChange_container, netChangeFragment);
			ft.commit();
		}
	}

	/**
	 * 关闭网络切换窗口
	 */
	public void closeNetChangeFragment() {
		if (netChangeFragment != null) {
			ft = getSupportFragmentManager().beginTransaction();
			ft.remove(netChangeFragment);
			netChangeFragment = null;
			ft.commit();
		}
	}

	// After the user changes line, the video layout is chosen again and a new stream lookup is
	// scheduled.
	public void netLineChange() {
		videoChangeHandler();
	}

	/**
	 * 从服务器获取推流地址
	 */
	private String getUrlFromServerByHttp(Integer type) throws Exception {
		// Builds a blocking GET with the room mode (2 desktop, 3 class), the CDN type of
		// Global.videoPlayUrl and fixed type, userType and byteRate values; the session cookie
		// identifies the user.
		String urlstr = Global.urlplaykey + "?" + "type=" + "rtmp" + "&mode="
				+ type.toString() + "&cdnType="
				+ Global.videoPlayUrl.getType().toString() + "&userType="
				+ "20" + "&byteRate=" + "hd";
		URL url = new URL(urlstr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestProperty("Cookie", Global.JSESSIONID);
		conn.setAllowUserInteraction(false);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestMethod("GET");
		conn.connect();
		int code = conn.getResponseCode();

		// Returns the body only for HTTP 200; any other status gives null, which callers count as
		// a failed attempt.
		if (code == HttpURLConnection.HTTP_OK) {
			InputStream is = conn.getInputStream();
			String content = UtilString.InputStreamTOString(is);
			return content;
		}
		return null;
	}

	/**
	 * 获取推流地址并展示桌面直播流播放
	 */
	private void showDeskVideo() {
		// Desktop video uses the full width, so an open chat is closed and the doc container
		// restored first.
		if (this.chatIsVisible)
			this.scaleDocContainer();
		try {
			String urldomain = getUrlFromServerByHttp(2);
			if (urldomain != null) {
				this.QueryFailedCount = 0;
				// The response is JSON followed by "}="; cutting at index + 1 keeps the closing
				// brace, e.g. {"desc":"x"}=abc yields {"desc":"x"}; with no marker the method
				// returns without retrying.
				int index = urldomain.indexOf("}=");
				if (index == -1)
					return;
				String jsonStr = urldomain.substring(0, index + 1);
				JSONObject json;
				json = new JSONObject(jsonStr);
				String stream = json.getString("desc");
				// The desc field is passed through DesDecryptor.decrypt with a fixed key to get
				// the stream name appended to the line IP.
				stream = DesDecryptor.decrypt(stream, "DES_KEY_PLACEHOLDER");
				createDeskWindow(
						"rtmp://" + Global.videoPlayUrl.getIp() + "/videochat/"
								+ stream, true);
			} else {
				// Null or exceptions retry every second; the 15th consecutive failure broadcasts
				// http_net_exception instead, which finishes the activity with code 4.
				this.QueryFailedCount++;
				if (this.QueryFailedCount < 15)
					QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 1000);
				else
					LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("http_net_exception"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.QueryFailedCount++;
			if (this.QueryFailedCount < 15)
				QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 1000);
			else
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("http_net_exception"));
		}
	}

	// Compared against new stream URLs so an identical URL does not rebuild the player.
	private String currentVideoUrl = "";
	private String oldVideoUrl = "";

	/**
	 * 展示桌面直播流视频窗体
	 */
	private void createDeskWindow(String videoUrl, boolean autoPlay) {
		// A desktop stream replaces any existing video fragment and goes into the player
		// container, under the same lock as every other video change.
		synchronized (VideoFragment.lock) {
			if (!videoUrl.equals(currentVideoUrl)) {
				removeClassVideo();
				deskVideoContainer.setVisibility(View.VISIBLE);
				videoFragment = VideoFragment.getInstance(videoUrl, false,
						!autoPlay);
				ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.id_player_container, videoFragment);
				ft.commit();
			}
		}
	}

	/**
	 * 获取推流地址并展示流播放视频
	 */
	private void showClassVideo() {
		// Same flow as showDeskVideo but asks for mode 3 and trims the decrypted stream name
		// before building the rtmp URL.
		try {
			String urldomain = getUrlFromServerByHttp(3);
			if (urldomain != null) {
				this.QueryFailedCount = 0;
				int index = urldomain.indexOf("}=");
				if (index == -1)
					return;
				String jsonStr = urldomain.substring(0, index + 1);
				JSONObject json;
				json = new JSONObject(jsonStr);
				String stream = json.getString("desc");
				stream = DesDecryptor.decrypt(stream, "DES_KEY_PLACEHOLDER").trim();
				createClassWindow("rtmp://" + Global.videoPlayUrl.getIp()
						+ "/videochat/" + stream, true);
			} else {
				this.QueryFailedCount++;
				if (this.QueryFailedCount < 15)
					QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 1000);
				else
					LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("http_net_exception"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.QueryFailedCount++;
			if (this.QueryFailedCount < 15)
				QueryPlayUrlHandler.postDelayed(QueryPlayUrlThread, 1000);
			else
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("http_net_exception"));
		}
	}

	/**
	 * 展示流播放的视频窗体
	 */
	private void createClassWindow(String videoUrl, boolean autoPlay) {
		// Shows the floating container, drops the previous video and hides the desktop player
		// before adding the new fragment; chat is switched to class mode even when the URL
		// matches.
		synchronized (VideoFragment.lock) {
			if (!videoUrl.equals(currentVideoUrl)) {
				videoContainer1.setVisibility(View.VISIBLE);
				removeClassVideo();
				deskVideoContainer.setVisibility(View.GONE);
				videoFragment = VideoFragment.getInstance(videoUrl, true,
						!autoPlay);
				ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.id_video_container1, videoFragment);
				ft.commit();
			}
		}
		if (this.chatFragment != null)
			this.chatFragment.classModeHandler(true);
	}

	private void removeClassVideo() {
		// Destroys the player before the fragment removal is committed, under the shared video
		// lock.
		synchronized (VideoFragment.lock) {
			if (videoFragment != null) {
				videoFragment.destory_player();
				ft = getSupportFragmentManager().beginTransaction();
				ft.remove(videoFragment);
				ft.commit();
				oldVideoUrl = "";
			}
		}
	}

	// 画板放大缩小的处理
	private void updateDocPos(Boolean showWidget) {
		if (showWidget && gapsH == 0) {
		}
	}

	// Stops the audio button animation and resets it to its first frame.
	private void stopAudioAnim() {
		if (curAudioAnim != null) {
			curAudioAnim.stop();
			curAudioAnim.selectDrawable(0);
		}
	}

	@Override
	public void stopPlayer() {
		stopAudioAnim();

	}

	public void teacherOffline() {
		// 老师下线释放屏幕
		try {
			stopVideo();
			hideBtnsHandler();
		} catch (NullPointerException e) {
			System.out.print("老师下线空指针异常" + e.toString());
		} catch (IllegalStateException e) {
			System.out.print("老师下线IllegalStateException异常" + e.toString());
		}
	}

	// Returns the list loaded by loadFmsConfig, or null before it loads and after onDestroy.
	public List<NetLineInfoVO> getFMSList() {
		return this.fmsList;
	}

	private void showQuestion(QuestionVO questionvo) {
		ft = getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();

		bundle.putSerializable("studentVo", questionvo);
		// Every type other than the subjective type opens the choice fragment; subjective
		// questions open the short-answer fragment; both receive the question under studentVo.
		if (questionvo.questionType != QuestionType.QUESTION_TYPE_SUBJECT)// 单选题
		{
			if (radioFragment != null)
				radioFragment = null;
			radioFragment = new RadioFragment();
			radioFragment.setArguments(bundle);
			radioContainer.setVisibility(View.VISIBLE);
			ft.add(R.id.id_radio_container, radioFragment);
			ft.commit();
		} else { // 简答题
			if (subjectFragment != null)
				subjectFragment = null;
			subjectFragment = new SubjectFragment();
			subjectFragment.setArguments(bundle);
			subjectContainer.setVisibility(View.VISIBLE);
			ft.add(R.id.id_subject_container, subjectFragment);
			ft.commit();
		}
	}

	/**
	 * 移除所有的
	 */
	public void closeQuestion() {
		// Closes choice, short-answer and result windows; each close does nothing when its
		// fragment is absent.
		closeRadioFrament();
		closeSubjectFrament();
		closeResultFrament();
	}

	/**
	 * 关闭选择题窗口
	 */
	public void closeRadioFrament() {
		if (radioFragment != null) {
			ft = getSupportFragmentManager().beginTransaction();
			ft.remove(radioFragment);
			ft.commit();
			radioFragment = null;
		}
	}

	/**
	 * 关闭简答题窗口
	 */
	public void closeSubjectFrament() {
		if (subjectFragment != null) {
			ft = getSupportFragmentManager().beginTransaction();
			ft.remove(subjectFragment);
			ft.commit();
			subjectFragment = null;
		}
	}

	/**
	 * 关闭答案显示窗口
	 */
	public void closeResultFrament() {
		if (resultFragment != null) {
			ft = getSupportFragmentManager().beginTransaction();
			ft.remove(resultFragment);
			ft.commit();
			resultFragment = null;
		}
	}

	/**
	 * 教师答案显示
	 *
	 */
	public void showResult(QuestionVO studentQuestionVo) {
		// Builds the result fragment from the buffered answers and the teacher's question; the
		// student argument is only stored.
		this.studentQuestionVo = studentQuestionVo;
		ft = getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putSerializable("questionVoList", questionAnswers);
		bundle.putSerializable("teacherQuestionVo", teacherQuestionVo);
		if (resultFragment != null)
			resultFragment = null;
		resultFragment = new ResultFragment();
		resultFragment.setArguments(bundle);
		ft.add(R.id.id_result_container, resultFragment);
		ft.commit();

	}

	// Called once the result data has loaded, to apply any answer that arrived in the meantime.
	public void loadResultComplete() {
		updateQuesetionAnswer();
	}

	/**
	 * 更新答案数据
	 */
	private void updateQuesetionAnswer() {
		// 主观题不展示答案所以也就不需要做答案更新
		if (teacherQuestionVo.questionType == QuestionType.QUESTION_TYPE_SUBJECT) {
			// Subjective questions show no answers, so there is nothing to update.
			return;
		}

		if (answerQuestioned) {
			if (resultFragment != null)
				resultContainer.setVisibility(View.VISIBLE);

			// 第一次请求答案成功
			if (!initAnswerView) {
				showResult(studentQuestionVo);
				initAnswerView = true;
			} else {
				resultFragment.setData(studentQuestionVo);
			}
		}
	}

	/**
	 * 给全体成员会答卷
	 */
	public void submitAnswerToAll(QuestionVO vo) {
		// From here incoming answers are shown directly instead of buffered.
		this.answerQuestioned = true;
		String showAnswer = "";
		// Needs at least one answer string; for non-subjective questions each answer must be
		// non-empty, since its first character is checked.
		if (vo.questionType == QuestionType.QUESTION_TYPE_SUBJECT) {
			showAnswer = vo.answer[0];
		} else {
			String ignoreStr = "";
			for (int i = 0; i < vo.answer.length; i++) {
				// Entries not starting with a digit become "0" before joining, e.g. ["2","x","1"]
				// becomes "2,0,1".
				if (!Character.isDigit(vo.answer[i].charAt(0))) {
					vo.answer[i] = "0";
				}
				ignoreStr = ignoreStr + vo.answer[i] + ",";
			}
			showAnswer = ignoreStr.substring(0, ignoreStr.length() - 1);
		}

		try {
			JSONObject json = new JSONObject();
			json.put("type", vo.questionType);
			json.put("answer", showAnswer);
			// Sends the JSON with type and answer to the websocket service through the bundle from
			// WebSocketBroadType.
			sendBroadcast(WebSocketBroadType.getSendAnswerBundle(json
					.toString()));
		} catch (JSONException e) {
		}
	}

	/**
	 * 从服务端获取题目内容
	 */
	private void getQuestion(String questionId, long updateTime) {
		// The t parameter is the current time in ms, giving each request a distinct URL; id and
		// updateTime select the question.
		String urlString = "http://www.webcast.example/live/question/questionSearch.shtm?t="
				+ String.valueOf(new Date().getTime())
				+ "&_id="
				+ questionId.toString() + "&updateTime=" + updateTime;
		Log.i("MainScene", "获取提问接口：" + urlString);
		HttpUtil.get(urlString, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject json) {
				super.onSuccess(statusCode, headers, json);
				try {
					Integer state = json.getInt("state");
					// Only state 1 is handled; other states and any parse error leave the current
					// question unchanged.
					if (state == 1) {
						QuestionVO questionvo = null;
						QuestionVO data = null;
						JSONArray dataArray = json.getJSONArray("questions");
						int size = dataArray.length();
						for (int i = 0; i < size; i++) {
							JSONObject dataJson = dataArray.getJSONObject(i);
							data = new QuestionVO();
							data.questionId = dataJson.getString("_id");

							JSONArray answerJson = dataJson
									.getJSONArray("answer");
							String[] ans = new String[answerJson.length()];
							for (int j = 0; j < answerJson.length(); j++) {
								ans[j] = answerJson.getString(j);
							}
							data.answer = ans;
							data.label = dataJson.getString("lable");
							data.courseCode = dataJson.getString("courseCode");
							JSONArray opt = dataJson.getJSONArray("opt");
							String[] opts = new String[opt.length()];
							for (int j = 0; j < opt.length(); j++) {
								opts[j] = opt.getString(j);
							}
							data.option = opts;
							data.questionContent = dataJson
									.getString("problem");
							data.teacherName = dataJson.getString("teacherId");
							data.questionType = dataJson.getInt("type");
							questionvo = data;
						}

						// When several questions are returned, each one overwrites the last, so
						// only the final entry becomes the teacher's question and is shown.
						if (questionvo != null) { // 总共可能会返回多条数据但是我们只需要拿到最后的类型就行了
							teacherQuestionVo = questionvo;
							showQuestion(questionvo);
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private int _xDelta;
	private int _yDelta;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		// The masked action ignores the pointer index, so extra fingers going down or up fall into
		// the empty cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			// Stores the finger's offset from the view's top-left margins so the view does not
			// jump when the drag starts.
			_xDelta = X - lParams.leftMargin;
			_yDelta = Y - lParams.topMargin;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			// Keeps at least 100 dp on screen horizontally, e.g. at density 2 with a 1920 px
			// screen leftMargin stays between -200 and 1720.
			layoutParams.leftMargin = X - _xDelta;
			if (X - _xDelta >= screenWidth - (int) calculateDpToPx(100)) {
				layoutParams.leftMargin = screenWidth - (int) calculateDpToPx(100);
			}

			if (X - _xDelta <= -(int) calculateDpToPx(100)) {
				layoutParams.leftMargin = -(int) calculateDpToPx(100);
			}

			// The same 100 dp clamp applies vertically, using Global.screenH for the lower bound.
			layoutParams.topMargin = Y - _yDelta;

			if (Y - _yDelta <= -(int) calculateDpToPx(100)) {
				layoutParams.topMargin = -(int) calculateDpToPx(100);
			}

			if (Y - _yDelta >= Global.screenH - (int) calculateDpToPx(100)) {
				layoutParams.topMargin = Global.screenH - (int) calculateDpToPx(100);
			}
			layoutParams.alignWithParent = false;

			view.setLayoutParams(layoutParams);
			view.invalidate();

			break;
		}
		// Consuming every event means taps on the floating video never reach a click listener.
		return true;
	}

	private void loadFmsConfig() {
		// The key is the MD5 hex of the server time in seconds followed by a fixed suffix, sent
		// with that time so the server can check it.
		Long nowSeconds = ServerTimeService.getServerTimeSecond();
		String serviceUrl = UrlDefine.playUrls
				+ "?key="
				+ Md5Util.md5Utf8Hex((nowSeconds + "KEY_SALT_PLACEHOLDER"))
				+ "&nowtime=" + nowSeconds.toString();
		HttpUtil.get(serviceUrl, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String content) {
				Log.i("fmsConfigLoaded-->>>", content);
				// 解析content数据
				int index = content.indexOf("}=");
				// Without the marker the failure broadcast is sent; the substring then becomes
				// empty, parsing throws and the catch ends the callback.
				if (index == -1) {
					Intent intent = new Intent("http_net_exception");
					LocalBroadcastManager.getInstance(MainScene.this).sendBroadcast(intent);
				}
				String jsonStr;
				try {
					jsonStr = content.substring(0, index + 1);
					JSONObject json = new JSONObject(jsonStr);
					Integer ret = json.getInt("ret");
					// ret 1 stores the line list here and on the application object, then chooses
					// the video layout for the first time.
					if (ret == 1) {
						fmsList = NetLineInfoParser.getFMSListFromJson(json);
						PritarenApp.getInstance().setNetlineList(fmsList);
						videoChangeHandler();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseBody, Throwable error) {
				Log.i("fmsConfig load fail-->>", "onFailure");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("fmsConfig onFinish-->>", "onFinish");
			}
		});
	}

	public class ReceiveBroadcase extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only bundles whose webscoketType is websokcetReceiver are treated as room messages;
			// the command string decides the handler.
			if (intent.getAction().equals("com.app.websocketReceive")) {
				// 处理webSocket的广播请求请求
				Bundle data = intent
						.getBundleExtra("websocketMsg");
				if (data != null
						&& "websokcetReceiver"
								.equals(data
										.getString("webscoketType"))) {
					GroupMsg msg = (GroupMsg) data
							.getSerializable("websocketContent");
					if (msg == null) {
						return;
					}
					String content = msg.getContent();
					if (content != null) {
						Log.i("websocekt", content);
					} else {
						Log.i("websocekt cmd: %s ", msg.getCmd());
					}

					try {
						if ("question".equals(msg.getCmd())) {
							JSONObject json = new JSONObject(content);
							String questionId = json.getString("id");
							Long updatetime = json.getLong("updatetime");
							// Each handler below parses content as JSON; a JSONException or null
							// content is caught and the message is skipped.
							processQuestin(updatetime, questionId);
						} else if ("answer".equals(msg
								.getCmd())) {
							// 答案
							JSONObject json = new JSONObject(content);
							processAnswer(msg, json);
						} else if ("switch"
								.equals(msg.getCmd())) {
							// 模式切换
							JSONObject json = new JSONObject(content);
							Integer mode = json.getInt("mode");
							processModeChange(mode);
						} else if ("rest".equals(msg.getCmd())) {
							// 下课
							JSONObject json = new JSONObject(content);
							Integer tag = JSONEX.getInteger(json, "tag");
							Integer mode = JSONEX.getInteger(json, "mode");
							processClassState(tag, mode);
						} else if ("join".equals(msg.getCmd())) {
							// 进入消息
							if (videoFragment != null) {
								videoFragment.updateOnlineNum();
							}
							Global.onlineNum = msg.getCnum();
							// A join from the teacher role records the teacher's name and md5
							// flag, marks them online and schedules a video lookup.
							if (UserRole.ROLE_TEACHER.getRole().equals(
									msg.getRole())) {
								Global.teacherId = msg.getUsername();
								Global.teacher_online = true;
								Global.teacherFlag = msg.getMd5();
								teacherOnline();
							}
						} else if ("notice".equals(msg
								.getCmd())) {
							JSONObject json = new JSONObject(content);
							Integer type = json.getInt("type");
							// Any notice type other than 2 is shown as a popup.
							if (!Integer.valueOf(type).equals(2)) {
								// type=1 公告
								String notice = json.getString("content");
								showNotice(notice);
							}
						} else if ("state"
								.equals(msg.getCmd())) {
							// 房间状态信息
							processRoomState(msg);
						} else if ("leave".equals(msg
								.getCmd())) {
							// 处理退出
							if (videoFragment != null) {
								videoFragment.updateOnlineNum();
							}
							Global.onlineNum = msg.getCnum();
							// A teacher leave counts only when its md5 matches the flag stored on
							// join, so a leave from another teacher session is ignored.
							if (UserRole.ROLE_TEACHER.getRole().equals(
									msg.getRole())
									&& Global.teacherFlag
											.equals(msg.getMd5())) {
								Global.teacher_online = false;
								if (docFragment != null) {
									docFragment.teacherPreOffline();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			} else if (intent.getAction().equals("socket_connect_outTimes")) {
				// 多次都无法连接上的时候
				userKickedHandler(5);
			} else if (intent.getAction().equals("http_net_exception")) {
				userKickedHandler(4);
			} else if (intent.getAction().equals("play_exception")) {
				// A playback error reruns the mode-based video choice, which looks up the stream
				// again.
				videoChangeHandler();
			}
		}
	}

	private void removeChatView() {
	}

	private void showNotice(String notice) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View noticeView = layoutInflater.inflate(R.layout.notice_dialog, null);
		// 300 dp wide with height -2, the WRAP_CONTENT value, shown centred on screen.
		final PopupWindow dialog = new PopupWindow(noticeView,
				(int) calculateDpToPx(300), -2);
		TextView noticeTxt = (TextView) noticeView
				.findViewById(R.id.id_contentTxt);
		Button exitBtn = (Button) noticeView.findViewById(R.id.exitBtn1);
		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		noticeTxt.setText(notice);
		dialog.setAnimationStyle(android.R.style.Animation);
		dialog.setOutsideTouchable(true);
		dialog.update();
		// Not focusable, so the screen keeps input focus while the notice is visible; touches
		// outside it are allowed.
		dialog.setFocusable(false);
		dialog.showAtLocation(noticeView, Gravity.CENTER, 0, 0);

	}

	public class NetworkStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every connectivity change rechecks the network and may show the mobile-data prompt.
			MainScene.this.checkNetType();
		}
	}

	/**
	 * 处理推送过来的题目
	 */
	private void processQuestin(long updatetime, String questionId) {
		// A non-empty id loads that question; an empty or null id closes every question window;
		// both reset the answer buffer and flags for the next question.
		if (!"".equals(questionId) && questionId != null) {
			getQuestion(questionId, updatetime);
			questionAnswers.clear();
			answerQuestioned = false;
			initAnswerView = false;
		} else {
			// 关闭所有题目
			closeQuestion();
			questionAnswers.clear();
			answerQuestioned = false;
			initAnswerView = false;
		}
	}

	/**
	 * 处理推送过来的答案
	 */
	private void processAnswer(GroupMsg msg, JSONObject json) {
		try {
			QuestionVO vo = new QuestionVO();
			vo.studentName = msg.getUsername();
			vo.questionType = json.getInt("type");
			String answer = json.getString("answer");
			// Choice answers arrive comma separated, e.g. "1,0,2" becomes three entries;
			// subjective answers stay whole.
			if (vo.questionType != QuestionType.QUESTION_TYPE_SUBJECT) {
				vo.answer = answer.split(",");
			} else { // 简答题不处理
				vo.answer = new String[] { answer };
			}
			// Before the local student answers, answers are buffered for the result view; after,
			// each one is shown as it arrives.
			if (!answerQuestioned) {
				questionAnswers.add(vo);
			} else {
				studentQuestionVo = vo;
				updateQuesetionAnswer();
			}
		}catch (JSONException e){
		}
	}

	private void processModeChange(Integer mode) {
		if(mode == null) {
			return;
		}
		// Only an actual change closes questions and re-chooses the video layout.
		if (mode != Global.room_mode) {
			Global.room_mode = mode;
			// 切换之前先关闭所有的题目
			closeQuestion();
			videoChangeHandler();
		}
	}

	private void processClassState(Integer tag, Integer mode) {
		// Mode first, then rest state, then the video choice; a changed mode therefore runs
		// videoChangeHandler twice.
		processModeChange(mode);
		processRest(tag);
		videoChangeHandler();
	}

	private void processRest(Integer tag) {
		// A missing tag counts as 0, which means lessons are running.
		Global.classRest = tag == null ? 0 : tag;
	}

	private void teacherStateChange(GroupMsg msg, JSONObject json, Integer state) {
		if(state == null) {
			return;
		}
		// State 1 marks the teacher online and stores the md5 flag later matched on leave; any
		// other value marks them offline.
		if (state == 1) {
			Global.teacherId = msg.getUsername();
			Global.teacher_online = true;
			teacherOnline();
			try {
				Global.teacherFlag = json.getString("md5");
			} catch (Exception e) {
			}
		} else {
			Global.teacher_online = false;
			if (docFragment != null) {
				docFragment.teacherPreOffline();
			}
		}
	}

	/**
	 * 发送课件切换消息
	 */
	private void SendLectureChangeMsg(GroupMsg msg, String doc) {
		// Repackages the doc JSON as a flip command on the same local action and bundle keys as
		// websocket messages, for receivers listening there; this activity's own receiver has no
		// flip branch.
		GroupMsg docMsg = new GroupMsg();
		docMsg.setRole(msg.getRole());
		docMsg.setCmd("flip");
		docMsg.setContent(doc);
		Bundle bundle = new Bundle();
		bundle.putString(
				"webscoketType",
				"websokcetReceiver");
		bundle.putSerializable(
				"websocketContent",
				docMsg);
		Intent intent = new Intent("com.app.websocketReceive");
		intent.putExtra("websocketMsg", bundle);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void SendGAGMsg(GroupMsg msg, int gag) {
		GroupMsg gagMsg = new GroupMsg();
		gagMsg.setRole(msg.getRole());
		gagMsg.setCmd("gag");
		// Wraps the flag as JSON, e.g. 1 becomes {"content":1}, sent as a gag command.
		gagMsg.setContent("{\"content\":" + gag + "}");
		Bundle bundle = new Bundle();
		bundle.putString(
				"webscoketType",
				"websokcetReceiver");
		bundle.putSerializable(
				"websocketContent",
				gagMsg);
		Intent intent = new Intent("com.app.websocketReceive");
		intent.putExtra("websocketMsg", bundle);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * 处理房间的数据信息
	 */
	private void processRoomState(GroupMsg msg)  {
		String content = msg.getContent();
		JSONObject json;
		try {
			json = new JSONObject(content);
			Integer state = JSONEX.getInteger(json,"state"); // 直播状态
			Integer isRest = JSONEX.getInteger(json,"is_rest"); // 是否休息
			Integer mode = JSONEX.getInteger(json,"mode"); // 直播模式
			// Rest and mode are stored before the teacher state, so a lookup scheduled by
			// teacherStateChange later reads the updated values.
			if(isRest != null) {
				Global.classRest = isRest;
			}
			if(mode != null) {
				Global.room_mode = mode;
			}
			if(state != null) {
				teacherStateChange(msg,json,state);
			}
			Integer gag = JSONEX.getInteger(json,"is_gag");
			if(gag != null) {
				SendGAGMsg(msg, gag);
			}
			// getJSONObject throws when doc is absent; the catch then ends the method with the
			// earlier steps already applied.
			JSONObject doc = json.getJSONObject("doc");
			if(doc != null) {
				SendLectureChangeMsg(msg, doc.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}

	public void docChange() {
	}

	public void updateTeacherStatus(int teacherOnLine, int currentTag) {
	}
}
