/*
 * Sends question actions to the server and reports the outcome to the user: removing a question
 * from the wrong-question list, adding a favourite and cancelling one. Each method builds a
 * QuestionRequestFactory with a callback, sets the question and subject parameters, then calls
 * start(). The callback hides the loading indicator and counts the call as a success only when the
 * result succeeds and the first CommonBean carries code "1". Favourite changes are written to
 * FavQuestionDao only on that success path, so the local table follows the server.
 */
package com.obdera.accmobile.newexam.doquestion.action;

import android.content.Context;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.database.FavQuestionDao;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;
import java.util.List;

/**
 * 题目收藏/取消收藏管理器
 */
public class CollectQuestionManager<S> {
	/**
	 * One shared instance, which keeps the Context given to the first getInstance call.
	 */
	private static CollectQuestionManager instance;

	private Context context;

	private CollectQuestionManager(Context context) {
		this.context = context;
	}

	/**
	 * Creates the instance on the first call; later calls return the same object and ignore their
	 * context argument.
	 */
	public static CollectQuestionManager getInstance(Context context) {
		if (instance == null) {
			instance = new CollectQuestionManager<>(context);
		}
		return instance;
	}

	/**
	 * 从错题本移除题目
	 */
	public void removeWrongQuestion(String questionID, String eduSubjectID) {
		BaseBuilder factory = new QuestionRequestFactory<>(RequestType.DEL_WRONG_QUESTION,
				new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        // Runs first on every outcome, so the loading indicator is hidden whether
                        // the request succeeds, fails or returns nothing.
                        EbookUtils.dismissLoading();
                        if (result.getSuccess()) {
                            List<CommonBean> data = (List<CommonBean>) result.getData();
                            // A successful result with a null or empty list returns here with no
                            // toast, while a failed result falls through to the failure message.
                            if (data == null || data.size() <= 0) {
                                return;
                            }
                            String code = data.get(0).getCode();
                            if ("1".equals(code)) {
                                ToastUtil.showCentered(ModelApplication.appContext, "移除错题成功");
                                return;
                            }
                        }
                        // Reached when the request fails or when the first code is anything other
                        // than "1", for example "0".
                        ToastUtil.showCentered(ModelApplication.appContext, "移除错题失败");
                    }
                }, 0);
		//添加请求参数
		factory.getRequest().addParam("questionID", questionID);
		factory.getRequest().addParam("eduSubjectID", eduSubjectID);
		factory.start();
	}

	/**
	 * 收藏题目
	 * 成功后将题目信息保存到本地数据库
	 */
	public void collectQuestion(String questionID,String alternateID,String eduSubjectID) {
		BaseBuilder factory = new QuestionRequestFactory<>(RequestType.COLLECT_QUESTION,
				new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        EbookUtils.dismissLoading();
                        if (result.getSuccess()) {
                            List<CommonBean> data = (List<CommonBean>) result.getData();
                            if (data != null && data.size() > 0) {
                                String code = data.get(0).getCode();
                                // Only the first element's code is read. On "1" the favourite row
                                // is saved with alternateID, questionID and the current user, with
                                // "1" as the fourth argument, whereas the offline save in
                                // ExamEntryHelper passes "0".
                                if ("1".equals(code)) {
                                    DateUtil.formatDateTime(new Date());
                                    //收藏成功-保存数据至数据库
                                    FavQuestionDao.saveFavQuestion(alternateID, questionID, UserSession.getUserId(), "1", "1");
                                    ToastUtil.showCentered(ModelApplication.appContext, "收藏成功");
                                } else {
                                    ToastUtil.showCentered(ModelApplication.appContext.getApplicationContext(), "收藏失败");
                                }
                            }
                        } else {
                            ToastUtil.showCentered(ModelApplication.appContext, "收藏失败");
                        }
                    }
                }, 0);
		//添加请求参数
		if(StringUtil2.isNotEmpty(alternateID) && !"0".equals(alternateID)){
			// A non-empty alternate ID other than "0" takes precedence. For example, alternateID
			// "0" with questionID "123" sends "123", while alternateID "456" sends "456". The
			// server gets one ID, but the local save on success records both.
			factory.getRequest().addParam("questionID", alternateID);
		}else{
			factory.getRequest().addParam("questionID", questionID);
		}
		factory.getRequest().addParam("eduSubjectID", eduSubjectID);
		factory.start();
	}

	/**
	 * 取消收藏
	 * 成功后从本地数据库删除收藏记录
	 */
	public void cancelCollectQuestion(String questionID,String alternateID,String eduSubjectID) {
		BaseBuilder factory = new QuestionRequestFactory<>(RequestType.CANCEL_COLLECT_QUESTION,
				new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        EbookUtils.dismissLoading();
                        if (result.getSuccess()) {
                            List<CommonBean> data = (List<CommonBean>) result.getData();
                            if (data == null || data.size() <= 0) {
                                return;
                            }
                            String code = data.get(0).getCode();
                            // Deletion passes the same alternateID, questionID and user ID triple
                            // that collectQuestion saves.
                            if ("1".equals(code)) {
                                // 取消收藏成功-从数据库删除
                                FavQuestionDao.deleteFavQuestion(alternateID, questionID,
                                        UserSession.getUserId());

                                // The success text comes from a string resource here, while the
                                // other messages in this class are inline literals.
                                ToastUtil.showCentered(ModelApplication.appContext, R.string.exam_faovrite_cancel);
                                return;
                            }
                        }
                        ToastUtil.showCentered(ModelApplication.appContext.getApplicationContext(), "取消收藏失败");
                    }
                }, 0);
		//添加请求参数
		if(StringUtil2.isNotEmpty(alternateID) && !"0".equals(alternateID)){
			// Uses the same ID choice as collectQuestion, so a favourite is cancelled under the
			// same ID it was added with.
			factory.getRequest().addParam("questionID", alternateID);
		}else{
			factory.getRequest().addParam("questionID", questionID);
		}
		factory.getRequest().addParam("eduSubjectID", eduSubjectID);
		factory.start();
	}
}
