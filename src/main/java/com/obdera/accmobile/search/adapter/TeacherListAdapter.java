/*
 * Shows teacher search results as rows with a subtitle, a learner count and an image. Tapping a
 * row opens FreePlayerActivity with that item's title, URL, brief and abstract, then sends a
 * tracking event with the current search keyword, the title and the card name. createItemView
 * inflates rows and keeps the parent's context, and bindItem fills them, sets margins and stores
 * the position in the view tag for the click handler. setCardName should be called before rows are
 * tapped so the event has a card name.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.newplayer.video.free.FreePlayerActivity;
import com.obdera.accmobile.search.manager.SearchHistoryManager;
import com.obdera.accmobile.search.entity.TeacherListBean;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果项-讲师列表
 */
public class TeacherListAdapter extends RecyclerView.Adapter {
    /**
     * Beans in display order; the click handler indexes into this list using the view tag.
     */
    private List<TeacherListBean> items;
    private Context context;
    /**
     * Holds whichever bean was bound most recently and is shared across all rows; the click
     * handler does not use it.
     */
    private TeacherListBean teacher;
    private String cardName; // 卡片名称

    public TeacherListAdapter(List<TeacherListBean> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((TeacherViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 课程视图
     */
    public TeacherViewHolder createItemView(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_teacher_item, parent, false);
        return new TeacherViewHolder(view);
    }

    public void bindItem(TeacherViewHolder holder, int position) {
        // This assignment overwrites the shared field on every bind.
        teacher = this.items.get(position);
        // Any exception while filling the text or image is logged, and the margin and click setup
        // below still run.
        try {
            holder.nameView.setText(teacher.getSubtitle());
            // An empty pageview shows a count of 0; otherwise the value is followed by the same
            // suffix, so "120" becomes "120" plus the learned suffix.
            holder.numView.setText(StringUtils.isEmpty(teacher.getPageview()) ? "0人已学习"
                    : teacher.getPageview() + "人已学习");
            String url = teacher.getImage();
            // With a URL, the image is loaded through GlideImageUtil using p_mrt_bg1 as the
            // placeholder; with an empty or null URL, a fixed default image is set instead.
            if (!TextUtils.isEmpty(url)) {
                GlideImageUtil.displayUrl(context, holder.courseImage, url, R.drawable.p_mrt_bg1);
            } else {
                holder.courseImage.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error("SearchDetailsAllTeacherAdapter", "免费课程填充失败");
        }

        // New params are built on each bind: full width, content height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        // The left margin is half the default padding and the right margin is the full padding;
        // for example, a padding of 30 px gives 15 on the left and 30 on the right.
        params.setMargins(padding / 2, 0, padding, 0);
        holder.itemView.setLayoutParams(params);

        // The bound position is stored on the view so a tap reads the index of the current
        // binding.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int index = (int) v.getTag();
                TeacherListBean item = items.get(index);
                // Each extra comes from the tapped item; its abstract is passed under the key
                // "summary".
                Intent videosIntent = new Intent(context, FreePlayerActivity.class);
                videosIntent.putExtra("title", item.getTitle());
                videosIntent.putExtra("url", item.getUrl());
                videosIntent.putExtra("brief", item.getBrief());
                videosIntent.putExtra("summary", item.getAbstracts());
                // The player is opened in its default mode.
                videosIntent.putExtra("from", FreePlayerActivity.sDefaultMode);
                context.startActivity(videosIntent);

                // 搜索结果点击统计
                Map<String, String> params = new HashMap<>();
                // The keyword comes from the shared SearchHistoryManager instance, and the URL is
                // always sent empty.
                params.put("搜索词", SearchHistoryManager.getInstance().getKeyword());//搜索词
                params.put("标题",item.getTitle());//标题
                params.put("卡片名称",cardName);//卡片名称
                params.put("URL","");//URL
                ZhuGeTracker.trackEventWithMap("点击-搜索结果页-搜索结果（会搜）", params);
            }
        });
    }

    /**
     * Sets the card name that later click events report.
     */
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * 课程
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {
        private ImageView freeImage, courseImage;
        private TextView nameView, numView;

        /**
         * Looks up the row's views once so bindItem can set them directly.
         */
        public TeacherViewHolder(View view) {
            super(view);
            freeImage = (ImageView) view.findViewById(R.id.iv_course_free_img);
            courseImage = (ImageView) view.findViewById(R.id.iv_course_img);
            nameView = (TextView) view.findViewById(R.id.tv_free_course_name);
            numView = (TextView) view.findViewById(R.id.tv_free_course_num);
        }
    }
}
