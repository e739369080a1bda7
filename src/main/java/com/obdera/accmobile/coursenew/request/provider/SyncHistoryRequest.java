/*
 * Sends a history sync request built from the given URL and params. On a code of "1" in the JSON
 * reply it marks the stored LastPosition records as synced, then tells the optional listener.
 */
package com.obdera.accmobile.coursenew.request.provider;

import android.util.Log;

import com.obdera.accmobile.hlsplayer.cache.LastPositionDao;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncHistoryRequest extends NetProvider {

    private Listener listener;
    public SyncHistoryRequest(String postUrl, Map<String, String> params, Listener listener) {
        super(1, postUrl, params);
        this.listener = listener;
    }

    @Override
    public void handleSuccess(String response) {
        Log.e("synshis", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            if ("1".equals(code)) {
                // Records are marked before onSuccess runs, so the listener sees the store already
                // updated.
                LastPositionDao.markAllSynced();
                if (null != listener) {
                    listener.onSuccess();
                }
            } else {
                if (null != listener) {
                    listener.onFailure();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onFailure();
            }
        }


    }

    @Override
    public void handleError(String error) {

        // A network error only logs and reports failure, and nothing local changes.
        Logger.error("LastPositionProvider", error);
        if (null != listener) {
            listener.onFailure();
        }

    }

    /**
     * The listener may be null, and each callback site checks it first.
     */
    public interface Listener {

        void onSuccess();

        void onFailure();

    }}
