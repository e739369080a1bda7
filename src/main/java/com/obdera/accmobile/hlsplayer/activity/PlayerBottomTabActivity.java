/*
 * Shows one player panel, chosen by the "type" intent extra, in a window pinned to the bottom of
 * the screen. readIntentExtras reads the type, defaulting to 1, and initContent decides whether
 * the title bar is shown. initViews creates the matching fragment and places it in the
 * download_view container. Types 1 to 4 map to a download list, a point test, notes and a FAQ; any
 * other value shows no fragment.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.hlsplayer.chapter.DownloadVideoFragment;
import com.obdera.accmobile.hlsplayer.chapter.FaqAboutFragment;
import com.obdera.accmobile.hlsplayer.chapter.NoteFragment;
import com.obdera.accmobile.hlsplayer.chapter.PointTestFragment;

public class PlayerBottomTabActivity extends BaseModelFragmentActivity {

    private Intent intent;

    private int tabType;

    @Override
    protected void initContentView() {


        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH makes this window still receive an outside-touch event for
        // them.
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        WindowManager m = window.getWindowManager();
        int width = m.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = width;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        // The window ends up filling the screen in both directions, with bottom gravity, before
        // the layout is inflated.
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.hls_download_activity);
    }

    @Override
    protected void readIntentExtras() {
        intent = getIntent();
        // With no intent the activity finishes, and tabType keeps its field default of 0.
        if (intent == null) {
            finish();
            return;
        }
        tabType = intent.getIntExtra("type", 1);
    }

    @Override
    protected void initContent() {
        // Type 1 hides the title bar; other types show it and use the "title" extra only when it
        // is non-empty.
        if (tabType == 1) {
            titleBar.get_view().setVisibility(View.GONE);
        } else {
            titleBar.get_view().setVisibility(View.VISIBLE);
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                titleBar.getTitle_text().setText(title);
            }
        }
    }

    @Override
    protected void initViews() {

        DisposableBaseFragment fragment = null;
        switch (tabType) {
            case 1:
                fragment = DownloadVideoFragment.newInstance(0);
                break;
            case 3:
                fragment = new NoteFragment();
                // The note panel receives the "current_position" extra, or 0 if it is absent, as
                // its "current_position" argument.
                if (intent != null) {
                    Bundle b = new Bundle();
                    b.putInt("current_position",
                            intent.getIntExtra("current_position", 0));
                    fragment.setArguments(b);
                }

                break;
            case 2:
                fragment = new PointTestFragment();
                break;
            case 4:
                fragment = new FaqAboutFragment();
                break;
            default:
                break;
        }

        if (fragment != null) {
            showFragment(fragment, R.id.download_view);
        }
    }

    @Override
    protected void initListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }
}
