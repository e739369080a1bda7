/*
 * Fetches the tutorship category list, picks the entry matching the app's saved education category
 * and stores that choice. One lazily created instance caches the current choice in tutorshipBean,
 * loads it from NewExamDao2 at construction and reloads it after each save. requestTutorship
 * reports progress through a TutorshipCallback. On a parsed response it calls handleTutorshipInfo,
 * which writes the match to the database and AppPreferences and posts a tutorship_refresh event.
 * saveSelection lets callers set the choice directly.
 */
package com.obdera.accmobile.app.tutorship;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.entity.TutorShipMessageEvent;
import com.obdera.accmobile.home.entity.TutorshipInfo;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.newexam.dao.NewExamDao2;
import com.obdera.accmobile.newexam.entity.FreeQbankSelectTutorshipBean;
import com.obdera.common.GsonHelper;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 辅导课相关数据请求、解析的统一管理类
 */
public class TutorshipManager {

    /**
     * Created on the first getInstance call; the second null check inside the lock stops two
     * threads from each building one.
     */
    private static TutorshipManager instance;

    private final String tag = TutorshipManager.class.getSimpleName();

    /**
     * Subscription of the request in flight; one field serves all requests, so a newer request
     * replaces it.
     */
    private Disposable disposable;

    /**
     * Cached selection read by hasValidSelection, replaced only by refreshBean or
     * handleTutorshipInfo.
     */
    private FreeQbankSelectTutorshipBean tutorshipBean;

    private TutorshipManager() {
        //构造方法中，保证单例生成时，查询一次本地数据库进行初始化。
        refreshBean();
    }

