/*
 * Binds a list of tutoring types to a simple item layout: each row shows the type's name and its
 * column image, and a tap reports the row's position to one listener. The list is kept by
 * reference and not copied, so the caller's later edits show after a notify call.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.TutorShipBean;
import com.obdera.accmobile.ebook.utils.EbookUtils;

import java.util.List;

/**
 * 书城首页的辅导类别列表
 */
public class TutorShipAdapter extends RecyclerView.Adapter<TutorShipAdapter.Holder> {

    public interface CityClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<TutorShipBean.CourseEduTypeListBean> types;
    private CityClickListener listener;

    public TutorShipAdapter(Context context, List<TutorShipBean.CourseEduTypeListBean> types) {
        this.context = context;
        this.types = types;
    }

    public void setOnItemClickListener(CityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, from the same item layout the shelf list uses.
        return new Holder(View.inflate(context, R.layout.ebook_simple_item, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        TutorShipBean.CourseEduTypeListBean type = types.get(position);
        holder.name.setText(type.getCourseEduName());
        EbookUtils.loadRoundCornerImage(context, holder.icon, type.getColumnImg());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return types == null ? 0 : types.size();
    }

    /**
     * Finds the icon and name once per holder, so binding does not search the view tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ebook_item_icon);
            name = (TextView) itemView.findViewById(R.id.ebook_item_text);
        }
    }
}
