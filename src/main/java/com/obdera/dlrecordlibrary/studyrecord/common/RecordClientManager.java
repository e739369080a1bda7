/*
 * Uploads and fetches a user's study play records against the member server, and writes fetched
 * records into the local database through RecordDBManager. Every request goes through
 * DecryptingRequest and is signed with a pkey, the MD5 of request fields plus the stored token and
 * app key. savePlayRecord posts one item's history JSON, or only fetches when that JSON is empty.
 * saveAndSyncPlayRecord chains it into fetchPlayRecordHistory, which requests the subject's
 * records and saves them marked as synced. The single instance reads the app version once and
 * reuses it in every signature and parameter map.
 */
package com.obdera.dlrecordlibrary.studyrecord.common;

import android.text.TextUtils;

import com.obdera.app.AppContext;
import com.obdera.app.host.HostName;
import com.obdera.common.AppKeyResolver;
import com.obdera.common.GsonHelper;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.Md5Util;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.dlnet.DecryptingRequest;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.PlayRecordKeyItem;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.ResponseBean;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Random;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：学习记录上传管理类
 */
public class RecordClientManager {
    /**
     * App version name captured once at construction and used in both pkey formulas and as the
     * version parameter, so a change after startup is not seen.
     */
    private String version;

    private RecordClientManager() {
        version = PhoneUtil.getVersionName(AppContext.getContext());
    }

