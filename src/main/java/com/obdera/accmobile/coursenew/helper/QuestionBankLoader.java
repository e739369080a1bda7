/*
 * Loads a question-bank screen for one course in two stages and switches a loading view and an
 * error view around that work. loadQuestionBank fetches the course's category list, or reads it
 * from NewExamDao when offline, and caches it. It passes the first category's item id to
 * loadFunctionList, which fetches or reads that item's function list and caches it as well.
 * showFunctionList then adds a TopFunctionFragment into the given container. Failure paths end in
 * showError, and loadQuestionBank must set subjectId before the offline paths read it.
 */
package com.obdera.accmobile.coursenew.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.widget.PartErrorView;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.newexam.base.TopFunctionFragment;
import com.obdera.accmobile.newexam.dao.NewExamDao;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * S is only passed through to the request factory and its callback; results are cast to concrete
 * bean lists.
 */
public class QuestionBankLoader<S> {
    private PartLoadingView loadingView;
    private PartErrorView errorView;
    private String courseId;
    private String chapterId;
    /**
     * Holds the most recent request; each load replaces it.
     */
    private QuestionRequestFactory loader;
    private Context context;
    /**
     * Set by loadQuestionBank to the user id when logged in, otherwise empty, and null before that
     * call; it is used as a cache key alongside courseId.
     */
    private String subjectId;

    public QuestionBankLoader(PartErrorView errorView, PartLoadingView loadingView, String courseId, String chapterId, Context context) {
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.loadingView = loadingView;
        this.errorView = errorView;
        this.context = context;

    }

