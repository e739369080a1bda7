/*
 * Shows the signed-in user's follow lists as two tabs, each backed by a MessageUserListFragment,
 * with a follow button on every row. findViews builds the tab indicator and pager, and initContent
 * then sets up the title bar and attaches FollowPagerAdapter. The adapter gives both pages the
 * same row callback and the activity's follow-click listener. A click sends a follow or unfollow
 * request and stores the requested state as a Boolean tag on the button, which onItemBound reads
 * back when a row is bound again. On success the request callback restyles the button.
 */
package com.obdera.accmobile.message.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.message.entity.MessageUser;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.follow.FollowRequests;
import com.obdera.accmobile.message.ui.follow.MessageUserListFragment;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;

/**
 * 当前用户的关注列表，两个标签页
 */
public class MessageMyFollowActivity<S> extends BaseModelFragmentActivity {
    private TitleBarView titleBar;
    private FixedIndicatorView indicatorView;
    private IndicatorViewPager pagerIndicator;
    private TextView descView;
    /**
     * Created on the first setupViewPager call; later calls reuse it and only ask it to refresh.
     */
    private FollowPagerAdapter pagerAdapter;

    /**
     * Shared by both tabs. The button's current text picks the follow or unfollow request, and the
     * tag is set right after the request is sent rather than in its callback, so the tag holds the
     * requested state whatever the server answers.
     */
    private MessageUserListFragment.OnFollowClickListener followClickListener = new MessageUserListFragment.OnFollowClickListener() {
        @Override
        public void onFollowClick(MessageUserListFragment.UserViewHolder userView, MessageUser user) {
            String attention = userView.followView.getText().toString();
            if ("".equals(attention)) {
                followUser(userView.followView, user.getUserID());
                userView.followView.setTag(true);
            } else if ("".equals(userView.followView.getText().toString())) {
                unfollowUser(userView.followView, user.getUserID());
                userView.followView.setTag(false);
            }
        }
    };

    /**
     * Sets background, text color and label, and clears the compound drawables that
     * showAddFollowStyle puts on, so the two methods can switch one button back and forth.
     */
    private void showAlreadyFollowedStyle(TextView btnFollow) {
        btnFollow.setBackgroundResource(R.drawable.bg_already_follow_selector);
        btnFollow.setTextColor(ResourcesCompat.getColor(getResources(), R.color.message_already_follow, getTheme()));
        btnFollow.setCompoundDrawables(null, null, null, null);
        btnFollow.setText("");
    }

