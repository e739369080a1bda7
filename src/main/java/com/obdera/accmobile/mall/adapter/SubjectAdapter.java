/*
 * Shows subject tiles in a RecyclerView, each with an image and a subject name, sized from the
 * screen width. The list is given once to the constructor and there is no setter, so any change
 * must go through that same list. RecyclerView's create and bind callbacks forward to
 * inflateHolder, which stores the parent's context, and bindHolder, which needs that context to
 * read the screen width. Taps report only the position to the listener set through setListener.
 */
package com.obdera.accmobile.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.mall.constants.MallDimens;
import com.obdera.accmobile.mall.entity.MallSubjectListBean;
import com.obdera.framework.util.AppStatus;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter{
    private Context context;
    private OnItemClickListener listener;
    private List<MallSubjectListBean.ResultBean> items;
    public SubjectAdapter(List<MallSubjectListBean.ResultBean> items){
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    public SubjectViewHolder inflateHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.mall_account_top_item_layout,parent,false);
        return new SubjectViewHolder(itemView);
    }

    public void bindHolder(SubjectViewHolder holder,int position){
        MallSubjectListBean.ResultBean bean = items.get(position);
        if(bean != null){
            EbookUtils.loadImageWithError(holder.cover,bean.getPercentImgPath(),R.drawable.p_mrt_bg2_2);
            holder.title.setText(bean.getEduSubjectName());
        }
        //动态设置高度
        int docWidth = AppStatus.dp2px(MallDimens.spacingTiny);
        int itemWidth = (ScreenUtils.getScreenWidth(context) - (MallDimens.spacingSmall)*docWidth) / MallDimens.spacingXSmall;
        int itemHeight = (itemWidth*MallDimens.itemHeightMedium) / MallDimens.itemHeightSmall;
        // The type of these params must match the container that holds rl_item in the item layout;
        // they are built here as LinearLayout params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,itemHeight);
        holder.itemLayout.setLayoutParams(lp);
        // The position is stored for the click handler and reset on every bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int pos = (int) v.getTag();
                listener.onItemClick(pos);
            }
        });
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return items == null?0:items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SubjectViewHolder)holder,position);
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout itemLayout;
        private ImageView cover;
        private TextView title;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            cover = (ImageView) itemView.findViewById(R.id.iv_show);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }


    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
