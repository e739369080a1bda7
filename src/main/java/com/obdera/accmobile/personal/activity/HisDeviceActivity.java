/*
 * Shows the user's history of login devices in a pull-to-refresh list, fetched with a PatchRequest
 * keyed by the current uid. loadData sets the title and starts the first fetch, and each pull
 * refresh starts another fetch. Every response goes to dataCallback, which first ends the refresh
 * and loading indicators and then decides between the device list and the error view.
 */
package com.obdera.accmobile.personal.activity;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.entity.DeviceBean;
import com.obdera.accmobile.app.presenter.factory.PatchRequest;
import com.obdera.accmobile.app.request.RequestType;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.personal.adapter.DeviceAdapter;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;

import java.util.List;

//历史登录设备界面
public class HisDeviceActivity<S> extends BaseModelActivity {
    private XListView historyListView;
    private PatchRequest historyRequest;
    private DeviceAdapter historyAdapter;
    /**
     * A successful, non-empty result is shown and returns early. A successful but empty result
     * sets the bottom bar message and disables its right action, then still falls through to the
     * error view. Any failed result also reaches the error view.
     */
    private BuildCallback<S> dataCallback = new BuildCallback<S>() {
        @Override
        public void buildDataCallBack(BuildResult<S> result) {
            // Clears the refresh and loading indicators first, so they stop whatever the outcome.
            historyListView.stopRefresh();
            hideLoading();
            if (result.getSuccess()) {
                if (result.getData() != null && result.getData().size() > 0) {
                    showDevices((List<DeviceBean>) result.getData());
                    return;
                } else {
                    bottomBar.setLeftText("暂无历史设备");
                    bottomBar.setRightEnabled(false);
                }
            }
            showErrorView();
        }
    };

    /**
     * The adapter is created with the first list; later calls bind a new adapter holding the new
     * list.
     */
    private void showDevices(List<DeviceBean> result) {
        if (historyAdapter == null) {
            historyAdapter = new DeviceAdapter(this, result);
            historyListView.setAdapter(historyAdapter);
        } else {
            historyAdapter = new DeviceAdapter(this, result);
            historyListView.setAdapter(historyAdapter);
        }
    }

    private void loadHistory() {
        // Builds the request parameters from RequestType.HIS_DEVICE with the uid read from
        // UserSession at call time.
        RequestParams params = RequestType.HIS_DEVICE;
        params.addParam("uid", UserSession.getUid());
        historyRequest = new PatchRequest<>(params, dataCallback);
        historyRequest.start();
        showLoading();
    }

    @Override
    protected void loadData() {
        titleBar.getTitle_text().setText("历史设备");
        loadHistory();
    }

    @Override
    protected void findViews() {
        historyListView = (XListView) findViewById(R.id.xlv_his);
    }

    @Override
    protected void setListeners() {
        // Turns load-more off, so only pull refresh reloads the list and onLoadMore is left empty.
        historyListView.setPullLoadEnable(false);
        historyListView.setListRefreshListener(new XListView.ListRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }

            @Override
            public void onLoadMore() {

            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_his_device);
    }
}
