/*
 * Lists coupons in a RecyclerView, with a radio-style icon showing whether each coupon is selected
 * and the voucher name coloured by validity. The RecyclerView callbacks delegate to
 * createCouponViewHolder and bindCouponViewHolder. Taps go to a CouponClickListener after a
 * fast-click check. The list starts empty and setCoupons replaces it as a whole.
 */
package com.obdera.accmobile.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.shopping.bean.CouponBean;
import com.obdera.framework.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty so getItemCount works before setCoupons runs; setCoupons may still set it to
     * null, which getItemCount counts as zero rows.
     */
    private List<CouponBean> coupons = new ArrayList<>();

    public CouponListAdapter(Context context) {
        this.context = context;
    }

    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_coupon_item, parent, false);
        CouponViewHolder couponViewHolder = new CouponViewHolder(itemView);
        return couponViewHolder;
    }

    private CouponClickListener listener;

    public interface CouponClickListener {
        void onCouponClick(View view, int position);
    }

    public void setOnCouponClickListener(CouponClickListener listener) {
        this.listener = listener;
    }

    /**
     * The icon background is set on both branches, so a recycled holder never keeps the previous
     * coupon's selection state.
     */
    public void bindCouponViewHolder(final CouponViewHolder holder, int position) {
        CouponBean bean = coupons.get(position);
        if (bean.isSelect()) {
            holder.selectIcon.setBackgroundResource(R.drawable.dd_pop_list_btn_rb_s);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.dd_pop_list_btn_rb_n);
        }
        try {
            // Only validity "1" gets the dark text colour. A null validity gets the lighter colour
            // like any other value.
            if ("1".equals(bean.getIsValid())) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.text_black1_color));
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.text_black3_color));
            }
            holder.nameText.setText(bean.getVoucherName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A click handler is attached only if a listener is registered at bind time, so
        // setOnCouponClickListener must come before rows are bound; rows bound earlier have no
        // click handler until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    // Taps that ClickUtil judges too soon after a previous one are dropped before
                    // the listener sees them.
                    if (ClickUtil.isFastClick())
                        return;
                    // Reads the position at click time instead of using the bind-time parameter,
                    // so the reported index follows the holder if rows have moved since binding.
                    int position = holder.getLayoutPosition();
                    listener.onCouponClick(holder.itemView, position);
                }
            });
        }
    }

    public void setCoupons(List<CouponBean> coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCouponViewHolder((CouponViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public CouponViewHolder(View view) {
            super(view);
            selectIcon = ((ImageView) view.findViewById(R.id.iv_isSelect));
            nameText = ((TextView) view.findViewById(R.id.tv_coupon_name));
        }

        public ImageView selectIcon;
        public TextView nameText;
    }
}
