/*
 * Builds 42 cells in buildCells from a cloned month, asking the DayValueProvider for each day's
 * mark, and keeps them as the state that drawing and touch both read. onMeasure makes the cells
 * square, onDraw paints each cell's mark dot and day number, and onTouchEvent maps an up event
 * back to a cell and passes enabled cells to the listener. Call buildCells again whenever the
 * provider's answers change.
 */
package com.obdera.accmobile.daytest.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.accmobile.daytest.calendar.ex.CalendarStyle;
import com.obdera.accmobile.daytest.calendar.ex.DayMark;
import com.obdera.accmobile.daytest.calendar.ex.DayValueProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month as a grid of seven columns; a day carries the mark its DayValueProvider gives
 * (1 marked, 0 unmarked, anything else none).
 */
public class MonthView extends View {
    public interface OnDayClickListener {
        void onDayClick(CalendarDay cellDay);
    }

    /**
     * Always six rows, so a month spanning six weeks fits and every page has the same height.
     */
    private static final int ROWS = 6;
    private final Calendar month;
    private final CalendarStyle style;
    private final DayValueProvider valueProvider;
    private OnDayClickListener listener;
    private final List<DayMark> cells = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MonthView(Context context, Calendar month, CalendarStyle style, DayValueProvider valueProvider) {
        super(context);
        // Cloned so that later changes to the caller's Calendar do not move this page.
        this.month = (Calendar) month.clone();
        this.style = style;
        this.valueProvider = valueProvider;
        buildCells();
    }

    public void setListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    public void buildCells() {
        cells.clear();
        Calendar today = Calendar.getInstance();
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Counts the days shown before the 1st. If the 1st is a Wednesday, DAY_OF_WEEK is 4 and
        // SUNDAY is 1, so lead is 3 and the grid starts on the Sunday before.
        int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        c.add(Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < ROWS * 7; i++) {
            boolean inCurrent = c.get(Calendar.MONTH) == month.get(Calendar.MONTH);
            boolean isToday = c.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            int mark = valueProvider == null ? -1 : valueProvider.computeValue(c);
            CalendarCell.CellState state = mark == 1 ? CalendarCell.CellState.MARKED
                    : mark == 0 ? CalendarCell.CellState.UNMARKED : CalendarCell.CellState.NORMAL;
            // The same inCurrent value fills three flag arguments, and selected is passed as false
            // for every cell.
            cells.add(new DayMark(c.getTime(), inCurrent, inCurrent, false, isToday, inCurrent,
                    c.get(Calendar.DAY_OF_MONTH), state, mark));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    public DayMark getCell(int index) {
        return cells.get(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is six sevenths of the width, which makes each cell square: a width of 700 gives
        // a height of 600 and cells of 100 by 100.
        setMeasuredDimension(width, width * ROWS / 7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f, h = getHeight() / (float) ROWS;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(h / 3);
        for (int i = 0; i < cells.size(); i++) {
            DayMark cell = cells.get(i);
            float cx = (i % 7) * w + w / 2, cy = (i / 7) * h + h / 2;
            if (cell.state != CalendarCell.CellState.NORMAL) {
                paint.setColor(cell.state == CalendarCell.CellState.MARKED ? 0xFF4CAF50 : 0xFFF44336);
                // Draws a dot of radius h/12 placed h/3 below the centre, under the number; with h
                // at 100 that is a radius of about 8 at 33 pixels down.
                canvas.drawCircle(cx, cy + h / 3, h / 12, paint);
            }
            if (!cell.showNum) {
                continue;
            }
            paint.setColor(cell.isToday ? style.todayTextColor : style.activeTextColor);
            canvas.drawText(String.valueOf(cell.day), cx, cy + h / 8, paint);
        }
        paint.setColor(style.dividerColor);
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            // A touch at x 350 and y 250 in a 700 by 600 view gives column 3 and row 2 (2.5
            // truncated), so index 17.
            int col = (int) (event.getX() * 7 / getWidth());
            int row = (int) (event.getY() * ROWS / getHeight());
            int index = row * 7 + col;
            if (index >= 0 && index < cells.size() && cells.get(index).isEnable && listener != null) {
                listener.onDayClick(cells.get(index));
            }
        }
        // Returns true for every event so that the up event reaches this view after the down
        // event.
        return true;
    }
}
