/*
 * Row of home shortcut entries for tasks, sign-in and daily practice. The holder itself is the
 * single click listener for all three and routes by view id. Each click first sends a paired event
 * and a navigation-button event, then opens a page; tasks and sign-in require login, while daily
 * practice opens directly. The daily practice entry is visible only when the app domain equals one
 * fixed value, decided once at construction.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.home.activities.SignInWebActivity;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.activity.MyTaskActivity;

import java.util.Map;

public class FunctionEntryHolder extends ColumnViewHolder implements View.OnClickListener {

    private Context context;
    private RelativeLayout dayTestLayout;

    public FunctionEntryHolder(View inflate, Context context) {
        super(inflate);

        this.context = context;
        dayTestLayout = inflate.findViewById(R.id.rl_daytest_layout);
        dayTestLayout.setOnClickListener(this);
        inflate.findViewById(R.id.rl_task_layout).setOnClickListener(this);
        inflate.findViewById(R.id.rl_sign_layout).setOnClickListener(this);
        if (ModelApplication.domain.equals("@school.example")) {
            dayTestLayout.setVisibility(View.VISIBLE);
        } else {
            dayTestLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The entries do not depend on column data, so binding leaves the row as built.
     */
    @Override
    public void bindData(int position, ColunmBean data) {

    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.rl_task_layout:
                ZhuGeTracker.trackEventPair("点击-首页-每日推荐-任务", "任务名称", "每日任务");
                trackClick("今日任务");
                startPage(MyTaskActivity.class);
                break;
            case R.id.rl_sign_layout:
                ZhuGeTracker.trackEventPair("点击-首页-每日推荐-任务", "任务名称", "签到");
                trackClick("签到");
                if (UserSession.isLogin()) {
                    SignInWebActivity.launch(context);
                } else {
                    LoginHelper.openLoginPage(context);
                }
                break;
            case R.id.rl_daytest_layout:
                ZhuGeTracker.trackEventPair("点击-首页-每日推荐-任务", "任务名称", "每日一练");
                trackClick("每日一练");
                Intent intent = new Intent(context, DayTestMainActivity.class);
                // Daily practice passes "0" under the same "from" key that startPage fills with
                // its own value.
                intent.putExtra("from", "0");
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Opens the given activity only for a logged-in user and sends anyone else to the login page
     * instead; here it is used only for the task page.
     */
    private void startPage(Class<?> c) {
        if (UserSession.isLogin()) {
            Intent intentMyTask = new Intent(context, c);
            //标记跳转来源为首页推荐
            intentMyTask.putExtra("from", "homeRecommentFragment");
            context.startActivity(intentMyTask);
        } else {
            LoginHelper.openLoginPage(context);
        }
    }

    /**
     * Each click builds a fresh page map with fixed home labels and adds the button name, so no
     * state is kept between clicks.
     */
    private void trackClick(String menuName) {
        Map<String, String> eventMap = ZhuGeTracker.buildPageMap("首页", "每日推荐", "", "快捷菜单", "", "");
        eventMap.put("按钮名称", menuName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮",eventMap);
    }
}
