/*
 * Shows the signed-in user's live classes in a list, and assigns the user to a class group once
 * their WeChat account is bound. Tapping a class stores it in selectedClass and asks the server
 * whether WeChat is bound. That reply posts message 3 to the handler. The handler either submits
 * the grouping request straight away or opens the bind dialog. In the dialog flow, WeChat
 * authorization returns a code, bindWechat sends it to the server, and success posts message 5,
 * which submits the request. The network callbacks write selectedClass, nickname and
 * isWechatBound, and the handler reads them later on the main thread.
 */
package com.obdera.accmobile.personal.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.coursenew.entity.WechatUserBean;
import com.obdera.accmobile.coursenew.helper.WechatAuthorizer;
import com.obdera.accmobile.coursenew.helper.WechatLoginCallback;
import com.obdera.accmobile.coursenew.widget.WechatBindDialog;
import com.obdera.accmobile.faq.net.FaqApi;
import com.obdera.accmobile.faq.reponse.LiveGroupBindWechatResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetSyntheticaltResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupIsBindWechatResponse;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.personal.adapter.LiveGroupClassAdapter;
import com.obdera.accmobile.personal.util.ClassGroupUtil;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ListUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * 我的直播分班
 *
 */
public class MyLiveClassGroupActivity extends BaseModelActivity implements View.OnClickListener {

    /**
     * adapter holds the class items, and lRecyclerAdapter wraps it to supply the LRecyclerView and
     * its item clicks.
     */
    private LiveGroupClassAdapter adapter;
    private LRecyclerViewAdapter lRecyclerAdapter;

    /**
     * Replaced only when the class-info reply has code 1, and it may then be null or empty.
     */
    private List<LiveGroupGetClassInfoResponse.ZbClassListBean> zbClassList;

    //是否已绑定微信
    private boolean isWechatBound = false;
    /**
     * Filled by the bind-status reply or the bind reply, then passed to submitGroupInfo when the
     * handler acts on message 3 or 5.
     */
    private String nickname;
    private LRecyclerView recyclerView;
    /**
     * Set by an item click before checkBindStatus runs; submitGroupInfo logs an error and stops
     * while it is null.
     */
    private LiveGroupGetClassInfoResponse.ZbClassListBean selectedClass;

