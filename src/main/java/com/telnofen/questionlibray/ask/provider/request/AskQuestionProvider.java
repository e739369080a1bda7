/*
 * Posts a new question (the 1 passed to the base class is marked POST) and converts a successful
 * reply into an UploadResult for the caller's DataCallback. The posted parameter map is kept so
 * the reply can be combined with the askedUserID and questionType that were sent. Failure codes,
 * unparsable bodies and network errors each end in onFailure with a message.
 */
package com.telnofen.questionlibray.ask.provider.request;

import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;
import com.telnofen.questionlibray.ask.model.UploadResult;
import com.telnofen.questionlibray.ask.callback.DataCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问接口提供者
 */
public class AskQuestionProvider extends NetProvider {

    /**
     * Used as the log tag when the response cannot be parsed.
     */
    public static String TAG = "AskPostQuestionProvider";
    private DataCallback<UploadResult> callback;
    /**
     * Holds the same map that was posted, read back in handleSuccess.
     */
    private Map<String, String> params;

    public AskQuestionProvider(String url, Map<String, String> params) {
        super(1, url, params); // POST
        this.params = params;
    }

    public void setCallback(DataCallback<UploadResult> callback) {
        this.callback = callback;
    }

    @Override
    public void handleSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String codes = jsonObject.optString("code");
            if ("1".equals(codes)) {
                UploadResult uploadResult = new UploadResult();
                // path carries the asked user's ID and url carries the new questionId returned by
                // the server.
                uploadResult.setPath(params.get("askedUserID"));
                // This branch expects a questionInfo object in every reply whose code is "1".
                JSONObject json = jsonObject.optJSONObject("questionInfo");
                uploadResult.setUrl(json.optString("questionId"));
                String type = params.get("questionType");
                // Type "2" sets selected false, thumbnail to the returned cost and name to "4".
                // Type "3" only sets selected true, and any other type sets none of these.
                if ("2".equals(type)) {
                    uploadResult.setSelected(false);
                    uploadResult.setThumbnail(json.optString("cost"));
                    uploadResult.setPath(params.get("askedUserID"));
                    uploadResult.setName("4");
                } else if ("3".equals(type)) {
                    uploadResult.setSelected(true);
                }
                callback.onSuccess(uploadResult);
            } else {
                String msg = jsonObject.optString("msg");
                callback.onFailure(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, data);
            callback.onFailure("数据解析失败");
        }
    }

    @Override
    public void handleError(String errorMsg) {
        // The framework's errorMsg is not forwarded; the user always sees this fixed network
        // message.
        callback.onFailure("服务器链接异常，请检查网络");
    }
}