    /**
     * Checks only the first bean: it must be non-null, have code 1 and have a non-empty function
     * list, or the error view shows. When context is null nothing is shown, and the loading view
     * stays as it was.
     */
    private void showFunctionList(List<CapacityBean> functionBeans, FragmentManager fragmentManager, int resId) {
        if (functionBeans != null && functionBeans.size() != 0) {
            CapacityBean capacityBean = functionBeans.get(0);
            if (capacityBean == null) {
                showError();
                return;
            }
            int code = capacityBean.getCode();
            if (code != 1) {
                showError();
                return;
            }


            if (context != null) {
                // A finishing Activity, or on API 17 and above a destroyed one, returns without
                // touching views or fragments, so nothing is committed into a dead Activity;
                // isDestroyed exists only from API 17.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }

                    if (Build.VERSION.SDK_INT >= 17) {
                        if (((Activity) context).isDestroyed()) {
                            return;
                        }
                    }
                }


                List<CapacityBean.FunctionListBean> functionList = capacityBean.getFunctionList();
                if (functionList != null && functionList.size() > 0) {
                    TopFunctionFragment function = TopFunctionFragment.newInstance((ArrayList) functionList, "", chapterId);
                    // commitAllowingStateLoss lets the commit proceed even after the host has
                    // saved its state, at the risk of the transaction being lost on restore; add
                    // places a new fragment each time, on top of any already in resId.
                    fragmentManager.beginTransaction().add(resId, function).commitAllowingStateLoss();
                    showContent();
                } else {
                    showError();
                }
            }
        } else {
            showError();
        }
    }

    /**
     * Online, requests the function list for itemId and, on a usable response, refreshes the
     * cached rows for that item before showing it; offline, shows what NewExamDao cached for the
     * courseId field, itemId and subjectId.
     */
    private void loadFunctionList(final String itemId, final FragmentManager fragmentManager, final int resId) {

        if (NetworkUtil.isNetworkAvailable(BaseApplication.context)) {
            loader = new QuestionRequestFactory<S>(RequestType.GET_FUNCTION_LIST, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> buildResult) {
                    if (!buildResult.getSuccess()) {
                        showError();
                        return;
                    }

                    List<CapacityBean> data = (List<CapacityBean>) buildResult.getData();

                    if (data == null || data.size() == 0) {
                        showError();
                        return;
                    }


                    CapacityBean capacityBean = data.get(0);
                    if (capacityBean == null) {
                        showError();
                        return;
                    }

                    int code = capacityBean.getCode();
                    if (code != 1) {
                        showError();
                        return;
                    }

                    List<CapacityBean.FunctionListBean> functionList = capacityBean.getFunctionList();

                    if (functionList != null && functionList.size() != 0) {
                        // Clears the earlier cached rows for this course, user and item before
                        // saving each fresh entry.
                        NewExamDao.deleteFunctionExe(courseId, UserSession.getUserId(), itemId);
                        for (int i = 0; i < functionList.size(); i++) {
                            NewExamDao.saveFunctionExe(itemId, functionList.get(i));
                        }
                        // Passes the whole response, so showFunctionList repeats the first-bean
                        // checks already made here.
                        showFunctionList(data, fragmentManager, resId);
                    } else {
                        showError();

                    }


                }
            });
            // Parameters are added after the factory builds its request and before start sends it.
            loader.getRequest().addParam("eduSubjectID", courseId);
            loader.getRequest().addParam("itemID", itemId);
            loader.start();
        } else {
            // Cached results go through the same checks, so an empty cache ends in the error view.
            List<CapacityBean> capacityBeans = NewExamDao.queryFunctionExe(courseId, itemId,subjectId);
            showFunctionList(capacityBeans, fragmentManager, resId);
        }

    }

    /**
     * showLoading, showError and showContent toggle only these two views; the content state is the
     * one with both hidden.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }


    /**
     * Sets subjectId and shows the loading view before any work, so every later branch starts from
     * the loading state.
     */
    public void loadQuestionBank(final FragmentManager fragmentManager, final int resId) {
        subjectId = UserSession.isLoggedIn() ? UserSession.getUserId() : "";
        showLoading();
        if (NetworkUtil.isNetworkAvailable(BaseApplication.context)) {
            loader = new QuestionRequestFactory<S>(RequestType.GET_QUESTION_BANK, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> buildResult) {

                    if (!buildResult.getSuccess()) {
                        showError();
                        return;
                    }

                    List<QBCourseDeatailBean> data = (List<QBCourseDeatailBean>) buildResult.getData();
                    // Only the first detail bean is read.
                    if (data != null && data.size() > 0) {
                        int code = data.get(0).getCode();
                        List<QBCourseDeatailBean.CategoryListBean> categoryList = data.get(0).getCategoryList();
                        if (categoryList != null && categoryList.size() > 0) {
                            // Caches the categories under courseId, an empty module and subjectId,
                            // the same keys loadCategory queries when offline.
                            NewExamDao.saveFunctionList(courseId, categoryList, "",subjectId);
                            QBCourseDeatailBean.CategoryListBean functionListBean = categoryList.get(0);
                            if (functionListBean != null) {
                                // The item id is turned into a string by concatenation before the
                                // second request.
                                String itemId = functionListBean.getItemID() + "";
                                loadFunctionList(itemId, fragmentManager, resId);
                            } else {
                                showError();
                            }
                        } else {
                            // An empty category list with code 1 counts as success with nothing to
                            // show: both views hide and no fragment is added.
                            if (code == 1) {
                                showContent();
                            } else {
                                showError();
                            }

                        }

                    } else {
                        showError();
                    }


                }
            });
            // The request map is cleared first, so only eduSubjectID and an empty module are sent.
            loader.getRequest().getMap().clear();
            loader.getRequest().addParam("eduSubjectID", courseId);
            loader.getRequest().addParam("module", "");
            loader.start();
        } else {
            loadCategory(courseId, fragmentManager, resId);

        }

    }

    /**
     * Offline form of the first stage: reads cached categories and continues with the first one's
     * item id, and loadFunctionList then finds no network either and reads its own cache. The
     * courseId parameter shadows the field only for the category query; loadFunctionList uses the
     * field.
     */
    public void loadCategory(String courseId, FragmentManager fragmentManager, int resId) {
        List<QBCourseDeatailBean.CategoryListBean> categoryListBeans = NewExamDao.queryFunctionList(courseId, "", subjectId);


        if (categoryListBeans != null && categoryListBeans.size() > 0) {
            QBCourseDeatailBean.CategoryListBean categoryListBean = categoryListBeans.get(0);
            if (categoryListBean != null) {
                String itemId = categoryListBean.getItemID() + "";
                loadFunctionList(itemId, fragmentManager, resId);
            } else {
                showError();
            }
        } else {
            showError();

        }


    }

    public void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }
}
