/*
 * Lists category items in a RecyclerView and hands all drawing to TypeLevelHolder, giving it the
 * item, the current select-mode flag and this adapter. Neither setter notifies, so callers refresh
 * after changing the list or the mode.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.TypeLevelBean;
import com.obdera.accmobile.home.holder.TypeLevelHolder;

import java.util.List;

/**
 * 分类模块列表 adapter
 */
public class TypeLevelAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TypeLevelBean> typeLevels;




    private boolean selectMode;

    /**
     * Keeps the parent's context and passes it to the holder along with the inflated row.
     */
    public TypeLevelHolder onCreateTypeLevelHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.second_draggrid_category_item, parent, false);
        return new TypeLevelHolder(v, parent.getContext());
    }

    /**
     * Returns the adapter's own list, so changes made through it change what the adapter shows.
     */
    public List<TypeLevelBean> getTypeLevels() {
        return typeLevels;
    }

    public void onBindTypeLevelHolder(final TypeLevelHolder holder, final int position) {
        final TypeLevelBean typeLevel = typeLevels.get(position);
        holder.bind(typeLevel,selectMode,this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bind is never reached before setTypeLevels.
        return typeLevels == null ? 0 : typeLevels.size();
    }

    public void setTypeLevels(List<TypeLevelBean> typeLevels) {
        this.typeLevels = typeLevels;
    }

    /**
     * Read only when a row is bound, so it applies from the next bind.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TypeLevelHolder.
        onBindTypeLevelHolder((TypeLevelHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateTypeLevelHolder(parent, viewType);
    }
}
