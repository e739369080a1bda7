package com.obdera.accmobile.personal.view.wheel;

import android.content.Context;

/**
 * minValue 到 maxValue（含）之间整数的滚轮适配器
 */
public class NumericWheelAdapter extends WheelTextAdapter<Integer> {
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context, null);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.valueOf(minValue + index);
    }
}
