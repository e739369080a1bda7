/*
 * Shows free-material category names and opens each category's documents. setData swaps in a
 * non-empty list, and bindHolder fills each row's name and click handler. A click starts
 * NewDataFreeDocListActivity with that category's document list and name, then tracks the category
 * name. context is captured in createHolder and used later by the click handler.
 */
package com.obdera.accmobile.home.newfreedata.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.faq.reponse.DatumOnlineListResponse;
import com.obdera.accmobile.home.newfreedata.activity.NewDataFreeDocListActivity;
import com.obdera.accmobile.mall.tracking.MallEventTracker;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter{

    private List<DatumOnlineListResponse.DatumOnlineListBean> items;
    private Context context;

    public class ClassifyViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.new_data_free_classify_tv);
        }
    }

    /**
     * The parent's context is kept for starting activities from clicks; RecyclerView creates a
     * holder before binding it, so context is set by the time any click handler exists.
     */
    public ClassifyViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflating with a null parent means this call does not apply the row layout's own layout
        // parameters.
        View view = View.inflate(parent.getContext(), R.layout.new_data_free_classify_recycler_adapter_item, null);
        return new ClassifyViewHolder(view);
    }

    public void bindHolder(ClassifyViewHolder holder,int position) {
       // A null entry gets no text or listener, so a recycled row keeps whatever an earlier bind
       // gave it.
       final DatumOnlineListResponse.DatumOnlineListBean bean = items.get(position);
        if(bean != null){
            //刷新数据
            holder.nameView.setText(bean.getPreviewName());
            // The bind-time position is stored as the view's tag and read back on click to find
            // the category to track.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The document page is started before the tracking lookup, so it opens even if
                    // the lookup then finds a null entry.
                    ViewClickTracker.onClick(v);
                    //分类下资料列表页面
                    NewDataFreeDocListActivity.start(context,bean.getDatumList(),bean.getPreviewName());
                    //用户行为事件
                    int position = (int) v.getTag();//点击位置
                    DatumOnlineListResponse.DatumOnlineListBean bean = items.get(position);//实际位置

                    if(bean==null){
                        return;
                    }
                    //免费资料分类名称
                    MallEventTracker.trackNavButtonClickByName("",bean.getPreviewName());
                }
            });
        }
    }

    public void setData(List<DatumOnlineListResponse.DatumOnlineListBean> data){
        // Null or empty input is ignored, and the rows already shown stay.
        if(data!=null&&data.size()>0){
            items=data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData has received a non-empty list.
        return items == null? 0: items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ClassifyViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
