/*
 * Tracks study playtime for one date while a player runs and turns it into task progress and
 * uploads. startTask stores the context and date, reads the stored total as a baseline, and starts
 * a single-thread scheduler. Every minute the scheduler posts a message to a main-thread Handler,
 * which takes the stored total plus 60 seconds and saves it or loads a reward task according to
 * thresholds. stopTask subtracts the baseline from the last tick's total, adds any pending time
 * saved for the user's purchase state, stores it, and stops the scheduler. reportPlayTime later
 * sends such pending time through saveDoTaskData, which deletes the record on success and saves it
 * again on failure.
 */
package com.obdera.accmobile.hlsplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.hlsplayer.cache.StudyTimeStore;
import com.obdera.accmobile.personal.bean.TaskPlayTimeBean;
import com.obdera.accmobile.personal.c.TaskPlayTimeDao;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.network.TaskRequest;
import com.obdera.accmobile.personal.util.DataListener;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.log.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 任务相关的工具类
 */
public class PlayerTaskTimer {

    /**
     * Bound to the main looper, so ticks raised on the scheduler thread are handled on the main
     * thread.
     */
    protected Handler handler;
    /**
     * Only posts message 1. All tick work happens in handleMessage.
     */
    private Runnable tickTask;
    private Context context;
    /**
     * Shared instance handed out by getInstance. The constructor is public, so other instances can
     * also be created.
     */
    private static PlayerTaskTimer playerTaskUtil;
    //开始任务时间
    private int startTime;
    //结束任务时间
    private int endTime;
    //学习时长记录所用的日期
    private String date;
    private final String logTag = "PlayerTaskUtil";
    /**
     * Set by stopTask from the purchase state: kklj_ygk with freeFlag 1 when purchased, kklj_wgk
     * with 0 otherwise.
     */
    private String taskKey, freeFlag;
    /**
     * Created anew by each startTimer call and shut down by stopTask.
     */
    public ScheduledExecutorService scheduler;


