/*
 * Holds the course, its video list and the current video for an education player screen, and turns
 * them into PlayerItems and display options. setupPlayback must run first: it stores the data and
 * creates the CheckPointManager that changeVideo, onCheckPointTime and getSeekToPosition rely on.
 * onCheckPointTime records the matched checkpoint inside the manager, and getSeekToPosition reads
 * it back to find the rewind target. Study recording and the heartbeat interval read stored data,
 * and their exceptions are caught.
 */
package com.obdera.accmobile.jijiao.newplayer.model;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.newplayer.model.contract.EduPlayerCallback;
import com.obdera.accmobile.jijiao.newplayer.checkpoint.CheckPointManager;
import com.obdera.accmobile.jijiao.newplayer.view.impl.EduPlayerActivity;
import com.obdera.accmobile.jijiao.service.ExamDataDao;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.accmobile.jijiao.service.StudyRecordUtil;
import com.obdera.accmobile.newplayer.PlayerItemFactory;
import com.obdera.accmobile.newplayer.base.BaseModel;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.dlplayer.domain.PlayerDisplayOptions;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlrecordlibrary.studyrecord.education.EduRecordDBManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EduPlayerModel implements EduPlayerCallback, BaseModel {
	private String tag = EduPlayerModel.class.getSimpleName();
	private List<Video> videos;
	private Cware cware;  //  课件
	private Video currentVideo;
	private CheckPointManager checkPointManager;

	/**
	 * cware is used without a null check; buildPlayerItems, the only caller shown, returns early
	 * when cware is null.
	 */
	private PlayerItem buildPlayerItem(Video videoItem, Cware cware) {
		if (videoItem == null) {
			return null;
		}
		String mediaUrl = videoItem.getVideoUrl();
		PlayerItem item = new PlayerItem(mediaUrl);
		// 本地播放
		if (1 == videoItem.getDownloadStatus()) {
			item.setLocal(true);
			// 是否是代理视频
			boolean isProxy = "1".equals(StringUtils.toStringSafe((Object) videoItem.getIsProxy()));
			item.setVideoPlayType(isProxy ? 6 : 7);
			item.setAudioPlayType(isProxy ? 6 : 7);
		} else {
			// 在线播放
			item.setVideoPlayType(1);
			item.setAudioPlayType(1);
		}
		// The local path is resolved for online items as well, not only downloaded ones.
		String localPath = PlayerItemFactory.resolveLocalPath(videoItem.getDownloadPath(), videoItem.getMediaType(),
				cware.getCwId(), videoItem.getVideoID());
		item.setDownloadPath(localPath);
		item.setCwId(videoItem.getCwID());
		item.setPlayUrl(videoItem.getVideoUrl());
		item.setPlayTitle(videoItem.getVideoName());
		item.setMediaType("flash_g");
		item.setVideoId(videoItem.getVideoID());
		item.setUid(PageExtra.getUid());
		item.setCwareType("edu_course");
		item.setCwareUrl(cware.getCwareUrl());
		item.setCwareId(cware.getCwareId());
		item.setCwareName(cware.getCwareName());
		item.setVideoName(videoItem.getVideoName());
		item.setAutoPlay(true);
		item.setAndroidId(DeviceIdUtil.getAndroidId(ModelApplication.getAppContext()));
		// 视频记忆秒，需要毫秒
		int resumePositionMill = EduRecordDBManager.getInstance().getEduLastPosition(videoItem.getVideoID(),
				videoItem.getCwID(), PageExtra.getUid()) * 1000;
		// A stored position of 95 becomes 95000.
		item.setPosition(resumePositionMill);
		return item;
	}

	private List<PlayerItem> buildPlayerItems(List<Video> videos, Cware cware) {
		// Returns null, not an empty list, when either input is null; null videos are skipped
		// rather than producing null items.
		if (videos == null || cware == null) {
			return null;
		}
		List<PlayerItem> playerItems = new ArrayList<PlayerItem>();
		for (Video videoItem : videos) {
			if (videoItem == null) {
				continue;
			}
			PlayerItem playerItem = buildPlayerItem(videoItem, cware);
			playerItems.add(playerItem);
		}
		return playerItems;
	}

	public int findVideoIndex(List<Video> videos, String videoId) {
		// A null or empty list, or an empty videoId, also yields index 0.
		if (videos != null && videos.size() > 0 && !TextUtil.isEmpty(videoId)) {
			for (int i = 0; i < videos.size(); i++) {
				String vid = videos.get(i).getVideoID();
				vid = StringUtils.toStringSafe((Object) vid);
				// This is an exact match, so the first video whose ID equals videoId wins. When
				// nothing matches, index 0 is returned, so an unknown ID falls back to the first video.
				if (videoId.equals(vid)) {
					return i;
				}
			}
		}
		return 0;
	}

	public CheckPointManager getCheckPointManager() {
		return checkPointManager;
	}

	public void setupPlayback(Cware cware, List<Video> videos, Video video, EduPlayerActivity activity) {
		this.cware = cware;
		this.videos = videos;
		currentVideo = video;
		// The manager is built for the starting video; changeVideo hands that same manager the new
		// video and re-inits it.
		checkPointManager = new CheckPointManager(cware.getCwId(), video, activity);
	}

	public void changeVideo(String videoId) {
		// normal check
		if (TextUtil.isEmpty(videoId) || videos == null || videos.size() <= 0 || checkPointManager == null
				|| cware == null) {
			return;
		}
		// An unknown id falls back to index 0, so the first video becomes current.
		int videoIndex = findVideoIndex(videos, videoId);
		currentVideo = videos.get(videoIndex);
		EduRecordDBManager.getInstance().setSubjectId(cware.getStudyID());
		checkPointManager.setVideo(currentVideo);
		checkPointManager.init();
	}

	/**
	 * Besides the result, a match stores the checkpoint's pointId in the manager for
	 * getSeekToPosition.
	 */
	public boolean onCheckPointTime(int currentPosition) {
		if (checkPointManager == null) {
			return false;
		}
		return checkPointManager.isCheckPointTime(currentPosition);
	}

	public int getSeekToPosition() {
		if (checkPointManager == null) {
			return 0;
		}
		if (cware == null) {
			return 0;
		}
		int backTime;
		try {
			// Uses the pointId from the last matched checkpoint. Any exception, including a null
			// currentVideo, makes the result 0.
			backTime = ExamDataDao.getBackTime(cware.getCwId(), currentVideo.getVideoID(), checkPointManager.getPointId());
		} catch (Exception e) {
			PlayerLog.logError(tag, "EduPlayerModel->getSeekToPosition is fail," + e.getMessage());
			return 0;
		}
		// The back time is treated as seconds: 30 becomes 30000 milliseconds.
		return backTime * 1000;
	}

	public List<PlayerItem> getPlayerItems() {
		return buildPlayerItems(videos, cware);
	}

	public int getCurrentIndex() {
		if (currentVideo == null || videos == null) {
			return 0;
		}
		// Matches by id, so a current video missing from the list reports index 0.
		return findVideoIndex(videos, currentVideo.getVideoID());
	}

	public PlayerDisplayOptions createPlayerConfig() {
		PlayerDisplayOptions playerDisplayOptionsConfig = new PlayerDisplayOptions();

		playerDisplayOptionsConfig.setShowChangeAudio(false);// 切换音频跟视频
		playerDisplayOptionsConfig.setShowNote(false);// 笔记
		playerDisplayOptionsConfig.setShowChapter(false);// 目录
		playerDisplayOptionsConfig.setShowBuy(false);
		playerDisplayOptionsConfig.setShowEvaluate(false);
		playerDisplayOptionsConfig.setShowShare(false);
		playerDisplayOptionsConfig.setShowDefinition(false);
		playerDisplayOptionsConfig.setShowMoreSettings(false);
		// 显示下一集的按钮
		playerDisplayOptionsConfig.setShowNext(true);
		return playerDisplayOptionsConfig;
	}

	// 录制学习记录
	public void recordStudy() {
		// Errors are caught and printed, so calling this before setupPlayback (null currentVideo
		// or cware) does nothing.
		try {
			StudyRecordUtil.saveCourseResult(currentVideo.getVideoID(), currentVideo.getCwID(), 0, PageExtra.getUid(),
					cware.getStudyID());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The region setting comes first, and the agent setting is read only when the region value is
	 * empty. A missing, zero or negative value gives 3000. A parse failure also leaves 3000,
	 * because the catch skips the assignment: region "" with agent "20" gives 20, and region "abc"
	 * gives 3000.
	 */
	public int getHeartbeatInterval() {
		int sec = 3000;
		try {
			String regionSpeed = LocalDbService.getRegionLockScreenSecond(PageExtra.getAgentID());
			int regionSpeedInt = 0;
			if (TextUtil.isEmpty(regionSpeed)) {
				String agentSpeed = LocalDbService.getAgentLockScreenSecond(PageExtra.getAgentID());
				if (!TextUtil.isEmpty(agentSpeed)) {
					regionSpeedInt = Integer.parseInt(agentSpeed);
				}
			} else {
				regionSpeedInt = Integer.parseInt(regionSpeed);
			}
			sec = regionSpeedInt > 0 ? regionSpeedInt : 3000;
		} catch (Exception e) {
			Logger.error(tag, e.getMessage());
		}
		return sec;
	}
}
