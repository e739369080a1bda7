/*
 * Runs a chat panel: it shows a capped list of chat messages, sends text, and records, picks and
 * uploads audio, video and image messages. Incoming messages arrive as local broadcasts carrying a
 * GroupMsg. parseMsg turns "chat" payloads into image, video or audio entries when they hold a
 * [@...@] tag, and into text entries otherwise; "gag" payloads toggle the mute button. Outgoing
 * media is listed locally first and then queued in uploadList, where startMediaUpload and
 * startNextMediaUpload, guarded by lock, upload one entry at a time with AsyncHttpClient; each
 * successful upload broadcasts a tag message through sendGroupMsgHandler. Recording runs on
 * press-and-hold touch listeners, a one-second countdown Runnable that stops at 20 seconds, and an
 * amplitude poll every 300 ms, with record_state and curRecordType carrying the state between
 * these callbacks.
 */
package com.obdera.webcast.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.adapter.ChatMsgViewAdapter;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.consts.UrlDefine;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.webcast.service.ServerTimeService;
import com.obdera.webcast.vo.ChatImgVO;
import com.obdera.webcast.vo.ChatMsgEntity;
import com.obdera.webcast.vo.ChatTextEntity;
import com.obdera.webcast.vo.MsgEntity;
import com.obdera.webcast.websocket.WebSocketBroadType;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most methods use views bound in onCreateView and assume it has already run; deskModeHandler and
 * classModeHandler only check btnCommon for null, so they can be called earlier to set the mode
 * flags.
 */
public class ChatFragment extends Fragment {

	/**
	 * Fragment tag under which the image picker dialog is shown by addSelectImgFragment.
	 */
	public static final String EVALUATE_DIALOG = "evaluate_dialog";

	/**
	 * Delay in milliseconds between amplitude polls, and also the first delay after startMicAnim.
	 */
	private static final int POLL_INTERVAL = 300;

	/**
	 * Request code passed through setTargetFragment so that the picker dialog can report its
	 * result to this fragment.
	 */
	public final static int REQUEST_EVALUATE = 0x110;

	/**
	 * Monitor guarding uploadList and curUploadChatMsgEntity across queue start, queue advance and
	 * the HTTP callbacks.
	 */
	private Object lock = new Object();

	private View view;

	// 状态 0为文字输入，1为录制模式
	private int stat = 0;

	/**
	 * Kept so that the list adapter can inflate message rows with the same inflater.
	 */
	private LayoutInflater inflate;

	private EditText sendMessage; // 消息输入框

	/**
	 * Panel holding the recording buttons; it is visible only in record mode (stat 1).
	 */
	private LinearLayout recorde_stat;

	private Button btnSendMessage, btnSeletImg, btnRecord, btnWordInput,
			btnCommon, btnHideVideo;

	/**
	 * Directory for recording temp files, created in onCreateView under external storage.
	 */
	private File dir;

	private ListView mListView;

	private View rcChat_popup; // 录音动画
	private ImageView soundVolume; // 录音声音大小
	private TextView txt_video_countdown; // 录视频时的倒计时
	private TextView txt_audio_countdown; // 录音频时的倒计时
	private TextView common_tip; // 是否有共享资料

	private File myRecAudioFile; // 录制的声音文件
	private MediaRecorder recorder; // 录音的类
	private TextView txt_aRecPrompt, txt_vRecPrompt;

	/**
	 * Last decoded or captured image; destoryBimap recycles it at the start of each
	 * onActivityResult.
	 */
	private Bitmap photo; // 发送图片


	/**
	 * Backing list of the adapter; a row's position is its index here, which getMediaPath reads
	 * back from the view tag. addMsgToList caps the list's size.
	 */
	private List<MsgEntity> mDataArrays = Collections.synchronizedList(new ArrayList<MsgEntity>());

	private ChatMsgViewAdapter mAdapter;

