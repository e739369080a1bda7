/*
 * Sends question requests to the exam server for the current user and, on success, mirrors the
 * change in the local exam database. The requests cover paper question status, removing error
 * questions, and adding or cancelling favorites. Each public method builds an ExamRequestFactory
 * for one ExamApiAction, adds params and calls start. The BuildCallback then shows a toast,
 * updates local records or messages a Handler. Local changes are made only after the server
 * reports success, and one instance is shared through getInstance.
 */
package com.obdera.accmobile.exam.newexam.data.question;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;

import java.util.ArrayList;

public class QuestionManager<S> {
    private Context context;
    private String defaultStatus;
    private String versionName;
    private static QuestionManager instance;

    /**
     * The Context from the first call is kept for the instance's lifetime, and contexts passed on
     * later calls are ignored.
     */
    public static QuestionManager getInstance(Context context) {
        if (instance == null) {
            instance = new QuestionManager(context);
        }
        return instance;
    }

    private QuestionManager(Context c) {
        this.context = c;
        // Sent as the "status" param by removeErrorQuestion.
        this.defaultStatus = "1";
        versionName = PackageUtil.getPackageInfo(c).versionName;
    }

    /**
     * 批量删除错题（数据库）
     */
    private static void deleteErrorQuestions(ArrayList<String> localIds) {
        // Runs one delete statement per id; an empty list deletes nothing.
        for (String id : localIds) {
            ExamDatabaseManager
                    .getInstance()
                    .execSql(
                            "delete from QZ_MEMBER_QUESTION_ERROR where questionID = ?",
                            new String[]{id});
        }
    }

    /**
     * 请求当前用户试卷每一题的状态，成功时发送 successWhat
     */
    public void loadPaperQuestionInfos(final Handler handler, Paper paper, Center center, final int successWhat) {
        // Without a network no request is sent and the handler gets no message, only a toast.
        if (NetworkUtil.isNetworkAvailable(context)) {
            BaseBuilder builder = new ExamRequestFactory(ExamApiAction.GET_USER_PAPER_QUESTION_INFOS, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    if (result.getSuccess()) {
                        handler.sendEmptyMessage(successWhat);
                    } else {
                        // 10000 tells the handler the request failed, and success sends the
                        // caller's successWhat instead.
                        handler.sendEmptyMessage(10000);
                    }
                }
            });
            builder.getRequest().addParam("paperViewID", paper.getPaperViewID());
            builder.getRequest().addParam("paperScoreID",
                    paper.getRealPaperScoreID());
            // The local paper score id is sent as text under "db_id".
            builder.getRequest().addParam("db_id", paper.getPaperScoreId() + "");
            builder.getRequest().addParam("siteCourseID",
                    center.getSiteCourseId());
            builder.start();
        } else {
            ToastUtil.showShort(context, "请连接网络");
        }
    }

    /**
     * 标记错题数据（服务器）网络要事先验证
     */
    public void removeErrorQuestion(final String questionId) {
        // No network check is made here; on failure nothing is shown.
        BaseBuilder builder = new ExamRequestFactory(ExamApiAction.UPDATE_ERROR_QUESTION, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                if (result.getSuccess()) {
                    ToastUtil.showShort(context, "移除错题成功");
                }
            }
        }, 1);
        builder.getRequest().addParam("questionID", questionId);
        builder.getRequest().addParam("status", defaultStatus);
        builder.start();

    }

    /**
     * 删除多个错题
     */
    public void removeErrorQuestions(final String questionIds, final Context c,
                                     final ArrayList<String> localIds, final Handler handler) {
        // The server is asked first, and only after it reports success are the local rows for
        // localIds deleted and message 1118 sent when a handler is given. questionIds is sent as
        // one string param.
        if (NetworkUtil.isNetworkAvailable(c)) {
            BaseBuilder builder = new ExamRequestFactory(ExamApiAction.REMOVE_ERROR_QUESTIONS, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    if (result.getSuccess()) {
                        deleteErrorQuestions(localIds);
                        if (handler != null) {
                            handler.sendEmptyMessage(1118);
                        }
                        ToastUtil.showToast(c, "删除题目成功", Toast.LENGTH_SHORT);
                    } else {
                        // On failure, and also when there is no network, the loading dialog is
                        // hidden and a toast is shown.
                        DialogHelper.hideLoading(c);
                        ToastUtil.showToast(c, "删除题目失败", Toast.LENGTH_SHORT);
                    }
                }
            }, 0);
            builder.getRequest().addParam("questionIDS", questionIds);
            builder.start();
        } else {
            DialogHelper.hideLoading(c);
            ToastUtil.showShort(c, "请连接网络");
        }
    }

    /**
     * 标记取消收藏的错题数据（服务器）
     */
    public void cancelFavorite(final String questionId, final String siteCourseId) {
        BaseBuilder builder = new ExamRequestFactory(ExamApiAction.DELETE_FAV_QUESTIONS, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                if (result.getSuccess()) {
                    // Only after the server confirms is the local favorite for the current user
                    // removed.
                    ExamRecordDao.removeFavorite(questionId, UserSession.getUserId());
                    ToastUtil.showCentered(ModelApplication.appContext, R.string.exam_faovrite_cancel);
                } else {
                    ToastUtil.showShort(ModelApplication.appContext.getApplicationContext(), "取消收藏失败");
                }
            }
        }, 0);
        builder.getRequest().addParam("questionID", questionId);
        builder.getRequest().addParam("siteCourseID",siteCourseId);
        builder.start();
    }

    /**
     * 标记收藏的错题数据（服务器）并保存到本地数据库
     */
    public void saveFavorite(final String questionId, final String siteCourseId, final Paper paper) {
        BaseBuilder builder = new ExamRequestFactory(ExamApiAction.SAVE_FAV_QUESTIONS, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                if (result.getSuccess()) {
                    // Without a paper, the local favorite is saved with chapter -1 and a null
                    // paper view id, and no paperID param is sent.
                    if (paper == null) {
                        ExamRecordDao.insertFavorite(siteCourseId, -1, null, questionId, UserSession.getUserId(), "0");
                    } else {
                        ExamRecordDao.insertFavorite(siteCourseId, paper.getChapterID(), paper.getPaperViewID(), questionId, UserSession.getUserId(), "0");
                    }
                    ToastUtil.showShort(ModelApplication.appContext, "收藏成功");
                } else {
                    ToastUtil.showShort(ModelApplication.appContext, "收藏失败");
                }
            }
        }, 1);
        builder.getRequest().addParam("questionID", questionId);
        builder.getRequest().addParam("siteCourseID", siteCourseId);
        if (paper != null) {
            builder.getRequest().addParam("paperID", paper.getPaperID() + "");
        }
        builder.start();
    }
}
