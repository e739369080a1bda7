// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live): the live-room service; no streaming, messages go back to the listener.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

/**
 * Unlike the SDK, which logs in and chats through its server, everything here is decided locally
 * and on the caller's thread: startLogin succeeds only when the login's room id equals the id of
 * the room given to setRoom, room and template stay null until then, and chat and questions come
 * straight back to the listener, with chat stamped with the local time.
 */
public class DWLive {

    public enum PlayStatus {
        PLAYING,
        PREPARING
    }

    private static final DWLive INSTANCE = new DWLive();

    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;
    private DWLiveListener listener;
    private RoomInfo roomInfo;
    private TemplateInfo templateInfo;
    private Viewer viewer;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    /** The room this service serves (set from settings or by a test). */
    public void setRoom(RoomInfo roomInfo, TemplateInfo templateInfo) {
        this.roomInfo = roomInfo;
        this.templateInfo = templateInfo;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo loginInfo) {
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
        if (roomInfo == null || !loginInfo.getRoomId().equals(roomInfo.getId())) {
            loginListener.onException(new DWLiveException(ErrorCode.LOGIN_FAIL, "room " + loginInfo.getRoomId() + " not found"));
            return;
        }
        viewer = new Viewer(loginInfo.getUserId(), loginInfo.getViewerName());
        loginListener.onLogin(templateInfo, viewer, roomInfo, new PublishInfo());
    }

    public RoomInfo getRoomInfo() {
        return viewer == null ? null : roomInfo;
    }

    public TemplateInfo getTemplateInfo() {
        return viewer == null ? null : templateInfo;
    }

    public Viewer getViewer() {
        return viewer;
    }

    public void setDWLivePlayParams(DWLiveListener listener, Context context) {
        this.listener = listener;
    }

    /** No stream is decoded; the room reports that it plays. */
    public void start(Surface surface) {
        if (listener != null) {
            listener.onLiveStatus(PlayStatus.PLAYING);
        }
    }

    /** No stream is decoded, so there is nothing to stop. */
    public void stop() {
    }

    public void sendPublicChatMsg(String msg) {
        if (listener == null || viewer == null || TextUtils.isEmpty(msg)) {
            return;
        }
        String time = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
        listener.onPublicChatMessage(new ChatMessage(viewer.getId(), viewer.getName(), msg, time));
    }

    public void sendQuestionMsg(String msg) throws JSONException {
        if (listener == null || viewer == null || TextUtils.isEmpty(msg)) {
            return;
        }
        listener.onQuestion(new Question(viewer.getName(), msg));
    }
}
