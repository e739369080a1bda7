/*
 * Shows a student's score entries in a grid, where each cell holds the score, rank and paper name
 * from one list entry. getView reuses cells through the view holder. On every bind it sizes the
 * cell from the GridView passed to the constructor, at half the grid's width and a fixed height.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.gson.StudentRank;
import com.obdera.framework.util.AppStatus;

import java.util.List;

public class MyRankAdapter extends BaseAdapter {
    private List<StudentRank.ScoreListEntity> scores;
    private Context context;
    /**
     * Held only to read its current width when cells are sized.
     */
    private GridView gridView;

    public MyRankAdapter(List<StudentRank.ScoreListEntity> scores, Context context, GridView gridView) {
        this.scores = scores;
        this.context = context;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return scores == null ? 0 : scores.size();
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
        ScoreViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_rank_item, null);
            viewHolder = new ScoreViewHolder();
            viewHolder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
            viewHolder.paperNameText = (TextView) convertView.findViewById(R.id.tv_paper_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ScoreViewHolder) convertView.getTag();
        }
        StudentRank.ScoreListEntity entity = scores.get(position);
        viewHolder.scoreText.setText(entity.getUserScore());
        viewHolder.rankText.setText(entity.getRank());
        viewHolder.paperNameText.setText(entity.getPaperName());
        // Width is half the grid's current width minus dp2px(5), and height is dp2px(150). For
        // example, a 1080 px grid with dp2px(5) = 15 gives 540 − 15 = 525 px cells. Because this
        // is set on every bind, cells follow the grid's width at bind time.
        convertView.setLayoutParams(new AbsListView.LayoutParams(gridView.getWidth() / 2 - AppStatus.dp2px(5), AppStatus.dp2px(150)));

        return convertView;
    }

    class ScoreViewHolder {
        TextView scoreText;
        TextView rankText;
        TextView paperNameText;
    }
}
