/*
 * Binds errata entries to BaseRecyclerAdapter rows: the name, a labeled number, a count, and a
 * last-update time that is shown only when present.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.course.entity.gsonbean.ErrataListEntity;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

public class ErrataListAdapter extends BaseRecyclerAdapter<ErrataListEntity.ErrataListBean, ErrataListAdapter.ErrataViewHolder> {

    public ErrataListAdapter(Context context, List<ErrataListEntity.ErrataListBean> data) {
        super(context, data);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.course_item_correct, parent, false);
    }

    @Override
    public ErrataViewHolder createViewHolder(View contentView, int viewType) {
        return new ErrataViewHolder(contentView);
    }

    @Override
    protected void bindViewHolder(final ErrataViewHolder viewHolder, final int position) {
        // Reads the entry at the bound position from the inherited dataList.
        ErrataListEntity.ErrataListBean errataListBean = dataList.get(position);

        // Prefixing "" turns each value into a string, so a null shows as "null". If getNum
        // returns an int, this also avoids setText(int), which would treat the number as a
        // resource id.
        viewHolder.titleText.setText("" + errataListBean.getCorrigendumName());
        viewHolder.serialText.setText("编号： " + errataListBean.getCorrigendumID());
        viewHolder.numText.setText("" + errataListBean.getNum());

        String lastTime = errataListBean.getLastTime();

        // INVISIBLE keeps the time's space in the row; both branches set visibility because
        // holders are recycled.
        if (StringUtil2.isNotEmpty(lastTime)) {
            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.timeText.setText("" + errataListBean.getLastTime());
        } else {
            viewHolder.timeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds the four text views, found once per inflated row.
     */
    static class ErrataViewHolder extends BaseViewHolder {

        private TextView titleText;
        private TextView serialText;
        private TextView timeText;
        private TextView numText;

        public ErrataViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            serialText = (TextView) itemView.findViewById(R.id.tv_serial_num);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
