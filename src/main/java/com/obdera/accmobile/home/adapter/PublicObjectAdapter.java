/*
 * Shows subject names in a ListView, one row per PublicObject, using only the name text and a
 * divider from the shared row layout. Rows are reused through a view holder stored as the view's
 * tag. The checkbox and mark icon are always hidden, and the divider is hidden on the last row
 * only. setPublicObjects swaps the list silently, while updatePublicObjects also asks the list to
 * redraw.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.PublicObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：科目列表适配器
 */

public class PublicObjectAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list, so the list passed in must be non-null: getCount
     * and getView read it directly.
     */
    private List<PublicObject> publicObjects = new ArrayList<>();
    private Context context;

    public PublicObjectAdapter(Context context, List<PublicObject> publicObjects) {
        this.context = context;
        this.publicObjects = publicObjects;
    }

    /**
     * Replaces the list without notifying, so rows already on screen change only after a later
     * notify or relayout; use updatePublicObjects when the visible rows must change at once.
     */
    public void setPublicObjects(List<PublicObject> publicObjects) {
        this.publicObjects = publicObjects;
    }

    public void updatePublicObjects(List<PublicObject> publicObjects) {
        this.publicObjects = publicObjects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return publicObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return publicObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PublicObjectViewHolder holder;
        View view;
        // A new row inflates the layout once and caches its child views in a holder kept as the
        // tag; a recycled row reads the holder back and skips the lookups.
        if (convertView == null) {
            holder = new PublicObjectViewHolder();
            view = View.inflate(context, R.layout.home_subscribe_item, null);
            holder.nameText = view.findViewById(R.id.tv_name);
            holder.checkBox = view.findViewById(R.id.select_all);
            holder.markIcon = view.findViewById(R.id.iv_mark);
            holder.divider = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PublicObjectViewHolder) view.getTag();
        }
        // The layout is shared with selectable lists, so every bind hides the checkbox and mark
        // icon again, whatever state a reused row had.
        holder.checkBox.setVisibility(View.GONE);
        holder.markIcon.setVisibility(View.GONE);
        holder.nameText.setText(publicObjects.get(position).getSubjectName());
        // With 3 items, position 2 hides the divider and positions 0 and 1 show it; the else
        // branch is needed because a reused row may come from the last position with its divider
        // hidden.
        if (position == publicObjects.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private static class PublicObjectViewHolder {
        TextView nameText;
        CheckBox checkBox;
        ImageView markIcon;
        RelativeLayout divider;
    }

}
