/*
 * Lists paper results, one row per entry, showing the name, subject name and score. getView
 * inflates a row only when no convertView is offered and caches its three text views in a holder
 * kept as the row tag. It then writes the entry at that position into them. A null list shows no
 * rows.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.gson.PaperInfo;

import java.util.List;

public class PaperInfoAdapter extends BaseAdapter {
    private List<PaperInfo.PaperInforEntity> papers;
    private Context context;

    public PaperInfoAdapter(List<PaperInfo.PaperInforEntity> papers, Context context) {
        this.papers = papers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return papers == null ? 0 : papers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaperViewHolder viewHolder;
        // Reused rows skip inflation and lookups, and every bind overwrites all three texts, so no
        // value from a previous entry survives.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.paper_infor_item, null);
            viewHolder = new PaperViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.subjectText = (TextView) convertView.findViewById(R.id.tv_subject_name);
            viewHolder.scoreText = (TextView) convertView.findViewById(R.id.tv_user_score);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PaperViewHolder) convertView.getTag();
        }
        PaperInfo.PaperInforEntity entity = papers.get(position);
        viewHolder.nameText.setText(entity.getName());
        viewHolder.subjectText.setText(entity.getSunjectName());
        viewHolder.scoreText.setText(entity.getUserScore());
        return convertView;
    }

    class PaperViewHolder {
        TextView nameText;
        TextView subjectText;
        TextView scoreText;
    }
}
