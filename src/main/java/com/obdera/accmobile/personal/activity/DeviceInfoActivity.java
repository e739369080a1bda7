/*
 * Shows a read-only list of app and device facts as label and value rows: app and patch version,
 * model, SDK and release version, CPU, time, memory and storage. findViews inflates a detached
 * holder layout, adds one row per fact through addInfoItem, and then swaps the holder into the
 * container. The back button finishes the activity.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.SophixStubApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StoragePathManager;

/**
 * 描述 ：系统信息、手机硬件信息
 */
public class DeviceInfoActivity extends BaseModelFragmentActivity {

    /**
     * Set to this activity in setContentLayout; the version, memory and storage lookups in
     * findViews read it.
     */
    private Context context;
    private FrameLayout infoContainer;
    private View rootView;
    private LinearLayout deviceInfoLayout;

    @Override
    protected void setContentLayout() {
        context = this;
        setContentView(R.layout.activity_setting_paly);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void findViews() {
        infoContainer = (FrameLayout) findViewById(R.id.all_Layout);
        titleBar.getTitle_text().setText("设备信息");
        rootView = View.inflate(this, R.layout.activity_device_info, null);
        // deviceInfoLayout must be found before any addInfoItem call, because each row is appended
        // to it.
        deviceInfoLayout = (LinearLayout) rootView.findViewById(R.id.device_layout);

        // Joins the app version name and the patch version with a hyphen into a single value.
        addInfoItem("APP版本", PhoneUtil.getVersionName(context) + "-" + SophixStubApplication.patchVersion);
        addInfoItem("设备名称", DeviceUtil.getModel());
        addInfoItem("SDK版本", DeviceUtil.getSdkVersion());
        addInfoItem("系统版本", DeviceUtil.getReleaseVersion());
        addInfoItem("CPU频率", DeviceUtil.getCpuFrequency());
        addInfoItem("CPU名称", DeviceUtil.getCpuInfo());
        addInfoItem("系统时间", DeviceUtil.getCurrentDate());
        addInfoItem("手机内存", DeviceUtil.getTotalMemory(context));
        addInfoItem("可用内存", DeviceUtil.getAvailableMemory(context));

        // Storage rows appear only for paths that resolve to non-null. An exception in either
        // lookup is logged and skips the remaining storage rows, while rows already added stay.
        try {
            String storagePath = StoragePathManager.getInstance(context).getInternalPath();
            if (storagePath != null) {
                addInfoItem("内置存储大小", DeviceUtil.getTotalStorage(storagePath));
                addInfoItem("内置存储可用大小", DeviceUtil.getAvailableStorage(storagePath));
            }
            storagePath = StoragePathManager.getInstance(context).getExternalPath();
            if (storagePath != null) {
                addInfoItem("外置存储SD卡大小", DeviceUtil.getTotalStorage(storagePath));
                addInfoItem("外置存储SD卡可用大小", DeviceUtil.getAvailableStorage(storagePath));
            }
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
        // The rows are built in the detached rootView first, which then replaces whatever the
        // container held.
        infoContainer.removeAllViews();
        infoContainer.addView(rootView);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void release() {

    }

    /**
     * Inflates one row, puts the label into tv_desc and the value into tv_content, and clears that
     * view's compound drawables so no icon shows beside the value. It then appends the row to
     * deviceInfoLayout in call order.
     */
    private void addInfoItem(String url, String num) {
        View item = View.inflate(this, R.layout.personal_info_item, null);
        TextView intro = (TextView) item.findViewById(R.id.tv_desc);
        TextView nickNum = (TextView) item.findViewById(R.id.tv_content);
        nickNum.setCompoundDrawables(null, null, null, null);
        intro.setText(url);
        nickNum.setText(num);
        deviceInfoLayout.addView(item);
    }
}
