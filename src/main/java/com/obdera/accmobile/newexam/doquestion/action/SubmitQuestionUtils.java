/*
 * Uploads exam records that were saved while offline. When the network is available,
 * submitOfflinePapers loads the stored record strings for the current user and subject. It wraps
 * them in a SubmitPaperNoNetBean with the time, version, stored token-derived fields and an MD5
 * signature, and passes that bean to uploadPaperRecords. uploadPaperRecords posts the bean as JSON
 * to the configured sync endpoint and deletes the sent records from NoNetSubmitDao only on
 * success. In both outcomes it hides the loading indicator and posts a Bundle with state 1 or 0
 * under the DoQuesRecordOffLineDateFresh tag.
 */
package com.obdera.accmobile.newexam.doquestion.action;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.database.NoNetSubmitDao;
import com.obdera.accmobile.newexam.entity.SubmitPaperNoNetBean;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;

import java.util.Date;
import java.util.List;
import java.util.Random;

import org.simple.eventbus.EventBus;

/**
 * 封装题目提交相关的辅助方法
 */
public class SubmitQuestionUtils {

    /** 有网络时提交离线保存的做题记录 */
    public static void submitOfflinePapers(Context mContext, String eduSubjectId){

        // Without a network nothing is read or sent, and the stored records stay for a later call.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            List<String> noNetSubmitStrings = NoNetSubmitDao.getNoNetSubmitStrings(UserSession.getUserId(), eduSubjectId);
            SubmitPaperNoNetBean submitPaperNoNetBean = new SubmitPaperNoNetBean();
            // 创建时间
            String currTime = DateUtil.formatDateTime(new Date());
            //随机数
            long ram = new Random().nextLong();
            // 版本
            String version = PhoneUtil.getVersionName(BaseApplication.appContext);
            // token
            String token = AppPreferences.getInstance2().getToken();
            // longtime
            String longtime = AppPreferences.getInstance2().getLongtime();
            //userID
            String userID = UserSession.getUserId();
            //PKEY
            String pkey = Md5Util.md5Utf8Hex(userID + "paper" + version + "1" + currTime + token + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
            // The signed string joins the user id, "paper", the version, "1", currTime, the token
            // and the PERSONAL_KEY3 property. "paper", "1" and currTime are also set below as sync
            // type, platform source and time, so changing one side without the other makes them
            // disagree. A null or empty record list sends nothing.
            if (noNetSubmitStrings != null && noNetSubmitStrings.size() > 0) {
                submitPaperNoNetBean.setPaperShows(noNetSubmitStrings);
                submitPaperNoNetBean.setLtime(longtime);
                submitPaperNoNetBean.setPlatformSource("1");
                submitPaperNoNetBean.setTime(currTime);
                submitPaperNoNetBean.setVersion(version);
                submitPaperNoNetBean.setUserID(userID);
                submitPaperNoNetBean.setSyncType("paper");
                submitPaperNoNetBean.setPkey(pkey);
                submitPaperNoNetBean.setEduSubjectID(eduSubjectId);
                uploadPaperRecords(submitPaperNoNetBean);
            }
        }
    }

    public static void uploadPaperRecords(SubmitPaperNoNetBean noNetSubmitBean) {
        RequestQueue requestQueue = BaseVolleyApplication.getInstance().getRequestQueue();
        // The URL is the courseapi property followed directly by REVERSE_SYNC, with nothing
        // inserted between them.
        String uploadPath = AssetConfig.getInstance().getProperties().getProperty("courseapi")
                + AssetConfig.getInstance().getProperties().getProperty("REVERSE_SYNC");
        // No retry policy is set, so Volley's defaults apply, unlike the 20-second, no-retry
        // policy in JsonRequestHelper.
        StringRequest strRequest = new StringRequest(Request.Method.POST, uploadPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        EbookUtils.dismissLoading();
                        // On success only the records that were sent are deleted.
                        for (String paperShow : noNetSubmitBean.getPaperShows()) {
                            NoNetSubmitDao.deleteNoNetSubmit(noNetSubmitBean.getUserID(), noNetSubmitBean.getEduSubjectID(), paperShow);
                        }
                        Logger.info("SubmitQuestionUtils", "==onResponse==>");
                        //备注提交成功之后刷新页面
                        Bundle bundle = new Bundle();
                        bundle.putInt("state", 1);
                        EventBus.getDefault().post(bundle,
                                "DoQuesRecordOffLineDateFresh");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        EbookUtils.dismissLoading();
                        Logger.info("SubmitQuestionUtils", "==volleyError==>" + volleyError.toString());
                        //备注提交失败之后刷新页面
                        Bundle bundle = new Bundle();
                        // On failure nothing is deleted, so the next submitOfflinePapers call
                        // sends the same records again.
                        bundle.putInt("state", 0);
                        EventBus.getDefault().post(bundle,
                                "DoQuesRecordOffLineDateFresh");
                    }
                }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is built through toSubmitJson when Volley asks for it, so nulls become
                // empty strings and string fields holding JSON are inlined.
                return QuestionUtils.toSubmitJson(noNetSubmitBean).getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset="
                        + this.getParamsEncoding();
            }
        };
        requestQueue.add(strRequest);
    }
}
