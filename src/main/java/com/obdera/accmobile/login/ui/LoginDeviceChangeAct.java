/*
 * Lets a user pick one of their registered devices and release it. loadData fetches the device
 * list for userName through LoginApiModel.bindEquipment and fills the adapter. Choosing a row in
 * onSelectChanged enables submit, and submit sends equipmentOut with the chosen device's id and
 * name plus userName and ssoUid. When the result code is "1", it posts an empty-string EventBus
 * event whose tag depends on fromTag and then finishes. Both requests share the loading dialog and
 * report unparseable replies as a network error.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.adapter.DeviceAdapter;
import com.obdera.accmobile.login.model.LoginApiModel;
import com.obdera.accmobile.login.model.entity.LoginBaseBean;
import com.obdera.accmobile.login.model.entity.LoginDevices;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 更换设备页面
 */

public class LoginDeviceChangeAct extends BaseModelActivity implements DeviceAdapter.OnDeviceSelectListener {
    private int fromTag;//0-手机号登陆 111-账号登陆
    private ImageView closeImage;
    private Button submitButton;
    private DeviceAdapter deviceAdapter;
    /**
     * The adapter holds this list. It is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private List<LoginDevices.Device> devices;
    private RecyclerView deviceList;
    /**
     * -1 means nothing is chosen. While it is -1 the submit button is disabled and its click is
     * ignored.
     */
    private int selectedPosition = -1;
    /**
     * Only replaced when a valid position arrives, so deselecting keeps the old device while
     * selectedPosition blocks submission.
     */
    private LoginDevices.Device selectedDevice;
    private LoadingDialog loadingDialog;// 加载动画
    private String userName;
    private String ssoUid;

    /**
     * Stores the arguments under the extra keys that prepare reads back.
     */
    public static void start(Context context, String userName, String ssouid, int from_tag) {
        Intent intent = new Intent(context, LoginDeviceChangeAct.class);
        intent.putExtra("user_name", userName);
        intent.putExtra("ssouid", ssouid);
        intent.putExtra("from_tag", from_tag);
        context.startActivity(intent);
    }