	/**
	 * Y position at ACTION_DOWN; ACTION_MOVE compares it with the current Y to detect the upward
	 * cancel swipe.
	 */
	private float downY; // 手指按下 Y 坐标
	private Button btnNetLine, btnRecordeA;
	// 定时刷新录音音量图标
	private Runnable mPollTask = new Runnable() {
		// Reads the amplitude, maps it to a volume icon and reposts itself every POLL_INTERVAL ms
		// until stopMicAnim removes it.
		public void run() {
			double amp = getAmplitude();
			updateDisplay(amp);
			micHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	/**
	 * Whole seconds counted by countDownPollTask since startCountDown; it is stored as the message
	 * length and checked on release to reject presses that are too short.
	 */
	private int recordTime = 0;
	private Handler countDownHandler = new Handler();
	// 录制倒计时，满20秒自动停止
	private Runnable countDownPollTask = new Runnable() {
		// Ticks once a second. With recordTime 7 the remaining time is 20 - 7 = 13, which is not
		// shown because only 10 or less is displayed. On the 20th tick it stops reposting and ends
		// the recording, the same limit as setMaxDuration.
		public void run() {
			recordTime++;
			int namberTime = 20;
			int time = namberTime - recordTime;
			setShowRecordTime(time);
			if (recordTime < namberTime) {
				countDownHandler.postDelayed(countDownPollTask, 1000);
			} else {
				countDownHandler.removeCallbacks(countDownPollTask);
				stopMediaRecorder();
			}
		}
	};
	/**
	 * -1 when idle, 1 once a recorder has started. Touch handlers start only from -1, and
	 * stopMediaRecorder finishes a message only when it is not -1.
	 */
	private int record_state= -1;
	/**
	 * One fixed size is used for both the preview surface buffer and the video encoder.
	 */
	private final static int VIDEO_WIDTH = 320;
	private final static int VIDEO_HEIGHT = 240;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	// 获取照相机及其参数
	private Camera myCamera;
	/**
	 * Bounding box for image bubbles; addImgToEditor scales larger images to a height of imgMaxH.
	 */
	private float imgMaxW = 100;
	private float imgMaxH = 80;
	/**
	 * Codes written as the first field of a [@...@] tag; parseMsg compares against them and the
	 * upload callbacks build tags with them.
	 */
	private String MSG_IMG = "0";
	private String MSG_VIDEO = "1";
	private String MSG_AUDIO = "2";
	/**
	 * Values stored in msgType by stopMediaRecorder for the finished recording.
	 */
	private String UPLOAD_MSG_VIDEO = "1";
	private String UPLOAD_MSG_AUDIO = "2";
	/**
	 * Set by an upward swipe or a press that is too short; stopMediaRecorder deletes the file
	 * instead of sending it, then clears the flag.
	 */
	private boolean isCanceled = false;
	/**
	 * FIFO upload queue; its head is the entry being uploaded while curUploadChatMsgEntity is set.
	 */
	private List<MsgEntity> uploadList;
	/**
	 * Null when no upload is in flight; startMediaUpload starts a new upload only in that case.
	 */
	private MsgEntity curUploadChatMsgEntity = null;
	private String msgType;
	private Button shutUpBtn = null;

	/**
	 * Cleared before each video retry so that later attempts skip setVideoFrameRate.
	 */
	private boolean isSetVideoFrameRate = true;
	/**
	 * Number of failed video recorder setups; recordVideo retries only while it is 3 or less.
	 */
	private int recordVideoErrorNum = 0;
	/**
	 * addMsgToList appends every added message here as well; the size cap applied to mDataArrays
	 * is not applied to this list.
	 */
	private List<MsgEntity> chatInfoDataList = new ArrayList<MsgEntity>(); // 暂时存放被老数据刷掉的数据用
	/**
	 * -1 for none, 1 for audio, 2 for video; it selects the countdown view and the message type
	 * when recording stops.
	 */
	private int curRecordType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflate = inflater;
		view = inflater.inflate(R.layout.chat_layout, container, false);
		// The thread policy only logs disk and network access on this thread; it does not block or
		// crash.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		// Resets the recording state so that a re-created view starts idle.
		curRecordType = -1;
		record_state= -1;
		recorde_stat = (LinearLayout) view.findViewById(R.id.recorde_panel);
		sendMessage = (EditText) view.findViewById(R.id.et_sendmessage);
		btnSendMessage = (Button) view.findViewById(R.id.btn_send);
		btnSeletImg = (Button) view.findViewById(R.id.btn_selectImg);
		btnRecord = (Button) view.findViewById(R.id.btn_recorde_av);
		btnCommon = (Button) view.findViewById(R.id.btn_commonDoc);
		btnHideVideo = (Button) view.findViewById(R.id.btn_showTeacherVideo);
		btnHideVideo.setVisibility(View.GONE);
		btnWordInput = (Button) view.findViewById(R.id.btn_wordInput);
		btnRecordeA = (Button) view.findViewById(R.id.btn_recorde_a);
		btnNetLine = (Button) view.findViewById(R.id.btn_showNetLine);
		mSurfaceView = (SurfaceView) view.findViewById(R.id.videoView);
		// Media-overlay z-order and a transparent pixel format let the video preview draw above
		// the window content.
		mSurfaceView.setZOrderMediaOverlay(true);
		mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.setFixedSize(VIDEO_WIDTH, VIDEO_HEIGHT);
		// Push-buffer type is the legacy surface setting for camera previews.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.setKeepScreenOn(true);

		// mkdir creates only the last directory level, so this relies on the external storage root
		// existing.
		String FileUrl = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "cdelV" + File.separator;
		dir = new File(FileUrl);// 只需要新建一次就行了
		if (!dir.exists())
			dir.mkdir();

		mListView = (ListView) view.findViewById(R.id.listview);
		// The adapter holds mDataArrays itself, so in-place changes to entries show up after
		// notifyDataSetChanged.
		mAdapter = new ChatMsgViewAdapter(mDataArrays,
				this.inflate);
		mListView.setAdapter(mAdapter);
		rcChat_popup = view.findViewById(R.id.rcChat_popup);
		soundVolume = (ImageView) view.findViewById(R.id.volume);
		txt_video_countdown = (TextView) view
				.findViewById(R.id.txt_video_countdown);
		txt_audio_countdown = (TextView) view
				.findViewById(R.id.txt_audio_countdown);
		common_tip = (TextView) view.findViewById(R.id.tip_txt);
		txt_aRecPrompt = (TextView) view.findViewById(R.id.txt_aRecPrompt);
		txt_vRecPrompt = (TextView) view.findViewById(R.id.txt_vRecPrompt);
		sendMessage.addTextChangedListener(new EditChangedListener());
		uploadList = new ArrayList<MsgEntity>();
		shutUpBtn = (Button) view.findViewById(R.id.id_shutUpBtn);
		// With the default isClassMode true and teacherOnline false this condition holds, so the
		// first inflate starts in desk mode unless classModeHandler(true) ran before.
		if (!isClassMode || (isClassMode && !teacherOnline)) { // 第一次默认班级模式的做处理
			deskModeHandler();
		}
		// Applies the current global mute flag to the mute button.
		shutUpHandler();
		// 事件处理
		initEvents();

		return view;
	}

	/**
	 * Records the tip state so that classModeHandler can restore the tip's visibility later.
	 */
	public void showCommonTip(boolean isClassMode) {

		if (isClassMode) {
			commonTipIsShow = true;
			common_tip.setVisibility(View.VISIBLE);
		} else {
			commonTipIsShow = false;
			common_tip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters the receiver registered in onResume, so broadcasts are handled only while
		// the fragment is resumed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receive);
	}

	@Override
	public void onResume() {
		super.onResume();
		initBroadcastListener();
	}

	public void showListView() {
		mListView.setVisibility(View.VISIBLE);
	}

	public void hideListView() {
		mListView.setVisibility(View.GONE);
	}

	/**
	 * Wires the controls; only the audio button receives a press-and-hold recording listener here.
	 */
	private void initEvents() {
		// 长按录音
		btnRecordeA.setOnTouchListener(onATouchListener);
		// 发送按钮
		btnSendMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty text is ignored. No list entry is added here, because parseMsg adds text
				// messages from every sender, this user included.
				String text = sendMessage.getText().toString();
				if (text.length() > 0) {
					sendGroupMsgHandler(text);
					sendMessage.setText("");
				}
			}
		});

