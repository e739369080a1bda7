/*
 * Sends follow and unfollow requests for experts, topics and users, and reports each outcome
 * through a toast and a callback. Each public method first checks the network and then the login
 * state from UserSession. When either is missing, it fails through the callback without sending a
 * request. Otherwise it stores the caller's flag in a pending field, which is read when the
 * response arrives, and starts a request. The expert and topic requests are built once per helper
 * instance and reused on later calls, while the user request is issued fresh each time.
 */
package com.telnofen.questionlibray.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.mine.model.PersonalRequests;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.ResponseEntity;
import com.telnofen.questionlibray.phone.entity.AttentionBean;
import com.telnofen.questionlibray.phone.e.request.PagedRequest;
import com.telnofen.questionlibray.phone.e.url.ApiRequestType;
import com.telnofen.questionlibray.topic.entity.FocusTopicBean;
import com.telnofen.questionlibray.topic.api.TopicApi;
import com.telnofen.questionlibray.topic.loader.TopicLoader;

import java.lang.ref.WeakReference;

/**
 * 封装了关注相关的请求与响应
 */
public class AttentionHelper {

    private static final String TAG = "b";

    /**
     * Flag from the latest attentionExpert call. The response callback reads this field rather
     * than a captured value, so it reflects the most recent call when the response arrives.
     */
    private Boolean pendingAttention;

    /**
     * Created on the first attentionExpert call and kept for the helper's lifetime.
     */
    private PagedRequest attentionRequest;

