/*
 * Polls the server for unfinished reward tasks and asks the UI to show reward dialogs. An intent
 * with the loop action schedules a TimerTask on the static timer; it runs at once and then every
 * loopIntervalSec seconds. On each tick with a logged-in user and a network connection, the shared
 * TaskLoader is started. Its callback checks each returned task against the record stored in
 * TaskRewardsDao. When a dialog is due, it saves today's date and then posts a RewardsEvent under
 * the tag "rewards_dialog". The Timer's thread runs on its own, so the task keeps firing after the
 * IntentService has stopped.
 */
package com.obdera.accmobile.app.service;

import android.app.IntentService;
import android.content.Intent;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.personal.bean.Recommon;
import com.obdera.accmobile.personal.bean.RewardsEvent;
import com.obdera.accmobile.personal.bean.TaskRewardsBean;
import com.obdera.accmobile.personal.c.TaskRewardsDao;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.factory.TaskLoader;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

/**
 * 用于轮询任务奖励的Service
 */
public class LoopService extends IntentService {
    /**
     * Created on the first tick that gets past the network check, then reused on every later tick;
     * the siteID parameter is added only at creation.
     */
    private TaskLoader taskRequest;
    /*
     * 请求重试时间（单位：秒）
     */
    public static int retryIntervalSec = 30;
    /*
     * 循环请求时间（单位：秒）
     */
    public static int loopIntervalSec = 30 * 60;// 三十分钟

    /**
     * Set false when an instance is constructed and true once any timer tick has run.
     */
    public static boolean polling;// 是否执行轮询

    /**
     * Static, so every instance shares one timer. Each startLoop call adds another repeating task
     * to it.
     */
    public static Timer timer = new Timer();// 用于轮询

