/*
 * Fragment that lists users as recommended users, followed users, fans, or a list supplied by the
 * host. The list type and user id come from the arguments set in newInstance. onStart fetches when
 * nothing is shown yet, and reloadUsers fetches again on demand. Follow and fan results are also
 * saved to FollowFansDao after a short delay. The host shapes each row and handles clicks through
 * UserListCallback and OnFollowClickListener, which the inner adapter calls while binding rows.
 */
package com.obdera.accmobile.message.ui.follow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.message.entity.MessageUser;
import com.obdera.accmobile.message.entity.gson.GsonFollowListRes;
import com.obdera.accmobile.message.entity.gson.GsonRecommandUserRes;
import com.obdera.accmobile.message.followdb.FollowFansDao;
import com.obdera.accmobile.message.helper.ListItemHelper;
import com.obdera.accmobile.message.helper.MessageUserConverter;
import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.accmobile.message.request.task.MessageRequestTask;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.adapter.BaseListAdapter;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ListUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息模块，关注列表界面，粉丝列表界面，推荐用户界面，三者都使用这个界面
 * <p>
 * 对外的通信机制：
 * 1：默认通过接口向宿主发通信请求，接口的内容由宿主自定义
 * 2：获取界面内部的引用，直接从宿主动作调用
 */
public class MessageUserListFragment<S> extends DisposableBaseFragment {
    public final static String TAG = "";
    /**
     * 0 recommended, 1 follow list, 2 fans list, any other value means the host supplies the
     * users.
     */
    private int listType;
    private XListView listView;
    private MessageUserAdapter adapter;
    /**
     * Holds the endpoint for requestFollowAndFans; loadUsers sets it just before calling, so that
     * method must not run on its own.
     */
    private RequestParams apiType;

    /**
     * May stay null; follow taps are then ignored.
     */
    private MessageUserListFragment.OnFollowClickListener followClickListener;
    /**
     * Set by newInstance; used for the host-supplied list, row styling and row clicks, each only
     * when non-null.
     */
    private MessageUserListFragment.UserListCallback userListener;
    private String userId;

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    /**
     * Type and user id travel in the argument Bundle, while the callback is set directly on the
     * fragment instance.
     */
    public static MessageUserListFragment newInstance(UserListCallback listCallback, int type, String userId) {
        MessageUserListFragment fragment = new MessageUserListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("userId", userId);
        fragment.setArguments(args);
        fragment.setUserListener(listCallback);
        return fragment;
    }

