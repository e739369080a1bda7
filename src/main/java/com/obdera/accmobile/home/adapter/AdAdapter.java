/*
 * Binds a list of ad entries to image tiles in a RecyclerView and turns a tap into a tracking
 * event followed by navigation. createHolder inflates the tile and captures the parent's Context,
 * which bindHolder and the click handler later use for image loading and starting activities, so a
 * holder must be created before binding. Each bind stores the entry as the layout's tag, and the
 * click handler reads that tag to choose the destination. The constructor's column string and the
 * value from setAdType only label the tracking event.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.AdViewHolder> {
    private List<InforBean> items;
    private Context context;
    /**
     * Column key set by the caller. Only "netschool_choice" and "day_recomment" produce a tracking
     * event on click; any other value skips tracking but still navigates.
     */
    private String column;
    /**
     * Put unchanged into the tracking map as the ad-slot type, and stays null until setAdType is
     * called.
     */
    private String adType;//广告位类型

    public AdAdapter(String column) {
        this.column = column;
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int i) {
        bindHolder(holder, i);
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public AdViewHolder createHolder(ViewGroup parent, int viewType) {
        // Kept in a field because bindHolder and the click handler need a Context to load images
        // and start activities.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.home_more_ad_item, parent, false);
        return new AdViewHolder(v);
    }

    public void bindHolder(AdViewHolder holder, int position) {
        // Precondition: setItems has supplied a list covering this position. getItemCount reports
        // 0 for a null list, so no bind happens in that case.
        final InforBean bean = items.get(position);// 更多广告
        // Set even for a null entry, because the click handler decides where to go by reading this
        // tag.
        holder.layout.setTag(bean);// 更多广告
        // A null entry, or one without an image URL, shows the default drawable and gets no new
        // click listener.
        if (bean == null || StringUtil2.isEmpty(bean.getImg())) {
            holder.image.setImageResource(R.drawable.p_mrt_bg1);
        } else {
            GlideImageUtil.displayUrl(context, holder.image, bean.getImg(), R.drawable.p_mrt_bg1);
            /***更多广告****/
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //需要埋点的方法加上
                    ViewClickTracker.onClick(v);
                    //区分是每日推荐还是网校精选
                    if ("netschool_choice".equals(column)) {
                        // The event records the card name, ad-slot type, the entry's title and its
                        // target path. Both columns use the same event name and differ only in the
                        // card value.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("所在卡片", "网校精选");
                        //广告位类型
                        map.put("广告位类型", adType);
                        map.put("广告名称", bean.getNewsTitle());
                        map.put("URL", bean.getNewsFilepath());
                        ZhuGeTracker.trackEventWithMap("点击-首页-广告", map);
                    } else if ("day_recomment".equals(column)) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("所在卡片", "每日推荐");
                        //广告位类型
                        map.put("广告位类型", adType);
                        map.put("广告名称", bean.getNewsTitle());
                        map.put("URL", bean.getNewsFilepath());
                        ZhuGeTracker.trackEventWithMap("点击-首页-广告", map);
                    }

                    // Navigation uses the tag rather than the captured bean. An entry without a
                    // target path ends the click here, after any tracking has already been sent.
                    InforBean item = (InforBean) v.getTag();
                    if (item == null || StringUtil2.isEmpty(item.getNewsFilepath())) {
                        return;
                    }
                    String columnType = item.getColumnType();
                    // Shop entries open StoreActivity with the text after the redirect marker. For
                    // example, "x?dbredirect=y" splits into ["x?", "y"] and opens the store with
                    // "y". "x?dbredirect=" yields one part because split drops trailing empty
                    // strings, and a doubled marker yields three parts, so both do nothing.
                    if (!TextUtils.isEmpty(columnType) && "detail_goldShop".equals(columnType)) {
                        String newsFilepath = item.getNewsFilepath();
                        if (!TextUtils.isEmpty(newsFilepath) && newsFilepath.contains("dbredirect=")) {
                            String[] split = newsFilepath.split("dbredirect=");
                            if (split != null && split.length == 2) {
                                String newsFilepath2 = split[1];
                                if (!TextUtils.isEmpty(newsFilepath2)) {
                                    StoreActivity.start(context, newsFilepath2);
                                }
                            }
                        }
                    } else {
                        // Every other column type opens the web detail screen, passing the path as
                        // url, sharing enabled, the thumbnail and a from value of 1.
                        Intent i = new Intent(context, PubH5DetailAcitivty.class);
                        i.putExtra("url", item.getNewsFilepath());
                        i.putExtra("hasShare", true);
                        i.putExtra("thumbnail", item.getThumbnail());
                        i.putExtra("from", 1);
                        context.startActivity(i);
                    }
                }
            });
            /***更多广告****/
        }

    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setItems(List<InforBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the tile image and the clickable layout that wraps it. Both are looked up once, when
     * the holder is created.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout layout;

        public AdViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.iv_image);
            layout = v.findViewById(R.id.rl_image_layout);
        }
    }
}
