package com.obdera.accmobile.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.shopping.bean.myorder.OrderDetailListBean;
import com.obdera.accmobile.shopping.bean.myorder.OrderListBean;
import com.obdera.accmobile.shopping.view.OrderContentItemView;

import java.util.List;

/**
 * Order list adapter. Every row has all action buttons hidden and then only those fitting the
 * order's pay, logistics and invoice status are shown.
 */
public class MyOrderListAdapter extends BaseRecyclerAdapter<OrderListBean> {

    /**
     * The status codes derive from this value: pending payment is 0, shipped is 1, and invoice
     * applied is "1".
     */
    private static int defaultStatus = 1;

    private static int payStatusPending = defaultStatus - 1;
    private static String invoiceAppliedStatus = defaultStatus + "";
    private static int logisticsShipped = defaultStatus;

    public MyOrderListAdapter(Context context, List data) {
        super(context, data);
    }

    public interface OrderActionListener {
        int ACTION_SURE_GET = 0;
        int ACTION_SEE_LOGISTICS = 1;
        int ACTION_TIPS = 2;
        int ACTION_PAY = 3;
        int ACTION_KEEP_CHOOSE = 4;
        int ACTION_DELETE_ORDER = 5;
        int ACTION_TO_ORDER_DETAIL = 6;
        int ACTION_APPLY_INVOICE = 7;   //申请发票

        void onOrderAction(View view, int position, int action, List<OrderListBean> data);
    }

    public OrderActionListener listener;

