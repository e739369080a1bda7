/*
 * Shows the user's mail addresses in a pull-to-refresh list and hands the chosen one back to the
 * caller on EventBus under the "shopping_MailAddress" tag, then closes. The list is fetched on
 * every onResume and pull-down; dataCallback stores the result in addressList, and refreshView
 * either fills the adapter or, on an empty list, shows a bottom bar that adds an address or
 * reloads. Tapping an item returns it directly when typeFlag is 1 or 3; otherwise it is first sent
 * to the server with the order id and returned only on a success code. The isSelecting and
 * loadFailed flags, set along this path, decide whether back may leave the screen.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.shopping.adapter.AddressListAdapter;
import com.obdera.accmobile.shopping.bean.MailAddress;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.order.request.PagedOrderRequest;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 地址列表
 */
public class AddressListActivity extends BaseModelActivity implements View.OnClickListener {
    private String logTag = "AddressListActivity";

    private LRecyclerView recyclerView;
    private TextView addButton;
    private LRecyclerViewAdapter headerAdapter = null;
    private AddressListAdapter adapter;
    /**
     * Starts empty so clear() in the callback has a list even before any data has arrived; a
     * successful load replaces it with the list from the result.
     */
    private List<MailAddress> addressList = new ArrayList<>();
    private String orderId;
    private String postHisId;
    private RequestParams addressRequest;
    private RequestParams postInfoRequest;
    private int typeFlag;
    private int postType;
    /**
     * Index into addressList of the last tapped item, read by submitSelectedAddress.
     */
    private int selectedPosition;
    private String tagUrl;

    /*
     * 是否选择了地址
     */
    private boolean isSelecting = false;
    /*
     * 地址加载中或加载失败
     */
    private boolean loadFailed = false;

