/*
 * Shows a login prompt card in the study list. Its height is fixed from the screen width, and
 * tapping the login text records the click and an event, then opens the login page; reset and
 * bindPosition do nothing.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.login.nav.LoginHelper;

public class StudyLoginHolder extends CourseHolder {
    private TextView loginTextView;

    public StudyLoginHolder(View itemView) {
        super(itemView);
        int width = ScreenUtils.getScreenWidth(itemView.getContext());
        // The division happens before the multiplication, giving roughly a 57:116 ratio with
        // integer rounding. For example, width 1080 gives 1080/116 = 9, then 9*57 = 513.
        int height = (width / 116) * 57;
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        loginTextView = (TextView) itemView.findViewById(R.id.tv_login);
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ZhuGeTracker.trackEvent("点击-我的学习-立即登录");
                LoginHelper.openLoginPage(itemView.getContext());
            }
        });
    }

    @Override
    public void reset() {
    }

    @Override
    public void bindPosition(int position) {
    }
}
