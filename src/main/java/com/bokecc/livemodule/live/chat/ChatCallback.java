/*
 * Lets the chat and introduction pages ask their host to open the consultation chat.
 */
package com.bokecc.livemodule.live.chat;

/**
 * 打开客服咨询
 */
public interface ChatCallback {
    void onOpenChat();
}
