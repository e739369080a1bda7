/*
 * Opens a chat page for one peer or group and shows the identify passed in the Intent as both the
 * page text and the window title. All the static starters end up in start(context, identify, type,
 * followed), which packs the three values under the EXTRA_ keys. followed is true unless
 * startChatWithFlag passes another value.
 */
package com.obdera.accmobile.timchat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.TIMConversationType;

/**
 * 与某个用户（或群）的聊天页：identify 为对方的 IM 账号，type 为会话类型，followed 表示是否已关注对方。
 * The IM service is not part of this build, so the page shows the conversation and no messages.
 */
public class ChatActivity extends Activity {

    public static final String EXTRA_IDENTIFY = "identify";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_FOLLOWED = "followed";

    /**
     * Builds an explicit Intent for this page and starts it from any kind of Context, so a service
     * or the application can open a chat as well as an Activity.
     */
    public static void start(Context context, String identify, TIMConversationType type, boolean followed) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_IDENTIFY, identify);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_FOLLOWED, followed);
        // A context that is not an Activity has no task to add the page to, so Android requires
        // FLAG_ACTIVITY_NEW_TASK. From an Activity the chat opens in that Activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String identify, TIMConversationType type) {
        start(context, identify, type, true);
    }

    public static void startChat(Context context, String identify, TIMConversationType type) {
        start(context, identify, type, true);
    }

    public static void startChatWithFlag(Context context, String identify, TIMConversationType type, boolean followed) {
        start(context, identify, type, followed);
    }

    public static void navToChat(Context context, String identify, TIMConversationType type) {
        start(context, identify, type, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        // The text and the title read the same extra, so they always match.
        titleView.setText(getIntent().getStringExtra(EXTRA_IDENTIFY));
        setContentView(titleView);
        setTitle(getIntent().getStringExtra(EXTRA_IDENTIFY));
    }
}
