/*
 * Header view for the course-selection screen: it inflates its layout into itself, finds its
 * children and wires two buttons. The login panel shows only when UserSession reports no login,
 * and that is checked once, when the view is built. The ebook button hands off to
 * EbookUtils.launchLogin, and the course button opens CourseFreeMainActivity. setBuyDis and
 * setLoginDis only change label text; they rely on initView, which every constructor runs.
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;

/**
 * 选课中心头部
 */

public class FreeCourseLayout extends FrameLayout {

    private TextView ebookButton;

    private TextView courseButton, loginDisView, buyDisView;

    private RelativeLayout loginLayout;

    public FreeCourseLayout(Context context) {
        super(context);
        initView();
    }

    public FreeCourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FreeCourseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views to this FrameLayout, so the
        // findViewById calls below search them.
        View.inflate(getContext(), R.layout.course_new_login_view, this);
        setBackgroundResource(R.color.white);
        loginLayout = (RelativeLayout) findViewById(R.id.rl_login);
        buyDisView = (TextView) findViewById(R.id.tv_course_dis);
        ebookButton = (TextView) findViewById(R.id.tv_ebook);
        courseButton = (TextView) findViewById(R.id.tv_course);
        loginDisView = (TextView) findViewById(R.id.tv_login_dis);
        //已登录的情况下隐藏
        loginLayout.setVisibility(UserSession.isLogin() ? GONE : VISIBLE);
        //电子书
        ebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is reported to ViewClickTracker before its action runs.
                ViewClickTracker.onClick(v);
                EbookUtils.launchLogin(getContext());
            }
        });
        //网络课程
        courseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(getContext(), CourseFreeMainActivity.class);
                // The opened activity receives a fixed title string under the "title" key.
                intent.putExtra("title", "选课中心");
                getContext().startActivity(intent);
            }
        });
    }

    public void setBuyDis(String buyDis) {
        buyDisView.setText(buyDis);
    }

    public void setLoginDis(String loginDis) {
        loginDisView.setText(loginDis);
    }
}
