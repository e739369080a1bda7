/*
 * Holds display settings for a calendar view as public, freely assignable fields: the date and
 * weekday formats, the drawable selectors for day background and text, a lunar toggle, typefaces
 * and three colors. The constructor turns the private color resource ids into color ints once, so
 * the public color fields are what readers use.
 */
package com.obdera.accmobile.daytest.calendar.ex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.obdera.accmobile.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CalendarStyle {
    public DateFormat dateFormat = new SimpleDateFormat("");
    public DateFormat weekFormat = new SimpleDateFormat("EEE");

    public int dayBackgroundRes = R.drawable.selector_my_day_bg;
    public int dayTextRes = R.drawable.selector_my_day_text;
    public boolean showLunar = true;

    /**
     * Both typefaces stay null unless a caller assigns them.
     */
    public Typeface boldTypeface = null, normalTypeface = null;

    public int dividerColor;
    private int dividerColorRes = R.color.cal_divider;

    public int activeTextColor;
    private int activeTextColorRes = R.color.calendar_text_active;

    public int todayTextColor;
    private int todayTextColorRes = R.color.calendar_text_active;

    private Resources resources;

    /**
     * Colors are read from the context's resources here, so changing a private resource id after
     * construction has no effect on the public color fields.
     */
    public CalendarStyle(Context context) {
        resources = context.getResources();
        dividerColor = resources.getColor(dividerColorRes);
        activeTextColor = resources.getColor(activeTextColorRes);
        todayTextColor = resources.getColor(todayTextColorRes);
    }
}
