/*
 * Question-and-answer panel for a live class, with a question list, a seven-column emoji grid, a
 * text input and a send button. initViews inflates the layout, wires both adapters and then
 * installs the listeners, which share the emojiShown flag so the emoji grid and soft keyboard are
 * not open together. Tapping the input, a count change reported by the question adapter, or a
 * press of the emoji button each updates the grid's visibility and the flag together. Sending
 * trims the text, passes it to the live SDK's sendQuestionMsg, and clears the input whether or not
 * anything was sent.
 */
package com.obdera.accmobile.newliving.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.livemodule.live.chat.barrage.emoji.EmojiAdapter;
import com.bokecc.livemodule.view.OnEmojiClickListener;
import com.bokecc.sdk.mobile.live.DWLive;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newliving.adapter.QuestionAdapter;
import com.obdera.accmobile.newliving.callback.CountCallback;
import com.obdera.accmobile.newliving.entity.QuesitionAndAnswer;
import com.bokecc.livemodule.live.chat.util.EmojiUtils;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 问答页面
 */
public class NewLiveQuestionsAndAnswersLayout extends LinearLayout {
    private RecyclerView questionList, emojiList;
    private EmojiAdapter emojiAdapter;
    private ImageView emojiButton;
    private TextView sendButton;
    private EditText inputEditText;
    private InputMethodManager inputMethodManager;
    private QuestionAdapter questionAdapter;
    /**
     * Mirrors whether emojiList is VISIBLE; every listener that changes that visibility sets this
     * flag in the same step, and the emoji button toggles based on it.
     */
    private boolean emojiShown;
    private ArrayList<QuesitionAndAnswer> questions = new ArrayList<>();
    private ArrayList<QuesitionAndAnswer> answers = new ArrayList<>();


    public NewLiveQuestionsAndAnswersLayout(Context context) {
        super(context);
        initViews(context);
    }


    public NewLiveQuestionsAndAnswersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public NewLiveQuestionsAndAnswersLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is attached to this view, which is why the findViewById calls below resolve
        // against this.
        LayoutInflater.from(context).inflate(R.layout.new_live_question_and_answer_layout, this, true);
        questionList = findViewById(R.id.new_live_question_and_answer_recyclerView);
        emojiList = findViewById(R.id.question_and_answer_emoji_recyclerView);
        questionList.setLayoutManager(new DLLinearLayoutManager(context));
        emojiList.setLayoutManager(new DLGridLayoutManager(context, 7));
        questionAdapter = new QuestionAdapter(context);
        questionList.setAdapter(questionAdapter);
        emojiAdapter = new EmojiAdapter(context);
        emojiList.setAdapter(emojiAdapter);
        // May be null; the listeners check it before hiding the keyboard.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputEditText = findViewById(R.id.question_and_answer_et);
        emojiButton = findViewById(R.id.question_and_answer_emoji_iv);
        sendButton = findViewById(R.id.question_and_answer_send_tv);

        setOnClick(context);
    }

    private void setOnClick(final Context context) {
        //点击输入框时关闭表情
        inputEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                emojiList.setVisibility(GONE);
                emojiShown = false;
            }
        });

        // The count value itself is not used; any change simply closes the keyboard and the emoji
        // grid.
        questionAdapter.setListener(new CountCallback() {
            @Override
            public void onCountChanged(int count) {
                if (inputMethodManager != null){
                    inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                }
                emojiList.setVisibility(GONE);
                emojiShown = false;
            }
        });

        emojiAdapter.setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(int position) {
                // The last slot of the emoji grid acts as delete for the input; every other
                // position inserts the emoji at that index into the text.
                if (position == EmojiUtils.emojiFiles.length - 1) {
                    EmojiUtils.deleteEmoji(inputEditText);
                } else {
                    EmojiUtils.insertEmoji(context, inputEditText, position);
                }
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Whitespace-only input counts as empty, so only a toast is shown and nothing is
                // sent.
                if(TextUtils.isEmpty(inputEditText.getText().toString().trim())){
                    EbookUtils.showShortToast(context, "输入消息不能为空!");
                }else {
                    try {
                        // A JSONException from the SDK is only printed; the input is still cleared
                        // below.
                        DWLive.getInstance().sendQuestionMsg(inputEditText.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after both branches, so even rejected whitespace input is wiped.
                clearInput();
            }
        });

        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Opening the grid hides the keyboard first; closing it only hides the grid and
                // leaves the keyboard closed.
                if (!emojiShown) {
                    if (inputMethodManager != null)
                        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                    emojiList.setVisibility(VISIBLE);
                    emojiShown = true;
                } else {
                    emojiList.setVisibility(GONE);
                    emojiShown = false;
                }
            }
        });
    }

    /**
     * Also callable from outside the panel; it empties the text without touching the emoji grid or
     * the keyboard.
     */
    public void clearInput(){
        inputEditText.setText("");
    }
    
}
