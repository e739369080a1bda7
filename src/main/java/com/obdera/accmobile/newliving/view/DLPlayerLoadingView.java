/*
 * Loading indicator for the player, with a message line that shows a load speed. Each constructor
 * inflates the same layout into this view and caches the message TextView, so setLoadSpeed works
 * however the view was created.
 */
package com.obdera.accmobile.newliving.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class DLPlayerLoadingView extends LinearLayout {

    private TextView loadingMsg;

    public DLPlayerLoadingView(Context context) {
        super(context);
        initView();
    }

    public DLPlayerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DLPlayerLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.dlplayer_loading_view, this);
        ProgressBar loadingBar = findViewById(R.id.player_loading_bar);
        loadingMsg = findViewById(R.id.tv_loading_msg);
    }

    public void setLoadSpeed(String speed) {
        // Text sent while the view is hidden or gone is dropped rather than stored, so it appears
        // only after the next call made while the view is visible.
        if (getVisibility() == VISIBLE) {
            loadingMsg.setText(speed);
        }
    }
}