    /**
     * Supplies no title bar; closing goes through closeImage.
     */
    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    /**
     * The background drawable changes with the enabled state so the two states look different.
     */
    private void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        if (enabled) {
            submitButton.setBackgroundResource(R.drawable.selector_login_blue);

        } else {
            submitButton.setBackgroundResource(R.drawable.btn_blue_30);
        }
    }

    /**
     * Returns early when no device is chosen. Without a network it only shows a toast and sends
     * nothing.
     */
    private void resetDevice() {
        if (selectedDevice == null) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadingDialog != null) {
                // The dialog is built in findViews, so it normally exists by the time the user can
                // submit.
                loadingDialog.setMessage(getResources().getString(R.string.loading_ch))
                        .setHorizontalLayout(false).show();
            }
            LoginApiModel.getInstance().equipmentOut(selectedDevice.getMid(), selectedDevice.getMname(), userName, ssoUid, new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                // success only means a result object was parsed. Any code other than "1" shows the
                // server's message, while a parse failure or a missing result falls through to the
                // generic network error.
                public void handleResult(String value) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    boolean success = false;
                    try {
                        LoginBaseBean loginBean = GsonHelper
                                .getInstance().fromJson(LoginBaseBean.class, value);
                        if (loginBean != null && loginBean.getResult() != null) {
                            success = true;
                            if ("1".equals(loginBean.getResult().getCode())) {
                                String eventTag = "";
                                // fromTag 0 and 111 map to the phone and account login tags. Any
                                // other value, including the -1 default, uses the bind tag; for
                                // example, fromTag 111 posts under
                                // EVENT_TAG_RESET_DEVICE_LOGIN_ACCOUNT.
                                switch (fromTag) {
                                    case 0:
                                        eventTag = "EVENT_TAG_RESET_DEVICE_LOGIN_PHONE_NUM";
                                        break;
                                    case 111:
                                        eventTag = "EVENT_TAG_RESET_DEVICE_LOGIN_ACCOUNT";
                                        break;
                                    default:
                                        eventTag = "EVENT_TAG_RESET_DEVICE_LOGIN_BIND";
                                        break;
                                }
                                if (!TextUtils.isEmpty(eventTag)) {
                                    EventBus.getDefault().post("", eventTag);
                                }
                                finish();
                            } else {
                                showMessageDialog(loginBean.getResult().getMsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!success) {
                        showMessageDialog("网络错误");
                    }
                }

                @Override
                public void onNext(Object o) {
                    // The reply arrives as an Object and is cast to String before parsing.
                    handleResult((String) o);
                }

                @Override
                public void onError(Throwable e) {
                    // Dismisses the dialog and shows the throwable's message; a null throwable
                    // shows nothing.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (e != null) {
                        showMessageDialog(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ToastUtil.showShort(this, "网络错误");
        }
    }

    @Override
    public void onSelectChanged(int longPress, int position, LoginDevices.Device device) {
        selectedPosition = position;
        if (selectedPosition != -1) {
            setSubmitEnabled(true);
            selectedDevice = device;
        } else {
            setSubmitEnabled(false);

        }

    }

    @Override
    protected void findViews() {
        closeImage = (ImageView) findViewById(R.id.iv_login_device_close);
        submitButton = (Button) findViewById(R.id.btn_device);
        deviceList = (RecyclerView) findViewById(R.id.rv_device);
        deviceList.setNestedScrollingEnabled(false);
        // Submit starts disabled until a row is chosen.
        setSubmitEnabled(false);
        loadingDialog = new LoadingDialog(this);
        devices = new ArrayList<>();
        // The adapter starts with the empty list and the -1 selection; loadDevices fills the list
        // later.
        deviceAdapter = new DeviceAdapter(devices, selectedPosition);
        deviceAdapter.setListener(this);
        deviceList.setLayoutManager(new DLLinearLayoutManager(this));
        deviceList.setAdapter(deviceAdapter);
    }

    public void loadDevices() {
        // Without a network the screen shows a toast and closes at once, before any request is
        // made.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadingDialog != null) {
                loadingDialog.setMessage(getResources().getString(R.string.loading_ch)).setHorizontalLayout(false).show();
            }
        } else {
            ToastUtil.showShort(this, "网络错误");
            finish();
            return;
        }
        LoginApiModel.getInstance().bindEquipment(userName, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void handleResult(String json) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                boolean success = false;
                try {
                    LoginDevices deviceBean = GsonHelper
                            .getInstance().fromJson(LoginDevices.class, json);
                    if (deviceBean != null && deviceBean.getResult() != null) {
                        LoginDevices.Devices result = deviceBean.getResult();
                        if (result != null && result.getMlist() != null) {
                            List<LoginDevices.Device> list = result.getMlist();
                            // An empty list counts as failure, so the user sees the network error
                            // message with nothing to select.
                            if (list.size() > 0) {
                                success = true;
                                devices.clear();
                                devices.addAll(list);
                                deviceAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!success) {
                    showMessageDialog("网络错误");
                }
            }

            @Override
            public void onNext(Object o) {
                handleResult((String) o);
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (e != null) {
                    showMessageDialog(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

        });
    }

    @Override
    public void finish() {
        // Every exit, including after a successful release, plays the slide-out animation.
        super.finish();
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_from_left);
    }

    @Override
    protected void setListeners() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Taps are ignored until a device has been chosen.
                if (selectedPosition != -1) {
                    resetDevice();
                }
            }
        });
    }

    @Override
    protected void prepare() {
        if (getIntent() != null) {
            // Missing extras leave userName and ssoUid null and fromTag -1, which later selects
            // the bind event tag.
            userName = getIntent().getStringExtra("user_name");
            ssoUid = getIntent().getStringExtra("ssouid");
            fromTag = getIntent().getIntExtra("from_tag", -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_stay);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // The device list is requested as soon as the screen loads.
        loadDevices();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_device_change);
    }
}
