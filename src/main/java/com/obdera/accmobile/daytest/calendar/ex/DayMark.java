/*
 * A calendar cell that carries one extra integer mark next to the cell data passed to the
 * CalendarCell constructor; the mark is set at construction and only read afterwards.
 */
package com.obdera.accmobile.daytest.calendar.ex;

import com.obdera.accmobile.daytest.calendar.CalendarCell;

import java.util.Date;

public class DayMark extends CalendarCell {
    private int dayMark;

    public DayMark(Date date, boolean showNum, boolean isEnable, boolean selected,
                   boolean isToday, boolean inCurrent, int day, CalendarCell.CellState state, int dayMark) {
        super(date, showNum, isEnable, selected, isToday, inCurrent, day, state);
        this.dayMark = dayMark;
    }

    public int getDayMark() {
        return dayMark;
    }
}
