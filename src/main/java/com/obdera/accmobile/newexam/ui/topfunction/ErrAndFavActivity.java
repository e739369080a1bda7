/*
 * Shows a subject's wrong questions and favorite questions as two pages of a ViewPager with a
 * linked TabLayout. initData reads the extras and builds both fragments. initView passes them to
 * ErrAndFavPagerAdapter, so initData must run first. The back button closes the activity.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.adapter.ErrAndFavPagerAdapter;
import com.obdera.accmobile.newexam.base.ErrorTopicFragment;
import com.obdera.accmobile.newexam.base.FavTopicFragment;

import java.util.ArrayList;

public class ErrAndFavActivity<S> extends BaseModelFragmentActivity {

    private String eduSubjectId,
            bizCode,
            titleName;
    private int topicType;
    private TabLayout tabLayout;
    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        Intent intent = getIntent();
        eduSubjectId = intent.getStringExtra("eduSubjectID");
        bizCode = intent.getStringExtra("bizCode");
        // Defaults to 0 when the extra is absent and is passed to both fragments.
        topicType = intent.getIntExtra("topicType", 0);
        titleName = intent.getStringExtra("titleName");

        // Only the wrong-question page receives bizCode.
        fragments.add(ErrorTopicFragment.newInstance(eduSubjectId, bizCode, topicType));
        fragments.add(FavTopicFragment.newInstance(eduSubjectId, topicType));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        actionBarHelper.getTitle_text().setText(titleName);
        tabLayout = (TabLayout) findViewById(R.id.err_and_fav_tablayout);
        viewPager = (ViewPager) findViewById(R.id.err_and_fav_viewPager);
        ErrAndFavPagerAdapter pagerAdapter = new ErrAndFavPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the tab labels
        // come from ErrAndFavPagerAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initListener() {
        actionBarHelper.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.newexam_activity_err_and_fav);
    }

}
