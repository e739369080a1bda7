/*
 * Shows one row per year, and each row holds a four-column grid of that year's months driven by
 * its own RecordMonthAdapter. The chosen year and month live in the static selectedDate, which
 * RecordMonthAdapter reads to highlight chips. A month tap writes that month into selectedDate and
 * rebinds every year row with notifyDataSetChanged, so only the matching chip stays highlighted.
 * It then calls the FilterChangedListener.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.EsayObject;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.baseui.widget.DLGridLayoutManager;

import java.util.List;

public class SchoolRecordAdapter extends RecyclerView.Adapter<SchoolRecordAdapter.SchoolRecordViewHolder> {

    /**
     * Static, so one value is shared by every instance of this adapter and by RecordMonthAdapter,
     * and it lasts as long as the class stays loaded.
     */
    public static EsayObject selectedDate = new EsayObject();
    private RecordMonthAdapter monthAdapter;
    private GridLayoutManager layoutManager;
    List<RecordDateEntity.DateEntity> years;
    private Context context;
    private FilterChangedListener listener;

    @Override
    public SchoolRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.school_record_item, parent, false);
        SchoolRecordViewHolder holder = new SchoolRecordViewHolder(view);
        return holder;
    }



    public void setOnFilterChangedListener (FilterChangedListener listener) {
            this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SchoolRecordViewHolder holder, int position) {
        RecordDateEntity.DateEntity entity = years.get(position);
        holder.yearText.setText(entity.getYear());
        // A new layout manager and month adapter are created on each bind, so these fields hold
        // only the ones for the most recently bound year row.
        layoutManager = new DLGridLayoutManager(context, 4);
        holder.monthsRecycler.setLayoutManager(layoutManager);
        monthAdapter = new RecordMonthAdapter();
        monthAdapter.setOnMonthClickListener(new RecordMonthAdapter.MonthClickListener() {
            @Override
            public void onMonthClick(RecordDateEntity.DateEntity.MonthEntity entity, int position) {
                // selectedDate must be updated before notifyDataSetChanged, because the rebinding
                // month adapters read it to decide which chip to highlight.
                selectedDate.setMonth(entity.getMonthTime());
                selectedDate.setYear(entity.getYearTime());
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onFilterChanged();
                }

            }
        });
        monthAdapter.setMonths(entity.getMonth());
        holder.monthsRecycler.setAdapter(monthAdapter);


    }


    @Override
    public int getItemCount() {
        return years == null ? 0 : years.size();
    }

    /**
     * Stores the list without notifying observers; set it before attaching the adapter or refresh
     * afterwards.
     */
    public void setYears(List<RecordDateEntity.DateEntity> years) {
        this.years = years;
    }

    class SchoolRecordViewHolder extends RecyclerView.ViewHolder {
        RecyclerView monthsRecycler;
        TextView yearText;


        public SchoolRecordViewHolder(View itemView) {
            super(itemView);
            yearText = (TextView) itemView.findViewById(R.id.tv_year);
            monthsRecycler = (RecyclerView) itemView.findViewById(R.id.rv_months);
        }
    }

    public interface FilterChangedListener {
        void onFilterChanged();
    }
}
