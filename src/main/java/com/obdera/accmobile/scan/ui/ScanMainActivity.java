package com.obdera.accmobile.scan.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.BaseModelActivity;

/**
 * The QR/page scanner screen. This build has no camera decoder, so the screen only says so; a
 * scanned page would lead to ScanResultActivity.
 */
public class ScanMainActivity extends BaseModelActivity {

    @Override
    protected void setContentLayout() {
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("扫一扫不可用");
        setContentView(message);
    }

    @Override
    protected void findViews() {
        if (titleBar != null) {
            titleBar.getTitle_text().setText("扫一扫");
            titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
