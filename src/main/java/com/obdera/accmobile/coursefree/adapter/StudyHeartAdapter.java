/*
 * Binds study-note entries to rows with a round avatar, nickname and content text. The avatar is
 * loaded with Glide only when a URL is present, and the list is supplied by setHearts.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseFreeStudyHeart;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 描述:学习心得适配器
 */
public class StudyHeartAdapter extends RecyclerView.Adapter {

  private List<CourseFreeStudyHeart> studyHearts;
  private Context context;

  public StudyHeartViewHolder createHolder(ViewGroup parent, int viewType) {
    // The context stored here is what binding checks before loading the avatar.
    context = parent.getContext();
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_studyheart_item, parent, false);
    return new StudyHeartViewHolder(view);
  }

  public void bindViewHolder(StudyHeartViewHolder holder, final int position) {
    CourseFreeStudyHeart studyHeart = studyHearts.get(position);
    // An empty avatar URL skips loading entirely and goes straight to setting the texts.
    if (!TextUtils.isEmpty(studyHeart.getAvatarurl())) {
      if (context != null) {
        // A missing avatar view logs an error and returns before the title and content are set.
        if (null == holder.avatar) {
          Logger.error("GlideUtil", "imageView不能为空");
          return;
        }

        com.bumptech.glide.Glide.with(context)
            .load(studyHeart.getAvatarurl().trim())
            .error(R.drawable.p_mrt_bg2_1)
            .placeholder(R.drawable.p_mrt_bg2_1)
            .into(holder.avatar);

      } else {
        // With no context the method returns early, so this row's texts are not set either.
        Logger.error("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
        return;
      }
    }
    holder.title.setText(studyHeart.getNickName());
    holder.content.setText(studyHeart.getContent2());
  }

  public void setHearts(List<CourseFreeStudyHeart> heartList) {

    // Replacing the list does not notify the view; the caller must trigger a refresh.
    studyHearts = heartList;
  }

  @Override
  public int getItemCount() {

    // A null list shows no rows.
    return studyHearts == null ? 0 : studyHearts.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((StudyHeartViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public class StudyHeartViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView content;
    public CircleImageView avatar;

    public StudyHeartViewHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.tv_title);
      content = itemView.findViewById(R.id.tv_content);
      avatar = itemView.findViewById(R.id.iv_title);
    }
  }
}
