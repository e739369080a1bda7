/*
 * Binds discount rule strings to item_rule rows; each row shows a fixed "优惠" label next to the
 * rule text. A divider is shown only under the last row. createViewHolder always returns a
 * DiscountRuleViewHolder, which bindViewHolder casts back before onBindItem fills it.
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
 * 优惠规则适配器
 */
public class DiscountRuleAdapter extends BaseRecyclerAdapter<String, BaseViewHolder> {


    public DiscountRuleAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.item_rule, parent, false);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView, int viewType) {
        return createDiscountViewHolder(itemView, viewType);
    }

    /**
     * With three rules, positions 0 and 1 hide the line and position 2 shows it. Both branches set
     * visibility because RecyclerView reuses holders across positions.
     */
    protected void onBindItem(DiscountRuleViewHolder viewHolder, int position) {
        viewHolder.attachType.setText("优惠");
        viewHolder.attachContent.setText(dataList.get(position));
        // 只在最后一项显示分隔线
        if (position == dataList.size() - 1) {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.GONE);
        }
    }

    public DiscountRuleViewHolder createDiscountViewHolder(View itemView, int viewType) {
        return new DiscountRuleViewHolder(itemView);
    }


    @Override
    protected void bindViewHolder(BaseViewHolder viewHolder, int position) {
        // The cast holds because createViewHolder only produces DiscountRuleViewHolder instances.
        onBindItem((DiscountRuleViewHolder) viewHolder, position);
    }

    /**
     * Holds the three views of one inflated row, found once when the holder is built.
     */
    public static class DiscountRuleViewHolder extends BaseViewHolder {
        private View lineView;
        private TextView attachType;
        private TextView attachContent;

        public DiscountRuleViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.v_line);
            attachType = itemView.findViewById(R.id.item_rule_attach_type);
            attachContent = itemView.findViewById(R.id.item_rule_attach_content);
        }
    }


}
