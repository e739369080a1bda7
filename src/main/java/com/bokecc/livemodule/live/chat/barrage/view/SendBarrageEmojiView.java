/*
 * Builds the barrage input bar: a text field capped at 32 characters, a 7-column emoji grid that
 * takes turns with the keyboard, a send button and a barrage on/off icon. initView inflates the
 * layout and wires every listener, so the other public methods expect it to have run first. Two
 * flags, emojiShown and barrageHidden, track what the bar shows, and each change is reported
 * through the optional SendBarrageCallback. Sending goes straight to DWLive as a public chat
 * message, while turning the barrage on or off only flips the icon and notifies the callback.
 */
package com.bokecc.livemodule.live.chat.barrage.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.LiveManager;
import com.bokecc.livemodule.live.chat.barrage.emoji.EmojiAdapter;
import com.bokecc.livemodule.live.chat.util.EmojiUtils;
import com.bokecc.livemodule.view.BaseLinearLayout;
import com.bokecc.livemodule.view.OnEmojiClickListener;
import com.bokecc.sdk.mobile.live.DWLive;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

public class SendBarrageEmojiView extends BaseLinearLayout {
    private final String tag = SendBarrageEmojiView.class.getSimpleName();
    private EditText messageEditText;
    private TextView sendButton;
    private RecyclerView emojiRecyclerView;
    private InputMethodManager inputMethodManager;
    private EmojiAdapter emojiAdapter;
    private ImageView emojiToggle;
    private ImageView barrageToggle;

    /**
     * Tracks whether the emoji grid is visible; each path that shows or hides the grid updates it
     * together with the visibility.
     */
    private boolean emojiShown;
    /**
     * True when the icon shows the barrage as off; set by the toggle and by updateBarrageIcon.
     */
    private boolean barrageHidden;
    /**
     * Optional; each call site checks it for null before use.
     */
    private SendBarrageCallback callback;
    public SendBarrageEmojiView(Context context) {
        super(context);
    }

    public SendBarrageEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendBarrageEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 回调
    public void setOnISendBarrageEmojiViewCallBack(SendBarrageCallback cb){
        callback = cb;
    }

    @Override
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.live_send_barrage_emoji_view_layout, this, true);
        messageEditText = (EditText) findViewById(R.id.new_live_send_barrage_et);
        emojiToggle = (ImageView) findViewById(R.id.new_live_send_emoji_iv);
        barrageToggle = (ImageView) findViewById(R.id.new_live_show_hide_barrage_iv);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        emojiRecyclerView = (RecyclerView) findViewById(R.id.chat_emoji_recyclerView);
        sendButton = (TextView) findViewById(R.id.new_live_chat_send_tv);

        // Seven emoji per row.
        emojiRecyclerView.setLayoutManager(new DLGridLayoutManager(context, 7));
        emojiAdapter = new EmojiAdapter(context);
        emojiRecyclerView.setAdapter(emojiAdapter);

        emojiToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!emojiShown) {
                    // The keyboard is hidden before the grid is shown so the two panels do not
                    // take the screen at once.
                    hideKeyboard();
                    emojiRecyclerView.setVisibility(VISIBLE);
                    emojiShown = true;
                    if (callback != null){
                        callback.onEmojiPanelShow();
                    }
                } else {
                    emojiRecyclerView.setVisibility(GONE);
                    emojiShown = false;
                    if (callback != null){
                        callback.onEmojiPanelHide();
                    }
                }
            }
        });
        barrageToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the icon, the flag and a toast change here; whether barrage items actually
                // show is left to the callback.
                if(barrageHidden){
                    if (callback != null){
                        callback.onBarrageOpened();
                    }
                    ToastUtil.showShort(context,R.string.live_barrage_open);
                    barrageToggle.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhibo_tanmu_kaiqi));
                    barrageHidden = false;
                }else{
                    if (callback != null){
                        callback.onBarrageClosed();
                    }
                    barrageToggle.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhibo_tanmu_guanbi));
                    barrageHidden = true;
                    ToastUtil.showShort(context,R.string.live_barrage_close);
                }

            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped before sending, so "  hi " goes out as
                // "hi" and a field of only spaces counts as empty.
                String text = messageEditText.getText().toString().trim();
                if(TextUtils.isEmpty(text)){
                    ToastUtil.showShort(context, R.string.live_barrage_send_empty);
                }else{
                    DWLive.getInstance().sendPublicChatMsg(text);
                }
                // Runs after both branches, so the field is cleared, the grid closed and the
                // keyboard hidden even when nothing was sent.
                resetInput();
            }
        });

        // Caps the field at 32 characters; typed or inserted text that would pass the cap is cut
        // off by the filter.
        messageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        bindEmojiClicks();

        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the untrimmed length, so spaces alone enable the button; the click handler
                // then reports the field as empty.
                if (messageEditText.getText().toString().length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        messageEditText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emojiRecyclerView.setVisibility(GONE);
                emojiShown = false;
                if (callback != null){
                    callback.onEmojiPanelHide();
                }
                // Returning false leaves the touch to the EditText, so it still takes focus and
                // can bring up the keyboard once the grid is closed.
                return false;
            }
        });

        // Sets the starting icon from LiveManager's chat-enabled flag, the same flag DanmakuHelper
        // checks before adding an item.
        updateBarrageIcon(LiveManager.getInstance().isChatEnabled());
    }

    public void updateBarrageIcon(boolean isOpenBarrage) {
        Logger.debug(tag,"showAndHideBarrage barrageOn: "+isOpenBarrage);
        if(isOpenBarrage){
            barrageToggle.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.zhibo_tanmu_kaiqi));
            barrageHidden = false;
        }else{
            barrageToggle.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.zhibo_tanmu_guanbi));
            barrageHidden = true;
        }
    }


    /**
     * Called from initView after emojiAdapter is created; calling it earlier would find no
     * adapter.
     */
    private void bindEmojiClicks() {
        emojiAdapter.setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(int position) {
                // 最后一项为删除键
                if (position == EmojiUtils.emojiFiles.length - 1) {
                    EmojiUtils.deleteEmoji(messageEditText);
                } else {
                    // The grid position doubles as the index passed to insertEmoji, so the grid
                    // order and the insert index must match.
                    EmojiUtils.insertEmoji(context, messageEditText, position);
                }
            }
        });
    }

    /**
     * Fires onEmojiPanelHide even when the grid was already hidden, so listeners may see repeated
     * hide calls.
     */
    public void resetInput() {
        messageEditText.setText("");
        emojiRecyclerView.setVisibility(GONE);
        emojiShown = false;
        if (callback != null){
            callback.onEmojiPanelHide();
        }
        hideKeyboard();
    }

    private void hideKeyboard() {
        if (inputMethodManager != null && messageEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
    }

    /**
     * Returns the raw, untrimmed text and clears the field; before initView it returns an empty
     * string.
     */
    public String getSendMsg(){
        if(messageEditText != null) {

            String text = messageEditText.getText().toString();
            messageEditText.setText("");

            return text;
        }
        return "";
    }

    public void setSendMsg(String content){
        if(messageEditText != null) {
            SpannableString string = new SpannableString(content);
            // Emoji markers in the restored text are turned back into image spans before the field
            // is set.
            string = EmojiUtils.buildEmojiText(context, string);
            messageEditText.setText(string);
        }
    }
}
