/*
 * Chapter-list screen whose only actions are setting the title to 章节列表 and reporting clicks to
 * ViewClickTracker; the load, listener, view and data hooks have empty bodies.
 */
package com.obdera.accmobile.course.ui;

import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;

public class PartListActivity extends BaseModelFragmentActivity implements View.OnClickListener {
    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initTitle() {
        titleBar.getTitle_text().setText("章节列表");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
    }
}