    public static TutorshipManager getInstance() {
        if (instance == null) {
            synchronized (TutorshipManager.class) {
                if (instance == null) {
                    instance = new TutorshipManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送刷新辅导课的eventbus事件
     */
    private void postRefreshEvent(TutorshipInfo.FirstCategory.SecondCategory secondCategory) {
        // Carries the second category id and name to subscribers of the tutorship_refresh tag.
        TutorShipMessageEvent event = new TutorShipMessageEvent();
        event.setSecCategoryID(secondCategory.getSecCategoryID());
        event.setSecCategoryName(secondCategory.getSecCategoryName());
        EventBus.getDefault().post(event, "tutorship_refresh");
    }

    /**
     * 将辅导课相关信息保存到SP中
     */
    private void saveSelectionToPrefs(TutorshipInfo.FirstCategory firstCategory,
                                      TutorshipInfo.FirstCategory.SecondCategory secondCategory) {
        // Both categories must be present; otherwise nothing is stored and an error is logged.
        if (firstCategory != null && secondCategory != null) {
            AppPreferences.getInstance2().setTutorshipCourseFirstCategoryId(firstCategory.getCategoryID());
            AppPreferences.getInstance2().setTutorshipCourseEduId(secondCategory.getCourseEduID());
            AppPreferences.getInstance2().setTutorshipCourseSecCategoryId(secondCategory.getSecCategoryID());
            AppPreferences.getInstance2().setTutorshipCourseSecCategoryName(secondCategory.getSecCategoryName());
            // Storing a selection also turns the showTutorship preference off.
            AppPreferences.getInstance2().setShowTutorship(false);
        } else {
            Logger.error(tag, "saveTutorShipInfoToSP Category is null");
        }
    }

    /**
     * 处理辅导课信息
     */
    private void handleTutorshipInfo(TutorshipInfo bean) {
        if (bean == null) {
            return;
        }
        //使用APP中保存的eduID来进行匹配
        TutorshipInfo.FirstCategory.SecondCategory tutorshipCategory = AppConfigUtil.getEduCategory(ModelApplication.getAppContext());
        if (!ListUtil.isEmpty(bean.getResult())) {
            for (TutorshipInfo.FirstCategory firstCategory : bean.getResult()) {
                if (firstCategory != null) {
                    Logger.debug(tag, "firstCategory: " + firstCategory.toString());
                    List<TutorshipInfo.FirstCategory.SecondCategory> firstCategoryList = firstCategory.getSecCategoryList();
                    if (!ListUtil.isEmpty(firstCategoryList)) {
                        boolean hasFind = false;
                        for (TutorshipInfo.FirstCategory.SecondCategory secondCategory : firstCategoryList) {
                            Logger.debug(tag, "SecondCategory: " + secondCategory.toString());
                            // The first match across all first categories wins.
                            if (secondCategory != null && tutorshipCategory.getCourseEduID().equals(secondCategory.getCourseEduID())) {
                                hasFind = true;
                                NewExamDao2.saveSelectTutorship(secondCategory.getCourseEduID()
                                        , secondCategory.getSecCategoryID(), secondCategory.getSecCategoryName());

                                // Reread from the database so the cache holds exactly what was
                                // stored.
                                tutorshipBean = NewExamDao2.getSelectTutorship();
                                Logger.debug(tag, "get tutorshipBean: " + tutorshipBean.toString());

                                saveSelectionToPrefs(firstCategory, secondCategory);
                                postRefreshEvent(secondCategory);
                                break;
                            }
                        }
                        // hasFind carries the break out of the outer loop too, so no later first
                        // category is scanned after a match; with no match, nothing is saved or
                        // posted.
                        if (hasFind) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求辅导课相关数据信息，全局通用
     *
     * @param callback 请求回调
     */
    public void requestTutorship(final TutorshipCallback callback) {
        // Without network no request is sent and only onNoNetwork is called.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.getAppContext())) {
            Logger.debug(this.tag, "NetUtil.detectAvailable true");
            Logger.debug(this.tag, "start getTutorShipPostRawRequest");
            String sourceID = SourceIdResolver.getSourceId();

            HomeClient.getInstance().loadCategoryList(sourceID, "1", new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Stored so onNext, onError and onComplete can dispose the subscription.
                    disposable = d;
                    if (callback != null) {
                        callback.onSubscribe();
                    }
                    Logger.info(tag, ">>>>onSubscribe");
                }

                @Override
                public void onNext(Object o) {
                    String result = (String) o;
                    // The subscription is disposed on the first value, so one response is handled
                    // per request.
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                        disposable = null;
                    }
                    Logger.info(tag, ">>>>" + result);
                    if (callback != null) {
                        // onFinish comes before the outcome callbacks; onComplete calls it as
                        // well.
                        callback.onFinish();
                    }
                    if (StringUtils.isEmpty(result)) {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                        return;
                    }

                    try {
                        // After a successful parse the order is onParsed, then
                        // handleTutorshipInfo, then onSuccess; an exception in parsing or handling
                        // goes to onError instead of onSuccess.
                        TutorshipInfo bean = GsonHelper.getInstance().fromJson(TutorshipInfo.class, result);
                        // A null parse result is treated like an empty response.
                        if (bean == null) {
                            if (callback != null) {
                                callback.onEmpty();
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onParsed();
                        }
                        handleTutorshipInfo(bean);

                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.info(tag, ">>>>onError e=" + e.getMessage());
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                        disposable = null;
                    }
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                        disposable = null;
                    }
                    if (callback != null) {
                        callback.onFinish();
                    }
                    Logger.info(tag, ">>>>onComplete");
                }
            });
        } else {
            Logger.debug(this.tag, "NetUtil.detectAvailable false");
            if (callback != null) {
                callback.onNoNetwork();
            }
        }
    }

    /**
     * Stores a choice given by the caller without server matching, AppPreferences or an event.
     */
    public void saveSelection(String eduID, String eduSubjectID, String eduSubjectName) {
        NewExamDao2.saveSelectTutorship(eduID, eduSubjectID, eduSubjectName);
        // Reloading the cache makes hasValidSelection reflect the choice just saved.
        refreshBean();
    }

    /**
     * 刷新bean对象
     */
    public FreeQbankSelectTutorshipBean refreshBean() {
        tutorshipBean = NewExamDao2.getSelectTutorship();
        return tutorshipBean;
    }

    /**
     * {@link #tutorshipBean}是否可用
     */
    public boolean hasValidSelection() {
        // Valid only when the bean exists and its edu ID, subject ID and edu name are all
        // non-empty.
        return tutorshipBean != null
                && !TextUtils.isEmpty(tutorshipBean.getCourseEduID())
                && !TextUtils.isEmpty(tutorshipBean.getEduSubjectID())
                && !TextUtils.isEmpty(tutorshipBean.getCourseEduName());
    }
}
