/*
 * Binds gift strings to item_attach rows; each row shows a fixed "赠送" label next to the gift text.
 * createViewHolder always returns a GiftAttachViewHolder, which bindViewHolder casts back before
 * onBindItem fills it.
 */
package com.obdera.accmobile.shopping.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * 赠送内容适配器
 */
public class GiftAttachAdapter  extends BaseRecyclerAdapter<String, BaseViewHolder> {

    public GiftAttachAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.item_attach, parent, false);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView, int viewType) {
        return createGiftViewHolder(itemView, viewType);
    }

    /**
     * Unlike the discount adapter, no divider is handled here; each row gets only the label and
     * its string.
     */
    protected void onBindItem(GiftAttachViewHolder viewHolder, int position) {
        viewHolder.attachType.setText("赠送");
        viewHolder.attachContent.setText(dataList.get(position));
    }

    public GiftAttachViewHolder createGiftViewHolder(View itemView, int viewType) {
        return new GiftAttachViewHolder(itemView);
    }


    @Override
    protected void bindViewHolder(BaseViewHolder viewHolder, int position) {
        // The cast holds because createViewHolder only produces GiftAttachViewHolder instances.
        onBindItem((GiftAttachViewHolder) viewHolder, position);
    }

    public static class GiftAttachViewHolder extends BaseViewHolder {
        private TextView attachType;
        private TextView attachContent;

        public GiftAttachViewHolder(View itemView) {
            super(itemView);
            // These ids are the item_rule_ ones, so item_attach must define views with the same
            // ids or findViewById returns null.
            attachType = itemView.findViewById(R.id.item_rule_attach_type);
            attachContent = itemView.findViewById(R.id.item_rule_attach_content);
        }
    }
}
