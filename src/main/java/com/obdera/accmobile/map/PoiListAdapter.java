/*
 * Binds keyword search results to rows with name and address, with an icon marking the selected
 * row. It works exactly like PoiAdapter: the list is shared by reference with the search screen,
 * which refills it and calls notifyDataSetChanged, and rows are reused through a ViewHolder in the
 * tag.
 */
package com.obdera.accmobile.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.obdera.accmobile.R;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {
    private List<PoiInfo> poiList;
    private Context context;
    private int selectedPosition;

    public PoiListAdapter(Context context, List<PoiInfo> list) {
        poiList = list;
        this.context = context;
        // The search screen sets this just before it finishes, so a mark on a tapped row may never
        // be drawn.
        selectedPosition = 0;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        if (poiList == null) {
            return 0;
        }
        return poiList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must be inside the list; the list's own get decides what happens otherwise.
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so layout parameters on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.location_item_poi, null, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_poi_name);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.tv_poi_address);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_cur_point);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (poiList != null && poiList.size() > 0) {
            PoiInfo poi = poiList.get(position);
            viewHolder.addressView.setText(poi.address);
            viewHolder.nameView.setText(poi.name);
            if (selectedPosition == position) {
                viewHolder.iconView.setImageResource(R.drawable.position_is_select);
            } else {
                // Unselected rows clear the icon, so a recycled view does not keep an old
                // selection mark.
                viewHolder.iconView.setImageDrawable(null);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView nameView;
        private TextView addressView;
        private ImageView iconView;
    }
}
