/*
 * Lists reply authors for a praise detail view: each row shows the author's name, last time, grade
 * level and a rounded avatar. The list is null until setReplies supplies one, and setReplies also
 * triggers a full redraw. The context captured in inflateHolder is what bindHolder hands to the
 * avatar loader.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.entity.PraiseBean;

import java.util.List;

public class PraiseDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced as a whole by setReplies; while it is null, getItemCount reports zero, so
     * bindHolder is never reached.
     */
    private List<PraiseBean.CommentReplyDetailBean.NewRepliesBean> replies;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((PraiseDetailViewHolder) viewHolder, i);
    }

    public class PraiseDetailViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImage;
        private TextView nameText, titleText, levelText, dateText;

        public PraiseDetailViewHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.iv_praise_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_praise_name);
            titleText = (TextView) itemView.findViewById(R.id.tv_praise_title);
            levelText = (TextView) itemView.findViewById(R.id.level_tv);
            dateText = (TextView) itemView.findViewById(R.id.tv_praise_date);
        }
    }

    /**
     * 创建 ViewHolder
     */
    public PraiseDetailViewHolder inflateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflates without attaching to the parent, because RecyclerView adds the returned view
        // itself.
        View view = View.inflate(context, R.layout.newexam_studentevadetail_adapter_item, null);
        return new PraiseDetailViewHolder(view);
    }

    /**
     * 绑定ViewHolder
     */
    public void bindHolder(PraiseDetailViewHolder holder, int i) {
        holder.nameText.setText(replies.get(i).getFromName());
        holder.dateText.setText(replies.get(i).getLastTime());
        // String.valueOf turns the grade into text, so a number is shown as text and is not passed
        // to setText(int).
        holder.levelText.setText(String.valueOf(replies.get(i).getGradeCur()));
        EbookUtils.loadRoundedImage(context, holder.headerImage, replies.get(i).getMemImg());
    }




    public void setReplies(List<PraiseBean.CommentReplyDetailBean.NewRepliesBean> replies) {
        this.replies = replies;
        // Redraws every row, because the whole list reference has changed rather than single
        // items.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return replies == null ? 0 : replies.size();
    }
}
