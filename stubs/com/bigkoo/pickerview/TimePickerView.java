// Stand-in for Android-PickerView (com.bigkoo.pickerview): year/month/day (/hour/minute/second) wheels
// within a date range.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    private TimePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        this.listener = builder.listener;
        this.textSize = builder.textSize;
        this.textColorCenter = builder.textColorCenter;
        this.date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        this.start = builder.start;
        this.end = builder.end;
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type[i]) {
                wheels[i] = addWheel();
            }
        }
        clamp(date);
        updateWheels();
    }

    private void clamp(Calendar c) {
        if (start != null && c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void updateWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = field == Calendar.YEAR && start != null ? start.get(Calendar.YEAR) : date.getActualMinimum(field) + offset;
            int max = field == Calendar.YEAR && end != null ? end.get(Calendar.YEAR)
                    : field == Calendar.YEAR ? date.get(Calendar.YEAR) + 100 : date.getActualMaximum(field) + offset;
            wheel.setOnValueChangedListener(null);
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setValue(date.get(field) + offset);
            final int index = i;
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int f = FIELDS[index];
                    if (f == Calendar.YEAR || f == Calendar.MONTH) {
                        date.set(Calendar.DAY_OF_MONTH, 1);
                    }
                    date.set(f, newVal - (f == Calendar.MONTH ? 1 : 0));
                    clamp(date);
                    updateWheels();
                }
            });
        }
    }

    /** 以当前选中的时间回调监听 */
    public void returnData() {
        if (listener != null) {
            // Passes null as the view in this stub, unlike Android-PickerView, which passes the
            // view that was clicked.
            listener.onTimeSelect(date.getTime(), null);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private boolean[] type = {true, true, true, true, true, true};
        private int layoutRes;
        private CustomListener customListener;
        private int textSize;
        private int textColorCenter = 0xff000000;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * Ignores the flag in this stub, unlike Android-PickerView, which then shows the unit
         * labels only beside the centre row.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setContentSize(int size) {
            this.textSize = size;
            return this;
        }

        /**
         * Ignores the colour in this stub, unlike Android-PickerView, which paints the wheel
         * dividers with it.
         */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        /**
         * Ignores the colour in this stub, unlike Android-PickerView, which draws the rows off the
         * centre in it.
         */
        public Builder setTextColorOut(int color) {
            return this;
        }

        /**
         * Ignores the multiplier in this stub, unlike Android-PickerView, which spaces the wheel
         * rows by it.
         */
        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
