/*
 * Robolectric tests for the live chat layout driven by ChatController. They cover sending text
 * with an emoji, ignoring blank input, deleting a whole emoji tag, closing the emoji panel with
 * back or a touch, and the closed-chat state. open enters a test room in chat or no-chat mode and
 * sets the layout as the content view. row builds and binds a single row through the adapter
 * directly, without waiting for a layout pass.
 */
package com.bokecc.livemodule.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.chat.ChatController;
import com.bokecc.livemodule.live.chat.view.LiveChatLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    private Activity activity;
    private LiveChatLayout chat;

    private void open(boolean chatMode) {
        LiveTestRoom.enter(chatMode);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        chat = new LiveChatLayout(activity);
        activity.setContentView(chat);
        new ChatController(activity, chat);
    }

    private RecyclerView list(int id) {
        return (RecyclerView) chat.findViewById(id);
    }

    /** Binds row `position` of a list the way the list itself does. */
    private View row(int listId, int position) {
        RecyclerView list = list(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Always asks for view type 0, so this works only while the list has a single row type. A
        // list with several row types would need the matching type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void sentMessageWithEmojiComesBackIntoTheChatList() {
        open(true);
        assertEquals("欢迎进入直播间：" + LiveTestRoom.NAME,
                ((TextView) chat.findViewById(R.id.live_chat_notice)).getText().toString());
        EditText input = (EditText) chat.findViewById(R.id.new_live_send_barrage_et);
        input.setText("你好");
        // Putting the cursor at 2, after "你好", makes the emoji go in at the end, which gives
        // "你好[em2_01]".
        input.setSelection(2);
        chat.findViewById(R.id.new_live_send_emoji_iv).performClick();
        assertEquals(View.VISIBLE, list(R.id.chat_emoji_recyclerView).getVisibility());
        // The panel is expected to hold 7 items. Row 0 inserts [em2_01], and row 6 acts as delete
        // in the next test.
        assertEquals(7, list(R.id.chat_emoji_recyclerView).getAdapter().getItemCount());
        row(R.id.chat_emoji_recyclerView, 0).performClick();
        assertEquals("你好[em2_01]", input.getText().toString());

        chat.findViewById(R.id.new_live_chat_send_tv).performClick();
        // The sent message comes back only after queued main-thread tasks run, so the list is
        // checked after this.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list(R.id.live_chat_list).getAdapter().getItemCount());
        View row = row(R.id.live_chat_list, 0);
        // The sender's own messages are expected to show "我" as the name.
        assertEquals("我", ((TextView) row.findViewById(R.id.live_chat_item_name)).getText().toString());
        Spanned content = (Spanned) ((TextView) row.findViewById(R.id.live_chat_item_content)).getText();
        assertEquals("你好[em2_01]", content.toString());
        // Exactly one ImageSpan means the tag text stays in the content but is drawn as a single
        // image.
        assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);
        // After a send, the input is expected to be cleared and the emoji panel hidden.
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, list(R.id.chat_emoji_recyclerView).getVisibility());
    }

    @Test
    public void blankMessageIsNotSentAndDeleteKeyRemovesWholeEmoji() {
        open(true);
        EditText input = (EditText) chat.findViewById(R.id.new_live_send_barrage_et);
        // Input made only of spaces must not be sent. The list stays empty, and the input is still
        // cleared.
        input.setText("   ");
        chat.findViewById(R.id.new_live_chat_send_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list(R.id.live_chat_list).getAdapter().getItemCount());
        assertEquals("", input.getText().toString());

        input.setText("a[em2_02]");
        input.setSelection(input.length());
        // Row 6 is expected to remove the whole "[em2_02]" tag before the cursor, leaving "a"
        // rather than just dropping the final "]".
        row(R.id.chat_emoji_recyclerView, 6).performClick();
        assertEquals("a", input.getText().toString());
    }

    @Test
    public void backClosesEmojiPanelOnlyWhileItIsOpen() {
        open(true);
        chat.findViewById(R.id.new_live_send_emoji_iv).performClick();
        // Back is consumed, and closes the panel, only while the panel is open. Once it is closed,
        // back is no longer consumed.
        assertTrue(chat.consumeBack());
        assertEquals(View.GONE, list(R.id.chat_emoji_recyclerView).getVisibility());
        assertFalse(chat.consumeBack());

        chat.findViewById(R.id.new_live_send_emoji_iv).performClick();
        long now = SystemClock.uptimeMillis();
        chat.findViewById(R.id.new_live_send_barrage_et)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, list(R.id.chat_emoji_recyclerView).getVisibility());
        assertFalse(chat.consumeBack());
    }

    @Test
    public void roomWithoutChatShowsClosedNoticeAndNoInput() {
        open(false);
        assertEquals("聊天已关闭", ((TextView) chat.findViewById(R.id.live_chat_notice)).getText().toString());
        // With chat off, the notice reads "聊天已关闭" and the whole input row is gone.
        assertEquals(View.GONE, chat.findViewById(R.id.live_chat_input).getVisibility());
    }
}
