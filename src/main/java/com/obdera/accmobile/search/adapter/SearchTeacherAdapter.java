/*
 * Binds teacher search results. Each row shows the price with a yuan suffix, an avatar loaded with
 * a placeholder, the nickname as HTML, a topic line, a VIP-free marker, the short introduction and
 * a fixed info text. Tapping a row opens PersonalActivity for the teacher's user id. The context
 * is captured in createHolder and used in binding and in the click handler.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.search.entity.QateacherListBean;
import com.obdera.baseui.widget.CircleImageView;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.common.util.ImageLoader2;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchTeacherAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<QateacherListBean> items;

    public SearchTeacherAdapter(List<QateacherListBean> items) {
        this.items=items;
    }

    public TeacherViewHolder createHolder(ViewGroup parent, int viewType) {

        context=parent.getContext();
        View itemView= LayoutInflater.from(context).inflate(R.layout.search_anwser_tearch_item,parent,false);
        return  new TeacherViewHolder(itemView);
    }

    public void bindViewHolder(TeacherViewHolder holder, int pos) {
        QateacherListBean qateacherListBean=items.get(pos);
        // The price is joined with "元", so "20" becomes "20元"; a null price becomes "null元"
        // through string concatenation.
        holder.priceView.setText(qateacherListBean.getPayMoney()+"元");
        ImageLoader2.loadImageWithPlaceholder(context, holder.avatarView, qateacherListBean.getHeadUrl(), R.drawable.image_mrtx);
        holder.userNameView.setText(Html.fromHtml(qateacherListBean.getNickName()));
        // With no topic names the line is blank; otherwise it is prefixed with "擅长领域： ".
        if(TextUtils.isEmpty(qateacherListBean.getTopicNameStr())){
            holder.description2View.setText("");
        }else{
            holder.description2View.setText("擅长领域： "+qateacherListBean.getTopicNameStr());
        }
        // The marker shows only when isVipFree is "1"; INVISIBLE keeps its space in the layout.
        if("1".equals(qateacherListBean.getIsVipFree())){
            holder.rightView.setVisibility(View.VISIBLE);
        }else{
            holder.rightView.setVisibility(View.INVISIBLE);
        }
        holder.descriptionView.setText(qateacherListBean.getSimpleIntroduce());
        holder.infoView.setText("可提问");
        // The listener below uses the pos captured at bind time rather than reading this tag.
        holder.itemView.setTag(pos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                PersonalActivity.goToMineActivityWithTag(context,"AnswerTearcherView",2,items.get(pos).getUserID());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter.
        return  items==null?0: items.size();
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns TeacherViewHolder.
        bindViewHolder((TeacherViewHolder)holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent,viewType);
    }

    class  TeacherViewHolder extends RecyclerView.ViewHolder{
        private TextView infoView;
        private CircleImageView avatarView;
        private TextView userNameView;
        private TextView rightView;
        private TextView priceView;
        private TextView description2View;
        private TextView descriptionView;
        private TextView attentionView;
        public TeacherViewHolder(View itemView) {
            super(itemView);
            infoView=(TextView)itemView.findViewById(R.id.tv_info);
            rightView=(TextView)itemView.findViewById(R.id.tv_right);
            priceView=(TextView)itemView.findViewById(R.id.tv_price);
            userNameView=(TextView)itemView.findViewById(R.id.tv_user_name);
            attentionView=(TextView)itemView.findViewById(R.id.tv_attention);
            description2View=(TextView)itemView.findViewById(R.id.tv_description2);
            descriptionView=(TextView)itemView.findViewById(R.id.tv_description);
            avatarView=(CircleImageView)itemView.findViewById(R.id.iv_avatar);
        }
    }
}