    /**
     * 隐藏所有操作按钮
     *
     * @param holder ViewHolder
     */
    private void hideActionButtons(OrderViewHolder holder) {
        holder.confirmReceiveButton.setVisibility(View.GONE);
        holder.logisticsButton.setVisibility(View.GONE);
        holder.tipsText.setVisibility(View.GONE);
        holder.payButton.setVisibility(View.GONE);
        holder.keepChooseButton.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);
    }

    private void showActionButtons(OrderViewHolder holder, int position) {
        int isLogistics = dataList.get(position).getIsLogistics();
        int payStatus = dataList.get(position).getPayStatus();
        String invoiceApplyStatus = dataList.get(position).getInvoiceApplyStatus();

        // An unpaid order shows pay and delete. Any other pay status shows "keep choosing", plus
        // logistics if shipped.
        if (payStatus == payStatusPending) {
            holder.payButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            if (isLogistics == logisticsShipped) {
                holder.logisticsButton.setVisibility(View.VISIBLE);
            }
            holder.keepChooseButton.setVisibility(View.VISIBLE);
            holder.keepChooseButton.setBackgroundResource(R.drawable.order_yellow_button_selector);
            holder.keepChooseButton.setTextColor(Color.parseColor("#ffffff"));
        }
        // The apply-invoice button is absent from hideActionButtons, so this branch is what sets
        // it on every bind.
        if (invoiceAppliedStatus.equals(invoiceApplyStatus)) {
            holder.applyInvoiceButton.setVisibility(View.VISIBLE);
        } else {
            holder.applyInvoiceButton.setVisibility(View.GONE);
        }
    }

    /**
     * When no listener is set, no handlers are attached, and recycled views keep any handlers from
     * earlier binds.
     */
    private void bindClickListeners(final OrderViewHolder holder, final int position) {
        if (listener == null) {
            return;
        }

        String orderId = dataList.get(position).getOrderID();

        holder.confirmReceiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // These handlers report the position captured at bind time, together with the live
                // data list.
                listener.onOrderAction(view, position, OrderActionListener.ACTION_SURE_GET, dataList);
            }
        });
        holder.logisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                listener.onOrderAction(view, position, OrderActionListener.ACTION_SEE_LOGISTICS, dataList);
            }
        });
        holder.tipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                listener.onOrderAction(view, position, OrderActionListener.ACTION_TIPS, dataList);
            }
        });
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                listener.onOrderAction(view, position, OrderActionListener.ACTION_PAY, dataList);
            }
        });
        holder.keepChooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                listener.onOrderAction(view, position, OrderActionListener.ACTION_KEEP_CHOOSE, dataList);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Delete reports the layout position minus one, while the other actions use the
                // bound position. The two agree only when one row sits before the orders in the
                // layout.
                listener.onOrderAction(view, holder.getLayoutPosition() - 1, OrderActionListener.ACTION_DELETE_ORDER, dataList);
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                listener.onOrderAction(view, position, OrderActionListener.ACTION_TO_ORDER_DETAIL, dataList);
            }
        });
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                listener.onOrderAction(view, position, OrderActionListener.ACTION_TO_ORDER_DETAIL, dataList);
            }
        });
        holder.applyInvoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                listener.onOrderAction(view, position, OrderActionListener.ACTION_APPLY_INVOICE, dataList);
            }
        });
    }

    class OrderViewHolder extends BaseViewHolder {
        private TextView orderTimeText;
        private TextView orderNumText;
        private RelativeLayout rootLayout;
        private LinearLayout contentLayout;
        private TextView productNumText;
        private TextView payMoneyText;
        private TextView postMoneyText;
        private TextView confirmReceiveButton;
        private TextView logisticsButton;
        private TextView tipsText;
        private TextView payButton;
        private TextView keepChooseButton;
        private TextView deleteButton;
        private TextView applyInvoiceButton;

        public OrderViewHolder(View view) {
            super(view);
            orderTimeText = ((TextView) view.findViewById(R.id.tv_order_time));
            orderNumText = ((TextView) view.findViewById(R.id.tv_order_num));
            rootLayout = ((RelativeLayout) view.findViewById(R.id.rl_root_view));
            contentLayout = ((LinearLayout) view.findViewById(R.id.ll_content_root));
            productNumText = ((TextView) view.findViewById(R.id.tv_productNum));
            payMoneyText = ((TextView) view.findViewById(R.id.tv_getMoney));
            postMoneyText = ((TextView) view.findViewById(R.id.tv_postMoney));
            confirmReceiveButton = ((TextView) view.findViewById(R.id.tv_sure_get));
            logisticsButton = ((TextView) view.findViewById(R.id.tv_see_logistics));
            tipsText = ((TextView) view.findViewById(R.id.tv_tips));
            payButton = ((TextView) view.findViewById(R.id.tv_pay));
            keepChooseButton = ((TextView) view.findViewById(R.id.tv_keep_choose));
            applyInvoiceButton = ((TextView) view.findViewById(R.id.tv_apply_invoice));
            deleteButton = ((TextView) view.findViewById(R.id.tv_delete_order));
        }
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.shopping_my_order_list_item, parent, false);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView, int viewType) {
        return createOrderViewHolder(itemView, viewType);
    }

    public void setOnOrderActionListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Fills one order row. The product views are rebuilt on every bind, and removeAllViews stops
     * recycled rows from piling them up.
     */
    protected void bindOrderItem(OrderViewHolder infoHolder, int position) {
        OrderListBean bean = dataList.get(position);
        List<OrderDetailListBean> contents = bean.getOrderDetailList();
        infoHolder.orderTimeText.setText("订单生成时间:  " + bean.getOrderTime());
        infoHolder.orderNumText.setText("订单号：" + bean.getOrderID());
        infoHolder.contentLayout.removeAllViews();
        // A null detail list throws here.
        for (OrderDetailListBean content : contents) {
            OrderContentItemView view = new OrderContentItemView(context, content);
            infoHolder.contentLayout.addView(view.getView());
        }
        infoHolder.productNumText.setText("共" + bean.getProductNum() + "件商品，合计");
        infoHolder.payMoneyText.setText("  ¥" + bean.getPayMoney());
        infoHolder.postMoneyText.setText(" （含运费¥" + bean.getPostMoney() + "）");

        // Listeners are bound first, then every button is hidden, then the matching buttons are
        // shown. Hiding must come before showing, or buttons from a recycled row would stay
        // visible.
        bindClickListeners(infoHolder, position);
        hideActionButtons(infoHolder);

        showActionButtons(infoHolder, position);
    }

    public OrderViewHolder createOrderViewHolder(View itemView, int viewType) {
        return new OrderViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {
        bindOrderItem((OrderViewHolder) holder, position);
    }
}
