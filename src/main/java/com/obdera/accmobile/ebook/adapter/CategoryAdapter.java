/*
 * RecyclerView adapter for bookstore categories, shown as tiles that are each one fifth of the
 * screen width, with an image loaded through GlideImageUtil with a placeholder and the trimmed
 * class name. The context is taken from the parent in createHolder and used during binding; this
 * works because RecyclerView creates a holder before it binds it. Tile taps are passed, with their
 * category, to an optional OnCategoryClickListener.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.entity.BookCategory;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;

import java.util.List;

/**
 * 书城分类列表
 */
public class CategoryAdapter extends RecyclerView.Adapter {
    private List<BookCategory> categories;


    public CategoryAdapter(List<BookCategory> categories) {
        this.categories = categories;

    }

    /**
     * Null until the first holder is created; set from the parent view in createHolder.
     */
    private Context context;

    class CategoryHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView desc;

        public CategoryHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.ebook_category_icon);
            this.desc = (TextView) view.findViewById(R.id.ebook_category_desc);

        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(BookCategory category);
    }

    private OnCategoryClickListener clickListener;

    /**
     * Set again on every bind so the handler captures this row's category. Taps are ignored while
     * no listener is set.
     */
    private void setItemClick(CategoryHolder holder, final BookCategory category) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (clickListener != null) {
                    clickListener.onCategoryClick(category);
                }
            }
        });

    }

    public CategoryHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated with the parent but not attached, so the item's XML layout params are built
        // against the RecyclerView; bindCategory then replaces them.
        View convertv = LayoutInflater.from(context).inflate(R.layout.ebook_category_item, parent, false);
        return new CategoryHolder(convertv);


    }

    public void bindCategory(CategoryHolder holder, int position) {
        BookCategory category = categories.get(position);
        setItemClick(holder, category);
        // A null entry skips the image and text, but its row still gets the click handler and the
        // width below.
        if (category != null) {
            GlideImageUtil.displayUrlWithPlaceholder(context,holder.icon, category.getImg(),R.drawable.p_mrt_bg2_1);
            holder.desc.setText(category.getClassName().trim());
        }
        // 每项占屏幕宽度的五分之一
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ScreenUtils.getScreenWidth(context)/5, ViewGroup.LayoutParams.WRAP_CONTENT);

        // On a 1080-pixel-wide screen each tile is 1080 / 5 = 216 pixels wide, and the height
        // wraps its content.
        holder.itemView.setLayoutParams(layoutParams);


    }

    /**
     * Can be set or replaced at any time, because each click reads the field when it happens.
     */
    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
