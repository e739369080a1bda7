/*
 * Day adapter for the first fill in initWheels; it appends 日 and passes its enclosing picker to
 * the inner superclass via outer.super.
 */
package com.obdera.accmobile.personal.view.form;

import android.content.Context;

class InitialDaySuffixAdapter extends DateWheelPicker.DateWheelAdapter {
    final DateWheelPicker outer;

    InitialDaySuffixAdapter(DateWheelPicker outer, Context context, int minValue, int maxValue, int current) {
        outer.super(context, minValue, maxValue, current);
        this.outer = outer;
    }

    @Override
    public CharSequence getSuffix() {
        return "日";
    }
}
