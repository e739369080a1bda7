/*
 * Year adapter used by setYear that appends 年 to each number, passing the enclosing picker to the
 * inner superclass through outer.super.
 */
package com.obdera.accmobile.personal.view.form;

import android.content.Context;

class YearSuffixAdapter extends DateWheelPicker.DateWheelAdapter {
    final DateWheelPicker outer;

    YearSuffixAdapter(DateWheelPicker outer, Context context, int minValue, int maxValue, int current) {
        outer.super(context, minValue, maxValue, current);
        this.outer = outer;
    }

    @Override
    public CharSequence getSuffix() {
        return "年";
    }
}
