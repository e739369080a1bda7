/*
 * Shows a chapter list or a download list in a window docked to the bottom of the screen, under a
 * half-transparent strip that closes the activity when tapped. The int extra "type" picks the
 * fragment in initViews. The content view is set in initContentView, and initViews and
 * setListeners look up views in it, so the base class must call initContentView first.
 * setListeners uses topContainer, which initViews sets, so initViews must run before it.
 */
package com.obdera.accmobile.musicplayer.activity;

import android.content.Intent;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.hlsplayer.chapter.DownloadVideoFragment;
import com.obdera.accmobile.musicplayer.chapter.ChapterFragment;
import com.obdera.accmobile.musicplayer.utils.ScreenUtils;
import com.obdera.baseui.activity.views.TitleBarView;

public class MusicBottomTabActivity extends BaseModelFragmentActivity {
    private FrameLayout topContainer;
    /**
     * Holds the "type" extra: 2 adds DownloadVideoFragment and 0 adds ChapterFragment. Any other
     * value, including the default of 1, adds no fragment.
     */
    private int mediaType;

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        // If the extra is missing, the value is 1, so initViews reaches its default branch and
        // returns without adding a fragment.
        mediaType = intent.getIntExtra("type", 1);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void initViews() {
        topContainer = (FrameLayout) findViewById(R.id.download_top);
        topContainer.setBackgroundResource(R.color.player_trans_half);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
        // The top strip is resized only on API 19 and later: its height is half of
        // ScreenUtils.getWidthByRatio and its width is the screen width. On older versions it
        // keeps the size from the layout.
        if (Build.VERSION.SDK_INT >= 19) {
            // 控制topContainer的高宽
            int height = ScreenUtils.getWidthByRatio(this) / 2;
            params.height = height;
            params.width = ScreenUtils.getScreenWidth(this);
        }
        DisposableBaseFragment fragment = null;
        switch (mediaType) {
            case 2:
                // 类型：下载视频
                fragment = DownloadVideoFragment.newInstance(1);
                break;
            case 0:
                fragment = new ChapterFragment();
                break;
            // Unknown types return before addFragment, so download_view stays empty, but the top
            // strip still closes the activity.
            default:
                return;
        }
        addFragment(fragment, R.id.download_view);
    }

    @Override
    protected void setListeners() {
        // The half-transparent strip above the list works as the dismiss area, so a tap on it ends
        // the activity.
        topContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                MusicBottomTabActivity.this.finish();

            }
        });
    }

    @Override
    protected void initContentView() {
        // With FLAG_NOT_TOUCH_MODAL, touches outside this window go to the windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH asks for ACTION_OUTSIDE events for those touches.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Width is set to the display width and gravity to bottom. The setLayout call below then
        // sets both width and height to MATCH_PARENT, so the window fills the screen.
        // setContentView runs after all window changes.
        Window w = MusicBottomTabActivity.this.getWindow();
        Display d = w.getWindowManager().getDefaultDisplay();
        int width = d.getWidth();
        d.getHeight();
        WindowManager.LayoutParams p = w.getAttributes();
        p.width = width;
        w.setAttributes(p);
        w.setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.hls_download_music_activity);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }
}
