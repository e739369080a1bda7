/*
 * Shows one comment or praise item, passed in the intent, as a header with avatar, name, date,
 * grade and text, above a single-tab pager whose page is a CommentPraiseFragment and whose tab
 * label is the reply count. The shared commentAndPraise object feeds the header, the tab title and
 * the click handlers, and it is updated in place when the fragment reports a saved reply. initData
 * must run before initViews, because the pager adapter's constructor reads commentAndPraise for
 * the tab title and falls back to "0" when it is null. Leaving by the title-bar button or the back
 * key posts an empty Bundle on EventBus, tagged with this class's simple name, but only when the
 * fragment's comment component reports a successful submit.
 */
package com.obdera.accmobile.message.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.home.utils.DateFormatUtils;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.ui.follow.CommentPraiseFragment;
import com.obdera.accmobile.message.view.IndicatorWrapperRelativeLayout;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMConversationType;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 评论详情
 */

public class CommentAndPraiseDetailActivity<S> extends BaseModelFragmentActivity implements BuildCallback {

    /**
     * Tapping this opens a C2C chat with the item's beUid, or shows a toast when that uid is the
     * logged-in user.
     */
    private TextView sendMsgText;
    private ImageView avatarView;
    private TextView nameText;
    private TextView dateText;
    private TextView gradeText;

    private TextView contentText;
    /**
     * Comes from the "commentAndPraise" intent extra. The header, the tab title and the click
     * handlers read it, and onSaveSuccess increments its reply count in place.
     */
    public CommentAndPraise commentAndPraise;
    private ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private TabPagerAdapter pagerAdapter;
    private String type;

    private FixedIndicatorView indicatorView;
    private SViewPager viewPager;
    private IndicatorViewPager indicatorHelper;

    /**
     * The indicator recolors tab text through this listener, which finds each tab's TextView by
     * casting the clickable view to IndicatorWrapperRelativeLayout. It relies on getViewForTab
     * having stored the TextView with setTextView first.
     */
    OnTransitionTextListener titleProvider = new OnTransitionTextListener() {
        @Override
        public TextView getTextView(View clickableView, int index) {
            IndicatorWrapperRelativeLayout linearLayout = (IndicatorWrapperRelativeLayout) clickableView;
            TextView tv = linearLayout.getTextView();
            return tv;
        }
    };

    @Override
    protected void initData() {
        // If the extra is absent this stays null, so the header is left unfilled, the tab reads
        // "0", and the chat and avatar clicks do nothing.
        commentAndPraise = (CommentAndPraise) getIntent().getSerializableExtra("commentAndPraise");
        type = getIntent().getStringExtra("type");
        imageLoader = ImageLoader.getInstance();
        // The def_nan drawable is shown while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, and resetViewBeforeLoading clears a reused view before the
        // new image arrives.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.def_nan).showImageForEmptyUri(R.drawable.def_nan).showImageOnFail(R.drawable.def_nan).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();
    }

    @Override
    public void buildDataCallBack(BuildResult result) {

    }

    @Override
    protected void initContent() {
        if (commentAndPraise != null) {
            imageLoader.displayImage(commentAndPraise.getMemImg(), avatarView, displayOptions);
            avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
            nameText.setText(commentAndPraise.getUserName().trim());
            dateText.setText(DateFormatUtils.formatNewsTime(commentAndPraise.getCreateTime()));
            // The grade is shown with an "LV" prefix, so a current grade of 3 displays as "LV3".
            gradeText.setText("LV" + commentAndPraise.getGradeCur());
            contentText.setText(commentAndPraise.getMessageContext());
        }
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_head);
        nameText = (TextView) findViewById(R.id.tv_username);
        dateText = (TextView) findViewById(R.id.tv_date);
        gradeText = (TextView) findViewById(R.id.tv_grade_cur);
        sendMsgText = (TextView) findViewById(R.id.tv_send_msg);
        contentText = (TextView) findViewById(R.id.tv_other_comment_conent);

        indicatorView = (FixedIndicatorView) findViewById(R.id._indicator);
        viewPager = (SViewPager) findViewById(R.id._viewPager);

