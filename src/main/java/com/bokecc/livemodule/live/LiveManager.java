/*
 * Keeps one shared instance that registers itself with the DWLive SDK and passes each SDK callback
 * on to the page's listeners. Chat messages, questions and play status go to lists of listeners,
 * while a vote start and a kick-out each go to a single slot. Pages register after init and before
 * the events they want to receive, and release drops all of them when the room is left. The chat
 * and document flags are plain state: the caller sets them and other parts of the page read them.
 */
package com.bokecc.livemodule.live;

import android.content.Context;

import com.bokecc.livemodule.live.room.LiveRoomLayout;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的中枢：接收 SDK 的直播事件，分发给聊天、弹幕、问答、答题卡和房间布局，
 * 并保存本场直播的聊天、文档模式。
 */
public class LiveManager implements DWLiveListener {

    /** 公聊消息 */
    public interface ChatListener {
        void onPublicChatMessage(ChatMessage message);
    }

    /** 问答消息 */
    public interface QuestionListener {
        void onQuestion(Question question);
    }

    /** 答题卡开始 */
    public interface VoteStartListener {
        void onVoteStart(String voteId, int voteCount, int voteType);
    }

    /** 弹幕开关 */
    public interface BarrageListener {
        void onBarrageSwitched(boolean on);
    }

    /**
     * Created on first use by getInstance and kept for the life of the process; release clears the
     * listeners but keeps the instance.
     */
    private static LiveManager instance;

    /**
     * Read by ChatController when it is built, so it must be set before the chat page is created.
     */
    private boolean chatMode;
    private boolean docMode;
    private LiveEventListener eventListener;
    private LiveRoomLayout.RoomStatusListener roomStatusListener;
    /**
     * The lists take any number of listeners and do not check for duplicates, so a listener added
     * twice is called twice.
     */
    private final List<LiveStatusListener> statusListeners = new ArrayList<>();
    private final List<ChatListener> chatListeners = new ArrayList<>();
    private final List<QuestionListener> questionListeners = new ArrayList<>();
    private final List<BarrageListener> barrageListeners = new ArrayList<>();
    /**
     * A single slot: a later setter replaces the earlier listener instead of adding to it.
     */
    private VoteStartListener voteStartListener;

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized LiveManager getInstance() {
        if (instance == null) {
            instance = new LiveManager();
        }
        return instance;
    }

    /** Called from the module's init: room events of the SDK come here. */
    public void init(Context context) {
        DWLive.getInstance().setDWLivePlayParams(this, context);
    }

    public void setChatMode(boolean chatMode) {
        this.chatMode = chatMode;
    }

    public boolean isChatEnabled() {
        return chatMode;
    }

    public void setDocMode(boolean docMode) {
        this.docMode = docMode;
    }

    public boolean isDocMode() {
        return docMode;
    }

    /** The room's template says whether it has questions and answers. */
    public boolean isQaEnabled() {
        TemplateInfo templateInfo = DWLive.getInstance().getTemplateInfo();
        // A missing template, or a qaView other than the string 1, counts as disabled.
        return templateInfo != null && "1".equals(templateInfo.getQaView());
    }

    /** The module plays only while its page is in front. */
    public boolean isBackgroundPlayback() {
        return false;
    }

    public void setEventListener(LiveEventListener listener) {
        this.eventListener = listener;
    }

    public void addStatusListener(LiveStatusListener listener) {
        statusListeners.add(listener);
    }

    public void addChatListener(ChatListener listener) {
        chatListeners.add(listener);
    }

    public void addQuestionListener(QuestionListener listener) {
        questionListeners.add(listener);
    }

    public void addBarrageListener(BarrageListener listener) {
        barrageListeners.add(listener);
    }

    public void setVoteStartListener(VoteStartListener listener) {
        this.voteStartListener = listener;
    }

    public void setRoomStatusListener(LiveRoomLayout.RoomStatusListener listener) {
        this.roomStatusListener = listener;
    }

    /** Barrage shown or hidden by the viewer. */
    public void switchBarrage(boolean on) {
        // Loops over a copy, so a listener that adds listeners or calls release during the
        // callback cannot break the loop with a ConcurrentModificationException.
        for (BarrageListener listener : new ArrayList<>(barrageListeners)) {
            listener.onBarrageSwitched(on);
        }
    }

    /** Leaves the room: playback stops and every listener of the page is dropped. */
    public void release() {
        // Stops the SDK first, then empties every slot so the closed page's views are no longer
        // held or called; a new page must register again.
        DWLive.getInstance().stop();
        eventListener = null;
        roomStatusListener = null;
        voteStartListener = null;
        statusListeners.clear();
        chatListeners.clear();
        questionListeners.clear();
        barrageListeners.clear();
    }

    @Override
    public void onPublicChatMessage(ChatMessage message) {
        for (ChatListener listener : new ArrayList<>(chatListeners)) {
            listener.onPublicChatMessage(message);
        }
    }

    @Override
    public void onQuestion(Question question) {
        for (QuestionListener listener : new ArrayList<>(questionListeners)) {
            listener.onQuestion(question);
        }
    }

    @Override
    public void onLiveStatus(DWLive.PlayStatus status) {
        // Status listeners are called before the event listener.
        for (LiveStatusListener listener : new ArrayList<>(statusListeners)) {
            listener.onStatusChanged(status);
        }
        if (eventListener != null) {
            // Only PREPARING counts as loading, and the enum name becomes the info text; for
            // example, PREPARING gives isLoading true and info PREPARING.
            eventListener.onStatusChanged(status == DWLive.PlayStatus.PREPARING, status.name());
        }
    }

    @Override
    public void onStreamEnd(boolean normal) {
        for (LiveStatusListener listener : new ArrayList<>(statusListeners)) {
            // The SDK's normal flag is passed on unchanged as the listeners' argument.
            listener.onStreamEnd(normal);
        }
        if (eventListener != null) {
            eventListener.onStopped();
        }
    }

    @Override
    public void onVoteStart(String voteId, int voteCount, int voteType) {
        // Without a registered vote listener the vote start is dropped, not queued.
        if (voteStartListener != null) {
            voteStartListener.onVoteStart(voteId, voteCount, voteType);
        }
    }

    @Override
    public void onKickOut() {
        // A kick-out with no room layout registered is ignored.
        if (roomStatusListener != null) {
            roomStatusListener.onKicked();
        }
    }
}