    @Override
    protected void initView(Bundle bundle) {
        setContentLayout(R.layout.fragment_message_user_list);
        // Must precede any load, since listType and userId are read from the arguments here.
        readArguments();
        listView = (XListView) findView(R.id.lv_user_list);
        // Both pull gestures are off; data is reloaded only through onStart or reloadUsers.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemClick(this,parent,view,position,id);
                if (userListener != null && adapter != null) {
                    // The tapped list position is converted by ListItemHelper before the adapter
                    // is indexed.
                    int realPosition = ListItemHelper.getDataPosition(listView, position);
                    MessageUser user = adapter.getUser(realPosition);
                    if (user != null) {
                        userListener.onUserClicked(user.getUserName(), user.getUserID());
                    }
                }
            }
        });
    }

    public void setFollowClickListener(OnFollowClickListener g) {
        this.followClickListener = g;
    }

    public void setUserListener(UserListCallback f) {
        this.userListener = f;
    }

    /**
     * Fetches again with the user id taken from the arguments.
     */
    public void reloadUsers() {
        loadUsers(userId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when nothing is shown, so returning to the fragment after a successful load
        // does not refetch.
        if (adapter == null || adapter.getCount() == 0) {
            showLoading();
            loadUsers(userId);
        }
    }

    /**
     * 0：推荐用户，1：关注列表，2：粉丝列表，其他：由宿主提供列表
     */
    private void loadUsers(String userId) {
        switch (listType) {
            case 0:
                requestRecommendUsers();
                break;
            case 1:
                apiType = MessageApi.MESSAGE_GET_FOLLOW_LIST;
                requestFollowAndFans("1", userId);
                break;
            case 2:
                apiType = MessageApi.MESSAGE_GET_FANS_LIST;
                requestFollowAndFans("2", userId);
                break;
            // The host list is shown synchronously, so loading is hidden right away; with no
            // callback the screen is left unchanged.
            default:
                if (userListener != null) {
                    ArrayList<MessageUser> list = userListener.getUserList();
                    showUsersOrEmpty(list);
                }
                hideLoading();
                break;
        }
    }

    /**
     * 联网获取关注或者粉丝列表
     */
    private void requestFollowAndFans(String isFollow, final String userId) {
        // Success means the first response element has code 1: its follow list is converted, shown
        // and cached. Any other outcome, including a failed call, shows the failure view.
        BaseBuilder listBuilder = new MessageRequestTask<>(apiType, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                hideLoading();
                if (buildResult.getSuccess()) {
                    List<GsonFollowListRes> data = buildResult.getData();
                    GsonFollowListRes backData = data.get(0);
                    if (backData.getCode() == 1) {
                        List<GsonFollowListRes.FollowListEntity> list = backData.getFollowList();
                        // The follow list is cast to ArrayList, as the converter expects.
                        ArrayList<MessageUser> userList = MessageUserConverter.convert((ArrayList<GsonFollowListRes.FollowListEntity>) list);
                        showUsersOrEmpty(userList);
                        // 缓存列表
                        cacheUserList(UserSession.getUserId(), userList);
                        return;
                    }
                }
                showLoadFailed();
            }
        });
        Logger.log(TAG, "getMyFollowAndFansFromOnline: addFlag = " + isFollow);
        // "1" asks for followed users and "2" for fans, matching list types 1 and 2.
        listBuilder.getRequest().addParam("addFlag", isFollow);
        listBuilder.getRequest().addParam("siteID", SourceIdResolver.getSourceId());
        listBuilder.getRequest().addParam("userID", userId);
        listBuilder.start();
    }

    /**
     * 缓存用户列表
     */
    private void cacheUserList(final String userId, final ArrayList<MessageUser> userList) {
        // The save runs 500 ms later on a Handler rather than inside the callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FollowFansDao.saveFans(userId, userList);
            }
        }, 500);
    }

    private void showUsers(ArrayList<MessageUser> userList) {
        if (adapter == null) {
            adapter = new MessageUserAdapter(getContext(), userList);
        } else {
            // An existing adapter has its list swapped, and setAdapter below re-attaches it in
            // both branches.
            adapter.setUsers(userList);
        }
        listView.setAdapter(adapter);
    }

    private void showUsersOrEmpty(ArrayList<MessageUser> userList) {
        // An empty or null list shows the failure view instead of an empty list.
        if (ListUtil.isEmpty(userList)) {
            showLoadFailed();
        } else {
            showUsers(userList);
        }
    }

    private void readArguments() {
        listType = getArguments().getInt("type");
        userId = getArguments().getString("userId");
    }

    /**
     * 推荐用户列表
     */
    private void requestRecommendUsers() {
        // Sends no extra params. Code 1 with members shows them. Code 1 with no members keeps any
        // list already shown and shows the failure view only when no adapter exists. Anything else
        // shows the failure view.
        BaseBuilder builder = new MessageRequestTask<>(MessageApi.MESSAGE_GET_RECOMMAND_MEMBER, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                hideLoading();
                if (buildResult.getSuccess()) {
                    List<GsonRecommandUserRes> list = buildResult.getData();
                    GsonRecommandUserRes backData = list.get(0);
                    if (backData.getCode() == 1) {
                        List<GsonRecommandUserRes.MemberListEntity> memberList = backData.getMemberList();
                        if (memberList != null && memberList.size() > 0) {
                            ArrayList<MessageUser> userList = MessageUserConverter.convert((ArrayList<GsonRecommandUserRes.MemberListEntity>) backData.getMemberList());
                            showUsersOrEmpty(userList);
                        } else if (adapter == null) {
                            showLoadFailed();
                        }
                        return;
                    }
                }
                showLoadFailed();
            }
        });
        builder.start();
    }

    private void showLoadFailed() {
        // The retry button is hidden, so recovery depends on the host calling reloadUsers or the
        // fragment starting again.
        emptyViewHelper.showView();
        emptyViewHelper.onShow();
        emptyViewHelper.setErrorText("获取数据失败了");
        emptyViewHelper.setRetryVisible(false);
    }

    class MessageUserAdapter extends BaseListAdapter {
        private Context context;

        public MessageUserAdapter(Context context, ArrayList<MessageUser> list) {
            super(context, list);
            this.context = context;
        }


        @Override
        public int getItemLayoutId() {
            return R.layout.item_message_recommand_user;
        }

        /**
         * Index must already be a data index, as produced by ListItemHelper.
         */
        public MessageUser getUser(int index) {
            return (MessageUser) getItem(index);
        }

        @Override
        public void bindData(Object data, Object holder) {
            final MessageUser user = (MessageUser) data;
            final UserViewHolder holder2 = (UserViewHolder) holder;
            // The avatar is loaded only when an image URL is present, using the default image as
            // placeholder and on error.
            if (!TextUtils.isEmpty(user.getMemImg())) {
                Picasso.with(context).load(user.getMemImg())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.def_nan)
                        .error(R.drawable.def_nan)
                        .into(holder2.avatarView);
            }
            holder2.nameView.setText(user.getUserName());
            //用户简介
            if ("null".equals(user.getRemark()) || TextUtils.isEmpty(user.getRemark())) {
                holder2.signView.setText("主人有点懒, 还没有留下什么");
            } else {
                holder2.signView.setText(user.getRemark());
            }

            // The listener is re-attached on every bind so it always refers to the row's current
            // user.
            holder2.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (followClickListener != null) {
                        followClickListener.onFollowClick(holder2, user);
                    }
                }
            });

            // Runs after the default binding, so the host can restyle the row for the list type.
            if (userListener != null) {
                userListener.onItemBound(holder2, user, listType);
            }
            // Tapping the avatar opens the user's profile directly, separate from the row click
            // that goes to the host.
            holder2.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    ActivityNavigator.openMyInfo(context, user.getUserID());
                }
            });
        }

        public void setUsers(ArrayList<MessageUser> userList) {
            // The old list is emptied before the reference is replaced, so the list object passed
            // earlier is left empty as well.
            list.clear();
            list = null;
            list = userList;
            notifyDataSetChanged();
        }

        /**
         * Looks up the four row views once per row view for reuse in bindData.
         */
        @Override
        public Object createViewHolder(View convertView) {
            UserViewHolder viewHolder = new UserViewHolder();
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.signView = (TextView) convertView.findViewById(R.id.tv_sign);
            viewHolder.followView = (TextView) convertView.findViewById(R.id.tv_add_follow);
            return viewHolder;
        }
    }

    public static class UserViewHolder {
        public ImageView avatarView;
        public TextView nameView, signView, followView;
    }

    /**
     * Receives the row's views along with its user so the host can update the follow button in
     * place.
     */
    public interface OnFollowClickListener {
        void onFollowClick(UserViewHolder holder, MessageUser user);
    }

    /**
     * 用户列表点击相关的自定义行为
     */
    public interface UserListCallback {
        /**
         * 获取用户列表
         */
        ArrayList<MessageUser> getUserList();

        /**
         * 每个item出现的行为，基本上是自定义样式
         */
        void onItemBound(UserViewHolder holder, MessageUser user, int type);

        /**
         * item被点击后会到哪页面的行为
         */
        void onUserClicked(String userName, String userId);

    }
}
