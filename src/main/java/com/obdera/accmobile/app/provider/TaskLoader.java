/*
 * Sends a task-level request for a given user id when a session is logged in, and reports through
 * the callback whether the server accepted it. The constructor adds the session uid and the target
 * id to the TASK_LEVEL params, builds the URL and sends a TaskRequest immediately. With no login
 * nothing is sent and the callback is never called. TaskRequest treats codes "1" and "2" as
 * success and anything else as failure with the server message.
 */
package com.obdera.accmobile.app.provider;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.request.RequestBuilder;
import com.obdera.accmobile.app.request.RequestType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.NetProvider;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskLoader<S> {

    /**
     * All work happens in the constructor, so creating the loader is the call that sends; the
     * instance keeps no reference to the request.
     */
    public TaskLoader(String uid, BuildCallback<S> callback) {
        // This local is just another reference to RequestType.TASK_LEVEL, so addParam is invoked
        // on that object itself.
        RequestParams requestParams = RequestType.TASK_LEVEL;
        //判断是否登录了
        if (UserSession.isLogin()) {
            requestParams.addParam("uid", UserSession.getUid());
            requestParams.addParam("useID", uid);
            String requestUrl = new RequestBuilder().getUrl(requestParams);
            Logger.info("accmobile_log","TaskProviderTaskProvider: ");
            TaskRequest request = new TaskRequest(requestUrl, callback, uid);
            request.send();
        }

    }

    /**
     * Static nested class, so it holds no reference to the enclosing TaskLoader.
     */
    private static class TaskRequest extends NetProvider {

        private String uid;
        /**
         * The result and the callback are also held strongly, so they live until the response
         * arrives: the callers pass callbacks that nothing else holds.
         */
        private BuildResult buildResult;
        private BuildCallback callback;
        /**
         * Both weak references point at the objects held by the strong fields, so get() returns
         * them while this request is alive; the null checks below only matter if those fields are
         * cleared.
         */
        private WeakReference<BuildResult> resultRef;
        private WeakReference<BuildCallback> callbackRef;

        public TaskRequest(String url, BuildCallback callback, String uid) {
            super(0, url, null);
            this.uid = uid;
            // The strong field keeps this result alive until the response arrives.
            this.buildResult = new BuildResult(0);
            this.resultRef = new WeakReference<BuildResult>(this.buildResult);
            this.callback = callback;
            this.callbackRef = new WeakReference<BuildCallback>(callback);
        }


        @Override
        public void handleSuccess(String response) {
            // If the result is gone, the response is dropped without calling back.
            if (this.resultRef == null || this.resultRef.get() == null) {
                return;
            }
            BuildResult result = this.resultRef.get();

            try {
                Logger.info("TaskProvider", response);
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.optString("code");
                // Both "1" and "2" count as success; any other value, including a missing code, is
                // failure with the server msg.
                if ("1".equals(code) || "2".equals(code)) {
                    result.setSuccess(true);
                } else {
                    result.setSuccess(false);
                    result.setMessage(jsonObject.optString("msg"));
                }
            } catch (JSONException e) {
                // Malformed JSON reports failure with a fixed parse-error message instead of the
                // server's msg.
                e.printStackTrace();
                result.setSuccess(false);
                result.setMessage("解析错误");
            }
            if (this.callbackRef != null && this.callbackRef.get() != null) {
                this.callbackRef.get().buildDataCallBack(result);
            }
        }

        @Override
        public void handleError(String errorMsg) {
            // Transport errors reuse the same result object and report a fixed network-error
            // message; the raw error text is only logged.
            Logger.info("TaskProvider", "failCallBack:" + errorMsg);
            if (this.resultRef == null || this.resultRef.get() == null) {
                return;
            }
            BuildResult result = this.resultRef.get();
            result.setSuccess(false);
            result.setMessage("网络错误");
            if (this.callbackRef != null && this.callbackRef.get() != null) {
                this.callbackRef.get().buildDataCallBack(result);
            }
        }
    }

}
