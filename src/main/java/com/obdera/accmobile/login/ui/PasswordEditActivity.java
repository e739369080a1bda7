/*
 * Lets the user set a password for the mobile number given at launch. setContentLayout sets the
 * layout and reads the number. findViews relies on it having run, because it looks up views from
 * that layout and passes the number, with loginCallback, into a PswEditView added to the root
 * layout.
 */
package com.obdera.accmobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.login.ui.view.PswEditView;

/**
 * <p>
 * 设置密码页面
 */

public class PasswordEditActivity extends LoginBaseActivity implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private String mobile;

    public static void start(Context context, String mobile) {
        Intent intent = new Intent(context, PasswordEditActivity.class);
        intent.putExtra("mobile", mobile);
        // A non-Activity context has no task to join, so the new activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    protected void findViews() {
        rootLayout = findViewById(R.id.rl_login);
        titleBar.getTitle_text().setText("设置密码");
        // The mobile number must already be read here, which is why setContentLayout reads it.
        PswEditView pswEditView = new PswEditView(this, loginCallback, mobile);
        rootLayout.addView(pswEditView);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The title bar's back button closes the screen.
                finish();
            }
        });
    }

    @Override
    protected void prepare() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_activity_login_psw_edit);
        // Read here, before findViews builds the edit view that needs it.
        mobile = getIntent().getStringExtra("mobile");
    }


}
