/*
 * Shows exam centers in a RecyclerView. Each row gets the center's name, a type icon and a cover
 * image. A click on a row passes the row's position to the listener set through
 * setItemClickListener. setCenters replaces the backing list and redraws every row, and the item
 * count stays zero until it is called. Each bind first gives both images saturation value 1, then
 * value 0 only when the center is usable: for VIP users when isBuy is 2, for others when isFree is
 * 1.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.entity.FullExeBean;

import java.util.List;

public class FullExamAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FullExeBean.CenterListBean> centers;
    private OnItemClickListener listener;


    /**
     * The second argument receives the view type from onCreateViewHolder, not a position. The
     * context kept here is the only one bindHolder has for loading images.
     */
    public FullExeViewHolder createHolder(ViewGroup parent, int position) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.newexam_fullexe_adapter_item, parent, false);
        FullExeViewHolder fullExeViewHolder = new FullExeViewHolder(view);
        return fullExeViewHolder;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindHolder(FullExeViewHolder holder, final int position) {
        holder.contentText.setText(centers.get(position).getCenterName());
        EbookUtils.loadImage(context, holder.typeImage, centers.get(position).getIdenImg());
        EbookUtils.loadImage(context, holder.coverImage, centers.get(position).getCenterImg());

        // 不可用时图片置灰
        EbookUtils.setSaturation(1, holder.coverImage);
        EbookUtils.setSaturation(1, holder.typeImage);
        // Example: for a VIP user, a center with isBuy 2 ends with value 0 on both images. For a
        // non-VIP user, a center with isFree 0 keeps value 1 and only has its cover loaded again.
        if (UserSession.isVipUser()) {
            if (centers.get(position).getIsBuy() == 2) {
                // Saturation is restored before this check, so a recycled view does not stay
                // grey. The else branch only reloads the cover, not the type icon.
                EbookUtils.setSaturation(0, holder.coverImage);
                EbookUtils.setSaturation(0, holder.typeImage);
            } else {
                EbookUtils.loadImage(context, holder.coverImage, centers.get(position).getCenterImg());
            }
        } else {
            if (centers.get(position).getIsFree() == 1) {
                EbookUtils.setSaturation(0, holder.coverImage);
                EbookUtils.setSaturation(0, holder.typeImage);
            } else {
                EbookUtils.loadImage(context, holder.coverImage, centers.get(position).getCenterImg());
            }
        }
        // The position is captured when the row is bound. The listener is called without a null
        // check, so it must be set before the first click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.OnItemClick(v, position);
            }
        });
    }

    public void setCenters(List<FullExeBean.CenterListBean> centers) {
        // The list is kept by reference, so later edits to it only appear after another
        // notifyDataSetChanged.
        this.centers = centers;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return centers == null ? 0 : centers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FullExeViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class FullExeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final ImageView typeImage;
        private final TextView contentText;

        public FullExeViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.fullexe_conver);
            typeImage = itemView.findViewById(R.id.fullexe_type);
            contentText = itemView.findViewById(R.id.fullexe_content);
        }
    }
}
