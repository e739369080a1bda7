/*
 * Hosts three tabs in a container built in code, with a bar of three text labels below it. Both a
 * label click and the starting intent index go through showTab, which creates the fragment for a
 * slot on first use and swaps it into the container. The tabs array caches fragment instances for
 * the life of this activity, and current records which slot is showing. The container ID is saved
 * across recreation so restored fragments find their container again. Two methods open the
 * free-ask screen and the followed-topics list.
 */
package com.telnofen.questionlibray.phone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.ask.model.QuestionForm;
import com.telnofen.questionlibray.ask.ui.AskMainActicity;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.mine.ui.AttentionTopicListActivity;
import com.telnofen.questionlibray.phone.expertui.ExpertListFragment;
import com.telnofen.questionlibray.phone.expertui.RecommendFragment;
import com.telnofen.questionlibray.topic.fragment.TopicLibFragment;

/**
 * 问答首页：推荐、话题、专家三个页签，intent 的 index 选中起始页签。
 */
public class QuestionMainActivity extends FragmentActivity {

    /**
     * The length of this array sets both the number of labels and the size of the cache. A fourth
     * title would get an ExpertListFragment, because showTab's chooser treats any index above 1
     * that way.
     */
    private static final String[] TITLES = {"推荐", "话题", "专家"};

    private final Fragment[] tabs = new Fragment[TITLES.length];
    /**
     * Starts at -1 so the first showTab never matches it and always commits.
     */
    private int current = -1;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        // Restored fragments are put back into the view with the saved ID, so the new container
        // must carry that same ID. A freshly generated ID would leave them with no container.
        containerId = savedInstanceState != null && savedInstanceState.containsKey("containerId")
                ? savedInstanceState.getInt("containerId") : View.generateViewId();
        container.setId(containerId);
        // A height of 0 with weight 1 lets the container take all the space the bar does not use.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            // A final copy for each pass, so every label's listener opens its own index and not
            // the last value of i.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(bar);
        setContentView(root);
        int index = getIntent().getIntExtra("index", 0);
        // An index outside 0 to 2, for example 5 or -1, opens the first tab, and so does a missing
        // extra.
        showTab(index >= 0 && index < TITLES.length ? index : 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    void showTab(int index) {
        // Tapping the tab already shown does nothing, which skips a needless transaction.
        if (index == current) {
            return;
        }
        if (tabs[index] == null) {
            // Index 0 gives RecommendFragment, 1 gives TopicLibFragment and any other index gives
            // ExpertListFragment.
            tabs[index] = index == 0 ? new RecommendFragment() : index == 1 ? new TopicLibFragment() : new ExpertListFragment();
        }
        // replace removes whatever is in the container and reuses the cached instance, so the same
        // fragment object comes back when its tab is revisited. After recreation, tabs and current
        // start empty, so onCreate's call here puts a new fragment in place of the restored one.
        getSupportFragmentManager().beginTransaction().replace(containerId, tabs[index]).commit();
        current = index;
    }

    /** 去提问（免费提问） */
    public void goToAskQuestion() {
        Intent intent = new Intent(this, AskMainActicity.class);
        QuestionForm form = new QuestionForm();
        form.setAskType("ask_free");
        // The form is sent as an extra under the key "AskContent" with ask type "ask_free".
        // putExtra needs the form to be Serializable or Parcelable.
        intent.putExtra("AskContent", form);
        startActivity(intent);
    }

    /** 我关注的话题 */
    public void goToMyFocus() {
        // Reads UserSession.userId when the method is called, so it uses whichever user is in the
        // session at that moment.
        AttentionTopicListActivity.startTopicList(this, 1, UserSession.userId);
    }
}
