/*
 * Fetches a paper center's paper list, downloads each paper's questions and chapter counts, and
 * stores the results locally. fetchPapers and fetchChapterCount build QuestionRequestFactory
 * requests; their results go to a callback or to PaperNumDao. downloadPaper copies its arguments
 * into instance fields, which buildParams then reads to build a signed parameter map. It sends a
 * JSON request and, on success, parses the reply, syncs favorites and saves the paper through
 * ExamRecordDao and PaperDao. Because those fields are shared, buildParams reflects the latest
 * downloadPaper call on the instance.
 */
package com.obdera.accmobile.newexam.task;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.accmobile.newexam.database.ExamRecordDao;
import com.obdera.accmobile.newexam.database.PaperDao;
import com.obdera.accmobile.newexam.database.PaperNumDao;
import com.obdera.accmobile.newexam.doquestion.action.JsonRequestHelper;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.PeperCenterBean;
import com.obdera.accmobile.newexam.entity.PeperCenterChapterCountBean;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.parser.NewExamResponseParser;
import com.obdera.accmobile.newexam.parser.QuestionFavoriteSync;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 试卷下载任务
 */

public class PaperTaskManager<S> {

    public interface PapersCallback{
        void onPapersLoaded(List<PeperCenterBean.ViewPapersNameBean> papers);
    }

    /**
     * downloadPaper sets these fields and buildParams reads them. Calling buildParams before any
     * downloadPaper puts nulls into the map and the text "null" into the pkey input.
     */
    private String courseId;
    private String bizCode;
    private String chapterId;
    private String paperViewId;
    private String quesCode;
    private String paperId;
    private PeperCenterBean.ViewPapersNameBean viewPaper;
    private NewExamResponseParser parser = new NewExamResponseParser();

