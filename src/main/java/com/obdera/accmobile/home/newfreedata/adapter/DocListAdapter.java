/*
 * Shows one category's documents as rows with a file-type icon, size, update date and name, and
 * reports row clicks to a PositionListener. setData stores the list and bindHolder fills each row
 * from the item at its position. A click hands that position to the listener set through
 * setItemClickListener, and the hosting activity decides how to open the file. context comes from
 * the parent in createHolder and is passed to FileIconLoader while binding.
 */
package com.obdera.accmobile.home.newfreedata.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.faq.reponse.DatumOnlineListResponse;
import com.obdera.accmobile.home.newfreedata.b.PositionListener;
import com.obdera.accmobile.home.newfreedata.c.FileIconLoader;
import com.obdera.accmobile.home.utils.FileSizeUtils;
import com.obdera.accmobile.home.utils.FileTypeUtils;

import java.util.List;

public class DocListAdapter extends RecyclerView.Adapter{

    private List<DatumOnlineListResponse.DatumOnlineListBean.DatumListBean> items;
    private Context context;

    public class DocViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView sizeView;
        private final TextView timeView;

        public DocViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.new_data_free_doc_list_iv);
            titleView = (TextView) itemView.findViewById(R.id.new_data_free_doc_list_title);
            sizeView = (TextView) itemView.findViewById(R.id.new_data_free_doc_list_size_tv);
            timeView = (TextView) itemView.findViewById(R.id.new_data_free_doc_list_time_tv);
        }
    }

    /**
     * context is set here before bindHolder hands it to FileIconLoader, since RecyclerView creates
     * a holder before its first bind.
     */
    public DocViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.new_data_free_doc_list_recycler_adapter_item, null);
        return new DocViewHolder(view);
    }

    public void bindHolder(DocViewHolder holder, final int position) {
        // items is non-null whenever a row exists, because getItemCount reports zero until setData
        // stores a list; a null item leaves the recycled row's old contents and listener.
        if(items.get(position)!=null){
            //刷新数据
            String size = FileSizeUtils.convertBytes(items.get(position).getFileSize(), true);
            holder.sizeView.setText(size);
            // The update date string is parsed and then reformatted through DateUtil, so the text
            // shown depends on the formats those two methods use.
            String time = com.obdera.framework.util.DateUtil.formatDate(com.obdera.framework.util.DateUtil.parseDate(items.get(position).getUpdateDate()));
            holder.timeView.setText(time);
            holder.titleView.setText(items.get(position).getFileName());
            //设置图标
            String fileType = FileTypeUtils.getFileType(items.get(position).getFilePath());

            FileIconLoader.setFileIcon(context,fileType, holder.iconView);
            //item  子项点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // The handler reports the position captured at bind time; the activity checks it
                // against its own list before using it.
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // With no listener set, a click is only logged by ViewClickTracker.
                    if(clickListener!=null){
                        clickListener.onPositionChanged(position);
                    }
                }
            });
        }
    }

    //item 点击监听
    private PositionListener clickListener;
    //item 点击监听
    public void setItemClickListener(PositionListener clickListener){
        // The listener can be set before or after setData, because the field is read on each
        // click, not at bind time.
        this.clickListener = clickListener;
    }

    public void setData(List<DatumOnlineListResponse.DatumOnlineListBean.DatumListBean> data){
        // Null or empty lists are ignored, and the rows already shown stay.
        if(data!=null&&data.size()>0){
            items=data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null? 0: items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DocViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
