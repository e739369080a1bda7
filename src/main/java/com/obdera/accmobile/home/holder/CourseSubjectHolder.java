/*
 * Binds one course card in a two-column grid. It sizes the card and its cover from the screen
 * width, sets margins by column parity, fills in the title and price, loads the cover, and wires a
 * click that records an analytics event and opens the course detail page. The moduleName and
 * sectionName given at construction decide both the margin set and whether the click event carries
 * a position index.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.FeedsTabCourseSubjectInfo;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.framework.log.Logger;

public class CourseSubjectHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView titleView;
    private TextView priceView;
    private ImageView picView;
    private LinearLayout itemLayout;
    private String moduleName;
    private String sectionName;
    /**
     * An empty or null moduleName selects the larger bottom margins in bind and leaves the click
     * event's index blank.
     */
    public CourseSubjectHolder(View itemView, String moduleName, String sectionName) {
        super(itemView);
        context = itemView.getContext();
        itemLayout = itemView.findViewById(R.id.home_new_course_subject_item);
        titleView = itemView.findViewById(R.id.home_new_course_subject_item_title);
        priceView = itemView.findViewById(R.id.home_new_course_subject_item_price);
        picView = itemView.findViewById(R.id.home_new_course_subject_item_pic);
        this.moduleName = moduleName;
        this.sectionName = sectionName;
    }

    public void bind(final int position, final FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem item) {

        if (context != null) {
            int space = context.getResources().getDimensionPixelSize(R.dimen.dp_15);
            int spaceSmall = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
            // Two cards share the screen width. For example, a 1080 px screen and a 45 px space
            // give (1080 - 45) / 2 = 517 by integer division, minus 45 = 472 px wide. The height
            // is then 472 * 1.0969697 = 517, and the cover is 472 * 0.56363636 = 266 after
            // truncation.
            int width = (ScreenUtils.getScreenWidth(context) - space) * 1 / 2 - space;
            int height = (int) (width * 1.0969697f);
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(width, height);
            if (!TextUtils.isEmpty(moduleName)) {
                // Even positions are the left column and odd ones the right. With a module name,
                // the bottom gap is the small dp_4 size instead of the dp_15 one.
                if (position % 2 == 0) {
                    itemLayoutParams.setMargins(space / 2, 0, space, spaceSmall);
                } else {
                    itemLayoutParams.setMargins(0, 0, space / 2, spaceSmall);
                }
            } else {
                // Without a module name, odd positions get a left margin of space / 2 and no right
                // margin, while even ones keep space on the right.
                if (position % 2 == 0) {
                    itemLayoutParams.setMargins(space / 2, 0, space, space);
                } else {
                    itemLayoutParams.setMargins(space / 2, 0, 0, space);
                }
            }
            itemView.setLayoutParams(itemLayoutParams);
            LinearLayout.LayoutParams picLayoutParams = new LinearLayout.LayoutParams(width, (int) (width * 0.56363636f));
            picView.setLayoutParams(picLayoutParams);
        }
        titleView.setText(item.getShortName());

        // A flag of 1 shows a low-to-high range built from the prefix and the two face prices.
        // Otherwise only the exact string "0" counts as free, and any other price is shown after
        // the prefix.
        if (item.getIsShowQj() == 1) {//价格区间
            priceView.setText(context.getString(R.string.feeds_tab_live_price_prefix) + item.getLowFacePrice()
                    + context.getString(R.string.home_money_division)
                    + context.getString(R.string.feeds_tab_live_price_prefix) + item.getHighFacePrice());
        } else if (android.text.TextUtils.equals("0", item.getPrice())) {//是否免费
            priceView.setText(context.getString(R.string.feeds_tab_live_price_free));
        } else {//价格
            priceView.setText(context.getString(R.string.feeds_tab_live_price_prefix) + item.getPrice());
        }

        GlideImageUtil.displayUrl(context, picView, item.getPicPath(), R.drawable.p_mrt_bg1);
        // The listener is replaced on each bind, so it captures this bind's item and position.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (android.text.TextUtils.isEmpty(moduleName)) {
                    Logger.log("analaysis", "course tab name = " + HomeAnalysisUtils.getSelectedTab()
                            + "sectabName = " + HomeAnalysisUtils.getSelectedSubTab() + "  module = " + moduleName);
                    HomeAnalysisUtils.logCourseClick("首页", HomeAnalysisUtils.getSelectedTab()
                            , HomeAnalysisUtils.getSelectedSubTab(), moduleName
                            , item.getProductName(), "", "", "", "", "");
                } else {
                    // The index is 1-based: sectionName "S" at position 2 gives "S-3".
                    String targetIndex = sectionName + "-" + (position + 1);
                    Logger.log("analaysis", "course tab name = " + HomeAnalysisUtils.getSelectedTab()
                            + "sectabName = " + HomeAnalysisUtils.getSelectedSubTab() + "  module = "
                            + moduleName + " targetIndex = " + targetIndex);
                    HomeAnalysisUtils.logCourseClick("首页", HomeAnalysisUtils.getSelectedTab()
                            , HomeAnalysisUtils.getSelectedSubTab(), moduleName
                            , item.getProductName(), "", "", "", "", targetIndex);
                }
                MallDetailsActivity.start(context, item.getCourseId(), String.valueOf(item.getProductId()), 0, "首页");
            }
        });
    }
}
