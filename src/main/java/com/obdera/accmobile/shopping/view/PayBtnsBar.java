/*
 * Bar of payment buttons inflated from shopping_order_pay into this LinearLayout. On creation the
 * account-pay button is shown and the container of the other payment methods is hidden. Each
 * setter attaches one click listener to one button. The views are looked up only in initViews,
 * which every constructor calls, so the setters work right after construction.
 */
package com.obdera.accmobile.shopping.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;

public class PayBtnsBar extends LinearLayout {
    private View otherPayLayout;
    /**
     * Public so callers can reach the button directly. It is cast to Button, so the view with id
     * account_pay must be a Button, or initViews throws ClassCastException.
     */
    public Button accountPayBtn;
    public View aliPayBtn, unionPayBtn, cardPayBtn, wxPayBtn;
    /**
     * The two installment buttons can only be reached through their listener setters.
     */
    private View fqPayBtn, aliFqPayBtn;

    public PayBtnsBar(Context context) {
        super(context);
        initViews();
    }

    public PayBtnsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public PayBtnsBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 初始化视图元素
     */
    private void initViews() {
        // Passing true attaches the inflated layout to this bar, so v is this view itself and the
        // lookups search its children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.shopping_order_pay, this, true);
        accountPayBtn = (Button) v.findViewById(R.id.account_pay);
        otherPayLayout = v.findViewById(R.id.other_pay);
        aliPayBtn = v.findViewById(R.id.btn_ali_pay);
        unionPayBtn = v.findViewById(R.id.btn_union_pay);
        cardPayBtn = v.findViewById(R.id.btn_card_pay);
        wxPayBtn = v.findViewById(R.id.btn_wx_pay);
        fqPayBtn = v.findViewById(R.id.btn_fq_pay);
        aliFqPayBtn = v.findViewById(R.id.btn_ali_fq_pay);
        // This is the starting state. No method here shows otherPayLayout again, so its buttons
        // stay hidden unless something outside changes that view's visibility.
        accountPayBtn.setVisibility(View.VISIBLE);
        otherPayLayout.setVisibility(View.GONE);

    }

    /**
     * A View holds a single OnClickListener, so each setter replaces any earlier listener on its
     * button, and passing null clears it.
     */
    public void setAccountPayListener(OnClickListener listener) {
        accountPayBtn.setOnClickListener(listener);
    }

    public void setAliFQPayListener(OnClickListener listener) {
        aliFqPayBtn.setOnClickListener(listener);
    }

    public void setAliPayListener(OnClickListener listener) {
        aliPayBtn.setOnClickListener(listener);
    }

    public void setCardPayListener(OnClickListener listener) {
        cardPayBtn.setOnClickListener(listener);
    }

    public void setFQPayListener(OnClickListener listener) {
        fqPayBtn.setOnClickListener(listener);
    }

    public void setUnionPayListener(OnClickListener listener) {
        unionPayBtn.setOnClickListener(listener);
    }

    public void setWXPayListener(OnClickListener listener) {
        wxPayBtn.setOnClickListener(listener);
    }
}