    /**
     * Created with no Looper argument during activity construction, so messages run on the main
     * thread after the callback that posted them returns. Only codes 3 and 5 cause work. Codes 1,
     * 2 and 4 fall through to break, and code 6 matches no case.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                case 1:
                    break;
                case 3:
                    // isWechatBound was set in checkBindStatus just before message 3 was posted,
                    // so this reads the status of the latest tap.
                    if (!isWechatBound) {
                        LogUtil.debug(">>>>未绑定微信 开始授权微信");
                        showBindDialog();
                    } else {
                        LogUtil.debug(">>>>已经绑定微信 ");
                        submitGroupInfo(nickname);
                    }
                    break;
                case 4:
                    break;
                case 5:
                    submitGroupInfo(nickname);
                    break;
            }
        }
    };


    /**
     * 绑定微信
     */
    private void bindWechat(String code) {
        // The result arrives in buildDataCallBack, and hideLoading runs whether or not data came
        // back.
        showLoading();
        FaqApi.getInstance().bindLiveGroupWechat(code, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                hideLoading();
                // Only the first element of the result list is read; null or empty data ends the
                // call silently.
                if (result.getData() != null && result.getData().size() > 0) {
                    LogUtil.debug(">>>>>>>授权成功开始绑定微信");
                    LiveGroupBindWechatResponse response = (LiveGroupBindWechatResponse) result.getData().get(0);
                    /*Activity 兼容*/
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (MyLiveClassGroupActivity.this.isFinishing() || MyLiveClassGroupActivity.this.isDestroyed())
                            return;
                    } else {
                        if (MyLiveClassGroupActivity.this.isFinishing()) return;
                    }
                    Message message;
                    if (response != null) {
                        // Code 1 stores the server's nickname and posts 5 to submit the group
                        // request. Any other code shows the server message and posts 6, which
                        // leads to no further action.
                        if (response.getCode() == 1) {
                            //绑定成功
                            LogUtil.debug(">>>>>绑定成功");
                            nickname = response.getNickname();
                            message = handler.obtainMessage();
                            message.what = 5;
                            handler.sendMessage(message);
                        } else {
                            //错误提示
                            LogUtil.debug(">>>>>绑定失败");
                            ToastUtils.showToast(response.getMsg());
                            message = handler.obtainMessage();
                            message.what = 6;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        });
    }


    /**
     * The nickname parameter hides the field, and every caller passes the field. The request
     * carries the selected class's course string, QR-code flag and class ID, along with the
     * current user ID.
     */
    private void submitGroupInfo(String nickname) {
        if (selectedClass == null){
            Logger.error(tag, "ZbClassListBean is null");
            return;
        }
        String userID = UserSession.getUserId();
        String courseStr = selectedClass.getCourseStr();
        String qrCodeFlag = selectedClass.getQrCodeFlag();
        String classID = selectedClass.getClassID();
        showLoading();
        FaqApi.getInstance().getLiveGroupSynthetical(courseStr, userID, nickname, qrCodeFlag,classID, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                hideLoading();
                if (result.getData() != null && result.getData().size() > 0) {
                    LiveGroupGetSyntheticaltResponse response = (LiveGroupGetSyntheticaltResponse) result.getData().get(0);
                    /*Activity 兼容*/
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (MyLiveClassGroupActivity.this.isFinishing() || MyLiveClassGroupActivity.this.isDestroyed())
                            return;
                    } else {
                        if (MyLiveClassGroupActivity.this.isFinishing()) return;
                    }
                    // The cast response can be null here, and it is passed to ClassGroupUtil as it
                    // is.
                    ClassGroupUtil.handleGroupingResult(MyLiveClassGroupActivity.this, response);
                }
            }
        });
    }

    /**
     * 显示微信绑定弹窗
     */
    private void showBindDialog() {
        // Only a positive button is set. Tapping it starts WeChat authorization, which continues
        // in startWechatAuth's callback.
        new WechatBindDialog(MyLiveClassGroupActivity.this).builder()
                .setMsg("我们的班级服务是以微信群的方\n式展开的，请先绑定微信享受服务哦！")
                .setPositiveButton("绑定微信", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        startWechatAuth();
                    }
                })
                .show();
    }

    /**
     * 启动微信授权
     */
    private void startWechatAuth() {
        // On success, a non-null return code goes to bindWechat; a null code ends the flow. On
        // error, a non-null message is shown as a toast.
        WechatAuthorizer auth = new WechatAuthorizer(context, new WechatLoginCallback() {
            @Override
            public void onLoginResult(WechatUserBean user) {
                String code = user.getRetCode();
                LogUtil.debug(">>>>>>微信授权返回 Code = " + code);
                if (code != null) bindWechat(code);
            }

            @Override
            public void onLoginError(String errMsg) {
                if (errMsg != null) ToastUtils.showToast(errMsg);
            }
        });
        auth.sendAuthRequest();
    }

    /**
     * 获取课程分班信息
     */
    private void loadClassList() {
        // Runs from initData and from the error view's retry button.
        showLoading();
        FaqApi.getInstance().getLiveGroupClassInfo(UserSession.getUserId(), new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                hideLoading();
                if (result.getData() != null && result.getData().size() > 0) {
                    LiveGroupGetClassInfoResponse response = (LiveGroupGetClassInfoResponse) result.getData().get(0);
                    /*Activity 兼容*/
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (MyLiveClassGroupActivity.this.isFinishing() || MyLiveClassGroupActivity.this.isDestroyed())
                            return;
                    } else {
                        if (MyLiveClassGroupActivity.this.isFinishing()) return;
                    }
                    if (response != null) {
                        Message message;
                        if (response.getCode() == 1) {
                            // An empty or null list shows the empty view and leaves the adapter's
                            // earlier items in place.
                            zbClassList = response.getZbClassList();

                            if (zbClassList != null && zbClassList.size() > 0) {
                                adapter.setItems(zbClassList);
                            } else {
                                //显示空白
                                showEmptyView();
                            }
                            // Codes 1 and 2 are posted in both outcomes, but the handler takes no
                            // action on them.
                            message = handler.obtainMessage();
                            message.what = 1;
                        } else {
                            showEmptyView();
                            message = handler.obtainMessage();
                            message.what = 2;
                        }
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * No loading indicator is shown. A reply with code other than 1 posts 4, which the handler
     * ignores, so that tap has no visible result.
     */
    private void checkBindStatus() {
        FaqApi.getInstance().getLiveGroupIsBindWechat(new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    List data = result.getData();
                    LiveGroupIsBindWechatResponse r = (LiveGroupIsBindWechatResponse) data.get(0);
                    /*
                     * Activity 兼容
                     * */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (MyLiveClassGroupActivity.this.isFinishing() || MyLiveClassGroupActivity.this.isDestroyed())
                            return;
                    } else {
                        if (MyLiveClassGroupActivity.this.isFinishing()) return;
                    }
                    Message message;
                    if (r != null) {
                        if (r.getCode() == 1) {
                            int flag = r.getFlag();
                            nickname = r.getNickname();
                            // A flag of exactly 1 counts as bound; any other value, for example 0,
                            // leads to the bind dialog.
                            isWechatBound = flag == 1;

                            message = handler.obtainMessage();
                            message.what = 3;
                        } else {
                            message = handler.obtainMessage();
                            message.what = 4;
                        }
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Used after findViews and before each retry reload, to undo showEmptyView.
     */
    protected void showContentView() {
        hideErrorView();
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The retry button is hidden in the empty state, so the list cannot be reloaded from this
     * view.
     */
    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        hideLoading();
        errorView.setRetryVisible(false);
        errorView.setMessage("暂无分班记录");
    }

    /**
     * Left empty because initData starts the first load.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_live_class_group_layout);
    }

    @Override
    protected void findViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.rcv_live_class_group);
        adapter = new LiveGroupClassAdapter(this);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        // Pull-to-refresh is off, so the list reloads only through the error view's retry
        // listener.
        recyclerView.setPullRefreshEnabled(false);
        showContentView();
    }

    @Override
    protected void setListeners() {
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                showContentView();
                loadClassList();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                MyLiveClassGroupActivity.this.finish();
            }
        });
        // 分班的列表点击
        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions at or past the item count are ignored, for example position 3 when
                // there are 3 items.
                if (ListUtil.getSize(adapter.getItems()) > position) {
                    selectedClass = adapter.getItems().get(position);
                    checkBindStatus();
                }
            }
        });
    }

    @Override
    protected void initData() {
        titleBar.getTitle_text().setText(R.string.class_my_title_activity);
        loadClassList();
    }

    /**
     * Only records the click for tracking.
     */
    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
