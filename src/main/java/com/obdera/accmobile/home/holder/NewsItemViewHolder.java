/*
 * Binds one scrolling news entry (a ColunmBean) to a list row. The row shows the title, the author
 * and the formatted update time, plus either a strip of up to three images or one single picture,
 * depending on the picture type. bindData is the entry point: it switches between the two image
 * layouts, loads URLs through GlideImageUtil, and sets a click listener that opens the entry's
 * page in PubH5DetailAcitivty. The views are looked up once in the constructor, and the stored
 * Context is used both for image loading and for starting the activity.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.utils.DateFormatUtils;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ViewSizeUtils;
import com.obdera.framework.util.StringUtil2;

/*****
 * 滚动新闻的布局
 *
 */
public class NewsItemViewHolder extends ColumnViewHolder {

    private ImageView picImage, firstImage, secondImage, thirdImage;
    private TextView newsTitle, newsUser, timeText;
    private LinearLayout rootLayout, baseLayout;

    private Context context;

    public NewsItemViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_layout);
        baseLayout = (LinearLayout) itemView.findViewById(R.id.ll_base_layout);
        firstImage = (ImageView) itemView.findViewById(R.id.iv_first);
        secondImage = (ImageView) itemView.findViewById(R.id.iv_second);
        thirdImage = (ImageView) itemView.findViewById(R.id.iv_third);
        // All four image views are sized through ViewSizeUtils once here, right after lookup, not
        // on every bind.
        ViewSizeUtils.sizeImageView(context, picImage);
        ViewSizeUtils.sizeImageView(context, firstImage);
        ViewSizeUtils.sizeImageView(context, secondImage);
        ViewSizeUtils.sizeImageView(context, thirdImage);
        newsTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
        newsUser = (TextView) itemView.findViewById(R.id.tv_news_user);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
    }

    /**
     * disImg holds image URLs separated by "|", and the pipe is escaped because split takes a
     * regex. Example: "a|b" fills the first and second views and leaves the third untouched, so it
     * keeps whatever it last showed; a trailing "|" adds no entry because split drops trailing
     * empty strings.
     */
    private void loadDisImages(ColunmBean data) {
        if (!StringUtil2.isEmpty(data.getDisImg())) {
            String[] imgArray = data.getDisImg().split("\\|");
            if (imgArray.length >= 1) {
                GlideImageUtil.displayUrl(context, firstImage, imgArray[0], R.drawable.p_mrt_bg1);
            }
            if (imgArray.length >= 2) {
                GlideImageUtil.displayUrl(context, secondImage, imgArray[1], R.drawable.p_mrt_bg1);
            }
            if (imgArray.length >= 3) {
                GlideImageUtil.displayUrl(context, thirdImage, imgArray[2], R.drawable.p_mrt_bg1);
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden view takes no layout space.
     */
    public void setPicVisible(boolean visible) {
        if (visible) {
            picImage.setVisibility(View.VISIBLE);
        } else {
            picImage.setVisibility(View.GONE);
        }
    }

    public void setRootVisible(boolean visible) {
        if (visible) {
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(int position, final ColunmBean data) {
        newsTitle.setText(data.getDescription());
        newsUser.setText(data.getNewsUser());
        timeText.setText(DateFormatUtils.formatNewsTime(data.getUpdateTime()));
        // picType "3" selects the three-image layout and hides the single picture. Any other
        // value, including null, takes the single-image branch.
        if ("3".equals(data.getPicType())) {
            setRootVisible(true);
            setPicVisible(false);
            loadDisImages(data);
        } else {//只有一张图片
            setRootVisible(false);
            setPicVisible(true);
            // A null disImg is passed on as an empty url instead of being trimmed.
            GlideImageUtil.displayUrl(context, picImage, data.getDisImg() == null ? "" : data.getDisImg().trim(), R.drawable.p_mrt_bg1);
        }
        // Each bind sets a new listener that replaces the previous one, so a click always acts on
        // the data from the latest bind.
        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                openDetail(data.getDisUrl(), data.getDisItemName());
            }
        });
    }

    /**
     * Starts PubH5DetailAcitivty only when StringUtil2.isEmpty rejects the url as not empty;
     * otherwise the click does nothing. The extras pass the url, the title, hasShare set to true
     * and from set to 1.
     */
    private void openDetail(String url, String title) {
        InforBean i = new InforBean();
        i.setNewsFilepath(url);
        i.setNewsTitle(title);
        if (!StringUtil2.isEmpty(url)) {
            Intent intent = new Intent(context, PubH5DetailAcitivty.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("hasShare", true);
            intent.putExtra("from", 1);
            context.startActivity(intent);
        }
    }
}