    public PlayerTaskTimer() {
        // 每分钟计时一次
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Each tick reads the stored total afresh instead of counting locally, so time
                    // saved by earlier sessions on the same date carries over.
                    int taskPlayEndTime = StudyTimeStore.getStudyTime(date) + 60;
                    endTime = taskPlayEndTime;
                    LogUtil.debug(">>>>结束时间taskPlayEndTime " + endTime);
                    Logger.debug(logTag, taskPlayEndTime + ">>>>>");
                    // Below 1800 seconds the new total is only saved. From 1800 up to 3600, every
                    // tick loads the "kk_1" task and also saves the total; from 3600 on, every tick
                    // loads the "kk_2" task, and on success the rows of earlier dates are cleared.
                    if (taskPlayEndTime >= 1800) {
                        // Example: a stored 1740 gives 1800, so kk_1 is loaded and 1800 is saved.
                        // A stored 3540 gives 3600, so kk_2 is loaded and nothing is saved on that
                        // tick.
                        if (taskPlayEndTime >= 3600) {
                            if (taskPlayEndTime >= 3600) {
                                //大于60分钟，清空一次
                                new TaskLoader<>("kk_2", new BuildCallback() {
                                    @Override
                                    public void buildDataCallBack(BuildResult result) {
                                        if (result.getSuccess()) {
                                            Log.d(logTag, "clear>>>>>");
                                            StudyTimeStore.clearStudyTime();
                                        }
                                    }
                                });
                            }
                        } else {
                            //满30分钟，加载一次任务并保存时长
                            new TaskLoader<>("kk_1", null);
                            StudyTimeStore.updateStudyTime(taskPlayEndTime, date);
                        }
                    } else {
                        StudyTimeStore.updateStudyTime(taskPlayEndTime, date);
                    }
                }
                super.handleMessage(msg);
            }
        };

        tickTask = new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduler thread. Only the empty message crosses to the main thread.
                handler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized PlayerTaskTimer getInstance() {
        if (null == playerTaskUtil) {
            playerTaskUtil = new PlayerTaskTimer();
        }
        return playerTaskUtil;
    }

    /**
     * 开始定时器
     */
    private void startTimer() {
        // Without a date nothing is scheduled, and startTime keeps whatever value it had before.
        if (TextUtils.isEmpty(date))
            return;
        int taskPlayStartTime = StudyTimeStore.getStudyTime(date);

        // The stored total is read twice and written back unchanged. startTime becomes the
        // baseline that stopTask subtracts.
        startTime = StudyTimeStore.getStudyTime(date);
        LogUtil.debug(">>>>开始时间taskPlayStartTime " + startTime);
        StudyTimeStore.saveStudyTime(date, taskPlayStartTime);
        //初始化
        scheduler = Executors.newScheduledThreadPool(1);
        // With an initial delay of 0, the first tick adds a minute as soon as playback tracking
        // starts.
        scheduler.scheduleWithFixedDelay(tickTask, 0, 1, TimeUnit.MINUTES);// 立即执行，之后每分钟一次
    }

    /**
     * 向服务器发送完成任务请求
     */
    public void saveDoTaskData(int isFree, int taskFlag, final String taskKey, final int localTime) {
        // Only when taskFlag is 1 is count the whole minutes of localTime, for example 150 seconds
        // gives 2; otherwise count is 0. On success the local record for taskKey is deleted. On
        // failure or without a network, localTime is saved back for the current user.
        try {
            if (NetworkUtil.isNetworkAvailable(context)) {
                int taskPlayTime = 0;
                if (taskFlag == 1) {
                    //累计播放,按分钟
                    taskPlayTime = localTime / 60;
                }
                Logger.info(logTag, ">>>>saveDoTaskData taskPlayTime " + taskPlayTime);

                RequestParams params = PersonalApi.SAVE_DO_TASK_DATA;
                params.addParam("isFree", String.valueOf(isFree));
                params.addParam("taskFlag", String.valueOf(taskFlag));
                params.addParam("taskType", "1");
                params.addParam("count", String.valueOf(taskPlayTime));
                String url = PersonalUrlProvider.getInstance().getPostUrl(params);
                TaskRequest request = new TaskRequest(url, PersonalUrlProvider.getInstance().buildParams(params));
                request.setListener(new DataListener<String>() {

                    @Override
                    public void onResult(String result) {
                        if (taskKey != null) {
                            //删除完成上传后数据库中对应记录
                            TaskPlayTimeDao.deleteTaskPlayTime(taskKey);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        //上传失败，将本次时间存进数据库
                        TaskPlayTimeDao.saveTaskPlayTime(UserSession.getUid(), taskKey, "1", UserSession.isPurchased() ? "1" : "0", String.valueOf(localTime));
                    }
                });
                request.execute();
            } else {
                TaskPlayTimeDao.saveTaskPlayTime(UserSession.getUid(), taskKey, "1", UserSession.isPurchased() ? "1" : "0", String.valueOf(localTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only for logged-in users. It picks the key for the current purchase state and sends the
     * stored seconds only if the record's isFree matches: 1 when purchased, 0 otherwise. It also
     * stores the context that saveDoTaskData uses for its network check.
     */
    public void reportPlayTime(Context context) {
        this.context = context;
        if (UserSession.isLogin()) {
            if (UserSession.isPurchased()) {
                String taskKey = "kklj_ygk";
                TaskPlayTimeBean taskPlayTimeBean = TaskPlayTimeDao.getTaskPlayTime(UserSession.getUid(), taskKey);
                if (taskPlayTimeBean != null && "1".equals(taskPlayTimeBean.getIsFree())) {
                    String _time = taskPlayTimeBean.getTime();
                    if (_time == null) {
                        return;
                    }
                    // parseInt throws NumberFormatException on a non-numeric stored time, and
                    // nothing in this method catches it.
                    int time = Integer.parseInt(_time);
                    // The call goes through getInstance, so the singleton's context is used, and
                    // that context matches this one only when this method was called on the
                    // singleton.
                    PlayerTaskTimer.getInstance().saveDoTaskData(UserSession.isPurchased() ? 1 : 0, 1, taskKey, time);
                }
            } else {
                String taskKey = "kklj_wgk";
                TaskPlayTimeBean taskPlayTimeBean = TaskPlayTimeDao.getTaskPlayTime(UserSession.getUid(), taskKey);
                if (taskPlayTimeBean != null && "0".equals(taskPlayTimeBean.getIsFree())) {
                    String _time = taskPlayTimeBean.getTime();
                    if (_time == null) {
                        return;
                    }
                    int time = Integer.parseInt(_time);
                    PlayerTaskTimer.getInstance().saveDoTaskData(UserSession.isPurchased() ? 1 : 0, 1, taskKey, time);
                }
            }
        }
    }


    /**
     * Must come before stopTask, because it sets the date that every tick uses and the baseline
     * startTime.
     */
    public void startTask(Context context, String date) {
        this.context = context;
        this.date = date;
        Log.d(logTag, "setDate");
        startTimer();
    }
    /**
     * 停止定时器
     */
    public void stopTask() {
        // Session seconds are endTime minus startTime, clamped at 0. For example, a start of 600
        // and a last tick of 900 give 300.
        int taskPlayTime = 0;
        if (endTime > startTime) {
            taskPlayTime = endTime - startTime;
        }
        if (UserSession.isPurchased()) {
            taskKey = "kklj_ygk";
            freeFlag = "1";
        } else {
            taskKey = "kklj_wgk";
            freeFlag = "0";
        }
        // Sessions of 60 seconds or less are not stored. Because the first tick fires at once, a
        // session below 3600 needs two ticks to pass this check.
        if (taskPlayTime > 60) {
            TaskPlayTimeBean oldTaskPlayTime = TaskPlayTimeDao.getTaskPlayTime(UserSession.getUid(), taskKey);
            //判断当前课程的类型与数据库是否一致
            if (oldTaskPlayTime != null && freeFlag.equals(oldTaskPlayTime.getIsFree())) {
                String taskTime = oldTaskPlayTime.getTime();
                if (taskTime != null) {
                    //数据库存储的播放时间
                    int localTime = Integer.parseInt(taskTime);
                    LogUtil.debug(">>>>数据库存储的localTime " + localTime);
                    LogUtil.debug(">>>>新开始播放的时间taskPlayTime " + taskPlayTime);
                    //播放时长做累加处理
                    taskPlayTime = localTime + taskPlayTime;
                }
            }
            LogUtil.debug(">>>>存入数据库总时间taskPlayTime " + taskPlayTime);
            //将累计播放时间存入数据库
            TaskPlayTimeDao.saveTaskPlayTime(UserSession.getUid(), taskKey, "1", freeFlag, String.valueOf(taskPlayTime));
        }
        // Null only if startTimer never ran. After shutdown the periodic tick is not scheduled
        // again.
        if (scheduler != null) {
            Log.d(logTag, "shutdown");
            scheduler.shutdown();
        }
    }

}