    /**
     * 在本地存储试卷
     */
    private void savePaperLocal(String baseSubId,String courseId, String paperViewId, String responContent) {
        try {
            // Empty content, or a null or empty baseSubId, skips the save silently. Any exception
            // from the DAO is printed and swallowed, so callers never see a failure.
            if (TextUtils.isEmpty(responContent) || baseSubId == null || baseSubId.length() == 0) {
                return;
            }
            Logger.debug("NewExamUpdateAllPaperService", "==BB=存储试卷成功=== " + courseId);
            // The record is stored under the current user, baseSubId, courseId and paperViewId.
            ExamRecordDao.saveRecordJson(UserSession.getUserId(),baseSubId, courseId, paperViewId, responContent + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 构建请求参数
     */
    public HashMap<String, String> buildParams() {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        // The same time string goes into both the pkey input and the time parameter, so the two
        // always match.
        String time = DateUtil.formatDateTime(new Date());
        String version = PhoneUtil.getVersionName(BaseApplication.appContext);

        UserSession.getUserName();
        String userId = UserSession.getUserId();
        String lTime = AppPreferences.getInstance2().getLongtime();
        String token = AppPreferences.getInstance2().getToken();

        String personalKey = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // pkey is the MD5 hex of userId, bizCode, courseId, version, "1", time, token and the
        // PERSONAL_KEY3 property, joined in that order. The "1" matches platformSource; chapterID,
        // paperViewID and quesCode are not part of it.
        String pKey = Md5Util.md5Utf8Hex(userId + bizCode + courseId + version + "1" + time + token + personalKey);

        hashMap.put("bizCode", bizCode);
        hashMap.put("chapterID", chapterId);
        hashMap.put("paperViewID", paperViewId);
        hashMap.put("quesCode", quesCode);
        hashMap.put("courseID", courseId);
        hashMap.put("ltime", lTime);
        hashMap.put("pkey", pKey);
        hashMap.put("platformSource", "1");
        hashMap.put("time", time);
        hashMap.put("title", "标题");
        hashMap.put("userID", userId);
        hashMap.put("version", version);

        return hashMap;

    }
    public void downloadPaper(final PeperCenterBean.ViewPapersNameBean paper,final String centerId,String courseId, String bizCode, String chapterId,final String paperViewId,String quesCode,String paperId,final String eduSubjectId){
        this.courseId = courseId;
        this.bizCode = bizCode;
        this.chapterId = chapterId;
        this.paperViewId = paperViewId;
        this.quesCode = quesCode;
        this.viewPaper = paper;
        this.paperId = paperId;

        // The URL is the courseapi property followed by the CREATE property. The parameter map is
        // built once, right after the fields above are set.
        JsonRequestHelper.sendJsonRequest( 1, AssetConfig.getInstance().getProperties().getProperty("courseapi") + AssetConfig.getInstance().getProperties().getProperty("CREATE"),
                buildParams(), new JsonRequestHelper.ResultCallback() {
                    @Override
                    public void onSuccess(String jsonResult) {
                        //获取试卷详情
                        List<NewExamQuestionBean> result = parser.parseNewExamQuestionDetail(jsonResult,paperViewId);
                        // Only the first parsed question bean is used; a null or empty parse
                        // stores nothing.
                        if (result != null && result.size() > 0) {
                            //同步收藏
                            QuestionFavoriteSync.saveFavorites(result.get(0));
                            // 存入本地
                            String paperName = "";
                            // paperName is the paper show's BizID, or empty when either object is
                            // missing. It fills savePaperLocal's courseId slot and is also passed
                            // to PaperDao.
                            if (result.get(0) != null && result.get(0).getPaperShow() != null) {
                                paperName = result.get(0).getPaperShow().getBizID();
                            }
                            savePaperLocal(eduSubjectId,paperName, paperViewId, jsonResult);
                            /** 向数据库中写入试卷大全的信息 **/
                            PaperDao.savePaper(paper, paperName, 1);
                        }
                    }

                    @Override
                    public void onFailure(String jsonResult) {

                        // A failure is only logged, and the caller is not told.
                        Logger.debug("NewExamUpdateAllPaperService", "=onErrorResponse==>" + jsonResult);
                    }
                });

    }
    public void fetchPapers(String centerId, String eduSubjectId, final PapersCallback callback){

        QuestionRequestFactory requestFactory = new QuestionRequestFactory(RequestType.GET_PAPERS, new BuildCallback<PeperCenterBean.ViewPapersNameBean>() {
            @Override
            public void buildDataCallBack(BuildResult<PeperCenterBean.ViewPapersNameBean> result) {
              if (result.getSuccess()){
                  List<PeperCenterBean.ViewPapersNameBean> viewPapersNameBeanList = result.getData();
                  callback.onPapersLoaded(viewPapersNameBeanList);
              } else {
                  // On failure the callback gets null, so the service still sends its stop message (4).
                  callback.onPapersLoaded(null);
              }
            }
        });
        // centerID and eduSubjectID select the list. isTry=1 is added only when no user is logged
        // in, and typeID is always 2.
        requestFactory.getRequest().addParam("centerID",centerId);
        requestFactory.getRequest().addParam("eduSubjectID",eduSubjectId);
        if (!UserSession.isLogin()){
            requestFactory.getRequest().addParam("isTry","1");
        }
        requestFactory.getRequest().addParam("typeID","2");
        requestFactory.start();
    }

    public void fetchChapterCount(String eduSubjectId, String centerID, final String paperId) {
        QuestionRequestFactory requestFactory = new QuestionRequestFactory(RequestType.GET_CENTERPAPER_QUES_COUNT, new BuildCallback<PeperCenterChapterCountBean>() {
            @Override
            public void buildDataCallBack(BuildResult<PeperCenterChapterCountBean> result) {
               // A save happens whenever the data list is non-empty, using its first item stored
               // under the current user and the given paperId.
               List<PeperCenterChapterCountBean> list = result.getData();
               if(list!=null && list.size()>0){
                   PeperCenterChapterCountBean peperCenterChapterCountBean = list.get(0);
                   // 存入数据库
                   PaperNumDao.savePaperNumCount(UserSession.getUserId(), paperId, peperCenterChapterCountBean);
               }
            }
        });
        // Any parameters already in the request's map are dropped first, so only the three below
        // are sent.
        requestFactory.getRequest().getMap().clear();
        requestFactory.getRequest().addParam("centerID",centerID);
        requestFactory.getRequest().addParam("eduSubjectID",eduSubjectId);
        requestFactory.getRequest().addParam("paperViewID",paperId);
        requestFactory.start();
    }
}
