/*
 * Builds a three-wheel year, month and day picker from one inflated layout and keeps the selection
 * as label strings in a DateResult. The constructor looks up the wheels and buttons, sizes the
 * wheels on first layout and then calls the overridable initWheels, which subclasses replace to
 * put other data on the same wheels. In the base setup, each wheel change rebuilds the affected
 * adapters so the highlight matches the selection, and month or year changes clamp the day to the
 * month's length. When the selected year is the current one, the month list ends at the current
 * month, and in the current month the day list ends at today.
 */
package com.obdera.accmobile.personal.view.form;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.personal.view.wheel.ArrayWheelAdapter;
import com.obdera.accmobile.personal.view.wheel.NumericWheelAdapter;
import com.obdera.accmobile.personal.view.wheel.OnWheelChangedListener;
import com.obdera.accmobile.personal.view.wheel.OnWheelScrollListener;
import com.obdera.accmobile.personal.view.wheel.WheelView;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.holder.BaseHolder;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;

import java.util.Calendar;

public class DateWheelPicker extends BaseHolder<Object, Object> {
    /**
     * initWheels is called last because it uses the wheels found above. As an overridable call, it
     * runs before any subclass constructor body, while field initializers here such as result and
     * the listeners are already set.
     */
    public DateWheelPicker(Context context) {
        super(View.inflate(context, R.layout.date_layout, null));
        this.context = context;
        this.monthWheel = (WheelView) this.contentView.findViewById(R.id.month);
        this.yearWheel = (WheelView) this.contentView.findViewById(R.id.year);
        this.dayWheel = (WheelView) this.contentView.findViewById(R.id.day);
        this.cancelView = (TextView) this.contentView.findViewById(R.id.tv_cancel);
        this.okView = (TextView) this.contentView.findViewById(R.id.tv_ok);
        this.monthWheel.setDrawShadows(false);
        this.yearWheel.setDrawShadows(false);
        this.dayWheel.setDrawShadows(false);
        this.monthWheel.setCyclic(true);
        this.dayWheel.setCyclic(true);
        adjustWheelHeight();
        initWheels(context);
    }

