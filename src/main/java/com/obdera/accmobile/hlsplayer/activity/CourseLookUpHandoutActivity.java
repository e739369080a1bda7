/*
 * Opens one local handout file in a `TBSFileView`, using the `title` and `filePath` extras passed
 * by the handout list. An empty path or a missing file shows a toast and closes the screen. The
 * viewer's reader is stopped in `onDestroy`.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.wzwpractice.widget.TBSFileView;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.io.File;

public class CourseLookUpHandoutActivity extends BaseModelActivity {
    private TBSFileView fileView;
    private String title;
    private String filePath;

    @Override
    protected void findViews() {
        fileView = (TBSFileView) findViewById(R.id.tbsFileView);
        // Falls back to a fixed title when no title extra was given.
        if (!StringUtil2.isEmpty(title)) {
            titleBar.getTitle_text().setText(title);
        } else {
            titleBar.getTitle_text().setText("讲义");
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();

            }
        });
    }

    @Override
    protected void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        filePath = getIntent().getStringExtra("filePath");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after `super.onDestroy()` and uses `fileView` set in `findViews`, so `findViews`
        // must have run for this call to work.
        fileView.stopReader();
    }

    @Override
    protected void loadData() {
        if (!StringUtil2.isEmpty(filePath)) {
            File file = new File(filePath);
            // The path is checked first for emptiness and then for an existing file, with a
            // different toast for each failure before `finish`.
            if (file.exists()) {
                fileView.openFile(file);
            } else {
                ToastUtil.showShort(this, "文件读取错误");
                finish();
            }
        } else {
            ToastUtil.showShort(this, "本地文件路径错误");
            finish();
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.course_look_up_handout_activity);
    }
}
