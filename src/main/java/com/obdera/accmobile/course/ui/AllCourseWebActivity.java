/*
 * Hosts the course-list fragment under the layout's own bar views, since createTitleBar returns
 * null. initLayout reads from and title from the intent, and initViews builds the fragment and
 * sets the title. initFragment then adds that fragment, so it needs initViews to have run first.
 * When from is search, the fragment gets a from=search argument, the title shows a search label
 * and the cart button is hidden. Otherwise the cart button shows, and the title is the intent
 * title or a default label.
 */
package com.obdera.accmobile.course.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.ui.fragments.AllCourseFragment;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.StringUtil2;

/**
 * 全部课程
 */
public class AllCourseWebActivity extends BaseModelFragmentActivity {

    /**
     * initLayout overwrites this with the intent extra, which may be null; a null value takes the
     * non-search branch in initViews.
     */
    private String from = "all";
    private String title;
    private Button leftButton;
    private ImageView rightButton;
    private TextView titleView;
    private AllCourseFragment fragment;

    @Override
    protected void initData() {
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void initFragment() {
        addFragment(fragment, R.id.fl_course_cware_list);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.bar_title);
        leftButton = (Button) findViewById(R.id.bar_left_btn);
        rightButton = (ImageView) findViewById(R.id.bar_right_btn);
        fragment = new AllCourseFragment();
        if ("search".equals(from)) {
            Bundle data = new Bundle();
            data.putString("from", "search");
            fragment.setArguments(data);
            titleView.setText("搜索");
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            // An empty or missing title from the intent falls back to the default label.
            if (!StringUtil2.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("免费学");
            }
        }
    }

    @Override
    protected void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ActivityNavigator.openShoppingCart(AllCourseWebActivity.this);
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.course_allcourse_web_main);
        from = getIntent().getStringExtra("from");
        title = getIntent().getStringExtra("title");
    }
}
