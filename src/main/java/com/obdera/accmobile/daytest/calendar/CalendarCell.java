/*
 * Extends CalendarDay with the display flags and day number a month grid needs. All of them are
 * final, so a cell is fixed once made and any change means building new cells. CellState names a
 * day as marked, unmarked or plain.
 */
package com.obdera.accmobile.daytest.calendar;

import java.util.Date;

/**
 * One cell of a month page: the day and how it is shown.
 */
public class CalendarCell extends CalendarDay {
    public enum CellState {
        NORMAL, MARKED, UNMARKED
    }

    public final boolean showNum;
    public final boolean isEnable;
    public final boolean selected;
    public final boolean isToday;
    public final boolean inCurrent;
    public final int day;
    public final CellState state;

    public CalendarCell(Date date, boolean showNum, boolean isEnable, boolean selected,
                        boolean isToday, boolean inCurrent, int day, CellState state) {
        super(date);
        this.showNum = showNum;
        this.isEnable = isEnable;
        this.selected = selected;
        this.isToday = isToday;
        this.inCurrent = inCurrent;
        this.day = day;
        this.state = state;
    }
}