		// 视频播放
		mSurfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A click closes the surface only while videoClick has marked a video as playing.
				if (isPlayingVideo) { // 正在播放视频隐藏SurfaceView关闭播放器
					mSurfaceView.setVisibility(View.GONE);
					releasePlayMedia();
				}
			}
		});

		// 添加图片
		btnSeletImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addSelectImgFragment();
			}
		});

		// 切换到录音模式
		btnRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Enters record mode: the text controls hide, and stat 1 keeps imgBtnHandler from
				// showing the image button.
				recorde_stat.setVisibility(View.VISIBLE);
				sendMessage.setVisibility(View.GONE);
				btnSendMessage.setVisibility(View.GONE);
				btnSeletImg.setVisibility(View.GONE);
				btnRecord.setVisibility(View.GONE);
				btnWordInput.setVisibility(View.VISIBLE);
				stat = 1;

				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(sendMessage.getWindowToken(), 0); // 隐藏软键盘
			}
		});

		// 切到文字录入模式
		btnWordInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returns to text mode; imgBtnHandler then picks the image or send button from the
				// current text.
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(sendMessage,
						InputMethodManager.SHOW_FORCED);
				recorde_stat.setVisibility(View.GONE);
				sendMessage.setVisibility(View.VISIBLE);
				btnSendMessage.setVisibility(View.VISIBLE);
				btnRecord.setVisibility(View.VISIBLE);
				btnWordInput.setVisibility(View.GONE);
				stat = 0;
				imgBtnHandler();
			}
		});

		// 轉到老師授課時頁面
		btnCommon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MainScene) getActivity()).goTeacherPage();
			}
		});

		common_tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainScene) getActivity()).goTeacherPage();

			}
		});

		btnNetLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MainScene) getActivity()).addNetChangeFragment();
			}
		});
	}

	private void addSelectImgFragment() {
		// The picker dialog targets this fragment so that its result reaches onActivityResult.
		ChatSelectPicFragment selectPicFragment = new ChatSelectPicFragment();
		selectPicFragment.setTargetFragment(ChatFragment.this, REQUEST_EVALUATE);
		selectPicFragment.show(getFragmentManager(), EVALUATE_DIALOG);
	}

	private ChatReceiveBroadcase receive;
	private IntentFilter filter;

	private void initBroadcastListener() {
		// The receiver and filter are created once and reused on every pause/resume cycle.
		if (receive == null) {
			receive = new ChatReceiveBroadcase();
		}
		if (filter == null) {
			filter = new IntentFilter("com.app.websocketReceive");
		}
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receive, filter);
	}
	// 接受程序代码
	public class ChatReceiveBroadcase extends BroadcastReceiver {
		/**
		 * Accepts only bundles whose type string matches exactly as spelled here. A missing
		 * bundle, another type or a null GroupMsg is dropped, and commands other than "chat" and
		 * "gag" are ignored.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.app.websocketReceive")) {
				Bundle bunde = intent.getBundleExtra("websocketMsg");
				if (bunde != null) {
					String type = bunde.getString("webscoketType");
					if (!"websokcetReceiver".equals(type)) {
						return;
					}
					GroupMsg groupMsg = (GroupMsg) bunde.getSerializable("websocketContent");
					if (groupMsg == null) {
						return;
					}
					if ("chat".equals(groupMsg.getCmd())) {
						processChat(groupMsg);
					} else if ("gag".equals(groupMsg.getCmd())) {
						processGAG(groupMsg);
					}

				}
			}
		}
	}

	/**
	 * Handles a picked or captured image. Request code 1 decodes the URI path directly. Code 2
	 * resolves a gallery document to a file path through MediaStore and falls back to querying the
	 * URI itself. A result without a URI uses the bitmap in the extras, which is saved to disk
	 * first. Each accepted image goes to addImgToEditor.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Frees the previous bitmap before a new one is decoded.
		destoryBimap();
		System.out.println("拍摄的数据：" + data);
		String imagePath = null;
		if (data != null) {
			Uri mImageUri = data.getData();
			Boolean hasPath = false;
			System.out.println("data.getData()：" + data.getData());
			if (mImageUri != null) {
				switch (requestCode) {
				case 1:
					String path = mImageUri.getPath();
					BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
					// A sample size of 1 decodes at full resolution.
					factoryOptions.inSampleSize = 1;
					photo = BitmapFactory.decodeFile(path, factoryOptions);
					if (photo != null && path != null) {
						addImgToEditor(photo, path);
					}
					break;
				case 2:
					try {
						photo = MediaStore.Images.Media.getBitmap(getActivity()
								.getContentResolver(), mImageUri);
						String wholeID = DocumentsContract
								.getDocumentId(mImageUri);
						// The document id has the form "prefix:id", and the part after the colon
						// is the MediaStore row id, as in "x:42" giving "42".
						String id = wholeID.split(":")[1];
						String[] column = { MediaStore.Images.Media.DATA };
						String sel = MediaStore.Images.Media._ID + "=?";
						Cursor cursor = getActivity().getContentResolver()
								.query(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										column, sel, new String[] { id }, null);
						int columnIndex = cursor.getColumnIndex(column[0]);
						cursor.moveToFirst();
						imagePath = cursor.getString(columnIndex);
						System.out.println("图片的地址为：" + imagePath);
						if (imagePath != null) {
							hasPath = true;
						}
						// Falls back to querying the URI itself when the MediaStore lookup gave no
						// path.
						if (!hasPath) {
							photo = MediaStore.Images.Media.getBitmap(
									getActivity().getContentResolver(),
									mImageUri);
							if (photo != null) {
								String[] projection = { MediaStore.Images.Media.DATA };
								Cursor cursor2 = getActivity().managedQuery(
										mImageUri, projection, null, null, null);
								int column_index = cursor2
										.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								cursor2.moveToFirst();
								imagePath = cursor2.getString(column_index);
								System.out.println("图片的地址为：" + imagePath);
								if (imagePath != null) {
									hasPath = true;
								}
							}
						}
					} catch (Exception e) {
						// Errors are caught as well, for example an OutOfMemoryError while
						// decoding, so the fallback below still runs.
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
					try {
						// A second attempt outside the first try, for the case where that block
						// threw before a path was found.
						if (!hasPath) {
							photo = MediaStore.Images.Media.getBitmap(
									getActivity().getContentResolver(),
									mImageUri);
							if (photo != null) {
								String[] projection = { MediaStore.Images.Media.DATA };
								Cursor cursor2 = getActivity().managedQuery(
										mImageUri, projection, null, null, null);
								int column_index = cursor2
										.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								cursor2.moveToFirst();
								imagePath = cursor2.getString(column_index);
								System.out.println("图片的地址为：" + imagePath);
								if (imagePath != null) {
									hasPath = true;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
					if (hasPath) {
						// Only these exact suffixes are accepted; any other path shows the
						// unsupported-format toast.
						if (imagePath.endsWith(".png")
								|| imagePath.endsWith(".PNG")
								|| imagePath.endsWith(".jpg")
								|| imagePath.endsWith(".JPG")
								|| imagePath.endsWith(".jpeg")) {
							File file = new File(imagePath);
							long length = file.length();
							// 3145728 is 3 × 1024 × 1024 bytes, the 3 MB named in the toast;
							// larger files are not added.
							if (length > 3145728) {
								showToast("图片超出(3MB)允许大小！！！");
								return;
							}
							addImgToEditor(photo, imagePath);
						} else {
							Toast.makeText(getActivity(), "图片格式不支持！！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "你的手机不支持该操作!!!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} else {
				System.out.println("data.getExtras():" + data.getExtras());
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					photo = (Bitmap) bundle.getParcelable("data");
					if (photo != null) {
						// The thumbnail is saved as a millisecond-timestamped JPEG under "cdel" in
						// external storage, so that it has a file path for upload.
						String tmpFilePath = Environment
								.getExternalStorageDirectory()
								+ "/cdel";
						File tmpF = new File(tmpFilePath);
						if (!tmpF.exists()) {
							tmpF.mkdir();
						}
						String imageName = new Date().getTime() + ".jpeg";
						Boolean isOK = saveBitmap(photo, tmpFilePath, imageName);
						if (isOK) {
							addImgToEditor(photo, tmpFilePath + "/" + imageName);

						}
					}
				}
			}
		}
	}

	/**
	 * Replaces any existing file and writes a JPEG at quality 80; it returns true only when
	 * writing and closing succeed.
	 */
	private Boolean saveBitmap(Bitmap b, String path, String name) {
		Boolean isOK = false;
		File fPath = new File(path, name);
		if (fPath.exists())
			fPath.delete();
		try {
			FileOutputStream foutStream = new FileOutputStream(fPath);
			b.compress(Bitmap.CompressFormat.JPEG, 80, foutStream);
			foutStream.flush();
			foutStream.close();
			isOK = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isOK;
	}

	/**
	 * Recycles only a live bitmap, then drops the reference so it cannot be used again.
	 */
	private void destoryBimap() {
		if (photo != null && !photo.isRecycled()) {
			photo.recycle();
			photo = null;
		}
	}

	/**
	 * Returns the index of the first front-facing camera, or 0 when there is none or the API level
	 * is below 9, where camera info is unavailable.
	 */
	private int findFrontFacingCamera() {
		int cameraId = 0;
		if (Build.VERSION.SDK_INT >= 9) {
			// Search for the front facing camera
			// get the number of cameras
			int numberOfCameras = Camera.getNumberOfCameras();
			// for every camera check
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraId = i;
					break;
				}
			}
		}
		return cameraId;
	}

	// -----摄像头初始
	@SuppressLint("NewApi")
	private void get_camera() throws Exception {
		// Opens a camera only when none is held; unlock hands it to MediaRecorder, which setCamera
		// requires.
		int cameraId = findFrontFacingCamera();
		if (myCamera == null) {
			myCamera = Camera.open(cameraId);
			myCamera.unlock();
		}
	}

	/**
	 * True only when external storage is mounted read/write.
	 */
	private boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}

	/**
	 * Records 320x240 H.264/AAC MPEG-4 video from the chosen camera into a temp file in dir,
	 * previewing on mSurfaceView, then starts the video countdown. MediaRecorder needs this order:
	 * sources, output format, encoders and sizes, output file, preview, prepare, start.
	 */
	@SuppressLint("NewApi")
	private void recordVideo() {
		if (hasSDCard()) {
			try {
				curRecordType = 2;
				get_camera();
				recorder = new MediaRecorder();
				recorder.setCamera(myCamera);
				myRecAudioFile = File.createTempFile(UUID.randomUUID()
						.toString(), ".mp4", dir);// 临时文件
				recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT);
				// The frame rate of 10 is set only until the first failure clears
				// isSetVideoFrameRate.
				if (isSetVideoFrameRate) {
					recorder.setVideoFrameRate(10);
				}
				recorder.setMaxDuration(20 * 1000); // 20秒录制时间
				recorder.setOutputFile(myRecAudioFile.getAbsolutePath());
				mSurfaceView.setVisibility(View.VISIBLE);
				txt_vRecPrompt.setVisibility(View.VISIBLE);
				recorder.setPreviewDisplay(mSurfaceHolder.getSurface()); // 设置显示视频显示在SurfaceView上
				recorder.prepare();
				recorder.start(); // 开始录制
				record_state = 1;
				startCountDown(2);
			} catch (Exception e) {
				// On failure the recorder and camera are released and a retry is posted after one
				// second without a frame rate. The counter only goes up here, so at most three
				// retries are scheduled.
				recordVideoErrorNum++;
				System.out.println("recordVideo" + e.getMessage());
				stopRecordReleaseCamera();
				if (recordVideoErrorNum <= 3) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							isSetVideoFrameRate = false;
							recordVideo();
						}
					}, 1000);
				}
			}
		} else {
			showToast("没有找到SD卡，无法录制！");
		}
	}

	/**
	 * Records AAC audio into an .mp4 temp file, then starts the volume poll and the type-1
	 * countdown. On failure the recorder is released and the button and popup are restored.
	 */
	@SuppressLint("NewApi")
	private void recordAudio() {
		if (hasSDCard()) {
			try {
				curRecordType = 1;
				recorder = new MediaRecorder();
				myRecAudioFile = File.createTempFile(UUID.randomUUID()
						.toString(), ".mp4", dir);// 临时文件
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setMaxDuration(20 * 1000); // 20秒录制时间
				recorder.setOutputFile(myRecAudioFile.getAbsolutePath());
				recorder.prepare();
				recorder.start(); // 开始录制
				startMicAnim();
				startCountDown(1);
				// record_state is set only after a successful start, so if setup throws it stays
				// -1 and releasing the button does nothing.
				record_state = 1;
			} catch (Exception e) {
				e.printStackTrace();
				if (recorder != null) {
					recorder.release();
					recorder = null;
				}
				curRecordType = -1;
				btnRecordeA
						.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
				btnRecordeA.setText(R.string.recorde_a);
				rcChat_popup.setVisibility(View.GONE);
			}

		} else {
			showToast("没有找到SD卡，无法录制！");
		}
	}

	/**
	 * Starts only when idle, stopping any playback animation first. The default branch sets the
	 * pressed audio button look and records audio.
	 */
	private void startMediaRecorder(int type) {
		if (record_state == -1) {
			releasePlayMedia();
			switch (type) {
			case 2: // 录制视频

				break;
			default: // 录制音频
				btnRecordeA
						.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
				btnRecordeA.setText(R.string.recorde_stop);
				rcChat_popup.setVisibility(View.VISIBLE);
				recordAudio();
				break;
			}
		}
	}

	/**
	 * Resets the audio button UI for any type other than video, even when idle. When a recording
	 * is active it stops the recorder, resets the state, and then either deletes the file
	 * (cancelled) or lists it as a message and queues it for upload.
	 */
	private void stopMediaRecorder() {

		if (curRecordType != 2) {
			btnRecordeA
					.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
			btnRecordeA.setText(R.string.recorde_a);
			rcChat_popup.setVisibility(View.GONE);
		}

		if (record_state != -1) {
			stopRecordReleaseCamera();

			ChatMsgEntity entity = new ChatMsgEntity();
			// The id is the list size before insertion, which is the entry's position if nothing
			// has been trimmed.
			entity.setId(mDataArrays.size());

			if (curRecordType == 2) {
				msgType = UPLOAD_MSG_VIDEO;
				entity.setMsgType(2);
			} else {
				msgType = UPLOAD_MSG_AUDIO;
				stopMicAnim();
				entity.setMsgType(1);
			}
			stopCountDown();
			curRecordType = -1;
			record_state = -1;
			if (isCanceled) {
				try {
					myRecAudioFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}

				isCanceled = false;
			} else {
				entity.setPath(myRecAudioFile.getAbsolutePath());
				// The length is the whole seconds counted, for example 6 after six ticks; the
				// counter is reset for the next recording.
				entity.setTimeLen(recordTime);
				entity.setName(Global.userNick);
				entity.setFromMobile("1");
				recordTime = 0;
				File file = new File(myRecAudioFile.getAbsolutePath());
				long length = file.length();
				// A file of 10 bytes or less is treated as a failed recording, deleted and not
				// listed.
				if (length <= 10) {
					Toast.makeText(getActivity(), "录音异常", Toast.LENGTH_SHORT)
							.show();
					file.delete();
					return;
				}
				// The server time in milliseconds is passed as a string, which addMsgToList parses
				// back.
				addMsgToList(entity, ServerTimeService.getServerTime() + "");
				// 加入上传队列
				addUploadQueueing(entity);
			}
		}
	}

	/**
	 * Waits one second, clears the recorder listeners so none fire during teardown, then stops,
	 * resets and releases the recorder; exceptions there are only logged. The camera preview is
	 * stopped and the camera released either way.
	 */
	private void stopRecordReleaseCamera() {
		if (recorder != null) {
			try {
				Thread.sleep(1000);
				recorder.setOnErrorListener(null);
				recorder.setOnInfoListener(null);
				recorder.stop();
				recorder.reset();
				recorder.release();
				recorder = null;
			} catch (Exception e) {
				System.out.println("停止录制异常：" + e.getMessage());
			}

		}
		if (myCamera != null) {
			myCamera.stopPreview();
			myCamera.release();
			myCamera = null;
		}
	}

	// 语音长按操作
	private View.OnTouchListener onATouchListener = new View.OnTouchListener() {
		// Down starts audio recording when idle. Moving more than 50 px up marks the recording
		// cancelled, and coming back within 20 px unmarks it; between 20 and 50 px the previous
		// state stays. On release, a recordTime of 1 or less (released before the second tick)
		// cancels.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (record_state == -1) {
					downY = event.getY();
					startMediaRecorder(1);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float moveY = event.getY();
				if (downY - moveY > 50) {
					isCanceled = true;
					txt_aRecPrompt.setText(R.string.recorde_stopP);
				}
				if (downY - moveY < 20) {
					isCanceled = false;
					txt_aRecPrompt.setText(R.string.recorde_cancelP);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (record_state != -1) {
					if (recordTime <= 1) {
						isCanceled = true;
						showToast("时间太短录制失败");
					}
					stopMediaRecorder();
				}
				break;
			}
			return true;
		}
	};
	// 视频录制长按操作
	private View.OnTouchListener onVTouchListener = new View.OnTouchListener() {
		// Same gesture rules as the audio listener with type 2. Release always calls
		// stopMediaRecorder, which when idle only resets the audio button UI.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:

				if (record_state == -1) {

					downY = event.getY();
					startMediaRecorder(2);

				}
				break;
			case MotionEvent.ACTION_MOVE:
				float moveY = event.getY();
				if (downY - moveY > 50) {
					isCanceled = true;
					txt_vRecPrompt.setText(R.string.recorde_stopP);
				}
				if (downY - moveY < 20) {
					isCanceled = false;
					txt_vRecPrompt.setText(R.string.recorde_cancelP);
				}

				break;
			case MotionEvent.ACTION_UP:
				if (record_state != -1 && recordTime <= 1) {
					isCanceled = true;
					showToast("时间太短录制失败");
				}
				stopMediaRecorder();
				break;
			}
			return true;
		}
	};

	/**
	 * Appends to the queue and tries to start; the call does nothing while another upload is in
	 * flight.
	 */
	private void addUploadQueueing(MsgEntity entity) {
		uploadList.add(entity);
		startMediaUpload();
	}

	/**
	 * Starts the queue head only when nothing is in flight, marking it state 1 before the request
	 * is built.
	 */
	private void startMediaUpload() {
		synchronized (lock) {
			if (curUploadChatMsgEntity == null) {
				if (uploadList.size() > 0) {
					curUploadChatMsgEntity = uploadList.get(0);
					curUploadChatMsgEntity.setUploadState(1); // 上传中
					addParams();
				}
			}
		}

	}

	/**
	 * Drops the finished head, clears the current entry and starts the next one. Java monitors are
	 * re-entrant, so the nested lock in startMediaUpload does not block.
	 */
	private void startNextMediaUpload() {
		synchronized (lock) {
			if (uploadList.size() > 0) {
				uploadList.remove(0);
				curUploadChatMsgEntity = null;
			}
			startMediaUpload();
		}
	}

	/**
	 * Maps entity types to tag codes: 1 (audio) gives "2", 2 (video) gives "1", and any other type
	 * gives "".
	 */
	private String getMsgTypeByChatMsgEntity(int type) {
		String result = "";
		switch (type) {
		case 1: // audio
			result = MSG_AUDIO;
			break;
		case 2: // video
			result = MSG_VIDEO;
			break;
		}
		return result;
	}

	/**
	 * A shutuptag of 0 hides the mute button; any other value shows it.
	 */
	private void shutUpHandler() {
		if (Global.shutuptag == 0) {
			shutUpBtn.setVisibility(View.GONE);
		} else {
			shutUpBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds and sends the upload request for the current entry. Nothing is sent when roomId or
	 * userName is empty. A missing file shows a toast.
	 */
	private void addParams() {
		if (!"".equals(Global.roomId) && !"".equals(Global.userName)) {
			String msgType = getMsgTypeByChatMsgEntity(curUploadChatMsgEntity
					.getMsgType());
			// The key is the room id, user name, type code and a fixed suffix concatenated and
			// passed to Md5Util.md5Sized with 16.
			String verifyString = Global.roomId + Global.userName + msgType
					+ "YOUR_UPLOAD_SALT";
			String Key = Md5Util.md5Sized(verifyString, 16);
			RequestParams params = new RequestParams();
			try {
				if (curUploadChatMsgEntity.getMsgType() == 1
						|| curUploadChatMsgEntity.getMsgType() == 2) {
					// Fills the placeholders of the media upload URL template.
					String url = UrlDefine.UPLOAD_MEDIA
							.replace("#CSID#", Global.roomId)
							.replace("#USERNAME#", Global.userName)
							.replace("#NICKNAME#", Global.userNick)
							.replace("#MSGTYPE#", msgType).replace("#KEY#", Key);
					params.put("file",
							new File(((ChatMsgEntity) curUploadChatMsgEntity)
									.getPath()));
					asyncHttpSendMessage(url, params);
				} else if (curUploadChatMsgEntity.getMsgType() == 3) {
					File file = new File(
							((ChatImgVO) curUploadChatMsgEntity).getPath());
					ChatImgVO entity = (ChatImgVO) curUploadChatMsgEntity;
					sendMessage.setText("");
					String fileName = file.getName();
					// Equals signs are removed from the file name before it goes into the query
					// string.
					String[] s = { "&", "/*", ":", "=" };
					for (int i = 0; i < s.length; i++) {
						fileName = fileName.replaceAll("=", "");
					}
					// The image URL carries the file name and the scaled display width and height
					// from addImgToEditor.
					String url = UrlDefine.CHATUPLOADIMG
							+ "?imagename="
							+ fileName
							+ "&imageWidth="
							+ ((ChatImgVO) curUploadChatMsgEntity).getImgW()
							+ "&imageHeight="
							+ ((ChatImgVO) curUploadChatMsgEntity).getImgH();
					params.put("file", file);
					asyncHttpSendMessage(url, params);
				}
			} catch (FileNotFoundException e) {
				showToast("文件不存在");
			}
		}
	}

	/**
	 * A new client is created for each request. Callbacks check curUploadChatMsgEntity under lock
	 * before using it.
	 */
	private void asyncHttpSendMessage(String url, RequestParams params) {
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		System.out.println("asyncUrl:" + url);
		asyncClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] b) {
				// Marks the upload done, decodes the body as GB2312 and trims it before checking
				// the type.
				try {
					synchronized (lock) {
						if (curUploadChatMsgEntity == null) {
							return;
						}
						curUploadChatMsgEntity.setUploadState(2); // 成功
						mAdapter.notifyDataSetChanged();
						String result = new String(b, "GB2312");
						result = result.trim();
						// Video and audio read "path" from a JSON body; audio with path "a.mp4"
						// and length 5 sends "[@2,a.mp4,5,horizontal@]".
						if (curUploadChatMsgEntity.getMsgType() == 2) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String path = jsonObject.getString("path");
								String msgTxt = "[@" + MSG_VIDEO + "," + path
										+ ","
										+ ((ChatMsgEntity) curUploadChatMsgEntity)
												.getTimeLen() + ","
										+ "horizontal@]";
								sendGroupMsgHandler(msgTxt);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (curUploadChatMsgEntity.getMsgType() == 1) {

							try {
								JSONObject jsonObject = new JSONObject(result);
								String path = jsonObject.getString("path");
								String msgTxt = "[@" + MSG_AUDIO + "," + path
										+ ","
										+ ((ChatMsgEntity) curUploadChatMsgEntity)
												.getTimeLen() + ","
										+ "horizontal@]";
								sendGroupMsgHandler(msgTxt);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (curUploadChatMsgEntity.getMsgType() == 3) {

							// For images a body of literally "null" counts as failure; the queue
							// still moves on.
							if (result.equals("null")) {
								curUploadChatMsgEntity.setUploadState(-1); // 失败
								showFileUploadPro(0);
								showToast("图片上传失败(可能您的图片过大)！！！");
								startNextMediaUpload();
								return;
							}
							// Sends "[@0,result,w,h@]", with result being the trimmed response
							// body.
							currentImgInfo = "[@"
									+ MSG_IMG
									+ ","
									+ result
									+ ","
									+ ((ChatImgVO) curUploadChatMsgEntity)
											.getImgW()
									+ ","
									+ ((ChatImgVO) curUploadChatMsgEntity)
											.getImgH() + "@]";
							sendGroupMsgHandler(currentImgInfo);
						}
						// Progress is reset and the queue advanced after every media type.
						showFileUploadPro(0);
						startNextMediaUpload();
						System.out.println("上传成功：" + result);
					}
				} catch (UnsupportedEncodingException e) {
					System.out.println("异常：" + e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] b,
					Throwable e) {
				synchronized (lock) {
					// Drops the callback when nothing is in flight or the fragment is detached,
					// since the toast needs the activity.
					if (curUploadChatMsgEntity == null || getActivity() == null) {
						return;
					}
					curUploadChatMsgEntity.setUploadState(-1); // 失败
					showFileUploadPro(0);
					startNextMediaUpload();
					Toast.makeText(getActivity(), "上传失败!", Toast.LENGTH_SHORT)
							.show();
				}

			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Integer percent: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
				int present = (bytesWritten * 100) / totalSize;
				if (present <= 100) {
					showFileUploadPro(present);
				}
				System.out.println("*****上传：" + present);
			}
		});
	}

	/**
	 * At 200 entries the oldest 50 are dropped.
	 */
	private final int listMaxSize = 200;
	private final int removelistSize = 50;
	/**
	 * Collects entries to be removed, so that removeAll can take them out of mDataArrays.
	 */
	private List<MsgEntity> mDataArrays1 = Collections
			.synchronizedList(new ArrayList<MsgEntity>());

	/**
	 * The date argument is epoch milliseconds as text and is shown in "yyyy-MM-dd HH:mm:ss" form.
	 * The entry is appended to both lists, MainScene is told about it, and the list scrolls to the
	 * end and is trimmed once it reaches the cap.
	 */
	private void addMsgToList(MsgEntity entity, String date) {
		SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String Date0 = sdf0.format(new Date(Long.parseLong(date)));
		entity.setDate(Date0);
		try {
			synchronized (mDataArrays) {
				mDataArrays.add(entity);
			}
			synchronized (chatInfoDataList) {
				chatInfoDataList.add(entity);
			}
			// 通知刷新聊天浮动图标
			((MainScene) getActivity()).showChatInfo(entity);
			mAdapter.notifyDataSetChanged();
			mListView.smoothScrollToPosition(mListView.getCount() - 1);

			// 列表达到上限时移除最早的消息
			if (mDataArrays.size() >= listMaxSize) {
				// For example, at 200 entries those at indices 0–49 are collected and removed,
				// which leaves 150.
				for (int t = 0; t < removelistSize; t++) {
					mDataArrays1.add(mDataArrays.get(t));
				}
				synchronized (mDataArrays) {
					mDataArrays.removeAll(mDataArrays1);
				}
				mAdapter.notifyDataSetChanged();
				mListView.smoothScrollToPosition(mListView.getCount() - 1);
			}

			System.out.println("****************************************");
			System.out.println("mListView集合中总长度："
					+ mListView.getCount());
			System.out.println("mListView集合中已显示总长度："
					+ mListView.getChildCount());
			System.out.println("****************************************");
		} catch (Exception e) {
			System.out.println("list插入数据异常：" + e.getMessage());
		}
	}

	/**
	 * The last image tag this fragment broadcast.
	 */
	private String currentImgInfo;

	/**
	 * Lists a local image and queues it for upload. If either side exceeds 100x80, the height
	 * becomes 80 and the width keeps the aspect: 400x200 gives 80 * 400 / 200 = 160 by 80. Smaller
	 * images keep their own size.
	 */
	private void addImgToEditor(Bitmap bitmap, String path) {
		System.out.println("bitmap.getWidth():" + bitmap.getWidth()
				+ " bitmap.getHeight()" + bitmap.getHeight());
		String tag = "[@" + path + "@]";
		ChatImgVO entity = new ChatImgVO();
		// 大图时候
		if (bitmap.getWidth() > imgMaxW || bitmap.getHeight() > imgMaxH) {
			if (bitmap.getWidth() > imgMaxW && bitmap.getHeight() > imgMaxH) {
				entity.setImgH(imgMaxH);
				entity.setImgW(entity.getImgH() * bitmap.getWidth()
						/ bitmap.getHeight());
			} else {
				entity.setImgH(imgMaxH);
				entity.setImgW(entity.getImgH() * bitmap.getWidth()
						/ bitmap.getHeight());
			}
		} else {
			entity.setImgW(bitmap.getWidth());
			entity.setImgH(bitmap.getHeight());
		}
		entity.setPath(path);
		entity.setRemotePath_big("file://" + path);
		entity.setRemotePath_small("file://" + path);
		entity.setName(Global.userNick);
		entity.setFromMobile("1");
		addMsgToList(entity, ServerTimeService.getServerTime() + "");
		addUploadQueueing(entity);
	}

	/**
	 * Only onTextChanged acts, swapping the image and send buttons as text appears or empties.
	 */
	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			imgBtnHandler();
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}

	}

	/**
	 * With empty text the send button hides, and the image button shows only in text mode (stat
	 * 0). Otherwise the send button replaces the image button.
	 */
	private void imgBtnHandler() {
		if (sendMessage.getText().toString().length() == 0) {
			if (stat == 0) {
				btnSeletImg.setVisibility(View.VISIBLE);
			}
			btnSendMessage.setVisibility(View.GONE);
		} else {
			btnSeletImg.setVisibility(View.GONE);
			btnSendMessage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends the text as a global broadcast built by WebSocketBroadType.
	 */
	private void sendGroupMsgHandler(String msg) {
		Intent intentBundle = WebSocketBroadType.getSendGroupMsgBundle(msg);
		getActivity().sendBroadcast(intentBundle);
	}

	/**
	 * Requires an upload in flight, since it writes the progress into curUploadChatMsgEntity.
	 */
	private void showFileUploadPro(int pro) {
		curUploadChatMsgEntity.setUploadPro(pro);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * MediaRecorder's peak amplitude since the last call, scaled down; 13500 / 2700.0 = 5.0. It
	 * returns 0 when no recorder exists.
	 */
	public double getAmplitude() {
		if (recorder != null) {
			double result = (double) (recorder.getMaxAmplitude()) / 2700.0;
			return result;
		} else {
			return 0;
		}
	}

	private Handler micHandler = new Handler();
	/**
	 * Set by videoClick and cleared by releasePlayMedia; the surface click handler reads it.
	 */
	private boolean isPlayingVideo = false;
	/**
	 * Animation taken from the clicked audio button; stopAudioAnim stops it.
	 */
	private AnimationDrawable curAudioAnim;
	private ChatMsgEntity curEntity;
	private ImageView curProIV;
	/**
	 * Tip visibility remembered by showCommonTip for classModeHandler.
	 */
	private boolean commonTipIsShow = false;
	/**
	 * Read in onCreateView to choose the initial mode.
	 */
	private boolean isClassMode = true;
	private boolean teacherOnline = false;

	/**
	 * The poll first runs after POLL_INTERVAL and then reposts itself.
	 */
	private void startMicAnim() {
		micHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Removes the pending poll and resets the icon to the quietest level.
	 */
	private void stopMicAnim() {
		micHandler.removeCallbacks(mPollTask);
		soundVolume.setImageResource(R.drawable.amp1);
	}

	/**
	 * Truncates to an int and maps each pair of values to one of six icons, with 12 and above
	 * using the loudest: 5.0 gives amp3, and 32767 / 2700 ≈ 12.1 gives amp7.
	 */
	private void updateDisplay(double signalEMA) {
		switch ((int) signalEMA) {
		case 0:
		case 1:
			soundVolume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			soundVolume.setImageResource(R.drawable.amp2);
			break;
		case 4:
		case 5:
			soundVolume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			soundVolume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			soundVolume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			soundVolume.setImageResource(R.drawable.amp6);
			break;
		default:
			soundVolume.setImageResource(R.drawable.amp7);
			break;
		}
	}

	/**
	 * The clicked view must be a Button whose first compound drawable is an AnimationDrawable, or
	 * the casts throw.
	 */
	public void audioClick(View view) { // 语音播放
		mSurfaceView.setVisibility(View.GONE);
		curAudioAnim = (AnimationDrawable) ((Button) view)
				.getCompoundDrawables()[0];
	}

	/**
	 * Only hides the surface and marks a video as playing.
	 */
	public void videoClick(View view) { // 视频播放
		System.out.println("里边的点击事件");
		mSurfaceView.setVisibility(View.GONE);
		isPlayingVideo = true;
	}

	// 桌面模式
	public void deskModeHandler() {
		// The flag is stored even before the view exists; the views are hidden only once they are
		// bound.
		isClassMode = false;
		if (btnCommon == null) {
			return;
		}
		btnCommon.setVisibility(View.GONE);

		common_tip.setVisibility(View.GONE);

		btnHideVideo.setVisibility(View.GONE);
	}

	// 班级模式
	public void classModeHandler(boolean tOnline) {
		// Stores the mode and teacher flag; once bound, the tip is restored from commonTipIsShow
		// and the teacher video button stays hidden.
		isClassMode = true;
		teacherOnline = tOnline;
		if (btnCommon == null) {
			return;
		}
		btnCommon.setVisibility(View.VISIBLE);
		if (commonTipIsShow) {
			common_tip.setVisibility(View.VISIBLE);
		} else {
			common_tip.setVisibility(View.GONE);
		}
		btnHideVideo.setVisibility(View.GONE); // 隐藏老师图标
	}

	/**
	 * The view tag holds the row position as text. Images (type 3) return their big remote path;
	 * other entries are cast to ChatMsgEntity for their path.
	 */
	public String getMediaPath(View view) {
		int position = Integer.parseInt(view.getTag().toString());
		MsgEntity msg = mDataArrays.get(position);
		if (msg == null) {
			return null;
		}
		if (msg.getMsgType() == 3) {
			return ((ChatImgVO) msg).getRemotePath_big();
		} else {
			return ((ChatMsgEntity) msg).getPath();
		}
	}

	/**
	 * Stops the animation and resets it to its first frame.
	 */
	private void stopAudioAnim() {
		if (curAudioAnim != null) {
			curAudioAnim.stop();
			curAudioAnim.selectDrawable(0);
		}
	}

	/**
	 * 停止播放音频或视频
	 */
	private void releasePlayMedia() {
		// Stops the audio animation, hides the surface and clears the video flag.
		stopAudioAnim();
		mSurfaceView.setVisibility(View.INVISIBLE);
		isPlayingVideo = false;
	}

	public int getCurRecordType() {
		return curRecordType;
	}

	private void showToast(String info) {
		Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resets the counter, records the type for the countdown view, and schedules the first tick
	 * one second later.
	 */
	private void startCountDown(int type) {
		recordTime = 0;
		curRecordType = type;
		setShowRecordTime(20);
		countDownHandler.postDelayed(countDownPollTask, 1000);
	}

	private void stopCountDown() {
		countDownHandler.removeCallbacks(countDownPollTask);
		hideRecordTimeText();
	}

	/**
	 * Only the last ten seconds are shown; type 1 uses the audio countdown and any other type the
	 * video countdown.
	 */
	private void setShowRecordTime(int time) {
		if (time <= 10) {
			if (curRecordType == 1) {
				txt_audio_countdown.setText("" + time);
				txt_audio_countdown.setVisibility(View.VISIBLE);
			} else {
				txt_video_countdown.setText("" + time);
				System.out.println("txt_video_countdown.getVisibility():"
						+ txt_video_countdown.getVisibility());
				txt_video_countdown.setVisibility(View.VISIBLE);
			}
		}
	}

	// 隐藏录音时间
	private void hideRecordTimeText() {
		// Hides the countdown that matches the current type; anything other than 2 hides the audio
		// countdown.
		if (curRecordType == 2) {
			txt_video_countdown.setVisibility(View.GONE);
		} else {
			txt_audio_countdown.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses a chat message. If it has a [@...@] tag, the comma-separated fields inside become an
	 * image (0,big,small,w,h), video (1,path,len) or audio (2,path,len) entry; media from this
	 * user is skipped because it was listed locally when recorded or picked. Tag-free text is
	 * listed for every sender and, for this user, also clears the input.
	 */
	private void parseMsg(String msg, String nickname, String timestamp,
			String username, String client) {
		// [@ 1~N字符任意 @]
		Pattern p = Pattern.compile("\\[@([\\s\\S]*?)@\\]");
		// The match runs on the trimmed text, while the substrings below are cut from msg after
		// [BR] becomes a newline; the length check skips a message whose match ends past that
		// string.
		Matcher m = p.matcher(msg.trim());
		msg = msg.replaceAll("\\[BR\\]", "\n");
		boolean isEquals = username.equals(Global.userName);
		if (m.find()) {
			int start = m.start();
			int end = m.end();
			if (end > msg.length()) {
				return;
			}
			// Strips the two-character "[@" and "@]" markers, leaving the comma-separated fields.
			String content = msg.substring(start + 2, end - 2);
			String[] contentArray = content.split(",");
			// Text before and after the tag is kept for image entries only.
			String prev = msg.substring(0, start);
			String after = "";
			if (msg.length() >= end + 1) {
				after = msg.substring(end + 1);
			}
			if (contentArray[0]
					.equals(MSG_IMG)) {
				if (!isEquals) {
					ChatImgVO entity = new ChatImgVO();
					entity.setName(nickname);
					entity.setRemotePath_small(UrlDefine.CHATIMGLOAD
							+ contentArray[2]);
					entity.setRemotePath_big(UrlDefine.CHATIMGLOAD
							+ contentArray[1]);
					entity.setImgW(Float.parseFloat(contentArray[3]));
					entity.setImgH(Float.parseFloat(contentArray[4]));
					entity.setMsgType(3);
					entity.setPreStr(prev);
					entity.setBackStr(after);
					entity.setFromMobile(client);
					addMsgToList(entity, timestamp);
				}
			} else if (contentArray[0]
					.equals(MSG_VIDEO)) {
				if (!isEquals) {
					ChatMsgEntity entity = new ChatMsgEntity();
					entity.setName(nickname);
					entity.setMsgType(2);
					entity.setPath(UrlDefine.PLAY_MEDIA
							+ contentArray[1]);
					entity.setTimeLen(Integer.parseInt(contentArray[2]));
					entity.setFromMobile(client);
					addMsgToList(entity, timestamp);
				} else {
					System.out.println("自己发的视频消息不显示");
				}
			} else if (contentArray[0]
					.equals(MSG_AUDIO)) {
				if (!isEquals) {
					ChatMsgEntity entity = new ChatMsgEntity();
					entity.setName(nickname);
					entity.setMsgType(1);
					entity.setPath(UrlDefine.PLAY_MEDIA
							+ contentArray[1]);
					// The length is parsed as a float and truncated, so "3.7" gives 3.
					entity.setTimeLen((int) Float.parseFloat(contentArray[2]));
					entity.setFromMobile(client);
					addMsgToList(entity, timestamp);
				} else {
					System.out.println("自己发的音频消息不显示");
				}
			}

		} else {
			ChatTextEntity entity = new ChatTextEntity();
			entity.setMsgType(0);
			entity.setText(msg);
			entity.setName(nickname);
			entity.setFromMobile(client);
			addMsgToList(entity, timestamp);
			if (isEquals) {
				sendMessage.setText("");
			}
		}
	}

	/**
	 * Reads the "msg" field from the JSON content and passes it to parseMsg with the sender's
	 * details; any exception is silently ignored.
	 */
	private void processChat(GroupMsg msg) {
		try {
			String content = msg.getContent();
			JSONObject jsonObject = new JSONObject(content);
			parseMsg(jsonObject.getString("msg"), msg.getNickname(), msg
					.getTime().toString(), msg.getUsername(), String.valueOf(msg.getClient()));
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the "tag" value as the global mute flag and refreshes the mute button; bad content is
	 * silently ignored.
	 */
	private void processGAG(GroupMsg msg) {
		try {
			String content = msg.getContent();
			JSONObject jsonObject = new JSONObject(content);
			Global.shutuptag = Integer.valueOf(jsonObject.getString("tag"));
			shutUpHandler();
		} catch (Exception e) {
		}
	}

	/**
	 * Puts an entry back on the upload queue; it starts at once if nothing else is uploading.
	 */
	public void reUploadVideoAudio(MsgEntity entity) {
		addUploadQueueing(entity);
	}

}
