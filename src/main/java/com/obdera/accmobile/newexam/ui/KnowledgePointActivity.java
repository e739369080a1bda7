/*
 * Reads a course id, a chapter id and one more id from the "bundle" extra, logs them, and shows
 * the knowledge-point layout. The view and listener hooks are empty.
 */
package com.obdera.accmobile.newexam.ui;

import android.os.Bundle;
import android.util.Log;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;

public class KnowledgePointActivity<S> extends BaseModelFragmentActivity {

    private String courseId;
    private String chapterId;
    private String extraId;

    @Override protected void initData() {
        // The "bundle" extra must be present, because its getters are called without a null check.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        courseId = bundle.getString("courseID", "");
        // The chapter id is stored as an int and turned into text, so a missing value becomes "0".
        chapterId = String.valueOf(bundle.getInt("chapterID", 0));
        extraId = String.valueOf(bundle.getInt("", 0));
        Log.e("---->>>>", courseId + "---" + chapterId + "---" + extraId);
    }

    @Override protected void setLayout() {
        setContentView(R.layout.activity_knowledge_point);
    }

    @Override protected void initViews() {

    }

    @Override protected void bindListeners() {

    }

    @Override protected void initListener() {

    }
}
