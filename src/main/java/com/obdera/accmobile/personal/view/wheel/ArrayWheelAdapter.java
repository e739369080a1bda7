package com.obdera.accmobile.personal.view.wheel;

import android.content.Context;

import java.util.Arrays;

/**
 * 数组项的滚轮适配器
 */
public class ArrayWheelAdapter<T> extends WheelTextAdapter<T> {
    protected int selectedIndex;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, Arrays.asList(items));
    }
}
