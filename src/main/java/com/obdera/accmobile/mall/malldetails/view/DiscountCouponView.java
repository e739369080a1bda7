/*
 * Lays coupon names out in one horizontal row of orange single-line TextViews, fitting as many as
 * the caller's remaining width allows. showCoupons measures each name and skips any that no longer
 * fit once the row holds a child. addCouponView builds and appends the label and returns the width
 * still left, which feeds the next fit check.
 */
package com.obdera.accmobile.mall.malldetails.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.utils.ScoreUtils;
import com.obdera.accmobile.mall.malldetails.entity.DisCountInfo;
import com.obdera.accmobile.mall.malldetails.helper.MallDetailsUtils;

import java.util.List;

/**
 * 优惠卷展示流式布局
 *
 */
public class DiscountCouponView  extends LinearLayout {
    private Context context;

    public DiscountCouponView(Context context) {
        super(context);
        init(context);
    }

    public DiscountCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscountCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        this.context = context;
        this.setOrientation(HORIZONTAL);
    }
    /**
     * A null list returns without adding anything, and null entries are skipped. Items are
     * appended to any children already present. Example with residue_width 300 and widths 100,
     * 120, 90: the first leaves 300-100-20=180, the second leaves 40, and the third (90 > 40) is
     * skipped.
     */
    public void showCoupons(Context context, List<DisCountInfo.ResultBean.CouponShowsBean> couponShowsBeans, int residue_width) {
        if (couponShowsBeans == null) { return; }
        for (int i = 0; i < couponShowsBeans.size(); i++) {
            if (couponShowsBeans.get(i) != null) {
                TextPaint tp = new TextPaint();
                tp.setTextSize(12);
                int width = ScoreUtils.dpToPx(context, (int) tp.measureText(couponShowsBeans.get(i).getMobileName()));
                if (getChildCount() > 0) {
                    // The fit check only runs once the row has a child, so the first coupon is
                    // added even if it is wider than the budget; continue rather than break lets a
                    // later, shorter coupon fill the gap.
                    if (residue_width < width) { continue; }
                }
                residue_width = addCouponView(couponShowsBeans, residue_width, i, width);
            }
        }
    }
    private int addCouponView(List<DisCountInfo.ResultBean.CouponShowsBean> couponShowsBeans, int residue_width, int i, int width) {
        TextView tv_item = new TextView(context);
        tv_item.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.icon_bg_lq));
        tv_item.setTextColor(ContextCompat.getColor(context, R.color.color_fb7030));
        tv_item.setTextSize(12);
        tv_item.setSingleLine();
        tv_item.setPadding(20, 6, 20, 6);
        tv_item.setGravity(Gravity.CENTER);
        tv_item.setText(couponShowsBeans.get(i).getMobileName());
        if (getChildCount() > 0) {
            // The 20 left margin goes only between items, so the first label sits flush with the
            // row start.
            MallDetailsUtils.setMargins(tv_item, 20, 0, 0, 0);
        }
        addView(tv_item);
        // The 20 deducted here matches the margin used between items; the returned value is the
        // budget for the next coupon.
        residue_width = residue_width - width - 20;
        return residue_width;
    }
}
