/*
 * Receives vote starts from LiveManager, keeps the vote's id, option count, type and start time,
 * and shows a card of lettered check boxes on the page root. The card is shown only while the page
 * is not paused: pause removes it, and resume or refresh rebuild it while the vote is still
 * pending. Submitting builds a VoteResult, clears the pending state and removes the card before
 * passing the result to the listener. attach must be called first, because every vote start uses
 * the activity it stores.
 */
package com.bokecc.livemodule.live.function;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.LiveManager;
import com.bokecc.livemodule.live.function.vote.VoteListener;
import com.bokecc.livemodule.live.function.vote.bean.VoteResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 答题卡：老师发起后在页面上显示选项（A、B、C...），观众选好提交。
 * voteType 0 为单选，1 为多选。页面暂停时收起，恢复时再显示未答的答题卡。
 */
public class VoteController implements LiveManager.VoteStartListener {

    private Activity activity;
    private VoteListener listener;
    private View votePanel;
    private String voteId;
    private int voteCount;
    private int voteType;
    private long startTime;
    /**
     * True from a vote start until its submission; resume and refresh rebuild the card only while
     * it is set.
     */
    private boolean pending;
    /**
     * Keeps a vote that starts while the page is paused from showing until resume.
     */
    private boolean paused;

    public void attach(Activity activity) {
        this.activity = activity;
        LiveManager.getInstance().setVoteStartListener(this);
    }

    public void setListener(VoteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVoteStart(final String voteId, final int voteCount, final int voteType) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new vote replaces any open card, and the answers on it, with its own card.
                removePanel();
                VoteController.this.voteId = voteId;
                VoteController.this.voteCount = voteCount;
                VoteController.this.voteType = voteType;
                startTime = System.currentTimeMillis();
                pending = true;
                if (!paused) {
                    // Uses the activity's content view as the root here; resume and refresh use
                    // the root they are given.
                    showPanel(activity.findViewById(android.R.id.content));
                }
            }
        });
    }

    public void pause() {
        paused = true;
        removePanel();
    }

    public void resume(View root) {
        paused = false;
        // votePanel is null after pause, so this rebuilds the card once; a card already showing is
        // not added twice.
        if (pending && votePanel == null) {
            showPanel(root);
        }
    }

    /** After a layout change the open card is put on the given root again. */
    public void refresh(View root) {
        if (pending) {
            // The card is rebuilt from scratch, so choices made before the refresh are lost.
            removePanel();
            showPanel(root);
        }
    }

    private void showPanel(View root) {
        // Inflated with the root only for its layout parameters, then added to the root as its
        // last child at the end of this method.
        votePanel = LayoutInflater.from(activity).inflate(R.layout.live_vote_layout, (ViewGroup) root, false);
        final LinearLayout options = (LinearLayout) votePanel.findViewById(R.id.live_vote_options);
        final View submit = votePanel.findViewById(R.id.live_vote_submit);
        for (int i = 0; i < voteCount; i++) {
            final CheckBox option = new CheckBox(activity);
            // Labels run upward from A: a voteCount of 4 gives A, B, C and D.
            option.setText(String.valueOf((char) ('A' + i)));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For voteType 0, checking one option unchecks the others; any other type
                    // allows several choices.
                    if (voteType == 0 && option.isChecked()) {
                        for (int j = 0; j < options.getChildCount(); j++) {
                            if (options.getChildAt(j) != option) {
                                ((CheckBox) options.getChildAt(j)).setChecked(false);
                            }
                        }
                    }
                    // Submit is enabled only while at least one option is checked.
                    submit.setEnabled(answerOf(options).length() > 0);
                }
            });
            options.addView(option);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(options);
            }
        });
        ((ViewGroup) root).addView(votePanel);
    }

    private static String answerOf(LinearLayout options) {
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < options.getChildCount(); i++) {
            CheckBox option = (CheckBox) options.getChildAt(i);
            if (option.isChecked()) {
                // Checked labels, in option order, joined by commas; for example, A and C checked
                // gives A,C.
                answer.append(answer.length() > 0 ? "," : "").append(option.getText());
            }
        }
        return answer.toString();
    }

    private void submit(LinearLayout options) {
        // Insertion order keeps the options in A, B, C order. Each option maps to 1 if checked and
        // 0 if not; for example, {A=1, B=0, C=1} with answerCount 2.
        Map<String, Integer> statistics = new LinkedHashMap<>();
        int answerCount = 0;
        for (int i = 0; i < options.getChildCount(); i++) {
            CheckBox option = (CheckBox) options.getChildAt(i);
            statistics.put(option.getText().toString(), option.isChecked() ? 1 : 0);
            answerCount += option.isChecked() ? 1 : 0;
        }
        // Whole seconds since the vote started, truncated: 12,900 ms gives 12.
        long costTime = (System.currentTimeMillis() - startTime) / 1000;
        VoteResult result = new VoteResult(voteId, voteType, voteCount, answerOf(options), answerCount,
                costTime, statistics);
        // Cleared before the card is removed, so a later resume or refresh does not show the
        // answered card again.
        pending = false;
        removePanel();
        if (listener != null) {
            listener.onVoteSubmitted(result);
        }
    }

    private void removePanel() {
        if (votePanel != null && votePanel.getParent() instanceof ViewGroup) {
            ((ViewGroup) votePanel.getParent()).removeView(votePanel);
        }
        // Reset even when the card had no parent, which lets resume rebuild it.
        votePanel = null;
    }
}
