/*
 * Day adapter that appends 日 to each number. Because DateWheelAdapter is an inner class, it passes
 * its enclosing picker through outer.super.
 */
package com.obdera.accmobile.personal.view.form;

import android.content.Context;

class DayRangeSuffixAdapter extends DateWheelPicker.DateWheelAdapter {
    final DateWheelPicker outer;

    DayRangeSuffixAdapter(DateWheelPicker outer, Context context, int minValue, int maxValue, int current) {
        outer.super(context, minValue, maxValue, current);
        this.outer = outer;
    }

    @Override
    public CharSequence getSuffix() {
        return "日";
    }
}