    /**
     * typeFlag 3 makes a tapped address return directly, with no server submit and no order id.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra("typeFlag", 3);
        context.startActivity(intent);
    }

    /**
     * 启动面板
     *
     * @param context
     */
    public static void launchForOrder(Context context, String orderId, String postHisId, int typeFlag) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtil.showToast(context, "订单信息有误", 0);
            return;
        }
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("typeFlag", typeFlag);
        intent.putExtra("postHisId", postHisId);
        context.startActivity(intent);
    }

    /**
     * 启动面板
     *
     * @param context
     */
    public static void launchForOrderWithType(Context context, String orderId, String postHisId, int typeFlag, int postType, String tagUrl) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtil.showToast(context, "订单信息有误", 0);
            return;
        }
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("tagUrl", tagUrl);
        intent.putExtra("typeFlag", typeFlag);
        intent.putExtra("postType", postType);
        intent.putExtra("postHisId", postHisId);
        context.startActivity(intent);
    }

    private void returnAddress(MailAddress address) {
        // The tag falls back to "success" when tagUrl is null or empty, for example when launched
        // without it.
        String tag = tagUrl;
        if (TextUtils.isEmpty(tag)) {
            tag = "success";
        }
        // Only the tag string is posted unless typeFlag is 1 or 3 or postType is 1. For example,
        // typeFlag 2 with postType 0 posts "success". Otherwise the address itself, carrying the
        // tag, is posted, and nothing is posted for a null address such as the one passed from
        // handleBack.
        if (typeFlag != 1 && postType != 1 && typeFlag != 3) {
            EventBus.getDefault().post(tag, "shopping_MailAddress");
        } else {
            if (address != null) {
                address.setTagUrl(tag);
                EventBus.getDefault().post(address, "shopping_MailAddress");
            }
        }
        // The screen closes in every case, even when nothing was posted.
        AddressListActivity.this.finish();
    }

    @Override
    protected void findViews() {
        recyclerView = findViewById(R.id.lrlv_address_list);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
    }

    @Override
    protected void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAddresses();
            }
        });
        titleBar.getLeft_button().setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderID");
        tagUrl = getIntent().getStringExtra("tagUrl");
        postHisId = getIntent().getStringExtra("postHisId");
        typeFlag = getIntent().getIntExtra("typeFlag", 0);
        postType = getIntent().getIntExtra("postType", 0);
        // Null extras become "" so handleBack's emptiness test and the request parameters get a
        // string.
        orderId = orderId == null ? "" : orderId;
        postHisId = postHisId == null ? "" : postHisId;
        titleBar.getTitle_text().setText("选择收货地址");
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.bar_left_btn) {
            handleBack();

        } else if (id == R.id.tv_add_add) {
            // A new address shows up on return because onResume reloads the list.
            AddressEditActivity.startWithTag(this.context, orderId, "", 2, 0, "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same check as the title bar button and is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up addresses added or edited in AddressEditActivity.
        loadAddresses();
    }

    @Override
    protected void release() {
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_address_list);
        recyclerView = findViewById(R.id.lrlv_address_list);
        addButton = findViewById(R.id.tv_add_add);
        // The loading indicator stays until dataCallback hides it.
        showLoading();
    }

    private void loadAddresses() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Set before the request so back is allowed while loading; the callback clears it only
            // on a successful result.
            loadFailed = true;
            addressRequest = OrderUrlKey.GETUSERALLADDRESS;
            // postHisId is "" when the launch intent carried none.
            addressRequest.addParam("postHisID", postHisId);
            PagedOrderRequest<MailAddress> request = new PagedOrderRequest<>(addressRequest, dataCallback);
            request.start();
        } else {
            // With no network the flag is set, so back is let through, and
            // the error view offers a reload.
            loadFailed = true;
            ToastUtil.showToast(this.context, "请连接网络", 0);
            refreshView();
        }
    }

    /**
     * Runs for every list request, whether started from onResume, a pull-down or the reload
     * button.
     */
    private BuildCallback dataCallback = new BuildCallback() {

        @Override
        public void buildDataCallBack(BuildResult result) {
            AddressListActivity.this.hideLoading();
            // 停止刷新
            recyclerView.refreshComplete(0);

            if (result.getSuccess()) {
                loadFailed = false;
                if (result.getData() != null) {
                    // On success with data, the returned list replaces addressList rather than
                    // being merged into it.
                    addressList = (ArrayList<MailAddress>) result.getData();
                } else {
                    addressList.clear();
                }
            } else {
                // A failed request keeps the previous addressList, so earlier items stay on
                // screen.
                loadFailed = true;
            }

            refreshView();

        }
    };

    /**
     * 刷新内容部分
     */
    private void refreshView() {
        // Any earlier selection change no longer counts once the list is redrawn.
        isSelecting = false;
        if (addressList == null || addressList.size() == 0) {
            showErrorView();
            bottomBar.setRightEnabled(true);
            // With a network the empty bar offers to add an address; without one, its left button
            // retries the load.
            if (NetworkUtil.isNetworkAvailable(this)) {
                bottomBar.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        AddressEditActivity.startWithTag(AddressListActivity.this.context, orderId, "", 2, 0, "");
                    }
                });
                bottomBar.setRightText("添加地址");
                bottomBar.setLeftText("暂无收货地址");
            } else {
                bottomBar.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                        loadAddresses();
                    }
                });
                bottomBar.setRightText("重新加载");
                bottomBar.setLeftText("暂无地址信息,请稍后重试");
            }
        } else {
            hideErrorView();
            // The adapter is built once; later loads only add to it and redraw.
            if (adapter == null) {
                adapter = new AddressListAdapter();
                adapter.setOnAddressSelectListener(new AddressListAdapter.AddressSelectListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Records the tapped index and redraws so the adapter can show it as
                        // chosen, then submits it at once.
                        if (addressList.size() > 0 && addressList.get(position) != null) {
                            selectedPosition = position;
                            adapter.notifyDataSetChanged();
                            submitSelectedAddress();
                        }
                    }

                    @Override
                    public void onEditClick(int position) {
                        // Opens the editor with the chosen address and the order id; onResume
                        // reloads the list on return.
                        if (addressList.size() > position && addressList.get(position) != null) {
                            MailAddress address = addressList.get(position);
                            Intent intent = new Intent(AddressListActivity.this.context, AddressEditActivity.class);
                            intent.putExtra("MailAddress", address);
                            intent.putExtra("orderID", orderId);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onSelectedChanged(int position) {
                        // Lets handleBack close the screen once the user has changed the
                        // selection.
                        isSelecting = true;
                    }
                });
                adapter.addAll(addressList);
                // LRecyclerView is given the wrapping LRecyclerViewAdapter, not the list adapter
                // itself.
                headerAdapter = new LRecyclerViewAdapter(adapter);
                recyclerView.setAdapter(headerAdapter);
            } else {
                adapter.addAll(addressList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选择了地址，提交修改
     */
    private void submitSelectedAddress() {
        // With no list loaded, only an error toast is shown and nothing is submitted.
        if (addressList == null || addressList.size() == 0 || addressList.size() < selectedPosition) {
            ToastUtil.showToast(context, "信息错误", 0);
            return;
        }
        final MailAddress address = addressList.get(selectedPosition);
        // For these flags the server is skipped and the address goes straight back to the caller.
        if (typeFlag == 1 || typeFlag == 3) {
            returnAddress(address);
            return;
        }
        // Sends every field of the chosen address together with the current order id.
        postInfoRequest = OrderUrlKey.MEMPOSTINFO;
        postInfoRequest.addParam("address", address.getAddress());
        postInfoRequest.addParam("area", address.getAreaName());
        postInfoRequest.addParam("areaID", address.getAreaID());
        postInfoRequest.addParam("city", address.getCityName());
        postInfoRequest.addParam("cityID", address.getCityID());
        postInfoRequest.addParam("province", address.getProvinceName());
        postInfoRequest.addParam("provinceID", address.getProvinceID());
        postInfoRequest.addParam("fullName", address.getFullName());
        postInfoRequest.addParam("isDefault", address.getIsDefault());
        postInfoRequest.addParam("mobile", address.getMobile());
        postInfoRequest.addParam("type", "4");
        postInfoRequest.addParam("postHisId", address.getPostHisID());
        postInfoRequest.addParam("orderID", orderId);
        NetProvider provider = new NetProvider(1, ShopUrlFactory.getInstance()
                .getBaseUrl(postInfoRequest), ShopUrlFactory.getInstance().getParams(postInfoRequest)) {
            @Override
            public void handleSuccess(String jsonStr) {
                hideLoading();
                Logger.info(logTag, "" + jsonStr);
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int code = json.optInt("code");
                    String message = json.optString("msg");
                    // Only code 1 returns the address and closes the screen; any other code shows
                    // the server message and leaves the list open.
                    if (code == 1) {

                        showMessage(message);
                        returnAddress(address);
                    } else {
                        showMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage("操作失败");
                }
            }

            @Override
            public void handleError(String error) {
                hideLoading();
                Logger.info(logTag, "" + error);
                try {
                    // The error text is read as JSON to show its msg; if it is not JSON, a generic
                    // failure message is shown instead.
                    JSONObject json = new JSONObject(error);
                    int code = json.optInt("code");
                    String message = json.optString("msg");
                    showMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage("操作失败");
                }
            }
        };

        provider.send();
    }

    /**
     * 处理返回事件
     */
    private void handleBack() {
        // Leaving is allowed after a selection change, while loading or after a failed load, or
        // when no postHisId was given; in all other cases the user must pick an address.
        if (isSelecting || loadFailed || TextUtils.isEmpty(postHisId)) {
            returnAddress(null);
        } else {
            ToastUtil.showToast(context, "请选择地址！", 0);
        }
    }
}
