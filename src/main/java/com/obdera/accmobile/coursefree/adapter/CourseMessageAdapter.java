/*
 * Recycler adapter that shows each CourseMessage as a single title line. The base class inflates
 * the row layout, the holder looks up the title view, and binding copies the message's title into
 * it.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.coursefree.entity.CourseMessage;

import java.util.List;

public class CourseMessageAdapter extends BaseRecyclerAdapter<CourseMessage, CourseMessageAdapter.MessageViewHolder> {

    class MessageViewHolder extends BaseViewHolder {
        TextView titleView;

        public MessageViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_title);
        }
    }

    public CourseMessageAdapter(Context context, List<CourseMessage> data) {
        super(context, data);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.coursefree_image_text8_item, parent, false);
    }

    @Override
    public MessageViewHolder createViewHolder(View view, int viewType) {
        return createMessageHolder(view, viewType);
    }

    public MessageViewHolder createMessageHolder(View view, int viewType) {
        return new MessageViewHolder(view);
    }

    /**
     * A null entry skips setText, so a recycled holder keeps the title it showed for its previous
     * position.
     */
    protected void bindMessage(MessageViewHolder holder, int position) {
        CourseMessage cms = this.dataList.get(position);
        if (cms != null) {
            holder.titleView.setText(cms.getTitle());
        }
    }

    @Override
    protected void bindViewHolder(MessageViewHolder viewHolder, int position) {
        bindMessage(viewHolder, position);
    }
}
