/*
 * Renders coupons as rows, each showing an amount or discount rate, a rule tag, a name, a validity
 * range and a claim button. The button's look follows the coupon's received flag. setCoupons
 * supplies the list and redraws it. A tap on the claim button only reports the row position
 * through the ScrollCallback. markCouponReceived sets a row's flag to "1" so the next bind draws
 * that row as claimed.
 */
package com.obdera.accmobile.mall.malldetails.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.mall.malldetails.callback.ScrollCallback;
import com.obdera.accmobile.mall.malldetails.entity.DisCountInfo;

import java.util.List;

/** 优惠券的 */
public class CouponAdapter extends RecyclerView.Adapter {
    private ScrollCallback clickListener;
    /**
     * Taken from the parent in createCouponViewHolder and used when binding to load the row
     * backgrounds, so a holder must be created before any bind.
     */
    private Context context;
    private List<DisCountInfo.ResultBean.CouponShowsBean> coupons;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCouponViewHolder((CouponViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        // With a null root, the inflater does not apply the root layout_width and layout_height
        // from the XML.
        View itemView = View.inflate(
                 parent.getContext(), R.layout.mall_details_roll_recycler_item, null);
        return new CouponViewHolder(itemView);
    }

    /**
     * 标记优惠券已领取
     */
    public void markCouponReceived(int position) {
        // Does nothing when no list is set or position is at or past its size. The bean is changed
        // in place, so the list passed to setCoupons sees the new flag too. notifyDataSetChanged
        // rebinds every row, not only this one.
        if (coupons != null && coupons.size() > position) {
            DisCountInfo.ResultBean.CouponShowsBean coupon = coupons.get(position);
            coupon.setCouponFlag("1");
            coupons.set(position, coupon);
            notifyDataSetChanged();
        }
    }

    public void bindCouponViewHolder(CouponViewHolder holder, int position) {
        String countText;
        // Type "2" hides the currency symbol and multiplies the stored fraction by 10. For
        // example, "0.5" becomes 5.0 and shows as "5.0折"; since a double is appended, ".0" always
        // appears. An empty or non-numeric value leaves 0 and shows "0.0折".
        if (TextUtils.equals(coupons.get(position).getType(), "2")) {
            holder.symbolView.setVisibility(View.GONE);
            String discount = coupons.get(position).getVoucherDiscount();
            double disCount = 0;
            if (!TextUtils.isEmpty(discount) && EbookUtils.isNumeric(discount)) {
                disCount = Double.parseDouble(discount) * 10;
            }
            StringBuffer stringBuffer = new StringBuffer();
            countText = stringBuffer.append(disCount).append("折").toString();
        } else {
            // Every other type shows the voucher value exactly as stored, with the currency symbol
            // visible.
            countText = coupons.get(position).getVoucherDiscount();
            holder.symbolView.setVisibility(View.VISIBLE);
        }
        holder.countView.setText(countText);
        holder.ruleView.setText(coupons.get(position).getDiscountTag());
        holder.titleView.setText(coupons.get(position).getDiscountName());
        StringBuffer timeBuffer = new StringBuffer();
        // Joined as start-end with no padding; a null time is appended as the text "null".
        timeBuffer
                .append(coupons.get(position).getStartTime())
                .append("-")
                .append(coupons.get(position).getEndTime());
        holder.timeView.setText(timeBuffer.toString());
        /*
         * 领取状态
         * 优惠券是否领取：1 已领取
         */
        if (TextUtils.equals(coupons.get(position).getCouponFlag(), "1")) {
            holder.receiveButton.setSelected(true);
            holder.receiveButton.setEnabled(false);
            holder.receiveButton.setText("已领取");
            holder.rootView.setBackgroundDrawable(
                ContextCompat.getDrawable(context, R.drawable.shopping_bg_selected_yh));
            holder.timeView.setSelected(true);
            holder.titleView.setSelected(true);
        } else {
            holder.receiveButton.setSelected(false);
            holder.receiveButton.setEnabled(true);
            holder.receiveButton.setText("领取");
            holder.rootView.setBackgroundDrawable(
                ContextCompat.getDrawable(context, R.drawable.shopping_bg_default_yh));
            holder.timeView.setSelected(false);
            holder.titleView.setSelected(false);
        }
        // The listener keeps the position from bind time and passes it to onScrollTo. The coupon
        // itself is untouched here; its state changes only through markCouponReceived or a new
        // list.
        holder.receiveButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (clickListener != null) {
                            clickListener.onScrollTo(position);
                        }
                    }
                });
    }

    public void setClickListener(ScrollCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setCoupons(List<DisCountInfo.ResultBean.CouponShowsBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private final TextView receiveButton;
        private final TextView symbolView;
        private final TextView countView;
        private final TextView ruleView;
        private final TextView titleView;
        private final TextView timeView;
        private final LinearLayout rootView;

        public CouponViewHolder(View item) {
            super(item);
            this.receiveButton = item.findViewById(R.id.mall_details_roll_lq_tv);
            this.symbolView = item.findViewById(R.id.tv_money_symbol);
            this.countView = item.findViewById(R.id.tv_money_count);
            this.ruleView = item.findViewById(R.id.tv_money_rule);
            this.titleView = item.findViewById(R.id.mall_details_roll_title);
            this.timeView = item.findViewById(R.id.mall_details_roll_time);
            this.rootView = item.findViewById(R.id.mall_details_roll_item_rootView);
        }
    }
}
