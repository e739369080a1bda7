/*
 * Read-only supply of two app id strings; implementers decide where the values come from.
 */
package com.obdera.accmobile.newplayer.video.screencapture;

/**
 * The app ids the capture screen shares with (WeChat, QQ).
 */
public interface ShareAppIdSource {

    String getWxAppId();

    String getQqAppId();
}