        // The two colors are the tab text colors used by the transition listener, main_color and
        // text_black4_color.
        indicatorView.setOnTransitionListener(titleProvider.setColor(ContextCompat.getColor(this,
                R.color.main_color), getResources().getColor(R.color.text_black4_color)));
        indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);
        titleBar.getRight_button().setVisibility(View.GONE);
        // The adapter is built after the views are bound, and tab 0's view is looked up only after
        // setAdapter, so the tab exists when its icon is replaced.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        indicatorHelper.setAdapter(pagerAdapter);
        ImageView iv = (ImageView) indicatorView.getItemView(0).findViewById(R.id.iv_left_icon);
        // This replaces the btn_huifu_n icon that getViewForTab sets with btn_huifu_s on the only
        // tab.
        iv.setImageDrawable(getResources().getDrawable(R.drawable.btn_huifu_s));
        titleBar.getTitle_text().setText("详情");
    }

    @Override
    protected void setListeners() {
        sendMsgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (commentAndPraise != null) {
                    // The chat target is beUid, the same id the avatar click opens as a profile.
                    if (commentAndPraise.getBeUid().equals(UserSession.getUid())) {
                        ToastUtil.showShort(activityContext, "不能给自己发消息");
                    } else {
                        ChatActivity.navToChat(activityContext, commentAndPraise.getBeUid(), TIMConversationType.C2C);
                    }

                }
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                FragmentManager fm = getSupportFragmentManager();
                List<Fragment> fragments = fm.getFragments();
                // This assumes the first fragment held by the manager is the CommentPraiseFragment
                // created by the adapter.
                CommentPraiseFragment fmt = (CommentPraiseFragment) fragments.get(0);

                // The post happens only after a reply was submitted. Subscribers must listen on
                // the tag "CommentAndPraiseDetailActivity", the simple class name.
                if (fmt.getCommentComponent().isSubmitSuccess) {
                    EventBus.getDefault().post(new Bundle(), CommentAndPraiseDetailActivity.this.getClass().getSimpleName());
                }

                finish();
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (commentAndPraise != null) {
                    ActivityNavigator.openMyInfo(CommentAndPraiseDetailActivity.this, commentAndPraise.getBeUid());
                }
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.message_comment_and_praise_detail_activity);

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The same submit check and post as the title-bar
        // button then follow.
        super.onBackPressed();
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        CommentPraiseFragment fmt = (CommentPraiseFragment) fragments.get(0);

        if (fmt.getCommentComponent().isSubmitSuccess) {
            EventBus.getDefault().post(new Bundle(), CommentAndPraiseDetailActivity.this.getClass().getSimpleName());
        }
    }

    /**
     * Supplies one page and one tab. The tab's TextView is kept so the reply count can be
     * rewritten after a save.
     */
    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private String[] titles;
        private TextView titleView;

        private LayoutInflater inflater;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
            if (commentAndPraise != null) {
                // The only title is the reply count as text, so a count of 5 gives one tab
                // labelled "5".
                titles = new String[]{"" + commentAndPraise.getRecyleCnt()};
            } else {
                titles = new String[]{"0"};
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A new fragment is created on each call, with type "1".
            CommentPraiseFragment fmt = new CommentPraiseFragment<>();
            fmt.setType("1");
            fmt.setSaveListener(new CommentPraiseFragment.SaveSuccessListener() {
                @Override
                public void onSaveSuccess() {
                    // After a saved reply the count goes from 5 to 6, for example, and "6" is
                    // written into the stored tab TextView.
                    commentAndPraise.setRecyleCnt(commentAndPraise.getRecyleCnt() + 1);
                    pagerAdapter.getTitleView().setText("" + commentAndPraise.getRecyleCnt());
                }
            });
            return fmt;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A reused convertView skips inflation, but its text, icon and TextView link are still
            // set below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.comment_and_praise_indicator_layout, container, false);
            }

            IndicatorWrapperRelativeLayout relativeLayout = (IndicatorWrapperRelativeLayout)
                    convertView.findViewById(R.id.ir_root_layout);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.tv_indicator_title);
            textView.setText(titles[position]);
            // This links the TextView to the wrapper so titleProvider can find it for recoloring.
            relativeLayout.setTextView(textView);
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_left_icon);
            iv.setImageDrawable(getResources().getDrawable(R.drawable.btn_huifu_n));
            // Only the most recently bound tab's TextView is kept. With a single tab, that is tab
            // 0.
            titleView = textView;
            iv.setPressed(true);
            return relativeLayout;
        }

        public TextView getTitleView() {
            return titleView;
        }

    }


}
