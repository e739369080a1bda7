/*
 * Uploads locally stored video-watching records to the server as either a single-upload videoStr
 * JSON or a batch guidList JSON, built from RecordCware entries and their RecordTips time
 * segments. Both builders share fillCwareFields and fillTipsArray, so a record is written the same
 * way in either payload. The upload methods put their parameters on shared UrlType constants, and
 * PlayerUrlFactory then reads those constants for the URL and parameter map, so addParam has to
 * run before getUploadUrl and buildParams.
 */
package com.obdera.accmobile.hlsplayer.player;

import android.text.TextUtils;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.AppLogger;
import com.obdera.accmobile.hlsplayer.cache.StudyActionDao;
import com.obdera.accmobile.hlsplayer.entity.RecordCware;
import com.obdera.accmobile.hlsplayer.entity.RecordTips;
import com.obdera.accmobile.hlsplayer.request.RecordUploadRequest;
import com.obdera.accmobile.hlsplayer.url.PlayerUrlFactory;
import com.obdera.accmobile.hlsplayer.url.UrlType;
import com.obdera.accmobile.newliving.record.dao.RecordDao;
import com.obdera.accmobile.newliving.callback.StartStopCallback;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看记录上传工具类
 */
public class RecordUploadUtil {

    public static String TAG = "PlayerRecordUtil";
    /**
     * 超过一定量 就传list
     */
    public static int MORE_UPLOAD_MIN = 2;
    /**
     * Values sent as the "online" parameter, chosen from each upload method's online flag.
     */
    public static String ONLINE_TRUE = "1";
    public static String ONLINE_FALSE = "0";
    /**
     * Sent as zbType on every new-live upload.
     */
    public static String ZBTYPE = "1";

    /**
     * Wraps all records in one object, {"videoStr":[...]}, and an empty list gives an empty array.
     * A record that fails to serialize is logged and left out while the rest are still added. Only
     * a failure on the outer put returns an empty string.
     */
    public static String buildVideoStrJson(List<RecordCware> list) {
        JSONObject jsonRes = new JSONObject();
        JSONArray jsonArrayVideoStr = new JSONArray();
        for (RecordCware recordParam : list) {
            JSONObject jsonParam = new JSONObject();
            try {
                fillCwareFields(recordParam, jsonParam);
                if (recordParam.getRecordTipses() != null) {
                    JSONArray jsonArray2 = new JSONArray();
                    fillTipsArray(recordParam.getRecordTipses(), jsonArray2);
                    jsonParam.put("timebase", jsonArray2);
                }
                jsonArrayVideoStr.put(jsonParam);
            } catch (JSONException e) {
                Logger.info(TAG, e.toString());
                e.printStackTrace();
            }
        }
        try {
            jsonRes.put("videoStr", jsonArrayVideoStr);
            return jsonRes.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.info(TAG, e.toString());
            return "";
        }
    }

    /**
     * Writes the five identifying and range fields under the key names that both payload builders
     * send.
     */
    private static void fillCwareFields(RecordCware cw, JSONObject jsonParam) throws JSONException {
        jsonParam.put("videoID", cw.getVideoID());
        jsonParam.put("cwareID", cw.getCwareID());
        jsonParam.put("deviceID", cw.getDeviceID());
        jsonParam.put("rangeStart", cw.getRangeStart());
        jsonParam.put("rangeEnd", cw.getRangeEnd());
    }

    /**
     * Appends one timebase object per tip, holding p1, p2, sp and any non-empty start and end
     * times; a null tip ends the loop, so the tips after it are not written.
     */
    private static void fillTipsArray(List<RecordTips> list, JSONArray array) throws JSONException {
        for (int j = 0; j < list.size(); j++) {
            RecordTips recordTips = list.get(j);
            if (recordTips == null) return;
            JSONObject jsonTimebase = new JSONObject();
            jsonTimebase.put("p1", recordTips.getP1());
            jsonTimebase.put("p2", recordTips.getP2());
            jsonTimebase.put("sp", recordTips.getSp());
            if (!TextUtils.isEmpty(recordTips.getTimeEnd())) {
                String timeEnd = recordTips.getTimeEnd();
                // A 10-character time gets three zeros appended, so "1234567890" becomes
                // "1234567890000"; times of any other length are sent unchanged.
                if (timeEnd.length() == 10) {
                    timeEnd = timeEnd + "000";
                }
                jsonTimebase.put("timeEnd", timeEnd);
            }
            if (!TextUtils.isEmpty(recordTips.getTimeStart())) {
                String timeStart = recordTips.getTimeStart();
                if (timeStart.length() == 10) {
                    timeStart = timeStart + "000";
                }
                jsonTimebase.put("timeStart", timeStart);
            }
            array.put(jsonTimebase);
        }
    }

