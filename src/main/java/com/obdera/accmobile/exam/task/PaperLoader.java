/*
 * Fetches an exam center's paper list and a paper part's questions from the exam API, stores the
 * results in the local exam database, and records each request in UrlCache so later calls within
 * the expiry window read from the database instead. Each request is signed with an MD5 digest over
 * request fields, the PERSONAL_KEY3 property and the stored token. After a paper list response,
 * loadPapers calls syncCenter, which calls loadPaperPart to fetch and parse the same center's
 * paper parts on the same thread. The user id and app version are read once, in the constructor.
 */
package com.obdera.accmobile.exam.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.api.ExamApiBuilder;
import com.obdera.accmobile.exam.api.ExamJsonParser;
import com.obdera.accmobile.exam.api.UrlFetcher;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.data.ExamDbSaver;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.newexam.util.ApiUrls;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.UrlCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 试卷加载器 — 处理试卷列表、题目加载的 API 请求。
 */
@SuppressLint("SimpleDateFormat")
public class PaperLoader {

    private Context appContext;
    private String userId;
    /**
     * Set to "1" by the constructor; it is both hashed into each pkey and sent as platformSource.
     */
    private String platformSource;
    private String version;

    public PaperLoader(Context context) {
        appContext = context;
        // Captured once: loadQuestions hashes a fresh UserSession.getUserId() into pkey but sends
        // this stored value as userID.
        userId = UserSession.getUserId();
        platformSource = "1";
        version = PackageUtil.getPackageInfo(context).versionName;
    }

    /**
     * Passes centerId and an empty update time to loadPaperPart, which builds its own request
     * parameters through ExamApiBuilder.
     */
    private void syncCenter(String centerId) {
        String param_centerID = centerId;
        String param_updateTime = "";
        Map<String, String> params = new HashMap<>();
        params.put("centerID", param_centerID);
        params.put("updateTime", param_updateTime);
        params.put("platformSource", "1");
        params.put("appkey", PhoneUtil.getAppKey(ModelApplication.context));
        loadPaperPart(params.get("centerID"), params.get("updateTime"));
    }

    /**
     * 加载试卷列表，缓存未过期且本地已有数据时从数据库读取
     */
    public ArrayList<Paper> loadPapers(String centerId) {
        // Stays null when a refresh is needed but the request returns no response.
        ArrayList<Paper> papers = null;
        String cacheKey = AssetConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE") + centerId;
        // A refresh happens when this center's cache entry has expired or no paper parts are
        // stored for this center and user, even if the cache is still fresh.
        boolean needRefresh = UrlCache.isExpired(1, cacheKey) || !ExamDbQuery.hasPaperParts(centerId, UserSession.getUserId());
        if (needRefresh) {
            Map<String, String> params = new HashMap<>();
            // Date only, so the signature changes once a day; the same string is hashed into pkey
            // and sent as time.
            String param_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String param_lTime = AppPreferences.getInstance2().getLongtime();
            String token = AppPreferences.getInstance2().getToken();
            // The digest input is centerId, platformSource, version, date, PERSONAL_KEY3 and
            // token, joined with no separators; changing the order or any part changes pkey.
            String pkey = Md5Util.md5Utf8Hex(
                    centerId
                            + platformSource
                            + version
                            + param_time
                            + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3")
                            + token);
            params.put("pkey", pkey);
            params.put("time", param_time);
            params.put("ltime", param_lTime);
            params.put("version", version);
            params.put("centerID", centerId);
            params.put("platformSource", platformSource);
            params.put("appkey", PhoneUtil.getAppKey(ModelApplication.context));
            UrlFetcher fetcher = new UrlFetcher();
            String url = ApiUrls.joinProperties("examapi", "EXAM_QZ_PAPER_INTERFACE");
            String response = fetcher.fetchWithParams(url, params);
            if (response != null) {
                papers = PaperListRequest.parsePapers(response, appContext, centerId);
                // An empty or null parse result leaves the stored papers untouched, but the center
                // sync and cache save below still run.
                if (papers != null && !papers.isEmpty()) {
                    // The delete of the center's old papers and the inserts of the new ones share
                    // one transaction. It commits when endTransaction follows
                    // setTransactionSuccessful.
                    ExamDatabaseManager.getInstance().beginTransaction();
                    new ExamDbSaver();
                    ExamDbSaver.deletePapersOfCenter(centerId);
                    for (Paper paper : papers) {
                        ExamDbSaver.savePaper(paper, centerId);
                    }
                    ExamDatabaseManager.getInstance().setTransactionSuccessful();
                    ExamDatabaseManager.getInstance().endTransaction();
                }
                // This runs synchronously and issues a second network request before the method
                // returns.
                syncCenter(centerId);
                String cacheUrl = AssetConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE") + centerId;
                // Same key as the check above, the property value plus centerId. Saving it makes
                // calls within the expiry window read from the database.
                UrlCache.save(cacheUrl);
            }
        } else {
            papers = ExamDbQuery.getPapers(centerId, UserSession.getUserId());
        }
        return papers;
    }

