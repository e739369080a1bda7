/*
 * Lets the user pick a mailing method for an order and reports the choice back to the caller.
 * start checks the order ID and passes the order, current send type, caller flag, invoice flag and
 * history ID as extras, which initData reads back with defaults. loadData fetches the available
 * methods; dataCallback preselects the one matching the current send type, and refreshList shows
 * them. On confirm, the choice is either returned directly (typeFlag 1) or saved to the server
 * first. finishWithSelection then posts it over EventBus under the "shopping_Mail_type" tag and
 * closes. The list click listener and submitSendType share mailTypes and selectedIndex.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.shopping.adapter.MailTypeAdapter;
import com.obdera.accmobile.shopping.bean.MailType;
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
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MailTypeActivity extends BaseModelActivity implements View.OnClickListener {
    private String logTag = "MailTypeActivity";

    /**
     * Refuses to launch on an empty order ID and shows a toast instead. The other arguments are
     * passed through unchecked, and initData substitutes defaults for them.
     */
    public static void start(Context context, String orderId, String sendTypeId, int typeFlag, String isInvoice, String postHisId) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtil.showToast(context, "订单信息有误", 0);
            return;
        }
        Intent intent = new Intent(context, MailTypeActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("sendTypeID", sendTypeId);
        intent.putExtra("typeFlag", typeFlag);
        intent.putExtra("isInvoice", isInvoice);
        intent.putExtra("postHisID", postHisId);
        context.startActivity(intent);
    }

    private LinearLayout llContainer;
    private RelativeLayout shoppingContainer;

    private RecyclerView mailTypeList;
    private TextView errorView;
    private TextView confirmView;
    private List<MailType> mailTypes;
    private MailTypeAdapter adapter;
    /**
     * Position in mailTypes of the highlighted method. It starts at 0, so the first entry is
     * chosen when nothing matches the incoming send type.
     */
    private int selectedIndex = 0;

    private RequestParams shippingMethodRequest;
    private RequestParams saveSendTypeRequest;
    private String orderId;
    private int typeFlag; // 跳转到这个界面时是哪个界面标识
    private String isInvoice; // 是否可开发票
    private String sendTypeId;
    private String postHisId;

    @Override
    protected void setContentLayout() {
        // setListeners attaches to confirmView, errorView and shoppingContainer looked up here, so
        // these lookups have to happen before it runs.
        setContentView(R.layout.activity_address_mailtype);
        shoppingContainer = (RelativeLayout) findViewById(R.id.rl_shopping_container);
        mailTypeList = (RecyclerView) findViewById(R.id.rcl_mail_type);
        errorView = (TextView) findViewById(R.id.tv_mailtype_error);
        confirmView = (TextView) findViewById(R.id.tv_mailtype_confirm);
    }

    @Override
    protected void findViews() {
        llContainer = (LinearLayout) findViewById(R.id.ll_mailtype_container);
    }

    @Override
    protected void setListeners() {
        confirmView.setOnClickListener(this);
        errorView.setOnClickListener(this);
        shoppingContainer.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mailTypes = new ArrayList<>();
        orderId = getIntent().getStringExtra("orderID");
        sendTypeId = getIntent().getStringExtra("sendTypeID");
        typeFlag = getIntent().getIntExtra("typeFlag", 0);
        isInvoice = getIntent().getStringExtra("isInvoice");
        postHisId = getIntent().getStringExtra("postHisID");

        // Null extras become empty strings, so the later equals and addParam calls get non-null
        // values. isInvoice is handled differently: only an empty string is mapped to "0", and a
        // missing extra stays null.
        orderId = null == orderId ? "" : orderId;
        isInvoice = "".equals(isInvoice) ? "0" : isInvoice;
        postHisId = null == postHisId ? "" : postHisId;
        sendTypeId = null == sendTypeId ? "" : sendTypeId;
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int i = v.getId();
        // Tapping the outer container, like the back key in onKeyDown, closes the page without
        // posting any event, so no selection is reported.
        if (i == R.id.rl_shopping_container) {
            finishWithSelection(null);

        } else if (i == R.id.tv_mailtype_confirm) {
            submitSendType();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSelection(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadData() {
        requestShippingMethods();
    }

    /**
     * For typeFlag 1 callers, the MailType object itself is posted. Other callers get only the
     * string "success", since on that path the choice was already saved. A null selection just
     * finishes.
     */
    private void finishWithSelection(MailType selected) {
        if (selected != null) {
            if (typeFlag == 1) {
                EventBus.getDefault().post(selected, "shopping_Mail_type");
            } else {
                EventBus.getDefault().post("success", "shopping_Mail_type");
            }
        }
        finish();
    }

    private void submitSendType() {
        // This bounds check covers an empty or failed load: with no entries, confirm simply closes
        // without reporting anything.
        if (mailTypes != null && mailTypes.size() > selectedIndex && mailTypes.get(selectedIndex) != null) {
            final MailType selected = mailTypes.get(selectedIndex);
            // typeFlag 1 skips the server and hands the choice straight back. Any other flag saves
            // it first and reports it only after the server answers code "1".
            if (typeFlag == 1) {
                finishWithSelection(selected);
            } else {
                // Parameters are added to the request object held by OrderUrlKey. ShopUrlFactory
                // then builds the URL and parameter map for the NetProvider task from it.
                saveSendTypeRequest = OrderUrlKey.SaveOrderSendType;
                saveSendTypeRequest.addParam("graduatedPrice", selected.getGraduatedPrice());
                saveSendTypeRequest.addParam("orderID", orderId);
                saveSendTypeRequest.addParam("sendTypeID", selected.getSendTypeId());
                NetProvider task = new NetProvider(1, ShopUrlFactory.getInstance().getBaseUrl(saveSendTypeRequest), ShopUrlFactory.getInstance().getParams(saveSendTypeRequest)) {
                    @Override
                    public void handleSuccess(String response) {
                        try {
                            JSONObject mRJson = new JSONObject(response);
                            String code = mRJson.optString("code");
                            String msg = mRJson.optString("msg");
                            // On any code other than "1", the page stays open. The server message
                            // is toasted only if it is non-empty, and the raw response is logged.
                            if (code.equals("1")) {
                                ToastUtil.showToast(MailTypeActivity.this.context, "保存成功！", 0);
                                finishWithSelection(selected);

                            } else {
                                if (msg != null && msg.length() != 0) {
                                    ToastUtil.showToast(MailTypeActivity.this.context, msg + "", 1);
                                }
                                Logger.error(MailTypeActivity.this.logTag, "保存失败" + response);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A transport failure also keeps the page open, so the user can confirm again.
                    @Override
                    public void handleError(String errorStr) {
                        Logger.error(MailTypeActivity.this.logTag, "保存失败" + errorStr);
                        ToastUtil.showToast(MailTypeActivity.this.context, "保存失败！", 0);
                    }
                };
                task.send();
            }
        } else {
            finishWithSelection(null);
        }
    }

    /**
     * 获取寄送方式列表
     */
    private void requestShippingMethods() {
        // Results arrive asynchronously in dataCallback, which in turn calls refreshList.
        shippingMethodRequest = OrderUrlKey.GETSHIPPINGMETHOD;
        shippingMethodRequest.addParam("orderID", orderId);
        shippingMethodRequest.addParam("isInvoice", isInvoice);
        shippingMethodRequest.addParam("postHisID", postHisId);
        new PagedOrderRequest<>(shippingMethodRequest, dataCallback).start();
    }

    private BuildCallback dataCallback = new BuildCallback() {
        @Override
        public void buildDataCallBack(BuildResult result) {
            // mailTypes is replaced only by a non-empty successful result. Otherwise it keeps its
            // previous contents (an empty list on the first load), and refreshList then shows the
            // error view.
            if (result.getSuccess() && result.getData() != null && result.getData().size() != 0) {
                mailTypes = (ArrayList<MailType>) result.getData();
                try {
                    // The whole list is scanned, so the last entry whose send type ID equals
                    // sendTypeId wins. If none matches, selectedIndex keeps its value, e.g. 0 on
                    // the first load.
                    for(int i = 0;i < mailTypes.size(); i++){
                        if(sendTypeId.equals(mailTypes.get(i).getSendTypeId())){
                            selectedIndex = i;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            refreshList();
        }
    };

    /**
     * The first successful load creates the adapter, flags the preselected entry and installs the
     * click listener. Later calls only pass the current list to the adapter and redraw.
     */
    private void refreshList() {
        if (mailTypes != null && mailTypes.size() != 0) {
            mailTypeList.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            showContentView();
            if (adapter == null) {
                mailTypes.get(selectedIndex).setSelect(true);
                DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(MailTypeActivity.this, LinearLayoutManager.VERTICAL, false);
                mailTypeList.setLayoutManager(layoutManager);
                adapter = new MailTypeAdapter(MailTypeActivity.this);
                adapter.setMailTypes(mailTypes);
                mailTypeList.setAdapter(adapter);
                adapter.setOnMailTypeClickListener(new MailTypeAdapter.MailTypeClickListener() {
                    @Override
                    public void onMailTypeClick(View view, int position) {
                        // Clearing the old flag before setting the new one leaves only the tapped
                        // entry flagged. For example, moving from 0 to 2 unsets entry 0, sets
                        // entry 2 and stores 2 for submitSendType.
                        mailTypes.get(selectedIndex).setSelect(false);
                        mailTypes.get(position).setSelect(true);
                        selectedIndex = position;
                        adapter.notifyDataSetChanged();
                    }
                });

            } else {
                adapter.setMailTypes(mailTypes);
                adapter.notifyDataSetChanged();
            }
        } else {
            // With no data, the list is hidden and the error text is shown.
            mailTypeList.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
