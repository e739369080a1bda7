/*
 * Screen for adding follows: a search box that opens a results screen, a scan entry, a refresh
 * button, and a MessageUserListFragment added into R.id.fl_content. Views are found in findViews
 * and listeners attached in setListeners. initData then sets up the title bar and the list. The
 * fragment's follow buttons call back into followClickListener. That listener sends follow or
 * unfollow requests through FollowRequests, and the response callback restyles the tapped button.
 * The type parameter S only carries through to the BuildCallback objects.
 */
package com.obdera.accmobile.message.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.obdera.accmobile.message.widget.IconCenterEditText;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * 添加关注
 **/

public class AddFollowActivity<S> extends BaseModelFragmentActivity {


    private LinearLayout scanQrLayout;
    private IconCenterEditText searchEditText;
    private TextView refreshView;
    private TitleBarView titleBar;
    /**
     * Created in setupFollowList; refreshList uses it, so a refresh before that point would throw
     * NullPointerException.
     */
    private MessageUserListFragment followFragment;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_message_add_follow);
    }


    /**
     * initTitleBar uses titleBar, which is only assigned in createTitleBarView, so that method
     * must have run first.
     */
    @Override
    protected void initData() {
        initTitleBar();
        setupFollowList();
    }

    @Override
    protected void findViews() {
        searchEditText = (IconCenterEditText) findViewById(R.id.et_search_user);
        // The cursor stays hidden until the box is tapped.
        searchEditText.setCursorVisible(false);
        scanQrLayout = (LinearLayout) findViewById(R.id.ll_scan_qr);
        refreshView = (TextView) findViewById(R.id.tv_refresh);
        searchEditText.setOnSearchClickListener(new IconCenterEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                startSearch(searchEditText.getText().toString());
            }
        });
        // A tap shows the cursor and calls setLeft(true) on the custom edit text.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                searchEditText.setCursorVisible(true);
                searchEditText.setLeft(true);
            }
        });
    }

    @Override
    protected void setListeners() {
        scanQrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                //调用扫一扫界面
                startActivity(new Intent(AddFollowActivity.this, ScanMainActivity.class));

            }
        });
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                //刷新列表
                refreshList();
            }
        });


    }

    @Override
    protected void release() {

    }

    /**
     * Keeps the app's TitleBarView in a field so initTitleBar can configure it later.
     */
    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBarView() {
        titleBar = new TitleBarView(this);
        return titleBar;
    }


    private void initTitleBar() {
        titleBar.setTitle("");
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }


    private void refreshList() {
        // Asks the fragment to load its user list again.
        followFragment.reloadUsers();
    }

    private void setupFollowList() {
        // Builds the list for the current session user and adds it to the content container.
        followFragment = MessageUserListFragment.newInstance(userListCallback, 0, UserSession.getUserId());
        followFragment.setFollowClickListener(followClickListener);
        addFragment(followFragment, R.id.fl_content);
    }

    /**
     * getUserList returns null, and user clicks are ignored. onItemBound makes the follow and sign
     * views visible on every row as it is bound.
     */
    MessageUserListFragment.UserListCallback userListCallback = new MessageUserListFragment.UserListCallback() {
        @Override
        public ArrayList<MessageUser> getUserList() {
            return null;
        }

        @Override
        public void onUserClicked(String userId, String userName) {

        }

        @Override
        public void onItemBound(MessageUserListFragment.UserViewHolder holder, MessageUser user, int pos) {
            holder.followView.setVisibility(View.VISIBLE);
            holder.signView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Picks the action from the follow button's current text. The tag is set right away, without
     * waiting for the request's response.
     */
    private MessageUserListFragment.OnFollowClickListener followClickListener = new MessageUserListFragment.OnFollowClickListener() {
        @Override
        public void onFollowClick(MessageUserListFragment.UserViewHolder holder, MessageUser user) {
            //未关注  关注
            if ("".equals(holder.followView.getText().toString())) {
                followUser(holder.followView, user.getUserID());
                holder.followView.setTag(true);
            } else if ("".equals(holder.followView.getText().toString())) {//已经关注了  取消关注
                unfollowUser(holder.followView, user.getUserID());
                holder.followView.setTag(false);
            }

        }
    };

    /**
     * Blank input does nothing. Otherwise the box is cleared and unfocused before the results
     * screen opens, so the box is empty when the user comes back.
     */
    private void startSearch(String searchContent) {
        if (TextUtils.isEmpty(searchContent)) {
            return;
        }
        searchEditText.setText("");
        searchEditText.setCursorVisible(false);
        searchEditText.clearFocus();
        startActivity(SearchContactsResultActivity.createIntent(this, searchContent));
    }


    /**
     * 跟新状态
     */
    private void unfollowUser(final TextView followView, String userId) {
        // Follow type 2 is the unfollow request, as the cancel-follow code in
        // ImConversationSettingAct also notes.
        FollowRequests.addFollow(2, userId, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                // Success needs three things: the success flag, a non-empty data list, and code 1
                // in the first element. The first element is cast to GsonCommonRes.
                if (result.getSuccess() && result.getData() != null && result.getData().size() > 0) {
                    GsonCommonRes entity = (GsonCommonRes) result.getData().get(0);
                    if (entity.getCode() == 1) {
                        ToastUtil.showToast(ModelApplication.getAppContext(), "取消关注成功", Toast.LENGTH_SHORT);
                        //更改界面UI
                        showFollowButton(followView);
                    } else {
                        ToastUtil.showToast(ModelApplication.getAppContext(), "", Toast.LENGTH_SHORT);

                    }
                } else {
                    ToastUtil.showToast(ModelApplication.getAppContext(), "", Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * 加关注
     */
    private void followUser(final TextView followView, String userId) {
        // Follow type 1 is the follow request; the response is checked the same way as in
        // unfollowUser.
        FollowRequests.addFollow(1, userId, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                if (result.getSuccess() && result.getData() != null && result.getData().size() > 0) {
                    GsonCommonRes entity = (GsonCommonRes) result.getData().get(0);
                    if (entity.getCode() == 1) {
                        ToastUtil.showToast(ModelApplication.getAppContext(), "", Toast.LENGTH_SHORT);
                        //更改界面UI
                        showAlreadyFollowed(followView);
                    } else {
                        ToastUtil.showToast(ModelApplication.getAppContext(), "", Toast.LENGTH_SHORT);

                    }
                } else {
                    ToastUtil.showToast(ModelApplication.getAppContext(), "", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void showFollowButton(TextView followView) {
        //跟新状态
        followView.setBackgroundResource(R.drawable.message_add_follow_selector);
        followView.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.selector_color_add_follow
                , getTheme()));
        Drawable addStarDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.public_btn_add_n, getTheme());
        // The star icon is sized to a fixed 20 by 20 pixels, not to its own size.
        addStarDrawable.setBounds(0, 0, 20, 20);
        followView.setCompoundDrawables(addStarDrawable, null, null, null);
        followView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.btn_follow_drawable_padding));
        followView.setText("");
    }

    private void showAlreadyFollowed(TextView followView) {
        followView.setBackgroundResource(R.drawable.bg_already_follow_selector);
        followView.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.message_already_follow,
                getTheme()));
        // Removing the compound drawables drops the star icon that showFollowButton added.
        followView.setCompoundDrawables(null, null, null, null);
        followView.setText("");
    }
}
