/*
 * A ViewPager whose pages are MonthViews made on demand by the adapter that setCount installs; it
 * also serves as every page's DayValueProvider. The marked and unmarked lists are the shared
 * state: the setters copy days in, then refresh rebuilds the cells of the pages currently held,
 * and those cells get their marks back through computeValue. pages tracks only live pages, added
 * in instantiateItem and removed in destroyItem.
 */
package com.obdera.accmobile.daytest.calendar.ex;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.daytest.calendar.MonthView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month pages, the last one being the current month; days in the marked list show as done,
 * days in the unmarked list as missed.
 */
public class CalendarView extends ViewPager implements DayValueProvider {
    private final List<Calendar> markedDays = new ArrayList<>();
    private final List<Calendar> unmarkedDays = new ArrayList<>();
    private final List<MonthView> pages = new ArrayList<>();
    private CalendarStyle style;
    private MonthView.OnDayClickListener listener;
    private int count;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new CalendarStyle(context);
    }

    /**
     * Nothing shows until this installs the adapter, and a second call replaces the adapter and
     * clears the page list.
     */
    public void setCount(int count) {
        this.count = count;
        pages.clear();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CalendarView.this.count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Calendar month = Calendar.getInstance();
                // Position counts back from the last page: with count 12, position 11 is this
                // month and position 0 is eleven months earlier.
                month.add(Calendar.MONTH, position - (CalendarView.this.count - 1));
                MonthView view = new MonthView(getContext(), month, style, CalendarView.this);
                view.setListener(listener);
                pages.add(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                pages.remove(object);
                container.removeView((View) object);
            }
        });
        // Opens on the last page, which is the current month.
        setCurrentItem(count - 1);
    }

    /**
     * Also pushes the listener to pages already made; later pages pick it up in instantiateItem.
     */
    public void setListener(MonthView.OnDayClickListener listener) {
        this.listener = listener;
        for (MonthView page : pages) {
            page.setListener(listener);
        }
    }

    public void setMarkedDays(List<Calendar> days) {
        markedDays.clear();
        // The list is copied, so later edits to the caller's list show only after another set
        // call.
        markedDays.addAll(days);
        refresh();
    }

    public void setUnmarkedDays(List<Calendar> days) {
        unmarkedDays.clear();
        unmarkedDays.addAll(days);
        refresh();
    }

    public void clearMarkedDays() {
        markedDays.clear();
        refresh();
    }

    public void clearUnmarkedDays() {
        unmarkedDays.clear();
        refresh();
    }

    @Override
    public int computeValue(Calendar calendar) {
        // Marked wins: a day in both lists counts as marked (1), and a day in neither gives -1.
        if (contains(markedDays, calendar)) {
            return 1;
        }
        return contains(unmarkedDays, calendar) ? 0 : -1;
    }

    private static boolean contains(List<Calendar> days, Calendar day) {
        for (Calendar c : days) {
            // Matching on year and day of year ignores the time of day, so any Calendar within
            // that date counts.
            if (c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    private void refresh() {
        for (MonthView page : pages) {
            page.buildCells();
        }
    }
}
