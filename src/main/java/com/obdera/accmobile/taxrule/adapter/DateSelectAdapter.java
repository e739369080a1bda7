/*
 * Renders a date picker as a list of years, each with a grid of month cells, and lets the user
 * mark a start month and an end month. The selection lives in static fields of SearchMainActivity
 * rather than here: the start cell, month and year; the end cell, month and year; and
 * dateSelectType, where 11 means the start is being picked and 12 the end. A month click updates
 * those fields, restyles cells directly, then posts an empty message to the constructor's handler
 * after a short delay. MonthAdapter reads the same fields on each bind to draw the labels, so both
 * sides depend on the same meanings.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.ui.widget.MyGridView;
import com.obdera.accmobile.taxrule.activity.SearchDateSelectActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.accmobile.taxrule.entity.DateItem;
import com.obdera.accmobile.taxrule.entity.MonthItem;

import java.util.ArrayList;

public class DateSelectAdapter extends BaseAdapter {
    ArrayList<DateItem> dateItems;
    LayoutInflater inflater;
    Context context;
    /**
     * Receives the empty message that sendDelayedRefresh posts after each selection change.
     */
    Handler handler;

    public DateSelectAdapter(Context context, ArrayList<DateItem> dateItems, Handler handler) {
        this.context = context;
        this.dateItems = dateItems;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dateItems.size();
    }

    @Override
    public Object getItem(int i) {
        return dateItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        YearViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.laws_search_date_select_item, null);
            holder = new YearViewHolder();
            holder.yearText = (TextView) view.findViewById(R.id.tv_date_select_item_year);
            holder.monthGrid = (MyGridView) view.findViewById(R.id.gv_search_date_select_item_month);
            holder.monthGrid.setPadding(0, 0, 0, 0);
            view.setTag(holder);
        } else {
            holder = (YearViewHolder) view.getTag();
        }
        DateItem dateItem = dateItems.get(i);
        holder.yearText.setText(dateItem.getYear() + "年");
        // A new MonthAdapter is made on every bind, so the month cells are redrawn from the
        // current static selection whenever the year row is shown.
        MonthAdapter monthAdapter = new MonthAdapter(dateItem.getYear(), dateItem
                .getMonthItems());
        holder.monthGrid.setAdapter(monthAdapter);
        return view;
    }

    private class MonthAdapter extends BaseAdapter {
        ArrayList<MonthItem> months;
        /**
         * Kept as text and parsed with Integer.parseInt in every comparison, so it must be a plain
         * decimal year; otherwise binding and clicks throw NumberFormatException.
         */
        String year;

        public MonthAdapter(String year, ArrayList<MonthItem> months) {
            this.year = year;
            this.months = months;
        }

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int i) {
            return months.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MonthViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.laws_search_month_select_item, null);
                holder = new MonthViewHolder();
                holder.monthText = (TextView) view.findViewById(R.id.tv_month_text);
                view.setTag(holder);
            } else {
                holder = (MonthViewHolder) view.getTag();
            }
            MonthItem monthItem = months.get(i);
            holder.monthText.setText(monthItem.getMonth());
            // Each bind starts from a white background and the plain month text. The start, end
            // and dark rules below then override it in that order, so the dark rule's grey text
            // and disabled click are applied last.
            holder.monthText.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.monthText.setOnClickListener(new DateClickListener(year, i));
            // A non-null start cell means a start has been chosen.
            if (SearchMainActivity.dateTextView != null) {
                if (Integer.parseInt(year) == SearchMainActivity.pendingFlag) {
                    // While the end is being picked, months before the start in the start's year
                    // are greyed and made unclickable; a start of 2020/3 greys indices 0 and 1 of
                    // 2020.
                    if (i < SearchMainActivity.pendingRequestCode - 1) {
                        if (SearchMainActivity.dateSelectType == 12) {
                            holder.monthText.setTextColor(Color.parseColor("#ced3d6"));
                            holder.monthText.setClickable(false);
                        }
                    } else if (i == SearchMainActivity.pendingRequestCode - 1) {
                        // The start label is drawn unless the end is being picked and the start
                        // month equals SearchDateSelectActivity.currentMonth.
                        if (SearchMainActivity.dateSelectType != 12 || SearchMainActivity
                                .pendingRequestCode != SearchDateSelectActivity.currentMonth) {
                            holder.monthText.setBackgroundColor(Color.parseColor("#0e9cfa"));
                            holder.monthText.setText("开始");
                            holder.monthText.setTextColor(Color.parseColor("#e0eefe"));
                        }
                    }
                }

            }

            // 此处的index是以0为基准的
            if (SearchMainActivity.pendingTextView != null) {
                // 截止堆与开始堆不是同一个时才展示
                if (SearchMainActivity.pendingTextView != SearchMainActivity.dateTextView) {
                    if (Integer.parseInt(year) == SearchMainActivity.pendingState) {
                        if (i == SearchMainActivity.pendingCounter - 1) {
                            // 开始堆和截至堆选中同一个时，按当前选择类型显示
                            if (SearchMainActivity.pendingFlag == SearchMainActivity.pendingState && SearchMainActivity.pendingRequestCode == SearchMainActivity.pendingCounter) {
                                if (SearchMainActivity.dateSelectType == 11) {
                                    holder.monthText.setBackgroundColor(Color.parseColor("#0e9cfa"));
                                    holder.monthText.setText("开始");
                                    holder.monthText.setTextColor(Color.parseColor("#e0eefe"));
                                } else if (SearchMainActivity.dateSelectType == 12) {
                                    holder.monthText.setBackgroundColor(Color.parseColor("#0e9cfa"));
                                    holder.monthText.setText("截止");
                                    holder.monthText.setTextColor(Color.parseColor("#e0eefe"));
                                }
                            } else {
                                holder.monthText.setBackgroundColor(Color.parseColor("#0e9cfa"));
                                holder.monthText.setText("截止");
                                holder.monthText.setTextColor(Color.parseColor("#e0eefe"));
                            }
                        }
                    }
                }

            }
            // A month marked dark gets grey text and no click, whatever the selection rules above
            // drew.
            if (monthItem.isDark()) {
                holder.monthText.setTextColor(Color.parseColor("#ced3d6"));
                holder.monthText.setClickable(false);
            }
            return view;
        }

        private class MonthViewHolder {
            TextView monthText;
        }
    }

    private class YearViewHolder {
        TextView yearText;
        MyGridView monthGrid;
    }


    public class DateClickListener implements View.OnClickListener {
        /**
         * 0-based position of the month in its year's grid; stored selections use monthIndex + 1.
         */
        int monthIndex;
        String year;

        public DateClickListener(String year, int monthIndex) {
            this.monthIndex = monthIndex;
            this.year = year;
        }

        /**
         * Sleeps 50 ms on a new thread, then sends an empty message through handler, which handles
         * it on the handler's own thread. If the sleep is interrupted, no message is sent.
         */
        public void sendDelayedRefresh() {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(50);
                        Message.obtain(handler).sendToTarget();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        /**
         * 将选中的开始时间堆清空
         */
        public void clearStartSelection() {
            // Year and month 0 match no real cell, so after clearing, no cell compares equal to
            // the start.
            SearchMainActivity.dateTextView = null;
            SearchMainActivity.pendingRequestCode = 0;
            SearchMainActivity.pendingFlag = 0;
        }

        /**
         * 将选中的截至时间堆清空
         */
        public void clearEndSelection() {
            // After clearing, pendingState is 0, so in the start-click check any real year counts
            // as later than the end.
            SearchMainActivity.pendingTextView = null;
            SearchMainActivity.pendingCounter = 0;
            SearchMainActivity.pendingState = 0;
        }

        /**
         * 将截至时间堆重置为初始状态
         */
        public void restoreEndView() {
            // Needs a recorded end cell. Its text goes back to the month number from
            // pendingCounter, for example "5" for month 5.
            SearchMainActivity.pendingTextView.setBackgroundColor(Color.parseColor("#ffffff"));
            SearchMainActivity.pendingTextView.setText(SearchMainActivity.pendingCounter + "");
            SearchMainActivity.pendingTextView.setTextColor(Color.parseColor("#2c2f32"));
        }

        /**
         * 将开始时间堆重置为初始状态
         */
        public void restoreStartView() {
            // Needs a recorded start cell. Its text goes back to the month number from
            // pendingRequestCode.
            SearchMainActivity.dateTextView.setBackgroundColor(Color.parseColor("#ffffff"));
            SearchMainActivity.dateTextView.setText(SearchMainActivity.pendingRequestCode + "");
            SearchMainActivity.dateTextView.setTextColor(Color.parseColor("#2c2f32"));
        }


        @Override
        public void onClick(View view) {
            ViewClickTracker.onClick(view);
            TextView currentTextView = (TextView) view;
            // Types 11 and 12 are checked separately: a start click falls through past the end
            // branch to the refresh at the bottom.
            if (SearchMainActivity.dateSelectType == 11) {
                // 当前状态是选择开始时间
                Log.e("DateSelectAdapter", "点击了开始时间");
                if (SearchMainActivity.dateTextView != null) {
                    Log.e("上次选择的开始时间是：", SearchMainActivity
                            .pendingFlag + "/" + SearchMainActivity.pendingRequestCode);
                    // 如果已有选中的"开始"堆，先复原
                    restoreStartView();
                }

                // Clicking the current start again clears it. The year and 1-based month match the
                // stored start, so the cell is reset, the fields are zeroed and a refresh is
                // posted.
                if (Integer.parseInt(year) == SearchMainActivity
                        .pendingFlag && (monthIndex + 1 == SearchMainActivity
                        .pendingRequestCode)) {
                    // 上一次点的是开始堆，取消选定
                    restoreStartView();
                    clearStartSelection();
                    sendDelayedRefresh();
                    return;
                }


                // The clicked cell is restyled here directly rather than on the next bind.
                currentTextView.setText("开始");
                currentTextView.setBackgroundColor(Color.parseColor("#0e9cfa"));
                currentTextView.setTextColor(Color.parseColor("#e0eefe"));

                // 考虑再次选择时，如果新选中的开始时间大于原选择截至时间，那么，截至时间选定在此也废掉，让用户重新选择
                // 年大于则清除截止堆,年相等,月份大于清除截止
                if (Integer.parseInt(year) > SearchMainActivity
                        .pendingState || (Integer.parseInt(year) == SearchMainActivity
                        .pendingState && monthIndex + 1 > SearchMainActivity.pendingCounter)) {
                    // Example: with an end of 2019/3, a new start in 2019 at index 4 gives month 5
                    // > 3, so the end is cleared; a new start in 2018 keeps it.
                    clearEndSelection();
                }
                // 记录点击的开始堆
                SearchMainActivity.dateTextView = currentTextView;
                SearchMainActivity.pendingRequestCode = monthIndex + 1;
                SearchMainActivity.pendingFlag = Integer.parseInt(year);
            }

            if (SearchMainActivity.dateSelectType == 12) {
                // 当前状态是选择截至时间
                Log.e("DateSelectAdapter", "点击了截止时间");
                if (SearchMainActivity.pendingTextView != null) {
                    // 如果已有选中的"截止"堆，先复原
                    Log.e("上次选择的截止时间是：", SearchMainActivity
                            .pendingState + "/" + SearchMainActivity.pendingCounter);
                    restoreEndView();
                }

                // Same toggle as for the start: clicking the recorded end cell again clears the
                // end.
                if (Integer.parseInt(year) == SearchMainActivity
                        .pendingState && (monthIndex + 1 == SearchMainActivity.pendingCounter)) {
                    // 如果上次是点击的截至堆，应该取消选择
                    restoreEndView();
                    clearEndSelection();
                    sendDelayedRefresh();
                    return;
                }

                // 将点击项设置为"截止"样式
                currentTextView.setText("截止");
                currentTextView.setBackgroundColor(Color.parseColor("#0e9cfa"));
                currentTextView.setTextColor(Color.parseColor("#e0eefe"));

                // 记录点击的截止堆
                SearchMainActivity.pendingTextView = currentTextView;
                SearchMainActivity.pendingCounter = monthIndex + 1;
                SearchMainActivity.pendingState = Integer.parseInt(year);
                // The end branch posts its own refresh and returns, so the final refresh below
                // runs only for start clicks and for clicks when the type is neither 11 nor 12.
                sendDelayedRefresh();
                return;
            }
            sendDelayedRefresh();
        }
    }
}
