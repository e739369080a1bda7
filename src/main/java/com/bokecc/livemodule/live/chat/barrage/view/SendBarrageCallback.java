package com.bokecc.livemodule.live.chat.barrage.view;

// 弹幕发送栏的回调
public interface SendBarrageCallback {
    // 展开表情
    void onEmojiPanelShow();
    // 关闭表情
    void onEmojiPanelHide();
    // 打开弹幕
    void onBarrageOpened();
    // 关闭弹幕
    void onBarrageClosed();
}
