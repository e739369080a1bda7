/*
 * Shows the user's live classes. loadData fetches the room list through a lazily built
 * LiveRequest, whose callback checks the response step by step. It either fills the adapter or
 * shows the empty view with a message and an optional retry. roomList holds the last loaded list
 * and is shared with the two adapter callbacks. onPositionSet checks the chosen room through
 * DialogUtils and then enters it or opens the web cast; onPositionChanged opens the course
 * arrangement page. onActivityResult turns result codes for request 1 into toasts.
 */
package com.obdera.accmobile.newliving.activity.living;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.newliving.adapter.MyLiveClassAdapter;
import com.obdera.accmobile.newliving.callback.PositionCallback;
import com.obdera.accmobile.newliving.callback.RoomClickListener;
import com.obdera.accmobile.newliving.request.builder.LiveRequest;
import com.obdera.accmobile.newliving.request.config.LiveRequestType;
import com.obdera.accmobile.newliving.entity.MyLiveClassBean;
import com.obdera.accmobile.newliving.entity.NewLiveClassInfo;
import com.obdera.accmobile.newliving.replay.DialogUtils;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * S is the request's data type. The callback casts the first element to MyLiveClassBean, so S must
 * match that at run time.
 */
public class MyNewLiveClassActivity<S> extends BaseModelFragmentActivity {

