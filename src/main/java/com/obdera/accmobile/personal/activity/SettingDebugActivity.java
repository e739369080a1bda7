/*
 * Read-only debug screen inside the BaseModelActivity lifecycle. It inflates its layout, sets the
 * title bar and appends one text view listing the version, user id, uusid and two debug flags.
 * initData and loadData are empty, so the text is read once while views are found and never
 * refreshes while the screen is open.
 */
package com.obdera.accmobile.personal.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.framework.util.PhoneUtil;

/**
 * 隐藏的调试页（更多设置里长按标题栏右键进入）：当前版本、用户与调试开关的状态
 */
public class SettingDebugActivity extends BaseModelActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_setting_paly);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("调试信息");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tap to the click tracker before finish closes the screen.
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        AppPreferences prefs = AppPreferences.getInstance2();
        TextView info = new TextView(this);
        // The booleans join the string as true or false, so each flag shows exactly as
        // AppPreferences returns it.
        info.setText("APP版本：" + PhoneUtil.getVersionName(this)
                + "\n用户ID：" + UserSession.getUid()
                + "\nuusid：" + prefs.getUusid()
                + "\n调试模式：" + prefs.isDebuggable()
                + "\n记录日志：" + prefs.isRecordlog());
        ((FrameLayout) findViewById(R.id.all_Layout)).addView(info);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }
}