    public interface AttentionCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 关注专家
     */
    public void attentionExpert(final boolean isAttentionOrNot, String attedUid, final WeakReference<Context> context, final AttentionCallback callback) {
        // With no connection, the caller gets a toast and onFailure, and neither a request nor a
        // login event is sent.
        if (!NetworkUtil.isConnected(BaseVolleyApplication.context)) {
            MessageToast.showToast(BaseVolleyApplication.context, ResourceIds.StringRes.netWorkEnable);
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        // A null or empty userId fails before any request, so the server never receives a blank
        // uid.
        if (TextUtils.isEmpty(UserSession.userId)) {
            LoginEvents.postLoginEvent();
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        pendingAttention = isAttentionOrNot;
        final String uid = UserSession.userId;
        RequestParams params = ApiRequestType.AttentionExpert;
        params.addParam("attedUid", attedUid);
        params.addParam("uid", uid);

        // The loader and its anonymous callback are built only on the first call; later calls just
        // start the same loader. The callback and context captured on that first call are
        // therefore the ones that receive every later result.
        if (attentionRequest == null) {
            attentionRequest = new PagedRequest<>(params, new BuildCallback<AttentionBean>() {
                @Override
                public void buildDataCallBack(BuildResult<AttentionBean> result) {
                    // Success needs a non-null data list whose first item is non-null and has code
                    // 1. A null list, or a first item that is null or has another code, takes the
                    // failure branch.
                    if (result.getData() != null && result.getData().get(0) != null && result.getData().get(0).getCode() == 1) {
                        // Toasts are shown only when a callback was passed. A true flag selects
                        // the noAttention messages and false selects the attention messages. For
                        // example, with pendingAttention true and code 1, the user sees
                        // noAttentionSuccess and then onSuccess runs.
                        if (callback != null) {
                            if (pendingAttention) {
                                MessageToast.showToast(context.get(), ResourceIds.StringRes.noAttentionSuccess);
                            } else {
                                MessageToast.showToast(context.get(), ResourceIds.StringRes.attentionSuccess);
                            }
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            if (pendingAttention) {
                                MessageToast.showToast(context.get(), ResourceIds.StringRes.noAttentionFailure);
                            } else {
                                MessageToast.showToast(context.get(), ResourceIds.StringRes.attentionFailure);
                            }
                            callback.onFailure();
                        }
                    }
                }
            }, 1);
        }
        attentionRequest.start();
    }

    public interface FocusCallback {
        void onFailure();

        void onSuccess(FocusTopicBean focusTopicBean);
    }

    /**
     * Created on the first focusTopic call and reused afterwards, in the same way as
     * attentionRequest.
     */
    private TopicLoader<FocusTopicBean> focusTopicRequest;

    /**
     * Flag read at response time by both focusTopic and followUser, so it holds the value from
     * whichever of the two was called last.
     */
    private Boolean pendingFocus;

    /**
     * 关注话题
     */
    public void focusTopic(final boolean isAttentionOrNot, String topicID, final WeakReference<Context> context, final FocusCallback callback) {
        if (!NetworkUtil.isConnected(BaseVolleyApplication.context)) {
            MessageToast.showToast(BaseVolleyApplication.context, ResourceIds.StringRes.netWorkEnable);
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        if (TextUtils.isEmpty(UserSession.userId)) {
            LoginEvents.postLoginEvent();
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        pendingFocus = isAttentionOrNot;
        final String uid = UserSession.userId;
        RequestParams params = TopicApi.FocusOrNot;
        params.addParam("topicID", topicID);
        params.addParam("uid", uid);

        if (focusTopicRequest == null) {
            focusTopicRequest = new TopicLoader<>(params, new BuildCallback<FocusTopicBean>() {
                @Override
                public void buildDataCallBack(BuildResult<FocusTopicBean> result) {
                    if (result.getData() != null && result.getData().get(0) != null && result.getData().get(0).getCode() == 1) {
                        if (callback != null) {
                            // Unlike attentionExpert, the callback runs before the toast and
                            // receives the first returned FocusTopicBean.
                            callback.onSuccess(result.getData().get(0));
                            if (pendingFocus) {
                                MessageToast.showToast(context.get(), ResourceIds.StringRes.noAttentionSuccess);
                            } else {
                                MessageToast.showToast(context.get(), ResourceIds.StringRes.attentionSuccess);
                            }
                        }
                    } else {
                        if (callback != null) {
                            if (pendingFocus) {
                                MessageToast.showToast(context.get(), ResourceIds.StringRes.noAttentionFailure);
                            } else {
                                MessageToast.showToast(context.get(), ResourceIds.StringRes.attentionFailure);
                            }
                            callback.onFailure();
                        }
                    }
                }
            }, 0);
        }
        focusTopicRequest.start();
    }

    /**
     * 关注个人用户
     */
    public void followUser(final boolean isAttentionOrNot, String targetUid, final WeakReference<Context> context, final AttentionCallback callback) {
        if (!NetworkUtil.isConnected(BaseVolleyApplication.context)) {
            MessageToast.showToast(BaseVolleyApplication.context, ResourceIds.StringRes.netWorkEnable);
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        if (TextUtils.isEmpty(UserSession.userId)) {
            LoginEvents.postLoginEvent();
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        // Stored in pendingFocus, the same field focusTopic uses, not in pendingAttention.
        pendingFocus = isAttentionOrNot;
        // Uses a raw BuildCallback, so the first item is cast to ResponseEntity to read its code.
        // A new callback is made on every call, so the current callback and context always get
        // this response.
        PersonalRequests.attentionUser(targetUid, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (result.getData() != null && result.getData().get(0) != null && ((ResponseEntity) result.getData().get(0)).getCode() == 1) {
                    if (callback != null) {
                        callback.onSuccess();
                        if (pendingFocus) {
                            MessageToast.showToast(context.get(), ResourceIds.StringRes.noAttentionSuccess);
                        } else {
                            MessageToast.showToast(context.get(), ResourceIds.StringRes.attentionSuccess);
                        }
                    }
                } else {
                    if (callback != null) {
                        if (pendingFocus) {
                            MessageToast.showToast(context.get(), ResourceIds.StringRes.noAttentionFailure);
                        } else {
                            MessageToast.showToast(context.get(), ResourceIds.StringRes.attentionFailure);
                        }
                        callback.onFailure();
                    }
                }
            }
        });
    }
}