    /**
     * 从 API 加载题目数据
     */
    public void loadQuestions(String paperViewId, int paperId, String partId) {
        // These are the question ids already stored for this paper and part. If any exist and the
        // cache is fresh, no request is made.
        ArrayList problemIdList = ExamRecordDao.getPaperQuestionIdList(Integer.valueOf(paperId), partId);

        // With no network the method returns at once, even when nothing is stored locally.
        if (!NetworkUtil.isNetworkAvailable(appContext)) {
            return;
        }

        // The key is the joined URL plus paperViewId plus partId, so each paper view and part pair
        // expires on its own; for example, view "A" with part "1" gives the URL followed by "A1".
        String cacheUrl = ApiUrls.joinProperties("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + paperViewId + partId;
        boolean needRefresh = UrlCache.isExpired(1, cacheUrl);
        if (!needRefresh && !problemIdList.isEmpty()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Second precision here, unlike the date-only time in loadPapers; the same string is
        // hashed and sent.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String longtime = AppPreferences.getInstance2().getLongtime();
        String token = AppPreferences.getInstance2().getToken();
        // The digest order is user id, paperViewId, platformSource, version, time, PERSONAL_KEY3
        // and token.
        String pkey = Md5Util.md5Utf8Hex(
                UserSession.getUserId()
                        + paperViewId
                        + platformSource
                        + version
                        + time
                        + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3")
                        + token);
        params.put("pkey", pkey);
        params.put("userID", userId);
        params.put("time", time);
        params.put("ltime", longtime);
        params.put("paperViewID", paperViewId);
        params.put("version", version);
        params.put("platformSource", platformSource);
        // A random long is sent with the request but is not part of pkey.
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appkey", PhoneUtil.getAppKey(ModelApplication.context));

        String url = ApiUrls.joinProperties("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE");
        UrlFetcher fetcher = new UrlFetcher();
        String response = fetcher.fetchWithParams(url, params);
        if (!TextUtils.isEmpty(response)) {
            ExamDatabaseManager.getInstance().beginTransaction();
            try {
                // An exception from the parser is caught and printed, and the transaction is still
                // marked successful and ended. Rows written before the throw are therefore
                // committed. The cache is saved only when parsing returns true, so any other
                // outcome leads to a refetch next time.
                boolean success = ExamJsonParser.parseQuestionResult(response, partId);
                if (success) {
                    String quesUrl = ApiUrls.joinProperties("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + paperViewId + partId;
                    UrlCache.save(quesUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ExamDatabaseManager.getInstance().setTransactionSuccessful();
            ExamDatabaseManager.getInstance().endTransaction();
        }
    }

    /**
     * 从 API 加载分类数据
     */
    public void loadPaperPart(String centerId, String updateTime) {
        // The parameters come from ExamApiBuilder for centerId alone.
        Map<String, String> params = new ExamApiBuilder(appContext).buildCenterParams(centerId);
        UrlFetcher fetcher = new UrlFetcher();
        String url = ApiUrls.joinProperties("examapi", "EXAM_QZ_PAPERPART_INTERFACE");
        String response = fetcher.fetchWithParams(url, params);
        if (response != null) {
            // The parser's result is not checked, and no UrlCache entry is saved for this request.
            ExamJsonParser.parsePaperParts(response);
        }
    }
}
