/*
 * Runs as a started, unbound service that pushes locally stored study data to the server: course
 * history, exam data, favorited questions, study behavior records and tracking data. It syncs in
 * two ways: from a connectivity broadcast receiver registered on the first start command, and
 * directly from later start commands, optionally narrowed to one module by the cmd extra. Both
 * paths skip guests and offline devices. The broadcast path also skips mobile data, while the
 * direct path leaves that choice to the individual modules. Syncer helpers are created lazily on
 * first use and dropped in onDestroy.
 */
package com.obdera.accmobile.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.obdera.a.model.ClientType;
import com.obdera.a.model.SiteType;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.entity.Favorite;
import com.obdera.accmobile.hlsplayer.cache.HistorySubmitter;
import com.obdera.accmobile.hlsplayer.cache.RecordUploader;
import com.obdera.agent.UserTrackingAgent;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.upload.AbstractTokenRequester;

import java.util.List;

/**
 * 监听网络变化向服务器同步数据
 */
public class SyncService extends Service
{
    /**
     * Null means not registered yet; onStartCommand uses this to tell the first start from later
     * ones.
     */
    private BroadcastReceiver networkReceiver;
    private ExamDataSyncer examDataSyncer;
    private FavoriteUploader favoriteSyncer;
    private RecordUploader studyBehaviorSyncer;
    private HistorySubmitter courseSyncer;
    private Context context;
    /**
     * The isNew extra of each start command overwrites it, defaulting to false when the extra is
     * absent; the broadcast receiver reuses the last value.
     */
    private boolean newSync = true;
    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }

    /**
     * Requests a token first and uploads study behavior records only inside onTokenReceived; the
     * parameter, not the field, is captured, so the value at call time is used even if a later
     * start command changes the field.
     */
    private void syncStudyBehavior(boolean newSync)
    {
        try
        {
            new AbstractTokenRequester()
            {
                @Override
                public void onTokenReceived()
                {
                    if (studyBehaviorSyncer == null)
                    {
                        studyBehaviorSyncer = new RecordUploader(context);
                    }
                    studyBehaviorSyncer.uploadRecords(newSync);
                }
            }.requestToken(context, "1");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * 同步听课数据
     */
    private void syncCourse()
    {
        try
        {
            // Created once and reused across syncs until onDestroy clears it.
            if (courseSyncer == null)
            {
                courseSyncer = new HistorySubmitter(context);
            }
            Logger.debug("SyncService", "开始同步听课数据");
            courseSyncer.submitPendingHistory();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void syncExamData()
    {
        try
        {
            if (examDataSyncer == null)
            {
                examDataSyncer = new ExamDataSyncer(context);
            }
            Logger.debug("SyncService", "开始同步做题数据");
            // The exam path also waits for a token; once it arrives, onSyncFinished is called on
            // the shared syncer.
            new AbstractTokenRequester()
            {
                @Override
                public void onTokenReceived()
                {
                    examDataSyncer.onSyncFinished();
                }
            }.requestToken(context, "1");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** 监听网络变化 */
    private void registerNetworkReceiver()
    {
        if (networkReceiver == null)
        {
            networkReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context content, Intent intent)
                {
                    String action = intent.getAction();
                    // 连接型状态变化
                    if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION))
                    {
                        // 如果游客不同步数据
                        if (StringUtil2.isEmpty(UserSession.getUserId()))
                        {
                            Logger.debug("SyncService", "游客无需同步数据");
                            return;
                        }
                        if (!NetworkUtil.isConnected(content))
                        {
                            return;
                        }
                        Logger.info("SyncService", "接收到连网状态");
                        // On mobile data the broadcast path stops before any module runs, so only
                        // a non-mobile connection triggers the syncs below.
                        if (NetworkUtil.isMobile(content))
                        {
                            return;
                        }
                        // Tracking data is uploaded only on Wi-Fi; other non-mobile connections
                        // still get the four module syncs.
                        if(NetworkUtil.isWifi(content))
                        {
                            uploadBigData();
                        }
                        // The order here is course, exam, favorites, then study behavior; each of
                        // these four catches its own exceptions, so one failing module does not
                        // stop the next.
                        syncCourse();
                        syncExamData();
                        syncFavorites();
                        syncStudyBehavior(newSync);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try
            {
                // A registration failure is only logged; networkReceiver is already set, so later
                // start commands take the direct sync path anyway.
                registerReceiver(networkReceiver, filter);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交大数据
     */
    public void uploadBigData()
    {
        // Checks Wi-Fi itself, so calls from the direct path do nothing on mobile data.
        if(!NetworkUtil.isWifi(context)){
            return;
        }
        // 初始化提交大数据
        String domain = AssetConfig.getInstance().getProperty2("domain");
        SiteType site = null;
        // An empty domain setting stops here; only the exact domain compared below selects a site
        // type, and any other domain leaves site null when it is passed to init.
        if (StringUtil2.isEmpty(domain))
        {
            Logger.error("analysis", "域名为空，请设置域名");
            return;
        }
        else if (domain.equals("@chinaacc.com"))
        {
            site = SiteType.CHINAACC;
        }
        try
        {
            // Tracking is initialised and enabled on every call before the background upload
            // starts.
            UserTrackingAgent.init(context, site, ClientType.ANDROID_MOBILE);
            UserTrackingAgent.setEnabled(true);
            Logger.info("SyncService", "开始提交大数据");
            Logger.info("SyncService", "开始提交大大数据");
            UserTrackingAgent.startUploadInBackground();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void syncFavorites()
    {
        try
        {
            if (favoriteSyncer == null)
            {
                favoriteSyncer = new FavoriteUploader(context);
            }
            // Fetches favorites carrying the "1" flag; the uploader's success callback later calls
            // markFavoritesSynced with "0".
            List<Favorite> list = ExamRecordDao.getUnsyncedFavorites("1");
            // A null or empty list skips the network request.
            if (list == null || list.size() <= 0)
            {
                Logger.info("SyncService", "没有收藏题数据");
                return;
            }
            else
            {
                Logger.info("SyncService", "开始同步收藏题数据");
            }
            favoriteSyncer.uploadFavorites(list);
        }
        catch (Exception e)
        {
            Logger.error("SyncService", e.toString());
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The service itself serves as the Context for every helper it creates.
        context = this;
        // Called once at creation, before any path that reads properties such as the domain.
        AssetConfig.getInstance().getProperties();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Wrapped because unregisterReceiver throws IllegalArgumentException for a receiver
            // that is not registered.
            unregisterReceiver(networkReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Clearing the receiver and helpers releases them along with the service.
        networkReceiver = null;
        examDataSyncer = null;
        favoriteSyncer = null;
        studyBehaviorSyncer = null;
        courseSyncer = null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // limit stays 0 only for BIG_DATA below, and 0 selects the tracking upload.
        int limit = 0;
        try{
            // The catch covers a null intent, in which case newSync keeps its previous value.
            newSync = intent.getBooleanExtra("isNew",false);
        }catch (Exception e){
        }
        // The first start only registers the receiver and returns, so no sync runs in this call.
        if (networkReceiver == null)
        {
            try
            {
                registerNetworkReceiver();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return super.onStartCommand(intent, flags, startId);
        }
            // 主动触发的同步
            // 如果游客不同步数据
            if (StringUtil2.isEmpty(UserSession.getUserId()))
            {
                Logger.debug("SyncService", "游客无需同步数据");
                return super.onStartCommand(intent, flags, startId);
            }
            if (!NetworkUtil.isConnected(this.context))
            {
                return super.onStartCommand(intent, flags, startId);
            }
            // 不在这里判断是移动数据还是WIFI 下
            String cmd = intent.getStringExtra("cmd");
            // With no cmd extra every module runs, in the order course, study behavior, exam,
            // favorites, then tracking data.
            if(StringUtil2.isEmpty(cmd)){
                Logger.debug("SyncService","同步开始");
                syncCourse();
                syncStudyBehavior(newSync);
                syncExamData();
                syncFavorites();
                uploadBigData();
                return super.onStartCommand(intent, flags, startId);
            }
            switch (cmd)
            {
                case "BIG_DATA":
                    limit = 0;
                    break;
                case "COURSE":
                    limit = 1;
                    break;
                case "EXAM":
                    limit = 2;
                    break;
                case "FAVORATE_QUESTION":
                    limit = 3;
                    break;
                case "STUDY_BEHAVIOR":
                    limit = 4;
                    break;
                case "COURSE_STUDY_BEHAVIOR":
                    limit = 5;
                    break;
                default:
                    limit = -1;
                    break;
            }
            // Any nonzero value goes to the switch, so cmd EXAM gives 2 and runs only
            // syncExamData, while -1 from an unknown cmd matches no case and nothing syncs.
            if(limit!=0){
                // 主动触发同步模块
                switch (limit)
                {
                    case 1:
                        syncCourse();
                        break;
                    case 2:
                        syncExamData();
                        break;
                    case 3:
                        syncFavorites();
                        break;
                    case 4:
                        syncStudyBehavior(newSync);
                        break;
                    // COURSE_STUDY_BEHAVIOR runs the course and study behavior syncs together,
                    // course first.
                    case 5:
                        syncCourse();
                        syncStudyBehavior(newSync);
                        break;
                }
            }
            else{
                // 提交大数据
                uploadBigData();
            }
        return super.onStartCommand(intent, flags, startId);
    }
}
