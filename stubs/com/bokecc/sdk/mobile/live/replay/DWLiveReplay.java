// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live.replay): the online replay service; logs in against the replays it serves and plays one through the replay player.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.util.HashMap;
import java.util.Map;

public class DWLiveReplay {

    private static final DWLiveReplay INSTANCE = new DWLiveReplay();

    /** Video address of each served replay, by room id and record id. */
    private final Map<String, String> replays = new HashMap<>();
    private TemplateInfo templateInfo = new TemplateInfo();
    private DWLiveReplayLoginListener loginListener;
    private ReplayLoginInfo loginInfo;
    private String playUrl;
    private DWLiveReplayListener listener;
    private DWReplayPlayer player;
    private ReplayErrorListener errorListener;
    private float speed = 1.0f;

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    /** A replay this service serves (set from settings or by a test). */
    public void addReplay(String roomId, String recordId, String videoUrl) {
        replays.put(roomId + "/" + recordId, videoUrl);
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo loginInfo) {
        this.loginListener = listener;
        this.loginInfo = loginInfo;
    }

    public void startLogin() {
        if (loginListener == null) {
            return;
        }
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getRoomId()) || TextUtils.isEmpty(loginInfo.getUserId())) {
            loginListener.onException(new DWLiveException(ErrorCode.INVALID_REQUEST, "roomId or userId is empty"));
            return;
        }
        String url = replays.get(loginInfo.getRoomId() + "/" + loginInfo.getRecordId());
        if (url == null) {
            loginListener.onException(new DWLiveException(ErrorCode.LOGIN_FAIL, "replay " + loginInfo.getRecordId() + " not found"));
            return;
        }
        playUrl = url;
        loginListener.onLogin(templateInfo);
    }

    public void setReplayParams(DWLiveReplayListener listener, Context context, DWReplayPlayer player, DocView docView) {
        this.listener = listener;
        this.player = player;
    }

    public void setReplayErrorListener(ReplayErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Plays the logged-in replay: a prepared replay plays on, otherwise it is loaded and prepared;
     * without a login the error listener hears LOGIN_FAIL.
     */
    public void start() {
        if (player == null) {
            return;
        }
        if (player.isPlayable()) {
            player.start();
            return;
        }
        if (playUrl == null) {
            if (errorListener != null) {
                errorListener.onError(ErrorCode.LOGIN_FAIL, "not logged in");
            }
            return;
        }
        try {
            player.setDataSource(playUrl);
            player.setSpeed(speed);
            player.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(ErrorCode.INVALID_REQUEST, e.toString());
            }
            return;
        }
        if (listener != null) {
            listener.onInitFinished();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public float getSpeed() {
        return speed;
    }

    /** No document is drawn, so there is nothing to recover. */
    public void recoverDoc() {
    }

    public void onDestroy() {
        listener = null;
        player = null;
        errorListener = null;
        playUrl = null;
        speed = 1.0f;
    }
}
