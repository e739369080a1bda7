/*
 * Shows the medal wall as a pull-to-refresh list without load-more. The list is fetched whenever
 * the screen resumes and on each pull. loadMedals starts a request with the shared dataCallback.
 * That callback stops the indicators, then either replaces the medals list and rebuilds or updates
 * the adapter through refreshList, or shows the error view with a retry. Tapping a medal opens a
 * detail dialog. For medals of type "1", the dialog's button or the item's action button opens
 * MedalLightActivity with the medal ID.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.MedalAdapter2;
import com.obdera.accmobile.home.entity.MedalBean;
import com.obdera.accmobile.home.tabfactory.ActivityTabFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.personal.view.MedalDialog;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoMedalActivity extends BaseModelActivity {


    private XListView listView;

    private MedalAdapter2 medalAdapter;
    /**
     * Replaced as a whole by each successful response, not appended to.
     */
    private List<MedalBean> medals = new ArrayList<>();


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_info_medal_layout);
    }

    @Override
    protected void findViews() {
        listView = findViewById(R.id.xlv_medal);
    }

    @Override
    protected void initData() {
        titleBar.getTitle_text().setText("勋章墙");
    }

    @Override
    protected void loadData() {
        // Only the loading view is shown here. The fetch itself comes from onResume, so returning
        // from another screen, such as the light screen, reloads the list.
        showLoading();
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadMedals();
    }

    @Override
    protected void setListeners() {

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        // Load-more is disabled, which is why onLoadMore is empty. A pull reloads the full list.
        listView.setPullLoadEnable(false);
        listView.setListRefreshListener(new XListView.ListRefreshListener() {
            @Override
            public void onRefresh() {
                loadMedals();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    /**
     * 加载数据
     */
    private void loadMedals() {
        if (NetworkUtil.isNetworkConnected(this)) {

            // A new factory is created for each load, while the callback object is shared.
            ActivityTabFactory factory = new ActivityTabFactory<MedalBean>(HomeUrlType.MEDAL_LIST, dataCallback);
            factory.start();
        } else {
            // Offline, the refresh and loading indicators are stopped and a toast is shown; the
            // list keeps what it had.
            listView.stopRefresh();
            hideLoading();
            ToastUtil.showShort(this, "请连接网络");
        }
    }

    /**
     * Used for every load, whether from onResume, a pull or a retry. Both indicators are stopped
     * before the result is inspected.
     */
    private BuildCallback<MedalBean> dataCallback = new BuildCallback<MedalBean>() {
        @Override
        public void buildDataCallBack(BuildResult<MedalBean> result) {
            listView.stopRefresh();
            hideLoading();

            if (result != null && result.getSuccess()) {
                // The response list itself becomes medals, and refreshList hands it to the
                // adapter.
                medals = result.getData();
                //刷新列表
                refreshList();
            } else {
                showErrorView();
                // The retry listener is set again on each failure and reruns loadMedals.
                bottomBar.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        loadMedals();
                    }
                });
            }
        }
    };

    /**
     * 刷新列表
     */
    private void refreshList() {
        //显示主体界面
        listView.showContent();

        // The first successful load builds the adapter with the current list. Later loads go
        // through setMedals, because medals now points to a new list object.
        if (medalAdapter == null) {

            medalAdapter = new MedalAdapter2(this, medals, new MedalAdapter2.MedalActionListener() {
                @Override
                public void onItemClick(MedalBean medal) {
                    // The dialog's own button dismisses it before possibly opening the light
                    // screen.
                    final MedalDialog medalDialog = new MedalDialog(InfoMedalActivity.this, medal);
                    medalDialog.show();
                    medalDialog.setOnMedalClickListener(new MedalDialog.OnMedalClickListener() {
                        @Override
                        public void onMedalClick(MedalBean medal) {
                            medalDialog.dismiss();

                            // Only medals of type "1" open the light screen. Tapping a medal shows
                            // a dialog first, while the action button opens the screen directly.
                            if (medal.getMedalType().equals("1")) {
                                Intent intent = new Intent(InfoMedalActivity.this, MedalLightActivity.class);
                                intent.putExtra("medalID", medal.getMedalID());
                                startActivity(intent);
                            }
                        }
                    });
                }

                @Override
                public void onActionClick(MedalBean medal) {
                    if (medal.getMedalType().equals("1")) {
                        Intent intent = new Intent(InfoMedalActivity.this, MedalLightActivity.class);
                        intent.putExtra("medalID", medal.getMedalID());
                        startActivity(intent);
                    }
                }
            });
            listView.setAdapter(medalAdapter);
        } else {
            medalAdapter.setMedals(medals);
            medalAdapter.notifyDataSetChanged();
        }
    }
}
