/*
 * Drives a RecyclerView of course columns whose row layouts are chosen by each item's holder type.
 * Holder creation is handed to a HolderFactory along with a fixed type string, binding passes the
 * item and its view type to the holder, and recycling clears the holder's data.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.coursefree.banner.ColumnViewHolder;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.holder.HolderFactory;

import java.util.List;

/**
 * 课程页面适配器
 */
public class CourseClumeAdapter extends RecyclerView.Adapter {
  private HolderFactory adapterFactory;
  private String type;
  private List<CourseFreeClume> clumes;

  public CourseClumeAdapter(HolderFactory factory, List<CourseFreeClume> clumes, String type) {
    this.type = type;
    this.adapterFactory = factory;
    this.clumes = clumes;
  }

  public ColumnViewHolder createHolder(ViewGroup parent, int viewType) {
    // The factory picks the holder from both the row's view type and the adapter-wide type string
    // given in the constructor.
    return adapterFactory.createViewHolder(parent, viewType, type);
  }

  public void recycleViewHolder(ColumnViewHolder viewHolder) {
    super.onViewRecycled(viewHolder);
    // Clearing the holder on recycle keeps a reused holder from carrying the previous column's
    // data.
    viewHolder.clearData();
  }

  public void bindViewHolder(ColumnViewHolder viewHolder, int position) {
    CourseFreeClume clume = clumes.get(position);
    // The view type is passed along so one holder class can bind differently per type.
    viewHolder.bindData(getItemViewType(position), clume);
  }

  public void setClumes(List<CourseFreeClume> clumesList) {
    // Replacing the list does not notify the view; the caller must call a notify method for the
    // change to show.
    clumes = clumesList;
  }

  @Override
  public int getItemCount() {
    return clumes == null ? 0 : clumes.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Each item's own holder type becomes the RecyclerView view type, so rows of different kinds
    // get different holders.
    return clumes.get(position).getHolderType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((ColumnViewHolder) holder, position);

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    recycleViewHolder((ColumnViewHolder) holder);
  }

}
