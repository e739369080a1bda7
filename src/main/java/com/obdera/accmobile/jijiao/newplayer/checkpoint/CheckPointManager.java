/*
 * Drives pause-to-answer checkpoints for one course video. init builds a fresh ExamUIController,
 * then loads the study mode and checkpoint times for the current video and shows a hint toast.
 * During playback, isCheckPointTime matches the position against those times and stores the
 * matching pointId. showExam then uses that stored pointId, so it must be called after a match.
 * setVideo followed by init switches the manager to another video.
 */
package com.obdera.accmobile.jijiao.newplayer.checkpoint;

import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.data.bean.CheckPoint;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.newplayer.view.impl.EduPlayerActivity;
import com.obdera.accmobile.jijiao.player.ExamUI;
import com.obdera.accmobile.jijiao.player.exam.ExamUIController;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.jijiao.service.ExamDataDao;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.TimeUtil;

import java.util.ArrayList;

/**
 * 课程体系 检查点逻辑类
 * 
 */
public class CheckPointManager {
	private static final String TAG = "a";
	private ExamUIController player;
	private ArrayList<CheckPoint> checkPoints;// 检查点内容
	private String studyMode;// 播放模式，为"0"时不做检查点判断

	/**
	 * Only modeNone turns checkpoint detection off; modeRepeat and modeBullet behave the same here
	 * and only affect which toast loadVideoState shows.
	 */
	private final String modeNone = "0";
	private final String modeRepeat = "1";
	private final String modeBullet = "2";

	private EduPlayerActivity activity;
	private String pointId;// 检测点ID
	private Video video;
	private String cwareId;
	/**
	 * Set in loadVideoState to length minus studied length, clamped at 0: length 600 and studied
	 * 450 give 150, while studied 700 gives 0. If reading either length throws, the previous value
	 * is kept (0 on first init).
	 */
	private int remainingTime;// 剩余时间

	public CheckPointManager(String cwareId, Video video, EduPlayerActivity activity) {
		this.cwareId = cwareId;
		this.video = video;
		this.activity = activity;
		// init runs at once, so building the manager already opens the exam page and may show a
		// toast on the activity.
		this.init();
	}

	private void initPlayer(EduPlayerActivity activity) {
		// Each init replaces the controller, so after a video change the earlier controller is no
		// longer used.
		player = new ExamUIController(activity);
		player.setListener(activity);
	}

	private void loadVideoState(String cwareId, Video video) {
		studyMode = CourseStore.queryPointOpenMode(cwareId);
		checkPoints = ExamDataDao.getPointTimes(cwareId, video.getVideoID());
		// Needs the controller made by initPlayer, which is why init calls initPlayer before this
		// method.
		player.openPage(video.getVideoID(), cwareId);
		try {
			int len = video.getLength();
			int studyLen = video.getStudyLength();
			if (studyLen <= len) {
				remainingTime = len - studyLen;
			} else {
				remainingTime = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null activity only skips the toast; the mode, checkpoints and remaining time are
		// already loaded.
		if (activity == null) {
			return;
		}
		// With time left, modes "1" and "2" show the bullet-problem hint and any other mode shows
		// the loading hint; with nothing left, every mode shows the repeat hint.
		if (modeRepeat.equals(studyMode) || modeBullet.equals(studyMode)) {
			if (remainingTime > 0) {
				Toast.makeText(activity, activity.getString(R.string.bullet_problem_hint), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, activity.getString(R.string.repeat_hint), Toast.LENGTH_SHORT).show();
			}
		} else {
			if (remainingTime > 0) {
				Toast.makeText(activity, activity.getString(R.string.loading_hint), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, activity.getString(R.string.repeat_hint), Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void init() {
		initPlayer(activity);
		loadVideoState(cwareId, video);
	}

	/**
	 * 显示暂停答题
	 */
	public void showExam(EduPlayerActivity listener, BizVideoPlayerView mPlayer) {
		// pointId comes from the last successful isCheckPointTime. The exam is shown only when
		// that point has at least one question id; otherwise nothing happens.
		if (ExamDataDao.getQuestionIds(pointId).size() != 0) {
			ExamUI examUI = player.showExamUI(studyMode, pointId, video, cwareId);
			// Replaces the listener set in initPlayer with the one passed here.
			player.setListener(listener);
			mPlayer.showExpandView(examUI);
		}
	}

	/**
	 * 当前时间是否为暂停答题时间
	 */
	public boolean isCheckPointTime(int currentTime) {
		// Matching compares the formatDuration strings of the position and each checkpoint time,
		// case-insensitively, rather than the raw ints. The first matching checkpoint in list
		// order wins. Null entries are skipped, and mode "0" or a null list always gives false. On
		// no match, pointId keeps its previous value.
		String time = TimeUtil.formatDuration(currentTime);
		if (!modeNone.equals(studyMode)) {
			if (checkPoints != null) {
				for (int i = 0; i < checkPoints.size(); i++) {
					if (checkPoints.get(i) != null) {
						String checkPontTime = TimeUtil.formatDuration(checkPoints.get(i).getTime());
						if (time.equalsIgnoreCase(checkPontTime)) {
							// The point id is looked up by the checkpoint's own time as a string,
							// not by the current position.
							pointId = ExamDataDao.getPointId(cwareId, video.getVideoID(), checkPoints.get(i).getTime()
							+ "");
							Logger.debug(TAG, "isCheckPointTime pointId: " + pointId + " cwId: " + cwareId + " videoID: " + video.getVideoID());
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public String getPointId() {
		return pointId;
	}

	public void setVideo(Video video) {
		this.video = video;
	}
}
