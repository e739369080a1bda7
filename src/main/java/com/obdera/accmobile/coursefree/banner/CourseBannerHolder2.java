/*
 * Binds a banner column: a ViewPager of course images with a row of indicator dots beneath it.
 * bindData takes the column's messages and type, then resizes the item to screen width with a
 * height that depends on the type. When messages exist, it builds a new ImagePagerAdapter with a
 * click handler that plays video entries. updatePoints draws one dot per page, and the page-change
 * listener moves the enabled state from the previous dot to the selected one, tracking it in
 * currentIndex.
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
import com.obdera.accmobile.coursefree.adapter.ImagePagerAdapter;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.accmobile.coursefree.listener.ItemListener;
import com.obdera.accmobile.coursefree.utils.ItemSizeCalc;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class CourseBannerHolder2 extends ColumnViewHolder {

    private LinearLayout pointGroup;
    private ViewPager pager;
    private ImagePagerAdapter adapter;
    private List<CourseMessage> messages;
    private int currentIndex = 0;
    /**
     * Messages per page; with 1, the dot count equals the message count.
     */
    private int pageSize = 1;
    private String columnType3;
    private Context context;
    private View rootView;

    public CourseBannerHolder2(View itemView) {
        super(itemView);
        context = itemView.getContext();
        rootView = itemView;
        pager = (ViewPager) itemView.findViewById(R.id.vp_mfx_holder);
        pointGroup = (LinearLayout) itemView.findViewById(R.id.ll_point_group);
    }

    private void applyBannerSize() {
        try {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            final ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = screenWidth;
            // The height comes from ItemSizeCalc using the column type and the full screen width,
            // so it depends on the column type.
            params.height = ItemSizeCalc.getItemWidth(columnType3, params.width);
            rootView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPager() {
        adapter = new ImagePagerAdapter(context, messages,columnType3);
        adapter.setListener(new ItemListener<CourseMessage>() {
            @Override
            public void onItem(CourseMessage m) {

                // Only entries with class type "2" react to a tap. A URL that is empty or is the
                // literal text "null" shows a toast instead of starting the player.
                if ("2".equals(m.getClassTypeID())) {
                    if ("null".equals(m.getContextUrl()) || TextUtils.isEmpty(m.getContextUrl())) {
                        ToastUtil.showCentered(context,"暂无播放地址");

                    } else {
                        PlayerLauncher.startSmallPlayer(context,m.getContextUrl(),m.getTitle(),1);
                    }
                }
            }
        });

        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // If there is no dot at currentIndex, for instance when no dots were ever added,
                // nothing changes and currentIndex is not updated.
                View v = pointGroup.getChildAt(currentIndex);
                if (v != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppStatus.dp2px(15), AppStatus.dp2px(3));
                    // leftMargin is in raw pixels, while width and height are converted from dp.
                    params.leftMargin = 10;
                    params.gravity = Gravity.CENTER;
                    v.setLayoutParams(params);
                    v.setEnabled(false);
                    View v2 = pointGroup.getChildAt(position);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(AppStatus.dp2px(15), AppStatus.dp2px(3));
                    params2.leftMargin = 10;
                    params2.gravity = Gravity.CENTER;
                    v2.setLayoutParams(params2);
                    v2.setEnabled(true);
                    currentIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        updatePoints();
    }

    private void updatePoints() {
        // Dots are hidden for null data or when all messages fit on one page; with pageSize 1,
        // that means zero or one message.
        if (messages == null || messages.size() <= pageSize || context == null) {
            pointGroup.setVisibility(View.GONE);
        } else {
            pointGroup.setVisibility(View.VISIBLE);
            pointGroup.removeAllViews();
            // Example: 3 messages with pageSize 1 give (3 - 1) / 1 = 2, and the inclusive loop
            // from 0 to 2 adds 3 dots, of which only the first starts enabled.
            int pointCounts = (messages.size() - 1) / pageSize;
            for (int i = 0; i <= pointCounts; i++) {
                View point = new View(context);
                point.setBackgroundResource(R.drawable.point_bg_selector);
                LinearLayout.LayoutParams params;
                if (i == 0) {
                    params = new LinearLayout.LayoutParams(AppStatus.dp2px(15), AppStatus.dp2px(3));
                    point.setEnabled(true);
                } else {
                    params = new LinearLayout.LayoutParams(AppStatus.dp2px(15), AppStatus.dp2px(3));
                    point.setEnabled(false);
                }
                params.leftMargin = 10;
                params.gravity = Gravity.CENTER;
                point.setLayoutParams(params);
                pointGroup.addView(point);
            }
        }

    }

    @Override
    public void clearData() {
        // Only drops this holder's reference; the pager and its adapter are left as they are.
        messages = null;
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        messages = courseFreeClume.getCourseMessage();
        columnType3 = courseFreeClume.getColumnType();
        applyBannerSize();
        // A null message list skips adapter setup, so the pager keeps whatever adapter it had from
        // an earlier bind.
        if (messages != null) {
            initPager();
        }
    }
}
