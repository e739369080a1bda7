/*
 * One-method callback that carries a handout segment's divId to the player side.
 */
package com.obdera.classroom.cdelplayer.paper;

/**
 * 讲义页点击某一段时，通知播放器跳到该段对应的时间点
 */
public interface PaperListener {

    void onSyncPlayer(String divId);
}
