/*
 * Shows the details of one paper, using the paper ID passed in the intent. initData stores the ID,
 * and loadData sends it through a request object that is built once and reused. A usable response
 * sets the title to the first entry's paper name and fills the list with every entry. Any other
 * response shows the bottom bar instead, and its left button calls loadData again to retry.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.entity.gson.PaperInfo;
import com.obdera.accmobile.school.adapter.PaperInfoAdapter;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.List;

public class PaperInfoActivity<S> extends BaseModelActivity {

    private PaperInfoAdapter mPaperAdapter;
    private SchoolRequest<S> mPaperRequest;
    private ListView mStudentList;
    private String mPaperID;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_paper_infor);
    }

    @Override
    protected void findViews() {
        mStudentList = (ListView) findViewById(R.id.lv_paper_infor);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The back button simply finishes; no result is set for the caller.
                PaperInfoActivity.this.finish();
            }
        });

        bottomBar.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry reuses the same request object, because loadData builds it only while the
                // field is null.
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Stays null when the caller put no "paperID" extra, and that null is what loadData later
        // sends.
        mPaperID = intent.getStringExtra("paperID");
    }

    @Override
    protected void loadData() {
        showLoading();
        // The callback is attached only when the request is first built, so every later start,
        // including retries, reports to this same handler.
        if (null == mPaperRequest) {
            mPaperRequest = new SchoolRequest<>(SchoolApi.SCHOOL_GET_PAPER_INFOR, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    PaperInfoActivity.this.hideLoading();
                    // Only a successful result with a non-empty list whose first item holds a
                    // non-empty entry list returns early. A failure, a null or empty list, or
                    // empty entries all fall through to bottomBar.showView(), which is the retry
                    // path.
                    if (result.getSuccess()) {
                        List<PaperInfo> list = result.getData();
                        if (list != null && list.size() > 0) {
                            List<PaperInfo.PaperInforEntity> paimaiEntities = list.get(0).getPaperInfor();
                            if (paimaiEntities != null && paimaiEntities.size() > 0) {
                                // The title comes from the first entry only, even when the list
                                // holds several entries.
                                titleBar.getTitle_text().setText(paimaiEntities.get(0).getPaperName());
                                showPapers(paimaiEntities);
                                return;
                            }
                        }
                    }
                    bottomBar.showView();
                }
            });
        }
        mPaperRequest.getRequest().addParam("paperID", mPaperID);
        mPaperRequest.start();
    }

    private void showPapers(List<PaperInfo.PaperInforEntity> entities) {
        // Each successful load builds a new adapter over the fresh entries, replacing any earlier
        // one.
        mPaperAdapter = new PaperInfoAdapter(entities, this);
        mStudentList.setAdapter(mPaperAdapter);
    }
}
