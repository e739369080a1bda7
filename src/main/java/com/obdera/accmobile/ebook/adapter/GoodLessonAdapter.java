/*
 * Binds a list of Cware course items to RecyclerView rows, each showing a rounded cover, a title,
 * the class name, an optional teacher line and a divider. onCreateViewHolder and onBindViewHolder
 * hand off to createHolder and bindHolder. The list given to the constructor is kept by reference
 * and read on every bind and count. A row click reports its position to the listener set through
 * setListener.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.ebook.utils.EbookUtils;

import java.util.List;

public class GoodLessonAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Cware> cwares;
    /**
     * Must be set through setListener before any row is clicked, because the click handler calls
     * it directly.
     */
    private OnItemClickListener listener;

    public GoodLessonAdapter(Context context, List<Cware> cwares) {
        this.context = context;
        this.cwares = cwares;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GoodLessonViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.goodlesson_recycler_item, null);
        GoodLessonViewHolder holder = new GoodLessonViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GoodLessonViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return cwares.size();
    }

    /**
     * Looks up the row's child views once when the holder is created, so each bind only sets
     * values.
     */
    public class GoodLessonViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverView;
        private final TextView titleView;
        private final TextView contentView;
        private final View lineView;
        private final TextView teacherView;


        public GoodLessonViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.goodlesson_tv_title);
            coverView = (ImageView) itemView.findViewById(R.id.goodlesson_iv_cover);
            contentView = (TextView) itemView.findViewById(R.id.goodlesson_tv_content);
            teacherView = (TextView) itemView.findViewById(R.id.goodlesson_tv_teacherName);
            lineView = itemView.findViewById(R.id.goodlesson_line_view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The position is final so the click handler created here can report the index this row was
     * bound at.
     */
    public void bindHolder(GoodLessonViewHolder holder, final int position) {
        //赋值
        Cware cware = cwares.get(position);
        // A null entry returns before any view is filled or a click listener is attached.
        if (cware == null) {
            return;
        }
        EbookUtils.loadRoundCornerImage(context, holder.coverView, cware.getCwareImg());

        holder.titleView.setText(cware.getCwTitle());
        holder.contentView.setText(cware.getClassName());
        // Both a missing name and the literal text "null" hide the teacher line, so a name stored
        // as the string "null" is never shown.
        if (cware.getTeacherName() != null && !TextUtils.equals("null", cware.getTeacherName())) {
            // A teacher name such as Wang is shown as "讲师: Wang".
            holder.teacherView.setText("讲师: " + cware.getTeacherName());
            holder.teacherView.setVisibility(View.VISIBLE);
        } else {
            // The teacher view is hidden here and shown again above when a Cware has a name.
            holder.teacherView.setVisibility(View.GONE);
        }

        // Hides the divider only under the last row; with 5 items, only position 4 loses it.
        if (position == cwares.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        }
        // Each bind installs a new listener, replacing the one from the row this holder showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onItemClick(position);
            }
        });
    }
}
