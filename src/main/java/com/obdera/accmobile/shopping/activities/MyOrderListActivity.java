/*
 * Shows the user's paged order list and dispatches per-order actions. loadOrders handles both
 * refresh (type 2) and load-more (type 1): it checks connectivity, picks the page and calls
 * OrderApi.getOrderList. It then replaces or appends rows in MyOrderListAdapter, which
 * LRecyclerViewAdapter wraps for the LRecyclerView. initData builds both adapters and the action
 * callback, and findViews attaches the wrapper and starts the first load, so initData has to run
 * first. Deleting asks for confirmation, removes the row locally and asks the server to hide the
 * order.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.ui.AllCourseWebActivity;
import com.obdera.accmobile.personal.view.ExitDialog;
import com.obdera.accmobile.shopping.adapter.MyOrderListAdapter;
import com.obdera.accmobile.shopping.bean.myorder.AllOrderEntity;
import com.obdera.accmobile.shopping.bean.myorder.OrderListBean;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.accmobile.shopping.order.OrderApi;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BaseModelFragmentActivity implements View.OnClickListener {

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    private List<OrderListBean> orders = new ArrayList<>();
    private MyOrderListAdapter orderAdapter;
    /**
     * Page value sent to the server. It is 1 after the first load or a refresh and is raised by 5
     * on each load-more.
     */
    private int pageNum = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyOrderListActivity.class));
    }

    //订单列表
    private void loadOrders(int page, final int type) {
        // Without a network connection, load-more only toasts, so the rows already shown stay. A
        // refresh shows the retry error view instead.
        if (!NetworkUtil.isConnected(ModelApplication.appContext)) {
            loadingView.hideView();
            if (type == 1) {
                ToastUtil.showToast(context, "暂无网络", 0);
            } else {
                showNetworkError();
            }
            return;
        }
        // Trace: the first load and refresh set pageNum to 1. A load-more then sends "6" (1 + 5),
        // and the next one "11". onRestart resets it to 1 through type 2.
        if (1 == type) {
            pageNum = page + 5;
        } else {
            pageNum = 1;
        }
        OrderApi.getOrderList(String.valueOf(pageNum), new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // Every reply stops the loading indicators and clears the no-more flag before
                // deciding whether to set it again.
                loadingView.hideView();
                recyclerView.refreshComplete(10);
                recyclerView.setNoMore(false);
                if (result.getSuccess()) {
                    if (result.getData().size() > 0) {
                        AllOrderEntity entity = (AllOrderEntity) result.getData().get(0);
                        if (entity != null && entity.getCode() == 1) {
                            orders = entity.getOrderList();
                            if (orders != null && orders.size() > 0) {
                                errorView.setVisible(false);
                                // A batch of fewer than 5 rows marks the end. For example, 3
                                // returned rows disable load-more until a later reply clears the
                                // flag.
                                if (orders.size() < 5) { //返回条数小于5条时，表示加载完了
                                    recyclerView.setNoMore(true);
                                }
                                // Load-more appends to the rows shown, while refresh replaces
                                // them.
                                if (type == 1) {
                                    orderAdapter.addAll(orders);
                                } else {
                                    orderAdapter.replaceAll(orders);
                                }
                            } else {
                                // An empty list on refresh means there are no orders: rows are
                                // cleared and the error view shows "暂无订单". On load-more it only
                                // ends paging.
                                if (type == 2) {
                                    orderAdapter.clearAll();
                                    errorView.setLeftText("暂无订单");
                                    errorView.showView();
                                    showNetworkError();
                                } else {
                                    recyclerView.setNoMore(true);
                                }
                            }
                        } else {
                            showNetworkError();
                        }
                        // Every reply carrying at least one entry ends here. Only a failed reply
                        // or one with empty data reaches the trailing showNetworkError.
                        return;
                    } else {
                        ToastUtil.showToast(context, "暂无订单数据", 0);
                        errorView.setLeftText("暂无订单");
                        errorView.showView();
                    }
                }
                // Reached after a failed request, and also after the empty-data toast above, which
                // therefore gets the retry listener as well.
                showNetworkError();
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.shopping_fragment_my_order_list);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("我的订单");
        titleBar.getRight_button().setText("在线客服");

        recyclerView = (LRecyclerView) findViewById(R.id.lrv_my_order_list);
        // Attaches the wrapper built in initData.
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        //设置头部加载样式
        recyclerView.setRefreshProgressStyle(2);
        //设置底部加载文字提示
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrders();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreOrders();
            }
        });
        // 第一次进入自动刷新
        loadingView.showView();
        // pageNum is still 1 here, and type 2 resets it to 1 regardless.
        loadOrders(pageNum, 2);
    }

    /**
     * 下拉刷新
     */
    private void refreshOrders() {
        // Both methods pass the current pageNum: refresh ignores it, while load-more adds 5 to it.
        loadOrders(pageNum, 2);
    }

    /**
     * 上拉加载分页更多数据
     */
    private void loadMoreOrders() {
        loadOrders(pageNum, 1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 1 each time the activity restarts after being stopped, e.g. on return
        // from a detail, payment or invoice page opened from a row.
        loadOrders(1, 2);
    }

    @Override
    protected void initListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent openChatIntent = new Intent(MyOrderListActivity.this, ChatWebActivity.class);
                startActivity(openChatIntent);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
        orderAdapter = new MyOrderListAdapter(this, orders);
        orderAdapter.setOnOrderActionListener(new MyOrderListAdapter.OrderActionListener() {
            @Override
            public void onOrderAction(View v, int position, int action, List<OrderListBean> orders) {
                // Uses the list handed over by the adapter, not the orders field, and ignores a
                // position past its end.
                if (orders == null || position >= orders.size()) {
                    return;
                }
                // action: 1 详情, 3/6 去支付, 4 选课中心, 5 删除, 7 发票
                switch (action) {
                    case 5:
                        confirmDelete(position, orders.get(position).getOrderID());
                        break;
                    case 3:
                    case 6:
                        int payStatus = orders.get(position).getPayStatus();
                        String stopSaleFlag = orders.get(position).getStopSaleFlag();
                        String orderID = orders.get(position).getOrderID();
                        // Payment actions go ahead only for orders whose payStatus is 0; other
                        // values do nothing.
                        if (payStatus == 0) {
                            ShoppingCartUtils.checkDepositAndPay(context, stopSaleFlag, orderID);
                        }
                        break;
                    case 4:
                        openCourseCenter();
                        break;
                    case 1:
                        OrderCommonWebActivity.launchByOrderId(MyOrderListActivity.this, orders.get(position).getOrderID());
                        break;
                    case 7:
                        OrderCommonWebActivity.launchApplicationInvoices(MyOrderListActivity.this, orders.get(position).getOrderID());
                        break;
                }
            }
        });
        // Wraps the adapter only after its action listener is set; findViews later attaches this
        // wrapper to the list.
        wrapperAdapter = new LRecyclerViewAdapter(orderAdapter);
    }

    private void confirmDelete(final int position, final String orderId) {
        final ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.show();
        ExitDialog.ExitView exitView = exitDialog.getExitView();
        String message = "确认删除订单？" + "\n\n删除后将无法恢复，请谨慎操作";
        final SpannableString ss = new SpannableString(message);
        // Ranges count characters: 0 to 7 covers the seven-character question at 18dp, and index 7
        // is the first line break, left at the default size. From 8 to the end (the second break
        // and the warning), text is 12dp.
        ss.setSpan(new AbsoluteSizeSpan(18, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 8, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        exitView.messageView.setText(ss);
        exitView.exitButton.setText("确定");
        exitView.exitButton.setTextColor(Color.parseColor("#000000"));
        exitView.cancelButton.setText("取消");
        exitDialog.setExitClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                exitDialog.cancel();
                // The row is removed from the adapter immediately. This does not wait for
                // deleteOrder's reply, and it happens even when deleteOrder returns early for lack
                // of network.
                deleteOrder(orderId, position);
                orderAdapter.removeItem(position);
            }
        });
    }

    /**
     * 隐藏订单，即从我的订单界面删除
     */
    private void deleteOrder(String orderId, final int position) {
        if (!NetworkUtil.isConnected(ModelApplication.appContext)) {
            ToastUtil.showToast(context, "删除失败，暂无网络", 0);
            return;
        }
        OrderApi.deleteOrder(orderId, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // Success means the first data element equals the string "1"; any other value
                // toasts a retry hint. A failed or empty reply toasts a network error.
                if (result.getSuccess() && result.getData().size() > 0) {
                    if ("1".equals(result.getData().get(0))) {
                        ToastUtil.showCentered(ModelApplication.appContext, "删除成功");
                    } else {
                        ToastUtil.showCentered(ModelApplication.appContext, "删除失败,刷新重试");
                    }
                } else {
                    ToastUtil.showToast(context, "网络请求失败", 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int i = v.getId();
    }

    /**
     * Shows the error view with a retry action that runs a refresh. The listener is set again on
     * every call.
     */
    private void showNetworkError() {
        errorView.setVisible(true);
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                refreshOrders();
            }
        });
    }

    /**
     * Opens the course center web page, passing its title as the "title" extra.
     */
    private void openCourseCenter() {
        Intent courseCenterIntent = new Intent(this, AllCourseWebActivity.class);
        courseCenterIntent.putExtra("title", "选课中心");
        startActivity(courseCenterIntent);
    }
}
