/*
 * A vertical list that registers with LiveManager when it is built and appends one line for each
 * question as it arrives.
 */
package com.bokecc.livemodule.live.qa;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.livemodule.live.LiveManager;
import com.bokecc.sdk.mobile.live.pojo.Question;

/**
 * 直播问答：列出直播间里的提问
 */
public class LiveQAComponent extends LinearLayout implements LiveManager.QuestionListener {

    private final Activity activity;

    public LiveQAComponent(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        LiveManager.getInstance().addQuestionListener(this);
    }

    @Override
    public void onQuestion(final Question question) {
        // Rows are added on the UI thread. Each row reads the asker's name, a full-width colon,
        // then the content, and rows are never removed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView item = new TextView(getContext());
                item.setText(question.getQuestionUserName() + "：" + question.getContent());
                addView(item);
            }
        });
    }
}
