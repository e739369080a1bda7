/*
 * Binds one live-broadcast entry in a home feed tab: status by type, price, cover, title, teacher
 * and date. On tap it converts the item into a WebCastBean, logs an analytics event and opens
 * WebcastDetailActivity. The module string switches between two presentations. With no module, the
 * date line gets a formatted time and a type-2 status gets a fixed label. With a module, a type-2
 * status gets the formatted start time, and the click event carries a target index built from
 * targetPrefix and the row position.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.activities.WebcastDetailActivity;
import com.obdera.accmobile.home.entity.FeedsTabLiveInfo;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.home.utils.LiveDateFormatter;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.log.Logger;

import pl.droidsonroids.gif.GifImageView;

public class FeedsTabLiveItemHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LinearLayout itemLayout;
    private TextView statusView;
    private TextView titleView;
    private TextView dateView;
    private TextView teacherView;
    private TextView priceView;
    private GifImageView iconView;
    private ImageView picView;

    /**
     * Empty or non-empty decides the date, status and analytics branches below.
     */
    private String module;
    /**
     * Used only to build the target index sent with the click event when a module is set.
     */
    private String targetPrefix;

    public FeedsTabLiveItemHolder(View itemView, String module, String targetPrefix) {
        super(itemView);
        context = itemView.getContext();
        itemLayout = (LinearLayout) itemView.findViewById(R.id.home_new_live_item);
        statusView = (TextView) itemView.findViewById(R.id.home_new_live_item_linving_status);
        titleView = (TextView) itemView.findViewById(R.id.home_new_live_item_title);
        dateView = (TextView) itemView.findViewById(R.id.home_new_live_item_date);
        teacherView = (TextView) itemView.findViewById(R.id.home_new_live_item_teacher);
        priceView = (TextView) itemView.findViewById(R.id.home_new_live_item_price);
        iconView = (GifImageView) itemView.findViewById(R.id.home_new_live_item_linving_icon);
        picView = (ImageView) itemView.findViewById(R.id.home_new_live_item_pic);

        this.module = module;
        this.targetPrefix = targetPrefix;
    }

    /**
     * A null item yields an empty bean.
     */
    private WebCastBean toWebCastBean(FeedsTabLiveInfo.FeedsTabLiveInfoItem item) {
        WebCastBean bean = new WebCastBean();
        if (item != null) {
            bean.setId(item.getId());
            bean.setPrice(String.valueOf(item.getPrice()));
            bean.setCourseName(item.getTitle());
            bean.setEndtime(item.getEndtime());
            bean.setImageurl(item.getImageUrl());
            //是否免费(1免费  2收费)
            bean.setIsFree((item.getPrice() == 0) ? 1 : 2);
            //直播或者回放地址
            bean.setMobileVideoUrl(item.getMobileVideoUrl());
            bean.setPlayFlag(item.getType());
            bean.setSelcourseId(item.getSelcourseId());
            bean.setStarttime(item.getStarttime());
            bean.setTeacherName(item.getTeacherName());
            // The tutor id is parsed as an integer; a non-numeric value throws
            // NumberFormatException.
            if (!TextUtil.isEmpty(item.getTutorId())) {
                bean.setTutorshipId(Integer.valueOf(item.getTutorId()));
            }
            // zbCode keeps the full room number while roomNum drops the first three characters,
            // e.g. "ABC12345" becomes "12345". A room number of three characters or fewer leaves
            // roomNum unset.
            bean.setZbCode(item.getRoomNum());
            //需要去掉前三个字符串
            String roomNum = item.getRoomNum();
            if (!TextUtil.isEmpty(roomNum)) {
                if (roomNum.length() > 3) {
                    roomNum = roomNum.substring(3);
                    Logger.log("FeedsTabLiveItemHolder", "roomNum = " + roomNum);
                    bean.setRoomNum(roomNum);
                }
            }
        }
        return bean;
    }

    /**
     * The item must be non-null, because getType is called before any check.
     */
    public void bindItem(final int position, final FeedsTabLiveInfo.FeedsTabLiveInfoItem item) {
        int type = item.getType();
        // Only type 1 shows the animated icon; types 3, 2 and any other value hide it, each with
        // its own status text.
        switch (type) {
            case 1:
                iconView.setVisibility(View.VISIBLE);
                statusView.setText(context.getString(R.string.feeds_tab_live_status_zero));
                break;
            case 3:
                iconView.setVisibility(View.GONE);
                statusView.setText(context.getString(R.string.feeds_tab_live_status_two));
                break;
            case 2:
                iconView.setVisibility(View.GONE);
                if (!TextUtil.isEmpty(module)) {
                    // When the formatter returns empty, the raw time string is shown instead.
                    String showTime = LiveDateFormatter.formatShowTime(item.getStarttime(), item.getTime(), 0);
                    if (!TextUtil.isEmpty(showTime)) {
                        statusView.setText(showTime);
                    } else {
                        statusView.setText(item.getTime());
                    }
                } else {
                    statusView.setText(context.getString(R.string.feeds_tab_live_status_one));
                }
                break;
            default:
                iconView.setVisibility(View.GONE);
                statusView.setText(context.getString(R.string.feeds_tab_live_status_three));
                break;
        }
        // A price of 0 shows the free label; otherwise the prefix string plus the number is shown,
        // e.g. prefix + "99".
        if (item.getPrice() == 0) {
            priceView.setText(context.getString(R.string.feeds_tab_live_price_free));
        } else {
            priceView.setText(context.getString(R.string.feeds_tab_live_price_prefix) + item.getPrice());
        }
        Logger.log("FeedsTabLiveItemHolder", "live icon pic = " + item.getImageUrl());
        if (!TextUtil.isEmpty(item.getImageUrl())) {
            // The same drawable serves as placeholder and as fallback when there is no URL.
            GlideImageUtil.displayUrl(context, picView, item.getImageUrl(), R.drawable.p_mrt_bg1);
        } else {
            picView.setImageResource(R.drawable.p_mrt_bg1);
        }
        // Title and teacher are written when non-empty and cleared otherwise, so a recycled holder
        // does not keep the previous row's text.
        if (!TextUtil.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        } else {
            titleView.setText("");
        }
        if (!TextUtil.isEmpty(item.getTeacherName())) {
            teacherView.setText(context.getString(R.string.feeds_tab_live_teacher_name)
                    + item.getTeacherName());
        } else {
            teacherView.setText("");
        }
        // The date line is written only when no module is set.
        if (TextUtil.isEmpty(module)) {
            String showTime = LiveDateFormatter.formatShowTime(item.getStarttime(), item.getTime(), 1);
            if (!TextUtil.isEmpty(showTime)) {
                dateView.setText(showTime);
            } else {
                dateView.setText(item.getTime());
            }
        }

        // A new listener is set on each bind, capturing this item and position so a recycled row
        // opens the right broadcast.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (item != null) {
                    Intent intent = new Intent(context, WebcastDetailActivity.class);
                    intent.putExtra("webCastBean", toWebCastBean(item));
                    boolean isFree;
                    if (item.getPrice() == 0) {
                        isFree = true;
                    } else {
                        isFree = false;
                    }
                    if (TextUtil.isEmpty(module)) {
                        Logger.log("FeedsTabLiveItemHolder", "live analaysis over tabName = "
                                + HomeAnalysisUtils.getSelectedTab() + "  module = " + module);
                        HomeAnalysisUtils.logLiveVideoClickWithModule("首页", HomeAnalysisUtils.getSelectedTab(),
                                module, item.getTitle(), item.getStarttime(), item.getTeacherName(),
                                String.valueOf(item.getType()),
                                "", "", String.valueOf(isFree), "", "");
                    } else {
                        // A 1-based index: prefix "live" at position 0 gives "live-1".
                        String targetIndex = targetPrefix + "-" + (position + 1);
                        Logger.log("FeedsTabLiveItemHolder", "live analaysis over tabName = "
                                + HomeAnalysisUtils.getSelectedTab() + "  module = " + module
                                + " targetIndex = " + targetIndex);
                        HomeAnalysisUtils.logLiveVideoClickWithModule("首页", HomeAnalysisUtils.getSelectedTab(),
                                module, item.getTitle(), item.getStarttime(), item.getTeacherName(),
                                String.valueOf(item.getType()),
                                "", "", String.valueOf(isFree), "", targetIndex);
                    }
                    context.startActivity(intent);
                }
            }
        });
    }
}