    /**
     * 上传观看记录（带完成回调）。
     *
     * @param online   是否在线（对应上传参数 online）
     * @param callback 结果回调：无待上传记录时回调 onStart()，无网络、未登录或出错时回调 onStop()
     */
    public static void uploadWithCallback(boolean online, StartStopCallback callback) {
        // Checks run in this order: no application context or no network calls onStop, and the
        // network case also shows a toast. No login calls onStop, and a null record list calls
        // onStart. Otherwise the batch request is sent carrying the callback, which then reports
        // the result. An exception anywhere on the way also ends in onStop.
        try {
            if (BaseVolleyApplication.context == null) {
                if (callback != null) callback.onStop();
                return;
            }
            if (!NetworkUtil.isConnected(BaseVolleyApplication.context)) {
                if (callback != null) callback.onStop();
                ToastUtil.showShort(BaseVolleyApplication.context,
                        R.string.no_net);
                return;
            }
            if (UserSession.isLogin()
                    && NetworkUtil.isConnected(BaseVolleyApplication.context)) {
                List<RecordCware> list = RecordDao.queryCwares();
                if (list == null) {
                    if (callback != null) callback.onStart();
                    return;
                }
                // This payload comes from RecordDao.buildUploadJson rather than buildGuidListJson,
                // and it always goes to the batch endpoint whatever the record count.
                String guidList = RecordDao.buildUploadJson(list);
                UrlType.UPLOAD_RECORD_MORE.addParam("guidList", guidList);
                UrlType.UPLOAD_RECORD_MORE.addParam("zbType", ZBTYPE);
                UrlType.UPLOAD_RECORD_MORE.addParam("type", "cwareNew");
                UrlType.UPLOAD_RECORD_MORE.addParam("online", online ? ONLINE_TRUE : ONLINE_FALSE);
                String url = new PlayerUrlFactory().getUploadUrl(UrlType.UPLOAD_RECORD_MORE);
                Map<String, String> params = new PlayerUrlFactory().buildParams(UrlType.UPLOAD_RECORD_MORE);
                AppLogger.getInstance().info("accmobile_dlplayer", "上传的参数 : \t" + guidList);
                com.obdera.accmobile.newliving.record.RecordUploadRequest uiRequestUploadRecord = new com.obdera.accmobile.newliving.record.RecordUploadRequest(url, params, list, callback);
                uiRequestUploadRecord.send();
            } else {
                if (callback != null) callback.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onStop();
        }
    }

    /**
     * Fire-and-forget variant: when the user is not logged in or is offline it does nothing, with
     * no callback or toast. isNewLive picks both the record source (RecordDao or StudyActionDao)
     * and the request class that handles the reply.
     */
    public static void uploadRecords(boolean online, boolean isNewLive) {
        String paramKey = "studyVideoJson";
        String paramValue;
        if (UserSession.isLogin() && NetworkUtil.isConnected(BaseVolleyApplication.context)) {
            List<RecordCware> recordList = isNewLive ? RecordDao.queryCwares() : StudyActionDao.getUnsyncedCwares();
            if (recordList == null) {
                Logger.info(TAG, "没有历史记录");
                return;
            }
            UrlType urlType;
            // Two or more records go to the batch endpoint under guidList, and fewer go to the
            // single endpoint, where the key stays studyVideoJson. One record sends
            // studyVideoJson={"videoStr":[{...}]}, three records send a guidList of three entries,
            // and an empty list falls to the single endpoint with an empty videoStr array.
            if (recordList.size() >= MORE_UPLOAD_MIN) {
                urlType = UrlType.UPLOAD_RECORD_MORE;
                paramKey = "guidList";
                paramValue = buildGuidListJson(recordList);
            } else {
                urlType = UrlType.UPLOAD_RECORD;
                paramValue = buildVideoStrJson(recordList);
            }
            urlType.addParam(paramKey, paramValue);
            // zbType is sent only for new-live records; one left on the shared type is taken off.
            if (isNewLive) {
                urlType.addParam("zbType", ZBTYPE);
            } else {
                urlType.getMap().remove("zbType");
            }
            urlType.addParam("type", "cwareNew");
            urlType.addParam("online", online ? ONLINE_TRUE : ONLINE_FALSE);
            Logger.debug(TAG, paramValue);
            String url = new PlayerUrlFactory().getUploadUrl(urlType);
            Map<String, String> params = new PlayerUrlFactory().buildParams(urlType);
            NetProvider request;
            // The new-live request gets the record list and a null callback, while the legacy
            // request deletes or resets StudyActionDao records according to the server reply.
            if (isNewLive) {
                AppLogger.getInstance().info("accmobile_dlplayer", "上传的参数 : \t" + paramValue);
                request = new com.obdera.accmobile.newliving.record.RecordUploadRequest(url, params, recordList, null);
            } else {
                request = new RecordUploadRequest(url, params);
            }
            request.send();
        }
    }

    /**
     * Gives each record its own entry with a fresh random guid and a studyVideoJson holding a
     * one-element videoStr array, for example
     * {"guidList":[{"studyVideoJson":{"videoStr":[{...}]},"guid":"..."}]}. Unlike
     * buildVideoStrJson, one JSONException anywhere throws away the whole payload and returns an
     * empty string.
     */
    public static String buildGuidListJson(List<RecordCware> list) {
        String jsonRes;
        try {
            JSONObject jsonParam = new JSONObject();
            JSONArray guidList = new JSONArray();
            for (RecordCware recordParam : list) {
                JSONArray jsonArrayVideoStr = new JSONArray();
                JSONObject jsonObjectVideoStr = new JSONObject();
                JSONObject jsonObjectStudyVideoJson = new JSONObject();
                JSONObject jsonObjectImgRequests = new JSONObject();
                fillCwareFields(recordParam, jsonObjectVideoStr);
                if (recordParam.getRecordTipses() != null) {
                    JSONArray jsonArray2 = new JSONArray();
                    fillTipsArray(recordParam.getRecordTipses(), jsonArray2);
                    jsonObjectVideoStr.put("timebase", jsonArray2);
                }
                jsonArrayVideoStr.put(jsonObjectVideoStr);
                jsonObjectStudyVideoJson.put("videoStr", jsonArrayVideoStr);
                jsonObjectImgRequests.put("studyVideoJson", jsonObjectStudyVideoJson);
                jsonObjectImgRequests.put("guid", UUID.randomUUID().toString());
                guidList.put(jsonObjectImgRequests);
            }
            jsonParam.put("guidList", guidList);
            jsonRes = jsonParam.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonRes = "";
            Logger.info(TAG, e.toString());
        }
        return jsonRes;
    }

}
