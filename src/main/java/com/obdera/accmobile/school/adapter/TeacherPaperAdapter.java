/*
 * Lists a teacher's papers with each paper's name and a publish status, shown as a colored dot
 * plus a label. The list reference comes from the constructor, and a null list gives an empty
 * view. Rows are recycled through a holder kept in the view's tag. Both status branches set the
 * icon and text, so a reused row never keeps the previous paper's status.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.gson.TeacherPaper;

import java.util.List;

public class TeacherPaperAdapter extends BaseAdapter {

    private Context context;
    private List<TeacherPaper.PaperEntity> papers;

    public TeacherPaperAdapter(List<TeacherPaper.PaperEntity> papers, Context context) {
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
        PaperViewHolder holder = null;
        // The three child views are looked up once when a row is inflated, and later binds reuse
        // them through the tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.teacher_paper_item, null);
            holder = new PaperViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_paper_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status_desc);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status_icon);
            convertView.setTag(holder);
        }else {
            holder = (PaperViewHolder) convertView.getTag();
        }
        TeacherPaper.PaperEntity paper = papers.get(position);
        holder.nameView.setText(paper.getPaperName());
        // Calling equals on the literal makes a null flag fall into the unpublished branch. "1"
        // gives the blue dot with "已发布", and any other value gives the red dot with "未发布".
        if("1".equals(paper.getIsRelease())){
            holder.statusIcon.setImageResource(R.drawable.oval_dot_shape_blue);
            holder.statusView.setText("已发布");
        }else {
            holder.statusIcon.setImageResource(R.drawable.oval_dot_shape_red);
            holder.statusView.setText("未发布");
        }

        return convertView;
    }

    class PaperViewHolder {
        TextView nameView;
        TextView statusView;
        ImageView statusIcon;
    }
}
