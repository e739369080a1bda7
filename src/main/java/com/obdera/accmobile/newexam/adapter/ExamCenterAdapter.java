/*
 * Binds each centre's name and two images into the full-exam item layout, and reports row clicks
 * through the shared OnItemClickListener.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.entity.ClassExerciseData;
import com.obdera.accmobile.newexam.listener.OnItemClickListener;

import java.util.List;

/**
 * The exam centres of a class exercise, shown like the full-exam centres.
 */
public class ExamCenterAdapter extends RecyclerView.Adapter<ExamCenterAdapter.CenterViewHolder> {
    private List<ClassExerciseData.CenterListBean> centers;
    private OnItemClickListener listener;

    public void setList(List<ClassExerciseData.CenterListBean> centers) {
        // The list is kept by reference, not copied, and the whole set is redrawn.
        this.centers = centers;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newexam_fullexe_adapter_item, parent, false);
        return new CenterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CenterViewHolder holder, final int position) {
        // Assumes the list was set; getItemCount is 0 while it is null, so binding is not reached
        // before then.
        ClassExerciseData.CenterListBean center = centers.get(position);
        holder.contentText.setText(center.getCenterName());
        // The iden image goes into the type view and the centre image into the cover view.
        EbookUtils.loadImage(holder.itemView.getContext(), holder.typeImage, center.getIdenImg());
        EbookUtils.loadImage(holder.itemView.getContext(), holder.coverImage, center.getCenterImg());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The click is recorded by ViewClickTracker first and then passed on with the
                // bound position.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return centers == null ? 0 : centers.size();
    }

    static class CenterViewHolder extends RecyclerView.ViewHolder {
        final TextView contentText;
        final ImageView typeImage;
        final ImageView coverImage;

        CenterViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.fullexe_content);
            typeImage = (ImageView) view.findViewById(R.id.fullexe_type);
            coverImage = (ImageView) view.findViewById(R.id.fullexe_conver);
        }
    }
}
