/*
 * Shows a RecyclerView list of deposit entries, each with a product name, price, paid deposit and
 * a check icon, and lets the user toggle each entry's selection. Selection is kept in each bean's
 * select flag. Tapping the row container flips the flag and swaps the icon at once, without a
 * rebind, then reports the position to an optional OnItemSelectListener. setData replaces the
 * whole list and refreshes every row. The context used for string resources is captured in
 * onCreateViewHolder, which runs before any holder is bound.
 */
package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.personal.bean.MyDouble11;

import java.util.List;

public class MyDouble11Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This may be null, in which case getItemCount reports 0.
     */
    private List<MyDouble11.FrontMoneyListBean> frontMoneyList;
    private OnItemSelectListener listener;

    public MyDouble11Adapter(List<MyDouble11.FrontMoneyListBean> frontMoneyList) {
        this.frontMoneyList = frontMoneyList;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<MyDouble11.FrontMoneyListBean> frontMoneyList) {
        this.frontMoneyList = frontMoneyList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return frontMoneyList != null ? frontMoneyList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final DoubleViewHolder doubleViewHolder = (DoubleViewHolder) holder;
        final int position = i;
        final MyDouble11.FrontMoneyListBean listBean = frontMoneyList.get(position);
        // An empty or null field sets an empty string, so a recycled holder does not keep the
        // previous entry's text.
        if (!TextUtils.isEmpty(listBean.getProductName())) {
            doubleViewHolder.titleText.setText(listBean.getProductName());
        } else {
            doubleViewHolder.titleText.setText("");
        }
        if (!TextUtils.isEmpty(listBean.getPrice())) {
            // The shown text is the currency-prefix string resource followed by the raw price
            // string. For example, a price of "99" shows as that resource text followed by 99.
            doubleViewHolder.priceText.setText(context.getResources().getString(R.string.good_amount_rmb) + listBean.getPrice());
        } else {
            doubleViewHolder.priceText.setText("");
        }
        if (!TextUtils.isEmpty(listBean.getFrontMoney())) {
            doubleViewHolder.depositText.setText(context.getResources().getString(R.string.payed_deposit_rmb) + listBean.getFrontMoney());
        } else {
            doubleViewHolder.depositText.setText("");
        }
        // The icon is drawn from the stored flag, so a recycled holder shows the right state for
        // its new entry.
        if (listBean.isSelect()) {
            doubleViewHolder.checkIcon.setImageResource(R.drawable.list_dx_xz);
        } else {
            doubleViewHolder.checkIcon.setImageResource(R.drawable.list_dx_wxz);
        }
        // The click listener is reattached on every bind and captures this bind's bean and
        // position.
        doubleViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (listBean.isSelect()) {
                    listBean.setSelect(false);
                    doubleViewHolder.checkIcon.setImageResource(R.drawable.list_dx_wxz);
                    // With no listener set, both branches return early: the flag and icon still
                    // toggle, but nothing is reported.
                    if (listener == null) {
                        return;
                    }
                } else {
                    listBean.setSelect(true);
                    doubleViewHolder.checkIcon.setImageResource(R.drawable.list_dx_xz);
                    if (listener == null) {
                        return;
                    }
                }
                // Called after the flag has changed, with the position captured at bind time; the
                // listener can read the new state from the bean.
                listener.onItemSelected(position);
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for resource lookups in later binds.
        context = parent.getContext();
        // Inflated against the parent but not attached to it, so RecyclerView can attach the view
        // itself with the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_double11_layout, parent, false);
        return new DoubleViewHolder(view);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Looks up the five row views once, when the holder is created.
     */
    public static class DoubleViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        LinearLayout container;
        TextView titleText, priceText, depositText;

        DoubleViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_select);
            checkIcon = (ImageView) view.findViewById(R.id.iv_select);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            depositText = (TextView) view.findViewById(R.id.tv_deposit);

        }
    }
}
