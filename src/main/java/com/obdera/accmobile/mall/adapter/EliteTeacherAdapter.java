/*
 * Feeds a RecyclerView with teacher cards, each with a round avatar, a name and the teacher's
 * subjects joined into one line. onCreateViewHolder and onBindViewHolder pass to inflateHolder and
 * bindHolder. inflateHolder stores the parent's context, which bindHolder needs for its string
 * resources. Items come from setItems, and taps go to the listener set through setListener,
 * reporting the position held in the item view's tag.
 */
package com.obdera.accmobile.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.mall.entity.MallEliteTeacherBean;
import com.obdera.baseui.widget.CircleImageView;

import java.util.List;

public class EliteTeacherAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<MallEliteTeacherBean.ResultBean> items;
    private OnTeacherClickListener listener;
    public EliteTeacherAdapter(){
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    public TeacherViewHolder inflateHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.mall_elite_teacher_item_layout,parent,false);
        return new TeacherViewHolder(itemView);
    }

    public void bindHolder(TeacherViewHolder holder,int position){
        MallEliteTeacherBean.ResultBean bean = items.get(position);
        EbookUtils.loadImageWithError(holder.avatar,bean.getImage(),R.drawable.p_mrt_bg1);
        holder.name.setText(bean.getName());
        List<MallEliteTeacherBean.ResultBean.SubjectInfoBean> subjectInfo = bean.getSubjectInfo();
        // When there are no subjects, the TextView is cleared, so a recycled holder does not
        // show the previous teacher's subjects.
        if(subjectInfo != null && subjectInfo.size()>0){
            // Each subject name is wrapped in the left and right strings and appended with no
            // separator, so subjects X and Y give left+X+right+left+Y+right. Trimming removes
            // whitespace only at the two ends of the whole line.
            StringBuffer sb = new StringBuffer();
            for(int i=0;i<subjectInfo.size();i++){
                String courseName = subjectInfo.get(i).getSubjectName();
                sb.append(context.getString(R.string.mall_holder_subject_left));
                sb.append(courseName);
                sb.append(context.getString(R.string.mall_holder_subject_right));
            }
            holder.subjects.setText(sb.toString().trim());
        }else{
            holder.subjects.setText("");
        }

        // The tag and the click handler are reset on every bind, so a recycled view reports its
        // current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int pos = (int) v.getTag();
                // Teacher taps report type 0 and profession type 0.
                listener.onTeacherClick(pos,0,0);
            }
        });
    }

    public void setListener(OnTeacherClickListener listener){
        this.listener = listener;
    }

    public void setItems(List<MallEliteTeacherBean.ResultBean> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list means zero items.
        return items == null?0:items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TeacherViewHolder)holder,position);
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView avatar;
        private TextView name;
        private TextView subjects;
        private TextView viewCount;
        public TeacherViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_circle_show);
            name = (TextView)itemView.findViewById(R.id.tv_title);
            subjects = (TextView)itemView.findViewById(R.id.tv_content);
            viewCount = (TextView)itemView.findViewById(R.id.tv_look);
        }
    }

    public interface OnTeacherClickListener{
        void onTeacherClick(int position,int type,int professionType);
    }
}
