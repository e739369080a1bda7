/*
 * Fetches one JSON status reply from the URL passed in and reports it to a LiveStateListener. When
 * code is "1", the reply's fields are copied into a LiveState and passed to onLiveState. Any other
 * code, a JSON parse failure or a network error goes to onFailure with a message.
 */
package com.obdera.accmobile.home.request;

import com.obdera.accmobile.home.entity.LiveState;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.framework.request.provider.NetProvider;

/**
 * 获取一个直播课的直播状态
 *
 */
public class LiveStateRequest extends NetProvider {
    private LiveStateListener listener;

    public LiveStateRequest(String url, LiveStateListener listener) {
        // No parameters are passed, so the URL alone defines the request.
        super(0, url, null);
        this.listener = listener;
    }

    @Override
    public void handleSuccess(String response) {
        JSONObject obj;
        try {
            obj = new JSONObject(response);
            String code = obj.optString("code");
            if ("1".equals(code)) {
                String plagFlag = obj.optString("plagFlag");
                String roomNum = obj.optString("roomNum");
                String type = obj.optString("type");
                // The key is read as vID with that capitalisation. optString returns an empty
                // string for any field the reply lacks.
                String vid = obj.optString("vID");
                LiveState liveState = new LiveState();
                liveState.setCode(code);
                liveState.setMsg(obj.optString("msg"));
                liveState.setPlagFlag(plagFlag);
                liveState.setRoomNum(roomNum);
                liveState.setType(type);
                liveState.setVID(vid);
                listener.onLiveState(liveState);
            } else {
                // If msg is missing, the failure message is an empty string.
                listener.onFailure(obj.optString("msg"));

            }
        } catch (JSONException e) {
            // Malformed JSON is reported through onFailure.
            e.printStackTrace();
            listener.onFailure(e.getMessage());
        }

    }

    @Override
    public void handleError(String error) {
        listener.onFailure(error);
    }

    /**
     * Exactly one of these methods is called per request.
     */
    public interface LiveStateListener {
        void onLiveState(LiveState liveState);

        void onFailure(String msg);
    }
}