    /**
     * Builds a calendar whose year is the current year plus the year wheel's index and whose month
     * is the month wheel's index clamped to 0..maxMonth, then returns that month's length; an
     * index of 14, for example, is read as 11.
     */
    private int getMaxDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + this.yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, Math.max(0, Math.min(this.monthWheel.getCurrentItem(), this.maxMonth)));
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * On the first global layout, sets each wheel to a third of AppStatus.screenHeight and then
     * removes the listener, so the resize happens once.
     */
    private void adjustWheelHeight() {
        this.yearWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams yearParams = DateWheelPicker.this.yearWheel.getLayoutParams();
                ViewGroup.LayoutParams monthParams = DateWheelPicker.this.monthWheel.getLayoutParams();
                ViewGroup.LayoutParams dayParams = DateWheelPicker.this.dayWheel.getLayoutParams();
                int height = AppStatus.screenHeight / 3;
                dayParams.height = height;
                monthParams.height = height;
                yearParams.height = height;
                DateWheelPicker.this.yearWheel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * currentItem is a zero-based day index, so item 0 is day 1. Rebuilds the day list as 1 to the
     * selected month's length with currentItem highlighted and selected, and stores its label,
     * including the day suffix, in result.day.
     */
    void updateDays(int currentItem) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + this.yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, Math.max(0, Math.min(this.maxMonth, this.monthWheel.getCurrentItem())));
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DaySuffixAdapter dayAdapter = new DaySuffixAdapter(this, this.context, 1, maxDay, currentItem);
        this.dayWheel.setViewAdapter(dayAdapter);
        this.dayWheel.setCurrentItem(currentItem, true);
        this.result.day = dayAdapter.getItemText(currentItem).toString();
        this.result.toString();
    }

    /**
     * Like updateDays, but the list ends at maxDay instead of the month's length. With today as
     * the 15th, setDayRange(14, 15) shows days 1..15 with the 15th selected.
     */
    void setDayRange(int currentItem, int maxDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + this.yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, Math.max(0, Math.min(this.maxMonth, this.monthWheel.getCurrentItem())));
        DayRangeSuffixAdapter dayRangeAdapter = new DayRangeSuffixAdapter(this, this.context, 1, maxDay, currentItem);
        this.dayWheel.setViewAdapter(dayRangeAdapter);
        this.dayWheel.setCurrentItem(currentItem, true);
        this.result.day = dayRangeAdapter.getItemText(currentItem).toString();
        this.result.toString();
    }

    /**
     * Highest zero-based month index, used to clamp month wheel positions before they reach
     * Calendar.MONTH.
     */
    private int maxMonth = 11;
    protected Context context;
    /**
     * Each label carries a one-character suffix that DateResult strips before parsing; index i is
     * month i + 1.
     */
    String[] months = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    protected WheelView monthWheel;
    protected WheelView yearWheel;
    protected WheelView dayWheel;
    protected TextView cancelView;
    protected TextView okView;

    /**
     * Selects the current month, item 100 on the year wheel and today's day of month, and fills
     * result from the same adapters. Each wheel gets a changing listener and a scrolling listener.
     * The scrolling ones rebuild the wheel at the reported position and then clamp the day.
     */
    protected void initWheels(Context context) {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        MonthWheelAdapter monthWheelAdapter = new MonthWheelAdapter(context, this.months, month);
        this.monthWheel.setViewAdapter(monthWheelAdapter);
        this.monthWheel.setCurrentItem(month);
        this.monthWheel.addChangingListener(this.monthChangedListener);
        this.monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int position) {
                DateWheelPicker.this.setMonth(position);
                int maxDayOfMonth = DateWheelPicker.this.getMaxDayOfMonth();
                // Keeps the same day unless the new month is shorter. With day index 30 (day 31)
                // and a 30-day month, min(30, 31) - 1 gives index 29, which is day 30.
                DateWheelPicker.this.updateDays(Math.min(maxDayOfMonth, DateWheelPicker.this.dayWheel.getCurrentItem() + 1) - 1);
            }
        });
        // result is filled directly here because no listener has fired yet.
        this.result.month = this.months[month];
        int year = calendar.get(Calendar.YEAR);
        // the wheel spans the last 120 years; item 100 is 20 years before the current year
        InitialYearSuffixAdapter yearAdapter = new InitialYearSuffixAdapter(this, context, year - 120, year, 100);
        this.yearWheel.setViewAdapter(yearAdapter);
        this.yearWheel.setCurrentItem(100);
        this.yearWheel.addChangingListener(this.yearChangedListener);
        this.yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int position) {
                DateWheelPicker.this.setYear(position);
                int maxDayOfMonth = DateWheelPicker.this.getMaxDayOfMonth();
                DateWheelPicker.this.updateDays(Math.min(maxDayOfMonth, DateWheelPicker.this.dayWheel.getCurrentItem() + 1) - 1);
            }
        });
        // The stored label ends in the year suffix 年.
        this.result.year = yearAdapter.getItemText(100).toString();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + this.yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, this.monthWheel.getCurrentItem());
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // day is a day of month counted from 1 and the wheel is indexed from 0, hence day - 1.
        InitialDaySuffixAdapter dayAdapter = new InitialDaySuffixAdapter(this, context, 1, maxDay, day - 1);
        this.dayWheel.setViewAdapter(dayAdapter);
        this.dayWheel.setCurrentItem(day - 1);
        this.dayWheel.addChangingListener(this.dayChangedListener);
        this.dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int position) {
                DateWheelPicker.this.updateDays(position);
            }
        });
        this.result.day = dayAdapter.getItemText(day - 1).toString();
        this.result.toString();
    }

    private String TAG = "DatePickerHolder";
    /**
     * When the selected year is the current year, the month list is cut to the months up to the
     * current one. If the selected month is then the current month, the days are cut to today;
     * otherwise the day is clamped to the month's length. In any other year the full month list is
     * restored before the day is clamped. Exceptions in the current-year branch are only logged.
     */
    OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (DateWheelPicker.this.result.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
                try {
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    // setMonthRange clamps newValue into the shorter list, so scrolling past the
                    // current month lands on it.
                    DateWheelPicker.this.setMonthRange(newValue, month);
                    if (DateWheelPicker.this.result.getMonth() == month) {
                        DateWheelPicker.this.setDayRange(day - 1, day);
                        return;
                    }
                    int maxDay = DateWheelPicker.this.getMaxDayOfMonth();
                    DateWheelPicker.this.updateDays(Math.min(maxDay, DateWheelPicker.this.dayWheel.getCurrentItem() + 1) - 1);
                    return;
                } catch (Exception e) {
                    Logger.log(DateWheelPicker.this.TAG, e.toString());
                    return;
                }
            }
            DateWheelPicker.this.setMonth(DateWheelPicker.this.monthWheel.getCurrentItem());
            int maxDay = DateWheelPicker.this.getMaxDayOfMonth();
            DateWheelPicker.this.updateDays(Math.min(maxDay, DateWheelPicker.this.dayWheel.getCurrentItem() + 1) - 1);
        }
    };
    /**
     * Rebuilds the year wheel and clamps the day. It then applies the current-year limits, or
     * restores the full month list at the month stored in result.
     */
    OnWheelChangedListener yearChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            DateWheelPicker.this.setYear(DateWheelPicker.this.yearWheel.getCurrentItem());
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + DateWheelPicker.this.yearWheel.getCurrentItem());
            calendar.set(Calendar.MONTH, Math.max(0, Math.min(DateWheelPicker.this.monthWheel.getCurrentItem(), DateWheelPicker.this.maxMonth)));
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            DateWheelPicker.this.updateDays(Math.min(maxDay, DateWheelPicker.this.dayWheel.getCurrentItem() + 1) - 1);
            try {
                if (DateWheelPicker.this.result.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    // Jumps to the current month. With month 5, the list becomes 1月..5月 with index
                    // 4 selected, result.month becomes "5月", getMonth returns 5 and the day list
                    // is cut to today.
                    DateWheelPicker.this.setMonthRange(month - 1, month);
                    if (DateWheelPicker.this.result.getMonth() == month) {
                        DateWheelPicker.this.setDayRange(day - 1, day);
                        return;
                    }
                    return;
                }
                // getMonth parses the label back to 1..12, so subtracting one gives the wheel
                // index. A label that cannot be parsed gives 0, and setMonth clamps -1 to 0.
                DateWheelPicker.this.setMonth(DateWheelPicker.this.result.getMonth() - 1);
            } catch (Exception e) {
            }
        }
    };
    /**
     * In the current year and month the list stays capped at today's day of month; otherwise it is
     * rebuilt for the full month.
     */
    OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int year = DateWheelPicker.this.result.getYear();
            int month = DateWheelPicker.this.result.getMonth();
            // Calendar.MONTH is 0-based, hence + 1.
            if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                DateWheelPicker.this.setDayRange(newValue, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            } else {
                DateWheelPicker.this.updateDays(DateWheelPicker.this.dayWheel.getCurrentItem());
            }
        }
    };
    /**
     * Shared by all listeners; holds the labels shown on the wheels, suffixes included.
     */
    DateResult result = new DateResult();

    /**
     * A count of 0 leaves the wheel unchanged, and counts above 12 are capped at 12. For example,
     * setMonthRange(7, 5) builds the five labels 1月..5月 and clamps index 7 to 4.
     */
    void setMonthRange(int currentItem, int monthCount) {
        if (monthCount != 0) {
            if (monthCount > 12) {
                monthCount = 12;
            }
            String[] tempMonths = new String[monthCount];
            for (int i = 0; i < monthCount; i++) {
                tempMonths[i] = this.months[i];
            }
            int currentMonth = Math.max(0, Math.min(currentItem, tempMonths.length - 1));
            this.monthWheel.setViewAdapter(new MonthWheelAdapter(this.context, tempMonths, currentMonth));
            this.monthWheel.setCurrentItem(currentMonth, true);
            this.result.month = tempMonths[currentMonth];
        }
    }

    /**
     * Restores the full twelve-month list, clamping item to 0..11.
     */
    void setMonth(int item) {
        int currentMonth = Math.max(0, Math.min(item, this.months.length - 1));
        this.monthWheel.setViewAdapter(new MonthWheelAdapter(this.context, this.months, currentMonth));
        this.monthWheel.setCurrentItem(currentMonth, true);
        this.result.month = this.months[currentMonth];
    }

    /**
     * Rebuilds the year adapter over the same 121 years as initWheels so the highlight moves to
     * item; the label, with its suffix, goes to result.year.
     */
    void setYear(int item) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        YearSuffixAdapter yearAdapter = new YearSuffixAdapter(this, this.context, currentYear - 120, currentYear, item);
        this.yearWheel.setViewAdapter(yearAdapter);
        this.yearWheel.setCurrentItem(item, true);
        this.result.year = yearAdapter.getItemText(item).toString();
    }

    public TextView getCancelView() {
        return this.cancelView;
    }

    public TextView getOkView() {
        return this.okView;
    }

    public DateResult getResult() {
        return this.result;
    }

    /**
     * Numeric adapter over start..end that highlights the item at selectedIndex and appends
     * getSuffix to each label, with subclasses supplying the suffix. As an inner class, each
     * instance needs an enclosing DateWheelPicker.
     */
    class DateWheelAdapter extends NumericWheelAdapter {
        int currentIndex;
        int selectedIndex;

        public DateWheelAdapter(Context context, int start, int end, int current) {
            super(context, start, end);
            this.selectedIndex = current;
            setTextColor(-5460820);
            setTextSize(17);
        }

        /**
         * Stores the index before delegating so configureTextView can compare it with
         * selectedIndex.
         */
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            this.currentIndex = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (this.currentIndex == this.selectedIndex) {
                view.setTextColor(-16777216);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            return new StringBuilder().append(super.getItemText(index)).append(getSuffix()).toString();
        }

        public CharSequence getSuffix() {
            return "";
        }
    }

    /**
     * Applies the same highlighting over string labels. selectedIndex is not declared here; it
     * comes from ArrayWheelAdapter.
     */
    private class MonthWheelAdapter extends ArrayWheelAdapter<String> {
        int currentIndex;

        public MonthWheelAdapter(Context context, String[] values, int index) {
            super(context, values);
            this.selectedIndex = index;
            setTextColor(-5460820);
            setTextSize(17);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            this.currentIndex = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            if (this.currentIndex == this.selectedIndex) {
                textView.setTextColor(-16777216);
            }
            textView.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Holds the wheel selection as label strings. The getters and toString strip the one-character
     * suffix before using the value.
     */
    public static class DateResult {
        public String year = "";
        public String month = "";
        public String day = "";

        /**
         * Left-pads to two characters by prefixing "00" and keeping the last two: "5" becomes
         * "005" and then "05", while "12" stays "12".
         */
        private String padTwo(String x) {
            x = "00" + x;
            try {
                return (TextUtil.isEmpty(x) || x.length() <= 2) ? x : x.substring(x.length() - 2);
            } catch (Exception e) {
                e.printStackTrace();
                return x;
            }
        }

        /**
         * Removes the trailing suffix character and returns null for null, empty or one-character
         * input; for example, "3月" gives "3".
         */
        private String dropLastChar(String dateStr) {
            String str = null;
            try {
                if (!TextUtil.isEmpty(dateStr) && dateStr.length() > 1) {
                    str = dateStr.substring(0, dateStr.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

        /**
         * Returns 0 when the label is too short or the rest is not a number, so callers see 0
         * rather than an exception.
         */
        private int toIntSafe(String dateStr) {
            int d = 0;
            try {
                String str = dropLastChar(dateStr);
                if (!TextUtil.isEmpty(str)) {
                    d = Integer.valueOf(str).intValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return d;
        }

        public int getYear() {
            return toIntSafe(this.year);
        }

        public int getMonth() {
            return toIntSafe(this.month);
        }

        /**
         * Produces year-month-day with month and day padded; labels Y年, 3月 and 7日 give Y-03-07.
         */
        @Override
        public String toString() {
            return dropLastChar(this.year) + "-" + padTwo(dropLastChar(this.month)) + "-" + padTwo(dropLastChar(this.day));
        }
    }
}
