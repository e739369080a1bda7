/*
 * A single-method callback, usable as a lambda or an anonymous class.
 */
package com.bokecc.livemodule.view;

/**
 * 表情面板点击回调，position 为表情下标
 */
public interface OnEmojiClickListener {
    void onEmojiClick(int position);
}