    /**
     * 单例实现
     */
    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the constructor runs
         * lazily and only once, guarded by JVM class-initialization locking.
         */
        private static final RecordClientManager instance = new RecordClientManager();
    }
    public static RecordClientManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 创建批量上传学习记录的params
     */
    private WeakHashMap<String, Object> buildBatchParams(String uid, String guidList, String online) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Formatted once so the time inside the signed string and the time parameter are
        // identical; two separate calls could straddle a clock tick and break the signature.
        String time = DateUtil.formatDate(new Date());
        params.put("appkey", AppKeyResolver.getAppKey());
        params.put("ltime", PreferenceStore.getInstance().getLongTime());
        params.put("online", online);
        // Field order must match the server's formula: uid, literal "1", version, time,
        // "cwareNew", app key, token. For uid "7" and version "3.1" the string starts "713.1" and
        // then the time.
        String md5Str = uid + "1" + version + time + "cwareNew" + AppKeyResolver.getAppKey() + PreferenceStore.getInstance().getToken();
        params.put("pkey", Md5Util.md5Utf8Hex(md5Str));
        params.put("platformSource", "1");
        params.put("guidList", guidList);
        params.put("time", time);
        params.put("type", "cwareNew");
        params.put("uid", uid);
        params.put("userID", uid);
        params.put("version", version);
        return params;
    }

    /**
     * 异步执行
     */
    Observable<Boolean> savePlayRecordAsync(PlayRecordKeyItem playRecordKeyItem) {
        // Runs the upload (or fetch) on the IO scheduler and delivers the Boolean on the Android
        // main thread; unlike saveAndSyncPlayRecord, no fetch follows.
        return savePlayRecord(playRecordKeyItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 顺序执行
     */
    Observable<Boolean> saveAndSyncPlayRecord(final PlayRecordKeyItem playRecordKeyItem) {
        // flatMap starts the fetch only after the upload emits, and passes the upload's Boolean as
        // isHandler, so a false upload result emits false without a second request.
        return savePlayRecord(playRecordKeyItem).flatMap(new Function<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(Boolean aBoolean) throws Exception {
                return fetchPlayRecordHistory(playRecordKeyItem, aBoolean);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * pkey = MD5（uid + “1” + version + time + “cwareNew” + appkey + token）
     * 批量上传历史记录
     */
    public Observable<ResponseBean> saveBatchRecords(String uid, String guidList, String online) {
        // Only subscribeOn is applied, so results arrive on the thread the request emits on, not
        // the main thread; callers touching views must add observeOn. Network or decryption errors
        // reach subscribers as onError, while the map only logs the raw body and parses it into
        // ResponseBean.
        return DecryptingRequest.newBuilder().setBaseUrl(HostName.getMemberUrl()).setPath("/mapi/classroom/versionm/record/saveBatchMessageB").
                putAllParams(buildBatchParams(uid, guidList, online)).build().observeString().map(new Function<String, ResponseBean>() {
            @Override
            public ResponseBean apply(String result) throws Exception {
                StudyLog.info("RecordClientManager", "apply: " + result);
                return GsonHelper.getInstance().fromJson(ResponseBean.class, result);
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * 创建上传历史记录的params
     *
     * @param handlerType 4：上传播放记录；5：按科目获取播放记录
     */
    private WeakHashMap<String, Object> buildPlayRecordParams(PlayRecordKeyItem playRecordKeyItem, int handlerType) {
        // handlerType 4 signs the history JSON and sends it as history. 5 signs uid plus subject
        // ID and sends eduSubjectID. Any other value adds neither a pkey nor a payload field, only
        // the common parameters below.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        String time = DateUtil.formatDate(new Date());
        String md5Str;
        switch (handlerType) {
            case 4:
                // Here the token comes before the app key, the reverse of the batch formula; the
                // order must match what the server hashes.
                md5Str = playRecordKeyItem.getPlayRecordJson() + "1" + version + time + PreferenceStore.getInstance().getToken() + AppKeyResolver.getAppKey();
                params.put("pkey",
                        Md5Util.md5Utf8Hex(md5Str));
                params.put("history", playRecordKeyItem.getPlayRecordJson() );
                break;
            case 5:
                String eduSubjectID = playRecordKeyItem.getEduSubjectID();
                // A null subject ID becomes "" so the signed string and the sent parameter agree;
                // for uid "7" with no subject, the string signed is "71" + version + time + token
                // + appkey.
                if(playRecordKeyItem.getEduSubjectID() == null){
                    eduSubjectID = "";
                }
                md5Str = playRecordKeyItem.getUid() + eduSubjectID + "1" + version + time + PreferenceStore.getInstance().getToken() + AppKeyResolver.getAppKey();
                params.put("pkey",
                        Md5Util.md5Utf8Hex(md5Str));
                params.put("eduSubjectID", eduSubjectID);
                break;
        }
        params.put("userID", playRecordKeyItem.getUid());
        params.put("time", time);
        params.put("ltime", PreferenceStore.getInstance().getLongTime());
        params.put("version", version);
        // A fresh random long per request, possibly negative such as "-42"; it is sent but not
        // included in the pkey.
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("platformSource", "1");

        return params;
    }

    /**
     * 单独上传单个播放记录
     */
    public void uploadPlayRecord(PlayRecordKeyItem playRecordKeyItem) {
        // Null input only logs a warning; no request is made.
        if (playRecordKeyItem == null) {
            StudyLog.warn("RecordClientManager","uploadPlayRecord is fail,because playRecordKeyItem is null");
            return;
        }
        // The Disposable is not kept, so the request cannot be cancelled from here and runs to
        // completion; its outcome only reaches the log.
        saveAndSyncPlayRecord(playRecordKeyItem)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean success) {
                        StudyLog.info("RecordClientManager", "handPlayRecord \u4e0a\u4f20\u5355\u4e00\u89c6\u9891\u6210\u529f : " + success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        StudyLog.info("RecordClientManager", "handPlayRecord \u4e0a\u4f20\u5355\u4e00\u89c6\u9891\u5931\u8d25 : " + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 上传指定科目未同步的播放记录，并拉取该科目的播放记录
     *
     * @param uid          用户Id
     * @param eduSubjectId 科目Id
     */
    public void syncPlayRecordsBySubject(String uid, String eduSubjectId) {
        if (TextUtils.isEmpty(eduSubjectId) || TextUtils.isEmpty(uid)) {
            StudyLog.error("RecordClientManager", "handPlayRecordsByeduSubiect: eduSubjectId is null or uid is null");
            return;
        }
        // Doubling single quotes escapes them inside the SQL string literals, so an ID like o'b
        // becomes 'o''b' instead of ending the literal. synStatus = 0 selects only unsynced
        // records; fetched records are stored with synStatus "1" and so drop out of later queries.
        String where = " synStatus = 0 and uid = '" + uid.replace("'", "''") + "' and eduSubjectID = '" + eduSubjectId.replace("'", "''") + "' ";
        LinkedList<PlayRecordKeyItem> list = RecordDBManager.getInstance().getPlayRecordList(where);
        // All unsynced rows are packed into one history JSON. If that JSON is empty,
        // savePlayRecord skips the upload and only fetches the subject's records.
        PlayRecordKeyItem playRecordKeyItem = new PlayRecordKeyItem(uid, eduSubjectId, RecordDBManager.toHistoryJson(list));
        saveAndSyncPlayRecord(playRecordKeyItem).subscribe(new Observer<Boolean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                StudyLog.info("RecordClientManager", "handPlayRecord \u8fde\u8d2f\u64cd\u4f5c\u7ed3\u679c : " + aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                StudyLog.info("RecordClientManager", "handPlayRecord \u8fde\u8d2f\u64cd\u4f5c\u7ed3\u679c : " + e.toString());
            }
        });
    }

    /**
     * 按科目拉取服务端的播放记录并存入本地数据库
     */
    private Observable<Boolean> fetchPlayRecordHistory(PlayRecordKeyItem playRecordKeyItem, boolean isHandler) {
        // A false isHandler means the preceding upload was rejected or failed to parse, so the
        // fetch is skipped and false is emitted without a request.
        if (playRecordKeyItem == null || !isHandler) {
            StudyLog.warn("RecordClientManager", "getPlayRecord: playRecordKeyItem cannot be null or isHandler false");
            return Observable.just(false);
        }
        return DecryptingRequest.newBuilder().
                setBaseUrl(HostName.getMemberUrl()).
                setPath("mapi/versionm/classroom/course/getNextBeginTimeBySubject").
                putAllParams(buildPlayRecordParams(playRecordKeyItem, 5)).
                build().observeString().
                flatMap(new Function<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(String result) {
                        // Any parse problem, such as a missing code or history key, is caught and
                        // leads to false. Network errors from observeString are outside this try
                        // and reach the subscriber's onError.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only code "1" counts as success; any other code emits false without
                            // touching the database.
                            if ("1".equals(jsonObject.getString("code"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("history");
                                int len = jsonArray.length();
                                ArrayList<PlayRecordKeyItem> playRecordKeyItemList = new ArrayList<>();
                                for (int i = 0; i < len; i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    PlayRecordKeyItem playRecordKeyItem = new PlayRecordKeyItem();
                                    playRecordKeyItem.setCwareUrl(jsonObject1.optString("cwareUrl"));
                                    playRecordKeyItem.setUid(jsonObject1.optString("uid"));
                                    playRecordKeyItem.setCwareId(jsonObject1.optString("cwareid"));
                                    playRecordKeyItem.setVideoId(StringUtil2.normalize(jsonObject1.optString("videoid")));
                                    playRecordKeyItem.setNextBeginTime(jsonObject1.optString("nextBeginTime"));
                                    playRecordKeyItem.setUpdateTime(jsonObject1.optString("updateTime"));
                                    playRecordKeyItem.setEduSubjectID(jsonObject1.optString("eduSubjectID"));
                                    playRecordKeyItem.setVideoName(jsonObject1.optString("videoName"));
                                    playRecordKeyItem.setCwareName(jsonObject1.optString("cwareName"));
                                    playRecordKeyItem.setCwId(jsonObject1.optString("cwid"));
                                    // Marked "1" so the stored copy counts as synced and is
                                    // excluded by the synStatus = 0 query in
                                    // syncPlayRecordsBySubject.
                                    playRecordKeyItem.setSynStatus("1");
                                    playRecordKeyItemList.add(playRecordKeyItem);
                                }
                                // Here playRecordKeyItem is the request item captured from the
                                // method, not the loop's local. A request without a subject ID
                                // therefore saves nothing, and an empty history array also yields
                                // false.
                                if (playRecordKeyItemList.size() <= 0 || playRecordKeyItem == null || playRecordKeyItem.getEduSubjectID() == null) {
                                    return Observable.just(false);
                                }
                                // The emitted Boolean is whatever savePlayRecords reports for the
                                // batch.
                                boolean success = RecordDBManager.getInstance().savePlayRecords(playRecordKeyItemList);
                                return Observable.just(success);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return Observable.just(false);
                    }
                });
    }

    /**
     * 上传播放记录；记录内容为空时改为拉取该科目的播放记录
     */
    public Observable<Boolean> savePlayRecord(PlayRecordKeyItem playRecordKeyItem) {
        // A null item emits true, not false. In saveAndSyncPlayRecord that true leads to
        // fetchPlayRecordHistory with a null item, which then emits false.
        if (playRecordKeyItem == null) {
            StudyLog.error("RecordClientManager", "savePlayRecord: playRecordKeyItem cannot be null");
            return Observable.just(true);
        }
        // An empty history JSON means there is nothing to upload, so the subject's records are
        // fetched instead and that result is emitted.
        if (TextUtils.isEmpty(playRecordKeyItem.getPlayRecordJson())) {
           return fetchPlayRecordHistory(playRecordKeyItem, true);
        }
        return DecryptingRequest.newBuilder().
                setBaseUrl(HostName.getMemberUrl()).
                setPath("mapi/versionm/classroom/course/saveNextBeginTime").
                putAllParams(buildPlayRecordParams(playRecordKeyItem, 4)).
                build().
                observeString().
                flatMap(new Function<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(String result) throws Exception {
                        ResponseBean responseBean = GsonHelper.getInstance().fromJson(ResponseBean.class, result);
                        // Success requires a parsed bean with code 1. A null bean or any other
                        // code emits false, and an exception thrown from fromJson surfaces as
                        // onError.
                        if (responseBean != null && responseBean.getCode() == 1) {
                            return Observable.just(true);
                        }
                        return Observable.just(false);
                    }
                });
    }
}
