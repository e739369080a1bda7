/*
 * Answer board screen that sets up the title bar and hosts a MyFaqFragment; its data, view and
 * listener hooks are empty.
 */
package com.obdera.accmobile.faq.activities;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.faq.ui.MyFaqFragment;

/**
 * 答疑
 */

public class FaqPersonalActivity extends BaseModelFragmentActivity {

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitle() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
		titleBar.getTitle_text().setText("答疑板");
		titleBar.getRight_button().setVisibility(View.GONE);
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_faq_personal);
		// The fragment is added to fl_faq_my right after setContentView, because that container
		// exists only once the layout is inflated; commit schedules the add instead of running it
		// at once.
		MyFaqFragment mMyFaqFragment = new MyFaqFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fl_faq_my, mMyFaqFragment, null).commit();

	}

}
