/*
 * Shows one topic. start passes the topic ID and name, and onCreate titles the window with the
 * name and puts a TopicFlagOneQuestionFragment, holding the ID in its arguments, into a container
 * built in code. On recreation it keeps the same container ID and skips adding a fragment, leaving
 * the restored one in place.
 */
package com.telnofen.questionlibray.topic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.telnofen.questionlibray.topic.fragment.TopicFlagOneQuestionFragment;

/**
 * 话题详情：标题为话题名，内容是该话题下的问题列表。
 */
public class TopicDetailActivity extends FragmentActivity {

    private int containerId;

    public static void start(Context context, String topicId, String topicName) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", topicName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String topicName = getIntent().getStringExtra("topicName");
        // A null name leaves the default window title unchanged.
        if (topicName != null) {
            setTitle(topicName);
        }
        FrameLayout container = new FrameLayout(this);
        // Restored fragments look for their container by ID, so a recreated activity must reuse
        // the saved ID. A new ID is generated only when nothing was saved.
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt("containerId", View.generateViewId()) : View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        // When state is restored the fragment manager brings the old fragment back, so adding a
        // new one here would put two fragments in the container.
        if (savedInstanceState != null) {
            return;
        }
        TopicFlagOneQuestionFragment fragment = new TopicFlagOneQuestionFragment();
        Bundle args = new Bundle();
        // Passed exactly as received. If the activity was started without a "topicId" extra, the
        // fragment gets null.
        args.putString("topicId", getIntent().getStringExtra("topicId"));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }
}
