/*
 * Shows one banner ad image for a home column and handles taps on it. A tap first records an
 * analytics event when the source is one of two known cards. It then opens the store with a URL
 * taken from the ad link when the ad type is 48, and otherwise opens the link in the in-app web
 * page.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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

public class SmallAdHolder extends ColumnViewHolder {
    private ImageView adImage;
    private Context context;
    private int adType;
    private String source;

    public SmallAdHolder(View itemView, Context context, int adType, String source) {
        super(itemView);
        this.context = context;
        this.adType = adType;
        this.source = source;
        adImage = itemView.findViewById(R.id.iv_small_ad);
        // Width is the screen width minus 30dp, and height keeps a 345:58 ratio using integer
        // division. For example, a 1080px screen at density 3 gives 990px wide and 990*58/345 =
        // 166px high.
        int width = ScreenUtils.getScreenWidth(context)- AppStatus.dp2px(30);
        adImage.setLayoutParams(new LinearLayout.LayoutParams(width, width*58/345));
    }

    /**
     * Opens the web detail page only for a non-empty URL, with sharing on and "from" set to 1; an
     * empty URL makes the tap do nothing.
     */
    private void openAd(String url, String newsTitle, String thumbmail) {
        InforBean inforBean = new InforBean();
        inforBean.setNewsFilepath(url);
        inforBean.setNewsTitle(newsTitle);
        if (!StringUtil2.isEmpty(url)) {
            Intent intent = new Intent(context, PubH5DetailAcitivty.class);
            intent.putExtra("url", url);
            intent.putExtra("hasShare", true);
            intent.putExtra("thumbnail", thumbmail);
            intent.putExtra("from", 1);
            context.startActivity(intent);
        }
    }

    @Override
    public void bindData(int section, ColunmBean bean) {
        // The click listener is attached only when the column has an image URL; otherwise the
        // placeholder drawable is shown.
        if(bean!=null&&!StringUtil2.isEmpty(bean.getDisImg())){
            GlideImageUtil.displayUrl(context,adImage,bean.getDisImg(), R.drawable.p_mrt_bg1);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // Only these two source values are tracked, and they differ only in the card
                    // name recorded.
                    if("netschool_choice".equals(source)){
                        Map<String, String> paras = new HashMap<>();
                        paras.put("所在卡片", "网校精选");
                        paras.put("广告位类型", bean.getDisItemName());
                        paras.put("广告名称", bean.getDescription());
                        paras.put("URL", bean.getDisUrl());
                        ZhuGeTracker.trackEventWithMap("点击-首页-广告", paras);
                    }else if("day_recomment".equals(source)){
                        Map<String, String> paras = new HashMap<>();
                        paras.put("所在卡片", "每日推荐");
                        paras.put("广告位类型", bean.getDisItemName());
                        paras.put("广告名称", bean.getDescription());
                        paras.put("URL", bean.getDisUrl());
                        ZhuGeTracker.trackEventWithMap("点击-首页-广告", paras);
                    }

                    if(adType== 48) {
                        //跳转商城的URL
                        String dbredirectUrl = bean.getDisUrl();
                        if (!TextUtils.isEmpty(dbredirectUrl)) {
                            try {
                                // Takes everything from the first "dbredirect=" onward, drops the
                                // marker, and URL-decodes the rest; for example,
                                // "a?dbredirect=b%2Fc" gives "b/c". Without the marker, indexOf
                                // returns -1 and substring throws; the catch logs this and no
                                // store page opens.
                                int startindex = dbredirectUrl.indexOf("dbredirect=");
                                String decodeurl = dbredirectUrl.substring(startindex).replace("dbredirect=", "");
                                String url = URLDecoder.decode(decodeurl, "UTF-8");
                                StoreActivity.start(context, url);
                            } catch (Exception e) {
                                Logger.log("首页-小广告", "URL解析异常");
                                e.printStackTrace();
                            }
                        }
                    }else {
                        //跳转广告的URL
                        openAd(bean.getDisUrl(), bean.getDisItemName(), bean.getThumbnail());
                    }
                }
            });
        }else {
            adImage.setImageResource(R.drawable.p_mrt_bg1);
        }
    }

}
