/*
 * Offers three favorite categories: question favorites, information favorites and, on one domain
 * only, tax favorites. Every row tap requires a logged-in user; when logged out the back button
 * still finishes, and any other tap opens the login page. Question favorites open
 * ErrorAndFavActivity with from = 8, which makes that screen load the favorite subjects from the
 * network.
 */
package com.obdera.accmobile.exam.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.activities.InforProtogenesisActivity;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.taxrule.activity.TaxClumeActivity;
import com.obdera.baseui.activity.BaseApplication;

/**
 * 我的收藏Activity
 */

public class MyFavActivity extends BaseModelActivity implements View.OnClickListener {
    private TextView myQuesText;
    private TextView myInfoText;
    private RelativeLayout myQuesLayout;
    private RelativeLayout myInfoLayout;
    private RelativeLayout myTaxLayout;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.exam_my_fav_acitivty);

    }

    @Override
    protected void findViews() {
        // The title bar is set up here, together with the views, before any listeners are
        // attached.
        initTitleBar();
        myQuesText = (TextView) findViewById(R.id.tv_my_ques);
        myInfoText = (TextView) findViewById(R.id.tv_my_info);
        myQuesLayout = (RelativeLayout) findViewById(R.id.rl_my_ques);
        myInfoLayout = (RelativeLayout) findViewById(R.id.rl_my_info);
        myTaxLayout = (RelativeLayout) findViewById(R.id.rl_mytax_info);
        // The tax row is shown only when BaseApplication.domain equals that exact string;
        // otherwise it is GONE and cannot be tapped.
        myTaxLayout.setVisibility(BaseApplication.domain.equals("@edu-site.example") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        myQuesLayout.setOnClickListener(this);
        myInfoLayout.setOnClickListener(this);
        myTaxLayout.setOnClickListener(this);
        // The back button shares this listener and is recognised in onClick by R.id.bar_left_btn.
        titleBar.getLeft_button().setOnClickListener(this);

    }

    protected void initTitleBar() {

        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getTitle_text().setText("我的收藏");
    }

    @Override
    public void onClick(View arg0) {
        ViewClickTracker.onClick(arg0);
        // The login check comes first, so while logged in the back button is handled inside the
        // switch.
        if (UserSession.isLogin()) {
            Intent intent;
            switch (arg0.getId()) {
                case R.id.rl_my_ques:
                    // 问题收藏列表
                    intent = new Intent(this, ErrorAndFavActivity.class);
                    // Source 8 is the remote favorites mode: the subject list is fetched before
                    // the tabs appear.
                    intent.putExtra("from", 8);
                    startActivity(intent);
                    break;
                case R.id.rl_my_info:
                    intent = new Intent(this, InforProtogenesisActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_mytax_info:
                    intent = new Intent(this, TaxClumeActivity.class);
                    // Here "from" is a string marking the entry point, unlike the integer codes
                    // used by ErrorAndFavActivity.
                    intent.putExtra("from", "tap_personal");
                    startActivity(intent);
                    break;
                case R.id.bar_left_btn:
                    finish();
                    break;

            }
        } else if (arg0.getId() == R.id.bar_left_btn) {
            finish();
        } else {
            LoginHelper.openLoginPage(this);
        }

    }

}
