package com.obdera.accmobile.faq.request2;

import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.entity.FaqIsVoiceEntity;
import com.obdera.framework.request.provider.NetProvider;

import org.json.JSONObject;

import java.util.Map;

/**
 * 查询版块答疑回复时间
 */
public class AnswerTimeRequest extends NetProvider {
    private ResultCallback<FaqIsVoiceEntity> callback;

    public AnswerTimeRequest(String url, Map<String, String> params) {
        super(1, url, params);
    }

    public void setCallback(ResultCallback<FaqIsVoiceEntity> callback) {
        this.callback = callback;
    }

    @Override
    public void handleSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if ("1".equals(jsonObject.optString("code"))) {
                JSONObject result = jsonObject.getJSONObject("resultValue");
                FaqIsVoiceEntity entity = new FaqIsVoiceEntity();
                entity.setAnswerTime(result.optString("answerTime"));
                entity.setBoardID(result.optInt("boardID"));
                callback.onSuccess(entity);
            } else {
                callback.onFailure();
            }
        } catch (Exception e) {
            callback.onFailure();
        }
    }

    @Override
    public void handleError(String response) {
        callback.onFailure();
    }
}
