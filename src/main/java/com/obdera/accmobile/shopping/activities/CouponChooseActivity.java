/*
 * Lets the user pick coupons for one order by loading the order's coupons and asking the server to
 * recheck the pick after each tap on a usable coupon. Three lists hold the state: couponList is
 * what the adapter shows, selectedCoupons is the pick being tried, and pendingCoupons is the last
 * pick the server accepted, which the confirm button sends. Confirm, the back key and a tap on the
 * container all end in finishWithResult, which posts an event tagged shopping_Coupon and finishes.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.shopping.adapter.CouponListAdapter;
import com.obdera.accmobile.shopping.bean.CouponBean;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.order.request.PagedOrderRequest;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CouponChooseActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * 提示，以及没有网络的view
     */
    private TextView emptyHintView;
    /**
     * 确认层
     */
    private RelativeLayout confirmLayout;
    /**
     * 确认按钮
     */
    private TextView confirmButton;
    /**
     * 整体界面，用于统一点击关闭起作用
     */
    private RelativeLayout containerLayout;
    private RecyclerView couponListView;
    /**
     * 优惠券列表
     */
    private List<CouponBean> couponList;
    /**
     * 订单中选中的优惠券
     */
    private List<CouponBean> selectedCoupons;
    /**
     * 订单中新选中的优惠券
     */
    private List<CouponBean> pendingCoupons;
    /**
     * 删除优惠券之后从新请求来的优惠券，用来做筛选的参考
     */
    private List<CouponBean> validCoupons;
    /**
     * Order the coupons belong to, sent as orderID with every request; initData sets it to an
     * empty string when the intent carries none.
     */
    private String orderId;
    /**
     * Created on the first refreshView that has coupons, then reused; it is handed the couponList
     * instance, so a click position indexes both.
     */
    private CouponListAdapter couponAdapter;

    /**
     * At most one dialog exists at a time: showPageLoading cancels any previous one before
     * creating a new one, and dismissLoading cancels it and clears the field.
     */
    private LoadingDialog loadingDialog;

    /**
     * 获取response回来的优惠券信息的请求
     */
    private RequestParams couponRequest;
    /**
     * 在点击响应之后的优惠券列表
     */
    private RequestParams voucherDetailRequest;
    /**
     * 在点击完成之后
     */
    private RequestParams useVoucherRequest;
    /**
     * Handles the server's recheck of selectedCoupons after each tap. On a successful non-empty
     * result it copies each returned coupon's isValid onto every coupon in couponList with the
     * same detailID, so coupons that clash with the new pick become unusable; listed coupons
     * missing from the result keep their old flag.
     */
    private BuildCallback voucherDetailCallback = new BuildCallback() {
        @Override
        public void buildDataCallBack(BuildResult buildResult) {
            dismissLoading();
            if (buildResult.getSuccess() && buildResult.getData() != null && buildResult.getData().size() != 0) {
                validCoupons = (ArrayList<CouponBean>) buildResult.getData();

                if (validCoupons == null || couponList == null) {
                    selectedCoupons = new ArrayList<>(pendingCoupons);

                } else {
                    for (int i = 0; i < validCoupons.size(); i++) {
                        String detailID = validCoupons.get(i).getDetailID();
                        for (int j = 0; j < couponList.size(); j++) {
                            if (detailID.equals(couponList.get(j).getDetailID())) {
                                couponList.get(j).setIsValid(validCoupons.get(i).getIsValid());
                            }
                        }
                    }
                    // Accepting the new pick: pendingCoupons holds its own copy of selectedCoupons,
                    // so later toggles change only selectedCoupons.
                    pendingCoupons = new ArrayList<>(selectedCoupons);
                }

            } else {
                // A failed or empty check restores the last accepted pick by copying
                // pendingCoupons into selectedCoupons and resetting the select flags to match.
                selectedCoupons = new ArrayList<>(pendingCoupons);
                // Rebuilds every listed coupon's select flag from the restored pick; for example,
                // a restored pick [A] over a list A, B, C leaves only A selected, undoing the tap
                // that failed.
                if (couponList != null) {
                    for (int j = 0; j < couponList.size(); j++) {
                        boolean select = false;
                        for (int i = 0; i < selectedCoupons.size(); i++) {
                            if (couponList.get(j).getDetailID().equals(selectedCoupons.get(i).getDetailID())) {
                                select = true;
                            }
                        }
                        couponList.get(j).setSelect(select);
                    }
                }
            }

            // Both branches redraw, so validity and select flags changed above reach the adapter.
            refreshView();
        }
    };
    /**
     * Result of the first coupon load. couponList is replaced only by a successful non-empty
     * result; otherwise it keeps its earlier contents (empty after initData), and refreshView then
     * shows the empty hint.
     */
    private BuildCallback couponCallback = new BuildCallback() {
        @Override
        public void buildDataCallBack(BuildResult buildResult) {
            dismissLoading();
            if (buildResult.getSuccess() && buildResult.getData() != null && buildResult.getData().size() != 0) {
                couponList = (ArrayList<CouponBean>) buildResult.getData();
            }
            refreshView();
        }
    };

    /**
     * 拼接参数中需要的ids
     */
    private String joinDetailIds(List<CouponBean> coupons) {
        String ids = "";
        if (coupons == null || coupons.size() == 0) {
            return ids;
        }

        for (int i = 0; i < coupons.size(); i++) {
            ids += coupons.get(i).getDetailID() + ",";
        }

        // Drops the trailing comma: IDs A and B build "A,B," and return "A,B". A null or empty
        // list has already returned before this step.
        ids = ids.substring(0, ids.length() - 1);

        return ids;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        confirmButton.setOnClickListener(this);
        emptyHintView.setOnClickListener(this);
        containerLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // All four lists start empty rather than null, so the size checks and loops can run before
        // any response arrives.
        couponList = new ArrayList<>();
        pendingCoupons = new ArrayList<>();
        validCoupons = new ArrayList<>();
        selectedCoupons = new ArrayList<>();
        orderId = getIntent().getStringExtra("orderID");
        if (null == orderId) {
            orderId = "";
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    /**
     * 切换选中状态
     */
    private void toggleSelect(int position) {
        // Flips the tapped coupon's flag and mirrors it in selectedCoupons, removing by detailID
        // or adding the listed object itself, then has the server recheck the whole new pick.
        if (couponList != null && couponList.size() >= position) {
            if (couponList.get(position).isSelect()) {
                couponList.get(position).setSelect(false);

                //移除deatilID
                String detailID = couponList.get(position).getDetailID();
                for (int i = 0; i < selectedCoupons.size(); i++) {
                    if (detailID.equals(selectedCoupons.get(i).getDetailID())) {
                        selectedCoupons.remove(i);
                    }
                }
            } else {
                selectedCoupons.add(couponList.get(position));
                couponList.get(position).setSelect(true);
            }
            // The pick is only tentative here; pendingCoupons changes only when
            // voucherDetailCallback accepts it.
            requestVoucherDetail();
        }

    }

    @Override
    public void onClick(final View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            // A tap on the container closes without sending pendingCoupons to the server.
            case R.id.rl_shopping_container: {
                finishWithResult();
                break;
            }

            // Confirm sends pendingCoupons, the last pick the server accepted, not
            // selectedCoupons.
            case R.id.tv_mailtype_confirm: {
                useVoucher();
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it takes the same exit as the container tap, posting the event
        // before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadData() {
        requestCoupons();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_coupon_choose);
        // Views are looked up here because findViews is empty.
        couponListView = (RecyclerView) findViewById(R.id.rcl_mail_type);
        containerLayout = (RelativeLayout) findViewById(R.id.rl_shopping_container);
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_mailtype_confirm);
        emptyHintView = (TextView) findViewById(R.id.tv_mailtype_error);
        confirmButton = (TextView) findViewById(R.id.tv_mailtype_confirm);
    }

    /**
     * 开始本界面方法
     */
    public static void start(final Context context, String orderId) {
        // Without an order ID a toast is shown and no screen is opened.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtil.showToast(context, "订单信息有误", 0);
            return;
        }
        Intent receipt = new Intent(context, CouponChooseActivity.class);
        receipt.putExtra("orderID", orderId);
        context.startActivity(receipt);
    }

    /**
     * 获取优惠券信息
     */
    private void requestCoupons() {
        couponRequest = OrderUrlKey.getCoupo;
        // Only the order ID is sent; the answer lands in couponCallback.
        couponRequest.addParam("orderID", orderId);
        PagedOrderRequest<CouponBean> orderRequest = new PagedOrderRequest<>(couponRequest, couponCallback);
        orderRequest.start();
    }

    private void requestVoucherDetail() {
        // The dialog shown here is dismissed by voucherDetailCallback on either outcome.
        showPageLoading();
        voucherDetailRequest = OrderUrlKey.dealVoucherDetail;
        voucherDetailRequest.addParam("orderID", orderId);
        // Sends the whole tentative pick, e.g. A and B as "A,B"; an empty pick sends an empty
        // string.
        voucherDetailRequest.addParam("detailIDs", joinDetailIds(selectedCoupons));
        PagedOrderRequest<CouponBean> orderRequest = new PagedOrderRequest<>(voucherDetailRequest, voucherDetailCallback);
        orderRequest.start();
    }

    /**
     * 反馈结果刷新界面
     */
    private void refreshView() {
        // The empty state also covers a failed load: the hint reads no coupons while the network
        // is up and a network error otherwise.
        if (couponList == null || couponList.size() == 0) {
            couponListView.setVisibility(View.GONE);
            emptyHintView.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
            if (NetworkUtil.isNetworkAvailable(this)) {
                emptyHintView.setText("暂无优惠券");
            } else {
                emptyHintView.setText("网络错误，请连网重试!");
            }

        } else {
            couponListView.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.VISIBLE);
            emptyHintView.setVisibility(View.GONE);
            hideLoading();
            // Adapter and click listener are set up once; later calls only hand over couponList
            // again, since couponCallback may have replaced the list.
            if (couponAdapter == null) {
                DLLinearLayoutManager manager = new DLLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                couponListView.setLayoutManager(manager);
                couponAdapter = new CouponListAdapter(this);
                couponAdapter.setCoupons(couponList);
                couponListView.setAdapter(couponAdapter);
                couponAdapter.setOnCouponClickListener(new CouponListAdapter.CouponClickListener() {
                    @Override
                    public void onCouponClick(View view, int position) {
                        //是否可用
                        if (couponList.get(position).getIsValid().equals("1")) {
                            toggleSelect(position);
                            couponAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(context, "该优惠券与所选不能同时使用", 0);
                        }
                    }
                });
            } else {
                couponAdapter.setCoupons(couponList);
                couponAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 点击完成，如果有选中的优惠券则调用使用优惠券接口，否则直接关闭
     */
    private void useVoucher() {
        showPageLoading();
        // With no accepted pick there is nothing to apply, so the screen closes at once.
        if (pendingCoupons == null || pendingCoupons.size() == 0) {
            finishWithResult();
            return;
        }

        useVoucherRequest = OrderUrlKey.useVoucherMoney;
        useVoucherRequest.addParam("detailIDs", joinDetailIds(pendingCoupons));
        useVoucherRequest.addParam("discountValue", "0");
        useVoucherRequest.addParam("orderID", orderId);
        // Both outcomes dismiss the dialog, show a message and close the screen, whatever the
        // server answered.
        NetProvider netProvider = new NetProvider(0, ShopUrlFactory.getInstance().getUrl(useVoucherRequest), null) {

            @Override
            public void handleSuccess(String s) {
                dismissLoading();
                Logger.debug(tag, "" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Code 1 shows a success message and any other code shows the server's msg; a
                    // body that is not JSON shows a generic failure.
                    int code = json.optInt("code");
                    if (code == 1) {
                        showMessage("操作成功");
                    } else {
                        String msg = json.optString("msg");
                        showMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage("操作失败");
                }
                finishWithResult();
            }

            @Override
            public void handleError(String s) {
                dismissLoading();
                Logger.debug(tag, "" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    json.optInt("code");
                    String msg = json.optString("msg");
                    showMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage("操作失败");
                }
                finishWithResult();
            }
        };
        netProvider.send();

    }

    /**
     * 本界面的保存关闭事件 ，直接关闭
     */
    private void finishWithResult() {
        // The payload is a fixed string, so subscribers learn that the screen closed but get no
        // coupon data from it.
        EventBus.getDefault().post("123", "shopping_Coupon");
        finish();
    }

    private void dismissLoading() {
        // Both dialog helpers do nothing while the base class's context is null.
        if (context != null) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        }
    }

    private void showPageLoading() {
        if (context != null) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

}
