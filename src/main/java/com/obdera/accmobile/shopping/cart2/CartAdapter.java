/*
 * Abstract RecyclerView adapter for cart rows that holds the item list and routes the framework
 * callbacks to simpler hooks. onCreateViewHolder inflates the subclass's getLayoutId into a
 * CartViewHolder. onBindViewHolder goes through bindViewHolder to the abstract bindHolder. The
 * payload variant falls back to a full bind when no payloads are given.
 */
package com.obdera.accmobile.shopping.cart2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CartAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    /**
     * Starts empty, so getItemCount is 0 before setItems is called; subclasses read rows from it
     * by position in bindHolder.
     */
    protected List<T> items = new ArrayList<>();
    private LayoutInflater inflater;

    public CartAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public abstract int getLayoutId();

    /**
     * viewType is ignored, so every row uses the one layout from getLayoutId. Passing false leaves
     * the view unattached, because RecyclerView attaches it itself.
     */
    public CartViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(getLayoutId(), parent, false);

        return new CartViewHolder(view);
    }

    public abstract void bindHolder(CartViewHolder holder, int position);

    /**
     * An empty payload list means a full rebind through bindHolder. Otherwise only
     * bindViewHolderPayloads runs, and it does nothing unless a subclass overrides it.
     */
    public void bindHolderWithPayloads(CartViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            this.bindViewHolder(holder, position);
        } else {
            bindViewHolderPayloads(holder, position, payloads);
        }
    }

    /**
     * Refills the same list object rather than replacing it, so references taken from getItems
     * stay current; then every row is redrawn.
     */
    public void setItems(Collection<T> ts) {
        items.clear();
        items.addAll(ts);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changing it directly does not notify the RecyclerView.
     */
    public List<T> getItems() {
        return items;
    }

    public void bindViewHolder(final CartViewHolder holder, final int position) {

        bindHolder(holder, position);
    }

    public void bindViewHolderPayloads(CartViewHolder holder, int position, List<Object> payloads) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CartViewHolder instances.
        bindViewHolder((CartViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((CartViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
