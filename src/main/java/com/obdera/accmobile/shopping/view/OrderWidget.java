/*
 * Order summary panel that inflates shopping_order_view into itself. It shows order count, order
 * amount, card balance, account balance and the amount still to pay. OrderBean strings are parsed
 * into an OrderViewData first. setData then formats each figure to two decimals and uses the gap
 * between order amount and pay amount to choose which rows are shown.
 */
package com.obdera.accmobile.shopping.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.shopping.bean.OrderBean;

import java.math.BigDecimal;

public class OrderWidget extends LinearLayout {

    private TextView cardBalanceText, accountBalanceText, needMoneyText, orderMoneyText, orderNumText;
    private View needLayout;


    public OrderWidget(Context context) {
        super(context);
        initViews();
    }

    public OrderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public OrderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 
     * 方法说明： 计算两个金钱相减方法
     * 
     * @param sale
     * @param preferential
     * @return float
     */
    private float subtractMoney(float sale, float preferential) {
        // new BigDecimal(float) keeps the float's exact binary value, so 0.1f becomes
        // 0.100000001490116…. The difference is therefore rounded half-up to two places before it
        // is converted back to float.
        BigDecimal b1 = new BigDecimal(sale);
        BigDecimal b2 = new BigDecimal(preferential);
        float money = b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(); // 四舍五入，保留小数点后两位
        return money;
    }

    /**
     * 
     * 方法说明：将OrderBean转换成OrderViewData
     * 
     * @param bean
     * @return OrderViewData
     */
    private OrderViewData toViewData(OrderBean bean) {
        OrderViewData data = new OrderViewData();
        // When built from an OrderBean, the order count is always 0.
        data.orderNum = 0;
        // Float.valueOf throws NumberFormatException on a non-numeric string and
        // NullPointerException on null. discountMoney is what the panel shows as the order amount.
        data.orderMoney = Float.valueOf(bean.discountMoney);
        data.payMoney = Float.valueOf(bean.payMoney);
        data.accountBalance = Float.valueOf(bean.account);
        data.cardBalance = Float.valueOf(bean.cardbalance);

        return data;
    }

    /**
     * 初始化视图元素
     */
    private void initViews() {
        View orderView = View.inflate(getContext(), R.layout.shopping_order_view, this);
        orderNumText = (TextView) orderView.findViewById(R.id.order_num);
        orderMoneyText = (TextView) orderView.findViewById(R.id.order_money);
        cardBalanceText = (TextView) orderView.findViewById(R.id.card_balance);
        accountBalanceText = (TextView) orderView.findViewById(R.id.account_balance);

        needLayout = orderView.findViewById(R.id.rlNeed);
        needMoneyText = (TextView) orderView.findViewById(R.id.need_money);

    }

    /**
     * 设置模式
     * 
     * @param mode
     *            0 , 应付， 1 金额不足
     */
    private void setMode(int mode) {
        // Mode 0 shows the amount-due row and 1 hides it. Any other value, such as -1, leaves its
        // visibility unchanged.
        switch (mode) {
            case 0:
                needLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                needLayout.setVisibility(View.GONE);
                break;

        }
    }

    public void setData(OrderBean bean) {
        setData(toViewData(bean));
    }

    public void setData(OrderViewData data) {
        // A null argument is ignored, and the views keep their previous text.
        if (data != null)
        {
            orderNumText.setText(String.valueOf(data.orderNum));
            orderMoneyText.setText(String.format("%.2f", data.orderMoney));
            cardBalanceText.setText(String.format("%.2f", data.cardBalance));
            accountBalanceText.setText(String.format("%.2f", data.accountBalance));
            float payMoney = data.payMoney;
            // Example: an order of 100.00 with pay 30.00 gives 70.00, so mode 0 is used and 30.00
            // is shown as due. Pay 0 with the same order gives 100.00 and mode 1.
            float differ = subtractMoney(data.orderMoney, data.payMoney);
            if (differ > 0)
            {
                if (payMoney <= 0)
                {
                    setMode(1);
                    // In both positive-difference branches, the account balance text set above is
                    // overwritten with the difference.
                    accountBalanceText.setText(String.format("%.2f", differ));
                }
                else {
                    setMode(0);
                    accountBalanceText.setText(String.format("%.2f", differ));
                    needMoneyText.setText(String.format("%.2f", data.payMoney));
                }
            }
            else
            {
                // When pay is equal to or greater than the order amount, -1 matches no case. The
                // due row keeps whatever visibility it already had.
                setMode(-1);
                needMoneyText.setText(String.format("%.2f", data.payMoney));

            }

        }
    }

    /**
     * 用于填充OrderView控件内容
     * 
     * 
     */
    public class OrderViewData {
        /**
         * Amounts are plain floats in currency units, and each is printed with two decimals.
         * orderNum is printed as a whole number.
         */
        public int orderNum;
        public float orderMoney;
        public float payMoney;
        public float accountBalance;
        public float cardBalance;
    }

}
