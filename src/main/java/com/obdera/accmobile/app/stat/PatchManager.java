/*
 * Throttles hot-patch loading through SophixManager, keeping its state in static fields shared by
 * every caller. queryPatch first completes a patch loaded earlier via applyLoadedPatch. Otherwise,
 * at most once an hour unless isHome is true, it asks the server for the newest patch record. A
 * newer valid record is stored in pendingPatchId and loaded at once; otherwise a load still starts
 * if two hours have passed since the last one. Outcomes are posted as integer codes on the
 * sophix_patch_event EventBus tag.
 */
package com.obdera.accmobile.app.stat;

import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppConfig;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.entity.PatchBean;
import com.obdera.accmobile.app.presenter.factory.DataRequest;
import com.obdera.accmobile.app.request.RequestType;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.SophixStubApplication;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;
import com.taobao.sophix.SophixManager;

import java.util.List;

import org.simple.eventbus.EventBus;

public class PatchManager {
    /**
     * Id of the patch whose load was started; 0 means none is pending.
     */
    public static int pendingPatchId = 0;
    public static long lastQueryTime = 0;
    /**
     * Epoch ms of the last load request; 0 until read from UserSession in queryPatch.
     */
    public static long lastHotfixTime = 0;
    //查询热修复最低间隔时间--一小时
    public static long queryIntervalMs = 60 * 60 * 1000;
    //热修复最低间隔时间--两小时
    public static long hotfixIntervalMs = 120 * 60 * 1000;

    /**
     * 查询热修复版本，并执行更新
     *
     * @param isHome 为true时不受查询间隔限制
     */
    public static void queryPatch(final boolean isHome) {
        Logger.debug("PatchManager", "queryPatch start");
        if (!AppConfig.hotfixEnabled) {
            return;
        }
        //补丁加载标识为true 且待保存的patchid不为零时
        if (applyLoadedPatch()) {
            //发送eventbus事件
            EventBus.getDefault().post(Integer.valueOf(1), "sophix_patch_event");
            return;
        }

        // Reading the persisted time makes the two-hour limit hold across app restarts.
        if (lastHotfixTime == 0) {
            lastHotfixTime = UserSession.getHotfixTime();
        }
        // With queryIntervalMs at 3,600,000, a call 30 minutes after the last query is skipped
        // unless isHome is true.
        if (System.currentTimeMillis() - lastQueryTime > queryIntervalMs || isHome) {
            Logger.debug("PatchManager", "query programHotfix ");
            // Stamped before the request is sent, so a failed request still blocks further queries
            // for the interval.
            lastQueryTime = System.currentTimeMillis();
            DataRequest<PatchBean> request = new DataRequest<PatchBean>(RequestType.PATCH_PROGRAM, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (result == null) {
                        EventBus.getDefault().post(Integer.valueOf(32), "sophix_patch_event");
                        return;
                    }
                    List<PatchBean> patchBeanList = result.getData();
                    if (patchBeanList != null && patchBeanList.size() > 0) {
                        // Only the first record in the list is checked.
                        PatchBean patchBean = patchBeanList.get(0);
                        int patchId = patchBean.getPackageID();
                        int patchIdLoacl = UserSession.getPatchId();
                        Logger.debug("PatchManager", "patchId:" + patchId + "    patchIdLoacl:" + patchIdLoacl);
                        // Example: server id 12 with saved id 10 starts a load; server id 10 with
                        // saved id 10 posts code 6 instead.
                        if (patchId > patchIdLoacl) {
                            if (patchBean.isStatus()) {
                                pendingPatchId = patchId;
                                startHotfixService();
                                return;
                            } else {
                                //补丁丢失
                                EventBus.getDefault().post(Integer.valueOf(6), "sophix_patch_event");
                                Logger.warn("PatchManager", "patch lose");
                            }
                        } else {
                            //没有可修复的版本
                            EventBus.getDefault().post(Integer.valueOf(6), "sophix_patch_event");
                            Logger.debug("PatchManager", " 没有可修复的版本");
                        }
                    }
                    // Also reached when the list is null or empty; the null-result branch returns
                    // before this point.
                    hotfixIfDue();
                }
            });
            request.start();
        }
    }

    /**
     * Returns true once SophixStubApplication.patchLoaded is set and an id is pending. It saves
     * the pending id, showing a toast only if that id differs from the saved one. It then clears
     * both the id and the flag, so each loaded patch is handled once.
     */
    public static boolean applyLoadedPatch() {
        if (SophixStubApplication.patchLoaded && pendingPatchId != 0) {
            int localPatchId = UserSession.getPatchId();
            if (localPatchId != pendingPatchId) {
                UserSession.setPatchId(pendingPatchId);
                ToastUtil.showToast(ModelApplication.getAppContext(), R.string.sophix_success, Toast.LENGTH_LONG);
                Logger.debug("PatchManager", "save patch id sucess");
            }
            pendingPatchId = 0;
            SophixStubApplication.patchLoaded = false;
            return true;
        }
        return false;
    }

    private static void hotfixIfDue() {
        if (System.currentTimeMillis() - lastHotfixTime > hotfixIntervalMs) {
            startHotfixService();
        }
    }

    /**
     * The start time is stored in memory and in UserSession before the library call, so both
     * throttles see it.
     */
    private static void startHotfixService() {
        Logger.debug("PatchManager", "hotfix service start");
        lastHotfixTime = System.currentTimeMillis();
        UserSession.setHotfixTime(lastHotfixTime);
        SophixManager.getInstance().queryAndLoadNewPatch();
    }
}
