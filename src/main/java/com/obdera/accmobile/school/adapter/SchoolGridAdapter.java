/*
 * Fills the school home grid with icons, each showing a name and an image loaded from its URL.
 * RecyclerView calls createHolder and bindItem through the overridden adapter methods. Both the
 * constructor and setIcons supply the list, and setIcons also requests a full redraw. Taps pass
 * only the row position to a GridClickListener registered through setClickListener.
 */
package com.obdera.accmobile.school.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.school.entity.gson.IndexIcon;

import java.util.List;

/**
 * 校园宝内部的图标列表
 */

public class SchoolGridAdapter extends RecyclerView.Adapter {

  private Context context;
  private Activity activity;
  private List<IndexIcon.IconListEntity> icons;
  private GridClickListener clickListener;
  private boolean clickable = false;

  public SchoolGridAdapter(
      Context context, Activity activity, List<IndexIcon.IconListEntity> icons) {
    this.context = context;
    this.activity = activity;
    this.icons = icons;
  }

  public GridViewHolder createHolder(ViewGroup parent, int viewType) {
    // The parent's context replaces the constructor's and is the context later passed to the image
    // loader.
    context = parent.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.school_grid_item, parent, false);

    return new GridViewHolder(view);
  }

  public void bindItem(final GridViewHolder holder, int position) {
    IndexIcon.IconListEntity entity = icons.get(position);
    holder.label.setText(entity.getName());
    // The image URL is trimmed before loading, so leading or trailing spaces in the data do not
    // reach the loader.
    EbookUtils.loadImage(context, holder.icon, entity.getImgUrl().trim());
    // The position is stored as the tag and read back in the shared handler to tell which icon was
    // tapped.
    holder.itemView.setTag(position);
    holder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ViewClickTracker.onClick(v);
            int tag = (int) v.getTag();
            clickListener.onItemClick(tag);
          }
        });
  }

  /** 设置点击事件 */
  public void setClickListener(GridClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /** 设置是否可点击 */
  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }

  /** 设置数据 */
  public void setIcons(List<IndexIcon.IconListEntity> icons) {
    this.icons = icons;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // A null list yields zero items, so the grid can be created before any data arrives.
    return icons == null ? 0 : icons.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((GridViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  class GridViewHolder extends RecyclerView.ViewHolder {
    private ImageView icon;
    private TextView label;

    public GridViewHolder(View itemView) {
      super(itemView);
      this.icon = (ImageView) itemView.findViewById(R.id.school_grid_item_image);
      this.label = (TextView) itemView.findViewById(R.id.school_grid_item_text);
    }
  }

  /** 条目的点击监听 */
  public interface GridClickListener {
    void onItemClick(int position);
  }
}
