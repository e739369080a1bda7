/*
 * Shows the same province and region list as the ListView adapter, but in a RecyclerView: each row
 * shows the area name under a letter header taken from the first character of its English name.
 * The list arrives through setAreas rather than the constructor, so the adapter reports 0 items
 * until it is set. Row clicks go first to the click tracker and then to the optional ItemListener,
 * together with the bound entry.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursefree.listener.ItemListener;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

/**
 * 省区市切换RecyclerView适配器
 */

public class AreaRecyclerAdapter extends RecyclerView.Adapter<AreaRecyclerAdapter.AreaRecyclerViewHolder> {

    /**
     * Null until setAreas is called; getItemCount is the only method that checks for null.
     */
    List<AreaEntity> areas;
    private ItemListener<AreaEntity> clickListener;


    public AreaRecyclerAdapter() {

    }

    //返回英文名的首字母，为空时返回空字符串
    private String firstLetter(String enname) {
        String firstLetter = "";
        if (StringUtil2.isNotEmpty(enname)) {
            firstLetter = enname.substring(0, 1);
        }
        return firstLetter;
    }

    /**
     * Same lookup as the ListView adapter: a null list throws here, and an entry with an empty
     * English name is skipped.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < areas.size(); i++) {
            String firName = firstLetter(areas.get(i).getEnname());
            String upperStr = firName.toUpperCase();
            if (upperStr.length() == 0) {
                continue;
            }
            char firstChar = upperStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public AreaRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 从资源View中获取控件View
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.laws_area_item_layout, null);
        return new AreaRecyclerViewHolder(convertView);
    }

    /**
     * May be set or replaced at any time: each click reads this field, so rows bound earlier also
     * use the current listener.
     */
    public void setClickListener(ItemListener<AreaEntity> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(AreaRecyclerViewHolder viewHolder, int position) {
        AreaEntity areaEntity = areas.get(position);
        String currentLetter = firstLetter(areaEntity.getEnname());
        String lastFirstLetter = "";
        // Header rule: row 0 is hidden, later rows are visible only when their initial differs
        // from the previous row's non-empty initial, and row 1 is forced visible below.
        if (position > 0) {
            lastFirstLetter = firstLetter(areas.get(position - 1).getEnname());
        } else if (position == 0) {
            viewHolder.letterView.setVisibility(View.GONE);
        }
        if (StringUtil2.isNotEmpty(lastFirstLetter)) {
            if (!lastFirstLetter.equals(currentLetter)) {
                viewHolder.letterView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.letterView.setVisibility(View.GONE);
            }
        }
        if (position == 1) {
            viewHolder.letterView.setVisibility(View.VISIBLE);
        }
        viewHolder.letterView.setText(currentLetter.toUpperCase());
        viewHolder.titleView.setText(areaEntity.getName());
        // A new listener is attached on every bind and captures this row's entry, so a recycled
        // view always reports the entry it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (clickListener != null) {
                    clickListener.onItem(areaEntity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView binds no rows before setAreas.
        return areas == null ? 0 : areas.size();
    }

    /**
     * Only stores the reference; the caller must call notifyDataSetChanged for visible rows to
     * refresh.
     */
    public void setAreas(List<AreaEntity> areas) {
        this.areas = areas;
    }


    public class AreaRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView letterView;

        public AreaRecyclerViewHolder(View convertView) {
            super(convertView);
            titleView = (TextView) convertView.findViewById(R.id.area_title);
            letterView = (TextView) convertView.findViewById(R.id.letter_tv);
        }
    }

}
