/*
 * Feeds a RecyclerView of recommended products, each showing a cover, a title built from subject
 * and course names, and either a single price or a price range. Calls arrive through
 * onCreateViewHolder and onBindViewHolder, which forward to inflateHolder and bindHolder.
 * inflateHolder records the parent's context, which binding then uses for string resources and the
 * placeholder title. The list comes from setItems, and taps are forwarded with the tapped position
 * to the listener set through setListener.
 */
package com.obdera.accmobile.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.PlaceholderText;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.mall.entity.MallKsbbBean;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

public class GuessLikeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MallKsbbBean.ResultBean> items;
    private OnGuessLikeClickListener listener;
    public GuessLikeAdapter(){
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    public GuessLikeViewHolder inflateHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.mall_guess_like_item_layout,parent,false);
        return new GuessLikeViewHolder(itemView);
    }

    public void bindHolder(GuessLikeViewHolder holder,int position){
        MallKsbbBean.ResultBean bean = items.get(position);
        if(bean != null){
            EbookUtils.loadImageWithError(holder.cover,bean.getPicPath(),R.drawable.p_mrt_bg1);
            StringBuffer sb = new StringBuffer();
            // A name counts as present only when it is non-empty and is not the literal text
            // "null".
            boolean isSubjectExist = !"null".equals(bean.getEduSubjectName()) && !StringUtil2.isEmpty(bean.getEduSubjectName());
            boolean isCourseExist = !"null".equals(bean.getSelCourseTitle()) && !StringUtil2.isEmpty(bean.getSelCourseTitle());
            if(isSubjectExist){
                sb.append(bean.getEduSubjectName());
            }
            // The dash goes in only when both parts exist: subject A and course B give "A-B", A
            // alone gives "A", B alone gives "B", and neither gives an empty title.
            if((isSubjectExist && isCourseExist)){
                sb.append("-");
            }
            if(isCourseExist){
                sb.append(bean.getSelCourseTitle());
            }
            String title = sb.toString().trim();
            // Flagged items with a non-empty description have the title set through
            // PlaceholderText, together with the description and a rounded red drawable. Otherwise
            // the plain title is set.
            if(bean.hasFlag() && !TextUtils.isEmpty(bean.getDescription())){
                PlaceholderText.setTextWithPlaceholder(context,holder.title,title,bean.getDescription(),R.drawable.rect_round_red);
            }else {
                holder.title.setText(title);
            }
            // When isShowQj is "1", the price shows as a range: low 10 and high 20 give
            // money+10+division+money+20. Any other value, null included, shows the single price.
            if("1".equals(bean.getIsShowQj())){
                String lowFacePrice = bean.getLowFacePrice();
                String highFacePrice = bean.getHighFacePrice();
                String price = context.getString(R.string.mall_holder_money)+lowFacePrice+context.getString(R.string.mall_holder_division)+context.getString(R.string.mall_holder_money)+highFacePrice;
                holder.price.setText(price);
            }else {
                String price = context.getString(R.string.mall_holder_money)+bean.getPrice();
                holder.price.setText(price);
            }
        }

        // The tag is set on each bind, so the click handler reads the position current at that
        // bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int pos = (int) v.getTag();
                listener.onGuessLikeClick(pos,0,0);
            }
        });
    }

    public void setListener(OnGuessLikeClickListener listener){
        this.listener = listener;
    }

    public void setItems(List<MallKsbbBean.ResultBean> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return items == null?0:items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GuessLikeViewHolder)holder,position);
    }

    class GuessLikeViewHolder extends RecyclerView.ViewHolder{

        private ImageView cover;
        private TextView title;
        private TextView price;

        public GuessLikeViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_ksbb);
            title = (TextView) itemView.findViewById(R.id.tv_ksbb_title);
            price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    public interface OnGuessLikeClickListener{
        void onGuessLikeClick(int position, int type, int professionType);
    }
}
