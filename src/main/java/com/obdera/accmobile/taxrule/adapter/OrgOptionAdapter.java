/*
 * Feeds a list of organization choices, one row per LawOrganizationEntity showing its org name,
 * with a check mark on the row whose org id equals that of the selected entity. The list and the
 * initial selection come from the constructor. setSelected replaces the selection, and rows pick
 * it up on their next getView. Each row view keeps its ViewHolder in its tag, so recycled rows
 * skip the view lookups.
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
import com.obdera.accmobile.taxrule.entity.LawOrganizationEntity;

import java.util.ArrayList;

public class OrgOptionAdapter extends BaseAdapter {

    Context context;
    ArrayList<LawOrganizationEntity> organizations;
    LawOrganizationEntity selected;
    LayoutInflater inflater;

    public OrgOptionAdapter(Context context,
                            ArrayList<LawOrganizationEntity> organizations,
                            LawOrganizationEntity selected) {
        this.context = context;
        this.organizations = organizations;
        this.selected = selected;
        inflater = LayoutInflater.from(context);
    }

    public void setSelected(LawOrganizationEntity selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // The organization list must be non-null, as it is read here without a check; an empty
        // list gives no rows.
        return organizations.size();
    }

    @Override
    public Object getItem(int position) {
        return organizations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            // Uses the tax search item layout, which carries the same text and mark view ids as
            // the other option adapters' layout.
            convertView = inflater.inflate(
                    R.layout.tax_search_option_select_item, null);
            holder = new ViewHolder();

            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_option_select_item_text);
            holder.markView = (ImageView) convertView
                    .findViewById(R.id.iv_option_select_item_mark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LawOrganizationEntity no = organizations
                .get(position);
        holder.nameView.setText(no.getOrgName());
        // Org ids are compared with equals, so equal values match; selected must be set before any
        // row is drawn.
        if (no.getOrgID().equals(selected.getOrgID())) {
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
