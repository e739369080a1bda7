/*
 * Shows the follow list or the fans list of one user, chosen by extras set through createIntent.
 * initData reads the extras, and initContent decides whether the user is the signed-in one, sets
 * the title and description, and then adds one MessageUserListFragment. Follow buttons and chat
 * opening work only on the user's own profile. Follow state is read from the button's Boolean tag
 * when the tag is set, and from the user's isFollow field otherwise.
 */
package com.obdera.accmobile.message.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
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
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;

/**
 * 各用户的关注与粉丝
 */
public class MessageUserFollowAndFansActivity<S> extends BaseModelFragmentActivity {
    private TitleBarView titleBar;
    private TextView descView;
    private String userId;
    private String title;
    /**
     * 0 selects list type 1 and 1 selects list type 2; any other value adds no fragment.
     */
    private int followOrFans;
    /**
     * Starts false and is set only in initContent, when userId matches the session user.
     */
    private boolean isOwnProfile;

    MessageUserListFragment.UserListCallback listCallback = new MessageUserListFragment.UserListCallback() {
        @Override
        public ArrayList<MessageUser> getUserList() {
            return null;
        }

        @Override
        public void onItemBound(MessageUserListFragment.UserViewHolder userView, MessageUser user, int position) {
            // On another user's profile the row is left unchanged: the follow button is neither
            // shown nor styled.
            if (isOwnProfile) {
                userView.followView.setVisibility(View.VISIBLE);
                userView.signView.setVisibility(View.VISIBLE);

                boolean isFollowed;
                Object tag = userView.followView.getTag();
                if (tag != null) {
                    // A tag set by an earlier click takes priority over the model field, and is
                    // unboxed here to a boolean.
                    isFollowed = (boolean)tag;
                } else {
                    // Only the exact string "1" counts as followed, so a null or any other value
                    // gives the add style.
                    isFollowed = "1".equals(user.getIsFollow());
                }

                if (isFollowed) {
                    showAlreadyFollowedStyle(userView.followView);
                } else {
                    showAddFollowStyle(userView.followView);
                }
            }
        }

        @Override
        public void onUserClicked(String userName, String userId) {
            // On another user's profile a tap does nothing; on the user's own profile it opens a
            // C2C chat.
            if (isOwnProfile) {
                ChatActivity.startChatWithFlag(context, userId, TIMConversationType.C2C, false);
            }
        }
    };

    /**
     * Besides sending the request, it updates the model's isFollow field to "1" or "0" at once. A
     * row bound again without a tag then reads that value, whatever the server answers.
     */
    private MessageUserListFragment.OnFollowClickListener followClickListener = new MessageUserListFragment.OnFollowClickListener() {
        @Override
        public void onFollowClick(MessageUserListFragment.UserViewHolder userView, MessageUser user) {
            String attention = userView.followView.getText().toString();
            if ("".equals(attention)) {
                followUser(userView.followView, user.getUserID());
                user.setIsFollow("1");
            } else if ("".equals(userView.followView.getText().toString())) {
                unfollowUser(userView.followView, user.getUserID());
                user.setIsFollow("0");
            }
        }
    };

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
        // Sends action 1. It needs a successful result whose first data element, read as
        // GsonCommonRes, has code 1 before the button is restyled; otherwise only a toast is
        // shown.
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
     * Example: followOrFans 1 builds list type 2 for the given userId. An unknown value leaves
     * fragment null, and nothing is shown.
     */
    private void addListFragment(String userId) {
        MessageUserListFragment fragment = null;

        switch (followOrFans) {
            case 0:
                fragment = MessageUserListFragment.newInstance(listCallback, 1, userId);
                break;
            case 1:
                fragment = MessageUserListFragment.newInstance(listCallback, 2, userId);
                break;
            default:
                break;
        }

        if (fragment != null) {
            fragment.setFollowClickListener(followClickListener);
            showFragment(fragment, R.id.content);
        }
    }

    private void showAddFollowStyle(TextView btnFollow) {
        btnFollow.setBackgroundResource(R.drawable.message_add_follow_selector);
        btnFollow.setTextColor(ResourcesCompat.getColor(getResources(), R.color.selector_color_add_follow, getTheme()));
        Drawable followDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.public_btn_add_n, getTheme());
        // setCompoundDrawables uses the bounds already set, so they are fixed here at 20x20
        // pixels.
        followDrawable.setBounds(0, 0, 20, 20);
        btnFollow.setCompoundDrawables(followDrawable, null, null, null);
        btnFollow.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.btn_follow_drawable_padding));
        btnFollow.setText("");
    }

    /**
     * 取消关注
     */
    private void unfollowUser(final TextView btnFollow, String userId) {
        // Sends action 2 with the same success check; only success returns the button to the add
        // style.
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

    private void setupTitleBar() {
        titleBar.setTitle(title);
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    /**
     * Sets only userId and followOrFans; no title extra is set, and initContent assigns the title
     * itself.
     */
    public static Intent createIntent(Context context, String userId, int type) {
        Intent intent = new Intent(context, MessageUserFollowAndFansActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("followOrFans", type);
        return intent;
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("userId");
        title = getIntent().getStringExtra("title");
        // A missing extra falls back to 0, the follow list.
        followOrFans = getIntent().getIntExtra("followOrFans", 0);
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar = new TitleBarView(this);
        return titleBar;
    }

    @Override
    protected void initContent() {
        // Checks for an empty id before comparing, so a null or empty userId never counts as the
        // user's own profile.
        if (StringUtil2.isNotEmpty(userId) && userId.equals(UserSession.getUserId())) {
            isOwnProfile = true;
        }

        // The title and description depend on two things: whether this is the user's own profile,
        // and, for other users, followOrFans. The follow list of another user hides the
        // description.
        if (isOwnProfile) {
            title = "";
            descView.setText("");
        } else {
            if (followOrFans == 0) {
                title = "";
                descView.setVisibility(View.GONE);
            } else {
                title = "";
                descView.setText("");
            }
        }
        setupTitleBar();
        // Runs after the title and description are set, and after isOwnProfile is final, because
        // the row callbacks read that flag.
        addListFragment(userId);
    }

    @Override
    protected void findViews() {
        // Must run before initContent, which writes to descView.
        descView = (TextView)findViewById(R.id.tv_desc);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_user_fans);
    }
}
