/*
 * Shows one wide banner ad in a home-page column and opens its target on tap. The constructor
 * sizes the image to a 3:1 box based on the screen width. bindData loads the image and installs a
 * click handler. The handler first sends a tracking event for two known page tags, then routes by
 * pageType. Type 49 goes to runGDT, which pulls a decoded address out of the link and opens
 * StoreActivity with it; every other type goes to openH5, which opens the link in
 * PubH5DetailAcitivty.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.StringUtil2;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 大广告位
 *
 */
public class BigAdHolder extends ColumnViewHolder {

    private ImageView adImage;
    private Context context;
    /**
     * Fixed for the holder's lifetime; the value 49 sends clicks to runGDT, and any other value
     * sends them to openH5.
     */
    private int pageType;
    /**
     * Chooses the card name used in click tracking; tags other than "netschool_choice" and
     * "day_recomment" send no tracking event at all.
     */
    private String pageTag;

    public BigAdHolder(View view, Context context, int pageType, String pageTag) {
        super(view);
        this.pageType = pageType;
        this.context = context;
        this.pageTag = pageTag;
        adImage = view.findViewById(R.id.iv_large_ad);
        // Width is the screen width less 30dp of margin, and height is a third of that width. For
        // example, a 1080 px screen where dp2px(30) gives 90 yields a 990 by 330 image.
        int screenWidth = ScreenUtils.getScreenWidth(context) - AppStatus.dp2px(30);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenWidth / 3);
        adImage.setLayoutParams(lp);
    }

    @Override
    public void bindData(int position, final ColunmBean column) {
        // With no column or no image address, the placeholder is shown and no click handler is set
        // in this call.
        if (column == null || StringUtil2.isEmpty(column.getDisImg())) {
            adImage.setImageResource(R.drawable.p_mrt_bg1);
        } else {
            GlideImageUtil.displayUrl(context, adImage, column.getDisImg(), R.drawable.p_mrt_bg1);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // 打点
                    Map<String, String> map = null;
                    if ("netschool_choice".equals(pageTag)) {
                        map = new HashMap<String, String>();
                        map.put("所在卡片", "网校精选");
                        map.put("广告位类型", column.getDisItemName());
                        map.put("广告名称", column.getDescription());
                        map.put("URL", column.getDisUrl());
                    } else if ("day_recomment".equals(pageTag)) {
                        map = new HashMap<String, String>();
                        map.put("所在卡片", "每日推荐");
                        map.put("广告位类型", column.getDisItemName());
                        map.put("广告名称", column.getDescription());
                        map.put("URL", column.getDisUrl());
                    }
                    if(map != null) {
                        ZhuGeTracker.trackEventWithMap("点击-首页-广告", map);
                    }
                    // 类型49的广告跳转商城页
                    if (49 == pageType) {
                        runGDT(column.getDisUrl());
                    } else {
                        openH5(column.getDisUrl(), column.getDisItemName(), column.getThumbnail());
                    }
                }
            });
        }
    }

    /**
     * 从URL中截取dbredirect，然后解码
     */
    private void runGDT(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // Everything after the marker is kept, including any later parameters. For
                // example, "p=1&dbredirect=abc%3D1" becomes "abc%3D1", then "abc=1" after
                // decoding. If the marker is missing, indexOf returns -1 and substring throws; the
                // catch only logs and nothing opens.
                int pos = url.indexOf("dbredirect=");
                url = url.substring(pos).replace("dbredirect=", "");
                url = URLDecoder.decode(url, "UTF-8");
                StoreActivity.start(context, url);
            } catch (Exception e) {
                Logger.warn("首页-大广告", "URL解析异常");
                e.printStackTrace();
            }

        }

    }

    /**
     * Opens the link in PubH5DetailAcitivty with sharing on and the thumbnail attached; when
     * StringUtil2 reports the url empty, nothing is started.
     */
    private void openH5(String url, String itemName, String thumbnail) {
        InforBean newsDes = new InforBean();
        newsDes.setNewsFilepath(url);
        newsDes.setNewsTitle(itemName);
        if (!StringUtil2.isEmpty(url)) {
            Intent intent = new Intent(context, PubH5DetailAcitivty.class);
            intent.putExtra("url", url);
            intent.putExtra("hasShare", true);
            intent.putExtra("thumbnail",thumbnail);
            intent.putExtra("from", 1 );
            context.startActivity(intent);
        }
    }
}
