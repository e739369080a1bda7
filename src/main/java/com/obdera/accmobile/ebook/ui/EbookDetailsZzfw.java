/*
 * Shows a fixed screen from the activity_ebook_details_zzfw layout, set in initData, with a title
 * bar whose left button closes the activity and whose title text is set in findViews.
 */
package com.obdera.accmobile.ebook.ui;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;

public class EbookDetailsZzfw extends BaseModelFragmentActivity {

    @Override
    protected void prepare() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void findViews() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getTitle_text().setText("");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_ebook_details_zzfw);
    }
}