    private LRecyclerView recyclerView;
    private MyLiveClassAdapter adapter;
    private List<MyLiveClassBean.RoomListBean> roomList;
    private String courseCode;
    private DialogUtils<Object> presenter;
    /**
     * Built on the first load and reused, so a retry restarts the same request with the same
     * callback.
     */
    private LiveRequest<S> liveRoomRequest;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_live_class);
        // The presenter is created here because setListeners dereferences it when an item is
        // tapped.
        presenter = new DialogUtils<>();
    }

    @Override
    protected void release() {

    }

    @Override
    protected void loadData() {
        loadLiveRoomList();
    }

    @Override
    protected void initViews() {
        actionBarHelper.getTitle_text().setText("我的直播课");
        recyclerView = (LRecyclerView) findViewById(R.id.new_live_my_live_class_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new MyLiveClassAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Pull to refresh is off, so a reload only happens through the empty view's retry button.
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void setListeners() {
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                loadLiveRoomList();
            }
        });
        actionBarHelper.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
        adapter.setListener(new PositionCallback() {
            @Override
            public void onPositionSet(final int position) {
                // Taps before a successful load, or on an empty list, are ignored. The position
                // itself is not range-checked.
                if (roomList == null || roomList.size() <= 0) {
                    return;
                }
                // The course code is kept in a field so that onClose, which runs later, uses the
                // tapped item's code. A later tap overwrites it.
                courseCode = roomList.get(position).getCourseCode();
                EbookUtils.showLoading(MyNewLiveClassActivity.this);
                // checkRoom receives the course code, the room id and the literal "cc", and
                // reports through the RoomClickListener below.
                presenter.checkRoom(MyNewLiveClassActivity.this, courseCode, roomList.get(position).getRoomID(), "cc",
                        new RoomClickListener() {
                            @Override
                            public void onRoomSelected(String zbPass, NewLiveClassInfo.RoomBean roomBean) {
                                presenter.enterRoom(zbPass, roomBean, MyNewLiveClassActivity.this);
                            }

                            @Override
                            public void onClose() {
                                // On close, only the zbCode of a new WebCastBean is set before the
                                // web cast opens.
                                WebCastBean webCastBean = new WebCastBean();
                                webCastBean.setZbCode(courseCode);
                                presenter.openWebCast(MyNewLiveClassActivity.this, webCastBean);
                            }
                        });
            }

            @Override
            public void onPositionChanged(int position) {
                if (roomList == null || roomList.size() <= 0) {
                    return;
                }
                // This local shadows the field, so browsing the arrangement leaves the code used
                // by onClose unchanged.
                String courseCode = roomList.get(position).getCourseCode();
                // The wareid is the second underscore-separated part. For example, "abc_123"
                // launches with "123", "a_b_c" with "b", and "abc" shows the toast.
                String[] split = courseCode.split("_");
                if (split.length > 1) {
                    NewLiveClassArrangeH5Activity.launch(MyNewLiveClassActivity.this, split[1]);
                } else {
                    EbookUtils.showShortToast(MyNewLiveClassActivity.this, "courseCode缺少wareid");
                }
            }
        });
    }

    private void loadLiveRoomList() {
        // With no network, a retryable message is shown and no request is sent.
        if (!NetworkUtil.isConnected(this)) {
            showStatus("请连接网络", true);
            return;
        }
        loadingView.showView();
        if (liveRoomRequest == null) {
            liveRoomRequest = new LiveRequest<S>(LiveRequestType.GET_LIVE_ROOM_LIST, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> buildResult) {
                    // Results that arrive after the activity is destroyed are dropped so that no
                    // views are touched.
                    if (EbookUtils.isActivityDestroyed(MyNewLiveClassActivity.this)) {
                        return;
                    }
                    // A failed request and a non-1 server code both offer a retry, the latter
                    // showing the server's message. Empty data, whether a null list, a null bean
                    // or no rooms, shows "no data" without a retry.
                    if (!buildResult.getSuccess()) {
                        showStatus(getResources().getString(R.string.requestDefeat), true);
                        return;
                    } else {
                        List<S> list = buildResult.getData();
                        if (list == null || list.size() == 0) {
                            showStatus(getResources().getString(R.string.new_live_no_data), false);
                            return;
                        } else {
                            // Only the first element of the returned list is used.
                            MyLiveClassBean liveClassBean = (MyLiveClassBean) list.get(0);
                            if (liveClassBean == null) {
                                showStatus(getResources().getString(R.string.new_live_no_data), false);
                                return;
                            } else {
                                if (liveClassBean.getCode() != 1) {
                                    showStatus(liveClassBean.getMsg(), true);
                                    return;
                                } else {
                                    // roomList is assigned before the empty check, so an empty
                                    // response replaces any earlier list the click handlers would
                                    // read.
                                    roomList = liveClassBean.getRoomList();
                                    if (roomList == null || roomList.size() == 0) {
                                        showStatus(getResources().getString(R.string.new_live_no_data), false);
                                        return;
                                    } else {
                                        // On success, both the loading and the empty views are
                                        // hidden, and the adapter shows the rooms.
                                        adapter.setRoomList(roomList);
                                        loadingView.hideView();
                                        emptyView.hideView();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        liveRoomRequest.start();
    }

    /**
     * 封装显示状态的方式
     *
     * @param content 显示的文字信息
     * @param show    控制显示刷新还是什么都没有
     */
    private void showStatus(String content, boolean show) {
        // Every status hides the loading view and shows the empty view. show only toggles the
        // retry button.
        loadingView.hideView();
        emptyView.showView();
        emptyView.setErrorText(content);
        emptyView.setRetryVisible(show);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String msg = "";
        // Only request code 1 is handled. Result codes 2 to 5 map to a message, for example 3 to
        // the logged-in-elsewhere text, and any other code returns without a toast.
        switch (requestCode) {
            case 1:
                if (resultCode == 2) {
                    msg = getResources().getString(R.string.out_class);
                } else if (resultCode == 3) {
                    msg = getResources().getString(R.string.your_account_login_else_where);
                } else if (resultCode == 4) {
                    msg = getResources().getString(R.string.request_error);
                } else if (resultCode == 5) {
                    msg = getResources().getString(R.string.keep_alive_error);
                } else {
                    return;
                }
                ToastUtil.showToast(this, msg, Toast.LENGTH_SHORT);
                break;
        }
    }

}
