/*
 * Compound view that inflates the payment-choice layout and keeps references to its coin labels,
 * radio button and secret checkbox. Of these, only the checkbox state is exposed to callers.
 */
package com.telnofen.questionlibray.ask.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;

/**
 * 官方问答 提问 选择支付方式的View
 * <p>
 */
public class AskBottomView extends RelativeLayout {
    /**
     * 根布局
     */
    private View rootView;
    /**
     * 我的登币数量
     */
    private TextView coinView;
    /**
     * 我的cd币数量
     */
    private TextView dymoneyView;
    /**
     * 单用币的选择按钮
     */
    private RadioButton diyongRadio;
    /**
     * 保密的选择按钮
     */
    private CheckBox secretCheckBox;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public AskBottomView(Context context) {
        super(context);
        // Inflated without a parent, so the root element's layout_ attributes are dropped, and the
        // view is then added with default parameters.
        rootView = LayoutInflater.from(context).inflate(
                ResourceIds.Layout2.ask_bottom_view, null);
        // 登币数量
        coinView = (TextView) rootView.findViewById(ResourceIds.Id.tv_coin);
        // 云币数量
        dymoneyView = (TextView) rootView.findViewById(ResourceIds.Id.tv_dymoney);
        //单用币选择
        diyongRadio = (RadioButton) rootView.findViewById(ResourceIds.Id.rb_diyong);
        //保密选择
        secretCheckBox = (CheckBox) rootView.findViewById(ResourceIds.Id
                .rb_sceret);
        //添加到布局
        addView(rootView);
    }

    /**
     * 判断是否保密
     *
     * @return true保密 false不保密
     */
    public boolean isSecretChecked() {
        // Reads the checkbox at call time, so callers get the current choice rather than a saved
        // value.
        return secretCheckBox.isChecked();
    }

}
