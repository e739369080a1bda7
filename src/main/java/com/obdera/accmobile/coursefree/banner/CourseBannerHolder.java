/*
 * Binds a column's list of course messages into a horizontally paged grid, with a row of page dots
 * under it. bindData stores the list and column type, sizes the item view from them, then installs
 * a GridPagerAdapter and a page-change listener and rebuilds the dots. The listener and the dots
 * share currentPosition. On each page change the dot at currentPosition is disabled, the dot for
 * the new page is enabled, and currentPosition moves to it. Taps on grid items come back through
 * playListener, which opens the small player for messages of class type "2" that carry a usable
 * URL.
 */
package com.obdera.accmobile.coursefree.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.GridPagerAdapter;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.accmobile.coursefree.utils.ItemSizeCalc;
import com.obdera.accmobile.coursefree.listener.ItemListener;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

/**
 * 课程消息分页 banner，带页码指示点
 */
public class CourseBannerHolder extends ColumnViewHolder {
    private List<CourseMessage> courseMessages;
    private ViewPager viewPager;
    private Context context;
    /**
     * Messages per page, used here only to count the dots and decide whether to show them: 9
     * messages give (9 - 1) / 4 + 1 = 3 dots.
     */
    private int pageSize = 4;
    /**
     * Index of the enabled dot; starts at 0 to match the first dot, which setupIndicators enables.
     */
    private int currentPosition = 0;
    private String columnType2;
    private LinearLayout pointGroup;

    public CourseBannerHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        viewPager = itemView.findViewById(R.id.vp_mfx_holder);
        pointGroup = itemView.findViewById(R.id.ll_point_group);
    }

    /**
     * Sets the item to the full screen width and to a height that ItemSizeCalc derives from the
     * column type and message count. Any exception, such as a null from getLayoutParams, is
     * printed and the item keeps its current size.
     */
    private void resizeLayout() {
        try {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(context);
            params.width = screenWidth;
            params.height = ItemSizeCalc.getItemHeight(columnType2, courseMessages.size());
            itemView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPager() {
        // playListener is handed to the adapter so item taps in any page land in this holder.
        GridPagerAdapter adapter = new GridPagerAdapter(context, playListener, courseMessages, columnType2);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Acts only when a dot exists at currentPosition. When the dots are hidden and the
                // group is empty, getChildAt returns null, so nothing changes and currentPosition
                // is not updated.
                View oldView = pointGroup.getChildAt(currentPosition);
                if (oldView != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppStatus.dp2px(15), AppStatus.dp2px(3));
                    params.leftMargin = 10;
                    params.gravity = Gravity.CENTER;
                    oldView.setLayoutParams(params);
                    // Old and new dots get the same 15x3 dp size and 10 px margin, so only the
                    // enabled state tells the current page apart.
                    oldView.setEnabled(false);
                    View newView = pointGroup.getChildAt(position);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(AppStatus.dp2px(15), AppStatus.dp2px(3));
                    params2.leftMargin = 10;
                    params2.gravity = Gravity.CENTER;
                    newView.setLayoutParams(params2);
                    newView.setEnabled(true);
                    currentPosition = position;
                }
            }
        });

        setupIndicators();
    }

    private void setupIndicators() {
        // Dots are hidden when everything fits on one page: 4 messages fill one page and show no
        // dots, while 5 messages need two pages and two dots.
        if (courseMessages == null || courseMessages.size() <= pageSize || context == null) {
            pointGroup.setVisibility(View.GONE);
            return;
        }
        pointGroup.setVisibility(View.VISIBLE);
        // Old dots are removed before adding new ones, so a rebound holder does not stack a second
        // set.
        pointGroup.removeAllViews();
        // 每页 pageSize 条，一页一个指示点
        for (int i = 0; i <= (courseMessages.size() - 1) / pageSize; i++) {
            View view = new View(context);
            LinearLayout.LayoutParams params;
            view.setBackgroundResource(R.drawable.point_bg_selector);
            // Only the first dot starts enabled; both branches build the same size.
            if (i == 0) {
                params = new LinearLayout.LayoutParams(AppStatus.dp2px(15), AppStatus.dp2px(3));
                view.setEnabled(true);
            } else {
                params = new LinearLayout.LayoutParams(AppStatus.dp2px(15), AppStatus.dp2px(3));
                view.setEnabled(false);
            }
            // The left margin is in raw pixels, while the width and height are converted from dp.
            params.leftMargin = 10;
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            pointGroup.addView(view);
        }

    }

    private ItemListener<CourseMessage> playListener = new ItemListener<CourseMessage>() {
        @Override
        public void onItem(CourseMessage value) {
            // Only class type "2" reacts to a tap. The literal text "null" is treated like an
            // empty URL, so such a message shows the no-address toast instead of starting
            // playback.
            if ("2".equals(value.getClassTypeID())) {
                if (!"null".equals(value.getContextUrl()) && !TextUtils.isEmpty(value.getContextUrl())) {
                    PlayerLauncher.startSmallPlayer(context, value.getContextUrl(), value.getTitle(), 1);
                } else {
                    ToastUtil.showCentered(context, "暂无播放地址");
                }
            }
        }

    };

    @Override
    public void clearData() {
        // Only the list is dropped; the adapter and dots from the last bind stay on the views.
        courseMessages = null;
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        // The column type is stored before the null check. When the list is null, the size, pager
        // and dots keep the state of the previous bind.
        courseMessages = courseFreeClume.getCourseMessage();
        columnType2 = courseFreeClume.getColumnType();

        if (courseMessages == null) {
            return;
        }

        resizeLayout();

        setupPager();
    }
}
