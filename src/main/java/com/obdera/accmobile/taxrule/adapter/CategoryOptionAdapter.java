/*
 * Feeds a list of category choices, one row per CategoryEntity, showing its name and a check mark
 * on the row whose id equals the selected entity's id. The list and the selected entity come from
 * the constructor. setSelected swaps the selected entity, and rows compare against it again on
 * their next getView, such as after notifyDataSetChanged. Rows are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.entity.CategoryEntity;

import java.util.ArrayList;

public class CategoryOptionAdapter extends BaseAdapter {

    Context context;
    ArrayList<CategoryEntity> categories;
    CategoryEntity selected;
    LayoutInflater inflater;

    public CategoryOptionAdapter(Context context,
                                 ArrayList<CategoryEntity> categories,
                                 CategoryEntity selected) {
        this.context = context;
        this.categories = categories;
        this.selected = selected;
        inflater = LayoutInflater.from(context);
    }

    public void setSelected(CategoryEntity selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows rather than reading the list.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            // Inflating with a null parent drops the root layout parameters of the item layout.
            convertView = inflater.inflate(R.layout.laws_search_option_select_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_option_select_item_text);
            holder.markView = (ImageView) convertView
                    .findViewById(R.id.iv_option_select_item_mark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CategoryEntity no = categories
                .get(position);
        holder.nameView.setText(no.getName());
        // Ids are compared with equals, so a match needs equal id values, not the same object; the
        // selected entity must be non-null whenever a row is drawn.
        if (no.getId().equals(selected.getId())) {
            holder.markView.setVisibility(View.VISIBLE);

        } else {
            holder.markView.setVisibility(View.GONE);

        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        ImageView markView;

    }

}
