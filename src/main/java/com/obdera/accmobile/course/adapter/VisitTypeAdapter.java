/*
 * Binds a list of VisitTypeEntity items into recycler rows, each a single text view whose colour
 * marks the selected entry. The base adapter calls inflateItemView, createViewHolder and
 * bindViewHolder, and the last two pass the work to createHolder and bindItem.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.course.entity.gsonbean.VisitTypeEntity;

import java.util.List;

public class VisitTypeAdapter extends BaseRecyclerAdapter {
    public VisitTypeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // Inflated against the parent for layout params but not attached, as RecyclerView
        // requires.
        return inflater.inflate(R.layout.course_item_common_dialog, parent, false);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView, int viewType) {
        return createHolder(itemView,viewType);
    }

    protected void bindItem(TypeItemHolder itemHolder, int position) {
        // Every element of dataList must be a VisitTypeEntity or this cast fails.
        VisitTypeEntity entity = (VisitTypeEntity) dataList.get(position);
        // The empty-string prefix turns a null getStrInfo into the text "null".
        itemHolder.itemTextView.setText("" + entity.getStrInfo());
        itemHolder.itemTextView.setTextColor(Color.parseColor(entity.isSelected() ? "#249ff6" : "#222222"));

    }

    public TypeItemHolder createHolder(View itemView, int viewType) {
        return new TypeItemHolder(itemView);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {
        bindItem((TypeItemHolder) holder, position);
    }

    static class TypeItemHolder extends BaseViewHolder {
        private TextView itemTextView;
        public TypeItemHolder(View itemView) {
            super(itemView);
            // tv_info is looked up once per holder and reused on every bind.
            this.itemTextView = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }
}