    /**
     * 关注用户
     */
    private void followUser(final TextView btnFollow, String userId) {
        // Passes action 1 to addFollow. It counts as a success only if the result succeeded, has
        // at least one data element, and that first element read as GsonCommonRes carries code 1.
        // Any other outcome shows a toast and leaves the button style as it was.
        FollowRequests.addFollow(1, userId, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                if (result.getSuccess() && result.getData() != null &&
                        result.getData().size() > 0 && ((GsonCommonRes) result.getData().get(0)).getCode() == 1) {
                    ToastUtil.showToast(ModelApplication.getAppContext(), "", Toast.LENGTH_SHORT);
                    showAlreadyFollowedStyle(btnFollow);
                } else {
                    ToastUtil.showToast(ModelApplication.getAppContext(), "", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Bounds are set by hand to 20x20 pixels because setCompoundDrawables draws a drawable at its
     * current bounds, and a drawable with no bounds set would not show.
     */
    private void showAddFollowStyle(TextView btnFollow) {
        btnFollow.setBackgroundResource(R.drawable.message_add_follow_selector);
        btnFollow.setTextColor(ResourcesCompat.getColor(getResources(), R.color.selector_color_add_follow, getTheme()));
        Drawable followDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.public_btn_add_n, getTheme());
        followDrawable.setBounds(0, 0, 20, 20);
        btnFollow.setCompoundDrawables(followDrawable, null, null, null);
        btnFollow.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.btn_follow_drawable_padding));
        btnFollow.setText("");
    }

    /**
     * 取消关注
     */
    private void unfollowUser(final TextView btnFollow, String userId) {
        // Same success check as followUser, but passes action 2. Only a confirmed success switches
        // the button back to the add style.
        FollowRequests.addFollow(2, userId, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                if (result.getSuccess() && result.getData() != null &&
                        result.getData().size() > 0 && ((GsonCommonRes) result.getData().get(0)).getCode() == 1) {
                    ToastUtil.showToast(ModelApplication.getAppContext(), "取消关注成功", Toast.LENGTH_SHORT);
                    showAddFollowStyle(btnFollow);
                } else {
                    ToastUtil.showToast(ModelApplication.getAppContext(), "", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Safe to call more than once: the first call builds and attaches the adapter, and later calls
     * only notify it, which with POSITION_NONE rebuilds both pages.
     */
    private void setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new FollowPagerAdapter(getSupportFragmentManager());
            pagerIndicator.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void setupTitleBar() {
        titleBar.setTitle("");
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click with the tracker before the activity closes.
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar = new TitleBarView(this);
        return titleBar;
    }

    @Override
    protected void initContent() {
        // Relies on findViews having run first, because setupViewPager uses the pagerIndicator
        // created there.
        setupTitleBar();
        setupViewPager();
    }

    @Override
    protected void findViews() {
        // Kept as a local variable; after this method the pager is reached only through
        // pagerIndicator.
        final SViewPager viewPager = (SViewPager)findViewById(R.id.tabmain_viewPager);
        indicatorView = (FixedIndicatorView)findViewById(R.id.tabmain_indicator);
        // Tab labels change their text color between main_color and c_222222 as the pager moves
        // between tabs.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(ResourcesCompat.getColor(getResources(), R.color.main_color, getTheme()),
                ResourcesCompat.getColor(getResources(), R.color.c_222222, getTheme())));
        pagerIndicator = new IndicatorViewPager(indicatorView, viewPager);
        viewPager.setCanScroll(true);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either list.
        viewPager.setOffscreenPageLimit(2);
        descView = (TextView)findViewById(R.id.tv_desc);
        descView.setVisibility(View.VISIBLE);
        // The description line belongs to the first tab only: it is shown on page 0 and hidden on
        // every other page.
        pagerIndicator.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                if (currentItem == 0) {
                    descView.setVisibility(View.VISIBLE);
                } else {
                    descView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void release() {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_all_follow);
    }

    /**
     * An inner class so its callback can use the activity's button-styling methods and
     * indicatorView.
     */
    public class FollowPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * The array length sets getCount, which is 2; getFragmentForPage builds fragments only for
         * positions 0 and 1.
         */
        private String[] tabTitles = {"", ""};

        private LayoutInflater inflater;

        MessageUserListFragment.UserListCallback contentCallback = new MessageUserListFragment.UserListCallback() {
            @Override
            public ArrayList<MessageUser> getUserList() {
                // Returns no list to the fragments.
                return null;
            }

            @Override
            public void onItemBound(MessageUserListFragment.UserViewHolder userView, MessageUser user, int position) {
                // Only when position is 1 is the button restyled. A null tag or a tag of true
                // gives the followed style, so a row with no click yet shows as followed; a tag of
                // false gives the add style.
                if (position == 1) {
                    Object tag = userView.followView.getTag();
                    if ((tag != null && ((Boolean)tag)) || (tag == null)) {
                        showAlreadyFollowedStyle(userView.followView);
                    } else {
                        showAddFollowStyle(userView.followView);
                    }
                }
                userView.followView.setVisibility(View.VISIBLE);
                userView.signView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUserClicked(String userName, String userId) {
                // The tab decides how chat opens: on tab 1 it calls startChatWithFlag with false,
                // and on any other tab it calls plain startChat. Both open a C2C conversation.
                if (indicatorView.getCurrentItem() == 1) {
                    ChatActivity.startChatWithFlag(MessageMyFollowActivity.this.context, userId, TIMConversationType.C2C, false);
                } else {
                    ChatActivity.startChat(MessageMyFollowActivity.this.context, userId, TIMConversationType.C2C);
                }
            }
        };

        public FollowPagerAdapter(FragmentManager fm) {
            super(fm);
            // The inflater comes from the application context and is used only for tab label
            // views.
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE makes the pager drop every page on notifyDataSetChanged and
            // request fresh fragments from getFragmentForPage.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            MessageUserListFragment fragment = null;
            switch (position) {
                case 0:
                    // Both pages list the session user's data and differ only in the type number,
                    // 0 or 1, passed to newInstance.
                    fragment = MessageUserListFragment.newInstance(contentCallback, 0, UserSession.getUserId());
                    break;
                case 1:
                    fragment = MessageUserListFragment.newInstance(contentCallback, 1, UserSession.getUserId());
                    break;
            }
            // Every page gets the activity's follow-click listener, so follow and unfollow behave
            // the same on both tabs.
            fragment.setFollowClickListener(followClickListener);
            return fragment;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView tab;
            // Reuses the recycled tab view when one is given, and inflates tab_main only when none
            // is.
            if (convertView == null) {
                tab = (TextView)inflater.inflate(R.layout.tab_main, container, false);
            } else {
                tab = (TextView)convertView;
            }
            tab.setText(tabTitles[position]);
            tab.setBackgroundResource(R.drawable.common_btn_gray_selector);
            return tab;
        }
    }
}
