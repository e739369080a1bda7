/*
 * Chat page built from a layout holding a notice, a message list, a consult button and a
 * SendBarrageEmojiView input. ChatController configures it through applySettings and feeds
 * messages to addChat. The input's callbacks track whether the emoji panel is open, which
 * consumeBack needs, and send the barrage switch to LiveManager, which passes it on to the barrage
 * listeners. Messages live only in the adapter's list, so the page holds everything received since
 * it was built.
 */
package com.bokecc.livemodule.live.chat.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.LiveManager;
import com.bokecc.livemodule.live.chat.ChatCallback;
import com.bokecc.livemodule.live.chat.barrage.view.SendBarrageCallback;
import com.bokecc.livemodule.live.chat.barrage.view.SendBarrageEmojiView;
import com.bokecc.livemodule.live.chat.state.ChatInfo;
import com.bokecc.livemodule.live.chat.state.ChatSettings;
import com.bokecc.livemodule.live.chat.util.EmojiUtils;
import com.bokecc.livemodule.view.BaseLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播聊天页：公告、聊天列表、咨询入口和带表情的发送栏
 */
public class LiveChatLayout extends BaseLinearLayout {

    private TextView noticeView;
    private RecyclerView chatList;
    private SendBarrageEmojiView inputView;
    private ChatAdapter chatAdapter;
    private ChatCallback callback;
    /**
     * Set and cleared by the input's panel callbacks; consumeBack uses it to decide whether Back
     * only closes the panel.
     */
    private boolean emojiPanelShown;

    public LiveChatLayout(Context context) {
        super(context);
    }

    public LiveChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        setOrientation(VERTICAL);
        // Inflated into this view itself, so the findViewById calls below search its own children.
        LayoutInflater.from(context).inflate(R.layout.live_chat_layout, this, true);
        noticeView = (TextView) findViewById(R.id.live_chat_notice);
        chatList = (RecyclerView) findViewById(R.id.live_chat_list);
        inputView = (SendBarrageEmojiView) findViewById(R.id.live_chat_input);
        chatList.setLayoutManager(new LinearLayoutManager(context));
        chatAdapter = new ChatAdapter();
        chatList.setAdapter(chatAdapter);
        findViewById(R.id.live_chat_consult).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // With no callback set, the consult button does nothing.
                    callback.onOpenChat();
                }
            }
        });
        inputView.setOnISendBarrageEmojiViewCallBack(new SendBarrageCallback() {
            @Override
            public void onEmojiPanelShow() {
                emojiPanelShown = true;
            }

            @Override
            public void onEmojiPanelHide() {
                emojiPanelShown = false;
            }

            @Override
            public void onBarrageOpened() {
                // Goes through LiveManager, so every registered BarrageListener sees the switch,
                // not just this page.
                LiveManager.getInstance().switchBarrage(true);
            }

            @Override
            public void onBarrageClosed() {
                LiveManager.getInstance().switchBarrage(false);
            }
        });
    }

    public void setCallback(ChatCallback callback) {
        this.callback = callback;
    }

    /** The welcome text heads the page; a disabled chat hides the input. */
    public void applySettings(ChatSettings settings) {
        // Relies on the views found by initView. A disabled chat shows the live_chat_closed string
        // instead of the welcome text and hides the input.
        noticeView.setText(settings.isEnabled() ? settings.getWelcomeText() : context.getString(R.string.live_chat_closed));
        inputView.setVisibility(settings.isEnabled() ? VISIBLE : GONE);
    }

    public void addChat(ChatInfo info) {
        // Must run on the UI thread, and ChatController posts it there. The list only grows; each
        // add notifies just the new last row and scrolls to it.
        chatAdapter.chats.add(info);
        chatAdapter.notifyItemInserted(chatAdapter.chats.size() - 1);
        chatList.scrollToPosition(chatAdapter.chats.size() - 1);
    }

    /** Back first closes an open emoji panel. */
    public boolean consumeBack() {
        if (emojiPanelShown) {
            // Returns true so the caller treats Back as handled; with the panel closed it returns
            // false.
            inputView.resetInput();
            return true;
        }
        return false;
    }

    private class ChatAdapter extends RecyclerView.Adapter<ChatHolder> {
        /**
         * The outer layout reads and appends to this list directly.
         */
        private final List<ChatInfo> chats = new ArrayList<>();

        @Override
        public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChatHolder(LayoutInflater.from(context).inflate(R.layout.live_chat_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ChatHolder holder, int position) {
            ChatInfo info = chats.get(position);
            holder.name.setText(info.getNickName());
            // Emoji tags are turned into pictures each time a row is bound, starting from the
            // stored plain content.
            holder.content.setText(EmojiUtils.buildEmojiText(context, new SpannableString(info.getContent())));
        }

        @Override
        public int getItemCount() {
            return chats.size();
        }
    }

    private static class ChatHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;

        ChatHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.live_chat_item_name);
            content = (TextView) itemView.findViewById(R.id.live_chat_item_content);
        }
    }
}
