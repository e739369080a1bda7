/*
 * Year adapter for the first fill in initWheels; it appends 年 to each number and supplies its
 * enclosing picker to the inner superclass through outer.super.
 */
package com.obdera.accmobile.personal.view.form;

import android.content.Context;

class InitialYearSuffixAdapter extends DateWheelPicker.DateWheelAdapter {
    final DateWheelPicker outer;

    InitialYearSuffixAdapter(DateWheelPicker outer, Context context, int minValue, int maxValue, int current) {
        outer.super(context, minValue, maxValue, current);
        this.outer = outer;
    }

    @Override
    public CharSequence getSuffix() {
        return "年";
    }
}
