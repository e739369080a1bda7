/*
 * Asks the server whether voice questions are enabled and for which board. NetProvider sends the
 * given URL and params. A response with code "1" has its resultValue copied into a
 * FaqIsVoiceEntity for the callback. Other codes and network errors call onFailure. setCallback
 * must be called before a response arrives.
 */
package com.obdera.accmobile.faq.request2;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.entity.FaqIsVoiceEntity;
import com.obdera.framework.request.provider.NetProvider;

import java.util.Map;

import org.json.JSONObject;

/**
 * 查询语音提问状态及版块
 * 
 */
public class FaqVoiceCheckRequest extends NetProvider {
    private ResultCallback<FaqIsVoiceEntity> callback;

    public FaqVoiceCheckRequest(String url, Map<String, String> params) {
        super(1, url, params);
    }

    public void setCallback(ResultCallback<FaqIsVoiceEntity> callback) {
        this.callback = callback;
    }

    @Override
    public void handleSuccess(String response) {
        LogUtil.debug(">>>>>>>>>s=" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            FaqIsVoiceEntity voiceEntity = new FaqIsVoiceEntity();
            // getString throws if code is missing. That exception, like any other parse error
            // here, is only printed, so the callback then receives neither success nor failure.
            if ("1".equals(jsonObject.getString("code"))) {

                JSONObject result = jsonObject.getJSONObject("resultValue");
                // optInt yields 0 when isVoice or boardID is absent.
                int isVoice = result.optInt("isVoice");
                int boardID = result.optInt("boardID");
                voiceEntity.setIsVoice(isVoice);
                voiceEntity.setBoardID(boardID);
                callback.onSuccess(voiceEntity);
            } else {
                callback.onFailure();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleError(String response) {
        callback.onFailure();
    }

}
