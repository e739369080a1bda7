/*
 * Binds a list of category beans into name cells inside a RecyclerView, relying on the shared base
 * adapter for the data list, the inflation hooks and the item click listener. Each bind either
 * sets the name or hides it, and wires a click that reports the cell's position. The optional
 * style chosen at construction recolors every cell when its holder is created.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

/**
 * 分类列表展示适配器
 */

public class CategoryAdapter extends BaseRecyclerAdapter<CategoryContentBean, CategoryAdapter.CategoryViewHolder> {
    /**
     * 0 keeps the layout's own look; 1 applies blue text on a choice background. Holders read it
     * only once, when they are created.
     */
    private int style = 0;

    public CategoryAdapter(Context context, List<CategoryContentBean> dataList) {
        super(context, dataList);
    }

    public CategoryAdapter(Context context, List<CategoryContentBean> dataList, int style) {
        super(context, dataList);
        this.style = style;
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.tax_classify_text_item, parent, false);
    }


    @Override
    public CategoryViewHolder createViewHolder(View view, int viewType) {
        return createCategoryHolder(view, viewType);
    }

    /**
     * A nameless cell is hidden with GONE but still gets a click listener. That listener captures
     * the position passed at bind time.
     */
    protected void bindCategoryItem(CategoryViewHolder viewHolder, final int position) {
        String name = dataList.get(position).getName();
        if (StringUtil2.isNotEmpty(name)) {
            viewHolder.nameView.setText(name);
            viewHolder.nameView.setVisibility(View.VISIBLE);
        } else {
            // A cell without a name is hidden; it is shown again when rebound with a name.
            viewHolder.nameView.setVisibility(View.GONE);
        }
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Public hook through which createViewHolder obtains its holder, so a subclass can supply its
     * own.
     */
    public CategoryViewHolder createCategoryHolder(View convertView, int viewType) {
        CategoryViewHolder viewHolder = new CategoryViewHolder(convertView);
        return viewHolder;
    }

    @Override
    protected void bindViewHolder(CategoryViewHolder viewHolder, final int position) {
        bindCategoryItem(viewHolder, position);
    }


    /**
     * An inner class, not a static one, so its constructor can read the enclosing adapter's style.
     */
    class CategoryViewHolder extends BaseViewHolder {
        TextView nameView;

        public CategoryViewHolder(View convertView) {
            super(convertView);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            if (style == 1) {
                nameView.setTextColor(Color.parseColor("#249ff6"));
                nameView.setBackgroundResource(R.drawable.shape_category_choice_bg);
            }

        }
    }


}
