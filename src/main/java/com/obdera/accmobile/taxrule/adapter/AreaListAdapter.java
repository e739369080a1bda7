/*
 * Feeds a ListView of provinces and regions from a list of area entries, showing each entry's name
 * under a letter header taken from the first character of its English name. getView recycles row
 * views through a tag-held holder and decides header visibility by comparing each row's initial
 * with the previous row's, so headers group correctly only when the list is ordered by English
 * name. getPositionForSection maps a letter back to the first row that carries it.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

/**
 * 省区市切换ListView适配器
 */

public class AreaListAdapter extends BaseAdapter {
    /**
     * Both the context and the list are held by reference, not copied; changes to the list show
     * only after notifyDataSetChanged.
     */
    Context context;
    private LayoutInflater inflater;
    List<AreaEntity> areas;

    public AreaListAdapter(Context context, List<AreaEntity> areas) {
        this.context = context;
        this.areas = areas;
        this.inflater = LayoutInflater.from(context);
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
     * section is compared as a char code with the uppercased initial, so it must be an uppercase
     * letter such as 'B' (66). With ennames "anhui", "beijing", "beihai", 'B' returns 1, the first
     * match, and a letter no entry starts with returns -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < areas.size(); i++) {
            String firName = firstLetter(areas.get(i).getEnname());
            String upperStr = firName.toUpperCase();
            // An empty English name gives "" here and has no initial, so that entry is skipped.
            if (upperStr.isEmpty()) {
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
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row looks up its TextViews; a recycled row reuses the views stored
        // in its tag.
        AreaListViewHolder viewHolder = null;
        if (convertView == null) {
            // 从资源View中获取控件View
            convertView = inflater.inflate(R.layout.laws_area_item_layout, null);
            viewHolder = new AreaListViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.area_title);
            viewHolder.letterView = (TextView) convertView.findViewById(R.id.letter_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AreaListViewHolder) convertView.getTag();
        }
        AreaEntity areaEntity = areas.get(position);
        String currentLetter = firstLetter(areaEntity.getEnname());
        String lastFirstLetter = "";
        // Row 0 always hides its header. A later row shows it only when its initial differs from
        // the previous row's non-empty initial: "beijing" after "anhui" shows B, and "beihai"
        // after "beijing" hides it.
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
        // Row 1 is forced to show its header, whatever the comparison above decided.
        if (position == 1) {
            viewHolder.letterView.setVisibility(View.VISIBLE);
        }
        viewHolder.letterView.setText(currentLetter.toUpperCase());
        viewHolder.titleView.setText(areaEntity.getName());
        return convertView;
    }

    private class AreaListViewHolder {
        private TextView titleView;
        private TextView letterView;
    }
}
