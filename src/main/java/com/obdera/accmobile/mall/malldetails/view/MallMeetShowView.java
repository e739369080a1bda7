/*
 * Vertical list of promotion rows: an optional coupon strip on top, then a capped number of rows
 * for discounts that apply once a condition is met. showCouponsAndDiscounts picks the cap (3
 * without coupons, 2 when a coupon strip is inflated and filled through DiscountCouponView).
 * showDiscounts clamps that cap to the list size, and addDiscountViews inflates one row per entry,
 * restyling award-type rows and spacing every row after the first child.
 */
package com.obdera.accmobile.mall.malldetails.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.mall.malldetails.entity.DisCountInfo;
import com.obdera.accmobile.mall.malldetails.helper.DensityUtils;

import java.util.List;

/**
 * 满足某条件打折的view
 */
public class MallMeetShowView extends LinearLayout {
    private Context context;

    public MallMeetShowView(Context context) {
        super(context);
        init(context);
    }
    public MallMeetShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public MallMeetShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public void init(Context context) {
        this.context = context;
        this.setOrientation(VERTICAL);
    }

    /**
     *  只展示满足某条件打折
     * @param context
     * @param discountShowsBeans
     * @param discountNumber 显示条目
     */
    public void showDiscounts(Context context, List<DisCountInfo.ResultBean.DiscountShowsBean> discountShowsBeans, int discountNumber) {
        // The list must be non-null because size() is called unguarded. Clamping keeps get(i)
        // inside the list: with one entry and a cap of 3, the loop runs once.
        if (discountShowsBeans.size() < discountNumber) {
            discountNumber = discountShowsBeans.size();
        }
        // false selects the in-page row layout instead of the pop-up one.
        addDiscountViews(false, context, discountShowsBeans, discountNumber);
    }

    /**
     *  优惠券和满足某条件打折
     * @param context
     * @param couponShowsBeans
     * @param discountShowsBeans
     * @param residueWidth 优惠券剩余长度
     */
    public void showCouponsAndDiscounts(Context context,
                                        List<DisCountInfo.ResultBean.CouponShowsBean> couponShowsBeans,
                                        List<DisCountInfo.ResultBean.DiscountShowsBean> discountShowsBeans,
                                        int residueWidth) {
        int discountNumber;
        // A null or empty coupon list means no strip is added and the full cap of 3 is used.
        if (couponShowsBeans == null || couponShowsBeans.size() == 0) {
            // 只有满足某条件打折，最多3条
            discountNumber = 3;
        } else {
        // 有优惠券滚轮展示，满足某条件打折最多展示2条
            discountNumber = 2;
            View discountCouponView = View.inflate(context, R.layout.mall_details_get_roll_layout, null);
            ((DiscountCouponView) discountCouponView.findViewById(R.id.mall_details_disCountCouponView)).showCoupons(context, couponShowsBeans, residueWidth);
            this.addView(discountCouponView);
        }
        showDiscounts(context, discountShowsBeans, discountNumber);
    }
    /**
     *  设置view离的上下左右
     * @param v 目标view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setMargins (View v, int left, int top, int right, int bottom) {
        // Builds fresh WRAP_CONTENT LinearLayout params, so any width, height or earlier margins
        // the view had are replaced, not merged.
        LayoutParams layoutParams =
            new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        v.setLayoutParams(layoutParams);
    }
    /**
     * Callers must pass a discountNumber no larger than the list size, because only showDiscounts
     * clamps it. Null entries are skipped but still use up a slot: a cap of 2 over [null, a, b]
     * shows only a.
     */
    public void addDiscountViews (boolean popView, Context context, List<DisCountInfo.ResultBean.DiscountShowsBean>
        actDiscountShows, int discountNumber) {
        // With no context nothing is inflated and the list is left unchanged.
        if (context == null) { return; }
        for (int i = 0; i < discountNumber; i++) {
            if (actDiscountShows.get(i) != null) {
                int layoutId = R.layout.mall_details_meet_discounts_layout;
                if (popView) { layoutId = R.layout.mall_details_meet_pop_discounts_layout; }
                View discountView = View.inflate(context, layoutId, null);
                RelativeLayout rl_meet_discounts = discountView.findViewById(R.id.relative_meet_discounts);
                TextView tv_shopping_mall_meet_discounts = discountView.findViewById(R.id.tv_shopping_mall_meet_discounts);
                TextView tv_shopping_mall_meet_content = discountView.findViewById(R.id.tv_shopping_mall_meet_content);
                tv_shopping_mall_meet_discounts.setText(actDiscountShows.get(i).getTypeName());
                tv_shopping_mall_meet_content.setText(actDiscountShows.get(i).getDetailName());
                String keyWord = actDiscountShows.get(i).getAwardKeyWord();
                // 优惠 给
                if (TextUtils.equals(keyWord, "discountgive") || TextUtils.equals(keyWord, "give")) {
                    tv_shopping_mall_meet_discounts.setTextColor(ContextCompat.getColor(context, R.color.main_color));
                    tv_shopping_mall_meet_discounts.setBackgroundResource(R.drawable.mall_details_roll_bule_shape);
                }
                // getChildCount also counts the coupon strip, so when a strip was added even the
                // first discount row gets the top gap.
                if (getChildCount() > 0) {
                    // The 14 dp gap goes on the inner RelativeLayout rather than on the inflated
                    // root that is added to this view.
                    setMargins(rl_meet_discounts, 0, DensityUtils.dip2px(context, 14.0F), 0, 0);
                }
                this.addView(discountView);
            }
        }
    }
}