    /**
     * Produces dates as year, month and day joined by hyphens. These strings are stored and
     * compared as the per-day key for daily tasks.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式


    public LoopService() {
        super("LoopService");
        // Constructing a new instance resets the static flag, even while an earlier schedule is
        // still running.
        polling = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.debug(">>>>LoopService onHandleIntent");
        // A null intent or any other action does nothing.
        if (intent != null && "com.obdera.accmobile.action.loop".equals(intent.getAction())) {
            startLoop();
        }
    }

    private void startLoop() {
        LogUtil.debug(">>>>startLoop");
        // Rebuilds the timer only if the static field was set to null; normally the timer made at
        // class load is reused.
        if (timer == null) {
            timer = new Timer();
        }
        // Delay 0, period 30 * 60 * 1000 = 1,800,000 ms, so the first request goes out at once and
        // then every half hour.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                polling = true;
                LogUtil.debug(">>>>执行轮询操作... \n 轮询服务中请求接口...");
                // Login is checked on every tick rather than once at scheduling, so a later login
                // or logout takes effect on the next tick.
                if (UserSession.isLoggedIn()) {
                    requestTasks();
                }
            }
        }, 0, loopIntervalSec * 1000);
    }

    /**
     * target: 请求弹框任务
     */
    private void requestTasks() {
        // 无网络则不请求
        if (!NetworkUtil.isConnected(ModelApplication.appContext)) {
            // An offline tick is skipped; the next scheduled tick tries again.
            return;
        }
        if (taskRequest == null) {
            taskRequest = new TaskLoader<>(PersonalApi.GET_TASKS_NOT_FINISH, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    try {

                        // A null or failed result leaves the stored records alone and posts
                        // nothing.
                        if (result != null && result.getSuccess()) {

                            List<Recommon> list = result.getData();
                            if (list != null && list.size() > 0) {
                                // A single task posts event type 1 for "jindu" and type 0
                                // otherwise, while a longer list posts type 4 for every item.
                                if (list.size() == 1) {
                                    String useID = list.get(0).getUseID();
                                    int activityType = list.get(0).getActivityType();
                                    int experValue = list.get(0).getExperValue();
                                    int goldValue = list.get(0).getGoldValue();
                                    list.get(0).getChipCount();
                                    // The stored record is looked up by the current user id and
                                    // the task's useID.
                                    TaskRewardsBean taskRewardsBean = TaskRewardsDao.getTaskRewards(UserSession.getUserId(), useID);

                                    if (taskRewardsBean != null) {
                                        String taskId = taskRewardsBean.getTaskId();
                                        String taskType = taskRewardsBean.getTaskType();
                                        String time = taskRewardsBean.getTime();
                                        LogUtil.debug(">>>>taskId " + taskId);
                                        LogUtil.debug(">>>>taskType " + taskType);
                                        LogUtil.debug(">>>>time " + time);

                                        boolean needShowDialog = false; //是否需要弹框
                                        // Task type "0" never shows a dialog again. Type "1" shows
                                        // one when the stored date differs from today; for
                                        // example, a record dated yesterday triggers it. A null
                                        // date shows none.
                                        if (taskType != null && taskType.equals("0")) {
                                            //单次任务
                                            LogUtil.debug(">>>> 不需要处理该 taskType " + taskType);
                                        } else if (taskType != null && taskType.equals("1")) {
                                            //每日任务
                                            needShowDialog = time != null && !time.equals(getToday());
                                            if (needShowDialog) {
                                                //数据库重新存储时间
                                                LogUtil.debug(">>>> 每日任务弹窗超过一天重新存储时间 TaskService insert useID " + useID);
                                                // Saving today's date before posting makes later
                                                // ticks on the same day find an equal date and post
                                                // nothing.
                                                TaskRewardsDao.saveTaskHistory(UserSession.getUserId(), useID, String.valueOf(activityType),
                                                        getToday());
                                                EventBus.getDefault().post(new RewardsEvent(0, experValue,
                                                        goldValue), "rewards_dialog");
                                            }

                                        } else {
                                            LogUtil.debug(">>>> 未找到匹配 taskType " + taskType);
                                        }
                                    } else {
                                        //没有弹框任务记录
                                        LogUtil.debug(">>>>新的任务 没有弹窗记录 存储任务信息 TaskService insert useID " + useID);
                                        // A task with no record is saved with today's date and
                                        // then posted, so it is shown only once until its record
                                        // changes.
                                        TaskRewardsDao.saveTaskHistory(UserSession.getUserId(), useID, String.valueOf(activityType),
                                                getToday());

                                        UserSession.isLoggedIn();
                                        if ("jindu".equals(useID)) {
                                            //进度任务弹框
                                            EventBus.getDefault().post(new RewardsEvent(1, experValue,
                                                    goldValue), "rewards_dialog");
                                        } else {
                                            //非进度任务弹框展示
                                            EventBus.getDefault().post(new RewardsEvent(0, experValue,
                                                    goldValue), "rewards_dialog");
                                        }

                                    }
                                } else {
                                    // Applies the same stored-record rules to each item, using
                                    // that item's experience and gold values.
                                    for (int i = 0; i < list.size(); i++) {
                                        String useID = list.get(i).getUseID();
                                        int activityType = list.get(i).getActivityType();
                                        list.get(i).getExperValue();
                                        list.get(i).getGoldValue();
                                        list.get(i).getChipCount();
                                        TaskRewardsBean taskRewardsBean = TaskRewardsDao.getTaskRewards(UserSession.getUserId(), useID);
                                        if (taskRewardsBean != null) {
                                            String taskId = taskRewardsBean.getTaskId();
                                            String taskType = taskRewardsBean.getTaskType();
                                            String time = taskRewardsBean.getTime();
                                            LogUtil.debug(">>>>taskId " + taskId);
                                            LogUtil.debug(">>>>taskType " + taskType);
                                            LogUtil.debug(">>>>time " + time);

                                            boolean needShowDialog = false; //是否需要弹框
                                            if (taskType != null && taskType.equals("0")) {
                                                //单次任务
                                                LogUtil.debug(">>>> 不需要处理该 taskType " + taskType);
                                            } else if (taskType != null && taskType.equals("1")) {
                                                //每日任务
                                                needShowDialog = time != null && !time.equals(getToday());
                                                if (needShowDialog) {
                                                    //数据库重新存储时间
                                                    LogUtil.debug(">>>> 每日任务弹窗超过一天重新存储时间 TaskService insert useID " + useID);
                                                    TaskRewardsDao.saveTaskHistory(UserSession.getUserId(), useID, String.valueOf(activityType),
                                                            getToday());
                                                    EventBus.getDefault().post(new RewardsEvent(4, list.get(i).getExperValue(),
                                                            list.get(i).getGoldValue()), "rewards_dialog");
                                                }

                                            } else {
                                                LogUtil.debug(">>>> 未找到匹配 taskType " + taskType);
                                            }
                                        } else {
                                            //没有弹框任务记录
                                            LogUtil.debug(">>>>新的任务 没有弹窗记录 存储任务信息 TaskService insert useID " + useID);
                                            TaskRewardsDao.saveTaskHistory(UserSession.getUserId(), useID, String.valueOf(activityType),
                                                    getToday());
                                            EventBus.getDefault().post(new RewardsEvent(4, list.get(i).getExperValue(),
                                                    list.get(i).getGoldValue()), "rewards_dialog");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception in any item ends the callback, so the remaining items in
                        // the list are not processed on this tick.
                        e.printStackTrace();
                    }
                }
            });
            // 加参数
            taskRequest.getRequest().addParam("siteID", SourceIdResolver.getSourceId());
        }
        taskRequest.start();
    }

    /**
     * Calendar.getInstance uses the device's default time zone, so "today" follows local time.
     */
    private String getToday() {
        Date currentTime = Calendar.getInstance().getTime();
        String date = dateFormat.format(currentTime);
        return date;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing here cancels the static timer, so scheduled ticks go on after this service is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
