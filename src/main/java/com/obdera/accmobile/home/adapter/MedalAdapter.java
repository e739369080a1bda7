package com.obdera.accmobile.home.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.MedalBean;

import java.util.List;

/**
 * Shows at most six medal images in a RecyclerView, loaded with Universal Image Loader from a
 * single option set built in the constructor. Taps reach an OnItemClickListener with the holder's
 * position. That listener is read only when holders are created, so setOnMedalClickListener has to
 * come before the list is first laid out. setMedalList and setMedals both replace the list and
 * refresh it.
 */
public class MedalAdapter extends RecyclerView.Adapter {
    private List<MedalBean> medals ;
    private DisplayImageOptions imageOptions;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public interface  OnItemClickListener{
        void onItemClick(View view , int pos);
    }

    class MedalViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;


        public MedalViewHolder(View view) {
            super(view);

            icon = (ImageView) view.findViewById(R.id.iv_medal_icon);

        }
    }

    public MedalAdapter(Context context , List<MedalBean> medals) {
        this.medals = medals;
        this.inflater = LayoutInflater.from(context);
        // The same default drawable is used while loading, for empty URIs and on failure, and
        // images are cached in memory and on disk. resetViewBeforeLoading clears a recycled view
        // before the new load.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.xunz_icon_moren)
                .showImageForEmptyUri(R.drawable.xunz_icon_moren)
                .showImageOnFail(R.drawable.xunz_icon_moren).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();
    }

    public MedalViewHolder createMedalHolder(ViewGroup parent,int viewType){
        final MedalViewHolder holder =  new MedalViewHolder(inflater.inflate(R.layout.info_medal_rcllist_item, parent, false));
        // The listener is checked once per holder. A listener set later is ignored by holders
        // already created, and with none set the items are not clickable.
        if (listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // getLayoutPosition is read at click time, so the reported index follows the
                    // current layout after rebinding.
                    listener.onItemClick(holder.itemView,holder.getLayoutPosition());
                }
            });
        }
        return holder;
    }

    public void bindMedalHolder(MedalViewHolder holder, int position){
        // Any exception, for example an index past a list that has shrunk, is swallowed, and the
        // holder keeps whatever it showed before.
        try {
            ImageLoader.getInstance().displayImage(medals.get(position).getMedalImg(), holder.icon, imageOptions);
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMedalHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMedalHolder((MedalViewHolder)holder,position);
    }

    public void setOnMedalClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /** Shows these medals instead of the current ones. */
    public void setMedalList(List<MedalBean> medals) {
        this.medals = medals;
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        if (medals == null ){
            return 0;
        }
        // The count is capped at six: with 10 medals, only indices 0 to 5 are bound.
        return medals.size() > 6 ? 6:medals.size();
    }

    /**
     * Does the same as setMedalList.
     */
    public void setMedals(List<MedalBean> medals){
        this.medals = medals;
        notifyDataSetChanged();
    }
}
