/*
 * Settings screen for one IM conversation, identified by the "identify" extra. The remark is shown
 * using the local FollowFansDao record. Editing it through EditActivity updates the label and
 * sends the new remark to the server. On success the remark is also stored locally and an EventBus
 * event is posted. The cancel-follow and clear-record dialogs each close the screen with their own
 * result code, 600 or 500. Normal finishing returns the edited remark under "mark" when it
 * changed.
 */
package com.obdera.accmobile.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.message.entity.MessageUser;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.followdb.FollowFansDao;
import com.obdera.accmobile.message.follow.FollowRequests;
import com.obdera.accmobile.timchat.ui.EditActivity;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ToastUtil;
import com.tencent.TIMCallBack;

import org.simple.eventbus.EventBus;

/**
 * im会话设置
 **/

public class ImConversationSettingAct<S> extends BaseModelActivity {

    private RelativeLayout modifyNickLayout;
    private TextView nickText;
    private RelativeLayout clearRecordLayout;
    private TextView cancelFollowText;
    private TitleBarView titleBar;
    /**
     * The other user's id from the launching Intent; used for the DAO lookup, the remark request
     * and the unfollow request.
     */
    private String identify;
    /**
     * Set once the remark is edited, so finish() knows to return it.
     */
    private boolean nickChanged = false;//昵称是否改变

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_conversation_setting);
    }

    @Override
    protected void initExtra() {
        identify = getIntent().getStringExtra("identify");
    }

    @Override
    protected void findViews() {
        modifyNickLayout = (RelativeLayout) findViewById(R.id.modify_nick_rl);
        nickText = (TextView) findViewById(R.id.tv_nick);
        clearRecordLayout = (RelativeLayout) findViewById(R.id.clear_im_record_rl);
        cancelFollowText = (TextView) findViewById(R.id.tv_cancel_follow);

    }

    @Override
    protected void initViews() {
        initTitleBar();
        refreshRemark();
    }

    @Override
    protected void setListeners() {
        modifyNickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Request code 1000 matches the check in onActivityResult.
                EditActivity.launch(ImConversationSettingAct.this, "", nickText.getText().toString(),
                        1000, new EditActivity.EditCallback() {
                            @Override
                            public void onResult(final String result, final TIMCallBack callBack) {
                                // The edit callback is told it succeeded and the label is updated
                                // before the server request runs; a server failure only shows a
                                // toast and does not undo the label.
                                callBack.onSuccess();
                                nickChanged = true;
                                nickText.setText(result);
                                // Remark type "2" is sent to modifyRemark.
                                saveRemark("2", identify, result);
                            }
                        }, 20);

            }
        });
        clearRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                showClearRecordDialog();

            }
        });

        cancelFollowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                //取消关注
                showCancelFollowDialog();
            }
        });


    }

    /**
     * 保存备注修改
     */
    private void saveRemark(String type, String idolID, final String remark) {
        // Only a confirmed save writes the remark to the local DAO. The same save also posts the
        // "tag_change_remak" event, so other screens can refresh.
        FollowRequests.modifyRemark(type, idolID, remark, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                if (result.getSuccess() && result.getData() != null && result.getData().size() > 0) {
                    GsonCommonRes entity = (GsonCommonRes) result.getData().get(0);
                    if (entity.getCode() == 1) {
                        ToastUtil.showToast(ImConversationSettingAct.this, "修改备注成功", Toast.LENGTH_SHORT);
                        FollowFansDao.updateRemark(UserSession.getUserId(), identify, remark);
                        EventBus.getDefault().post(new Bundle(), "tag_change_remak");
                    } else {
                        ToastUtil.showToast(ImConversationSettingAct.this, "", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToast(ImConversationSettingAct.this, "", Toast.LENGTH_SHORT);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                // Shows the "result" extra returned under request code 1000; nickChanged is not
                // set on this path.
                nickText.setText(data.getStringExtra("result"));
            }
        }
    }

    @Override
    public void finish() {
        // The "mark" result is only returned after an edit; otherwise the caller gets whatever
        // result was set earlier.
        if (nickChanged) {
            Intent data = new Intent();
            data.putExtra("mark", nickText.getText().toString());
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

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

    private void refreshRemark() {
        // If no local record exists, the raw identify is shown. If the record has an empty remark,
        // the user name is shown. Otherwise the remark is shown.
        MessageUser temp = FollowFansDao.findFan(UserSession.getUserId(), identify);
        if (temp == null) {
            nickText.setText(identify);
        } else {
            String remark = temp.getRemark();
            if (TextUtils.isEmpty(remark)) {
                nickText.setText(temp.getUserName());
            } else {
                nickText.setText(remark);
            }
        }
    }

    /**
     * 取消关注对话框
     */
    private void showCancelFollowDialog() {
        // Confirming closes the dialog, sends the unfollow request and closes the screen with
        // result 600 without waiting for the response.
        final com.obdera.baseui.widget.ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show();
        ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
        views.messageText.setText("是否要取消关注？");
        views.titleText.setText("");
        views.confirmButton.setText("");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                //发送取消关注的请求 关注状态为2表示取消关注
                cancelFollowRequest();
                ToastUtil.showToast(ImConversationSettingAct.this, "", Toast.LENGTH_SHORT);
                setResult(600);
                // super.finish() skips the overridden finish(), so the "mark" extra is not put in
                // place of result 600.
                ImConversationSettingAct.super.finish();
            }
        });
    }

    /**
     * 取消关注的网络请求
     */
    private void cancelFollowRequest() {
        // The screen has usually closed by the time this callback runs, so its toasts use the
        // application context, not the activity.
        FollowRequests.addFollow(2, identify, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                if (result.getSuccess() && result.getData() != null && result.getData().size() > 0) {
                    GsonCommonRes entity = (GsonCommonRes) result.getData().get(0);
                    if (entity.getCode() == 1) {
                        ToastUtil.showToast(ModelApplication.getAppContext(), "", Toast.LENGTH_SHORT);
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
     * 清空聊天记录对话框
     */
    private void showClearRecordDialog() {
        // Confirming closes the dialog and the screen with result 500.
        final com.obdera.baseui.widget.ConfirmDialog dialog = new com.obdera.baseui.widget.ConfirmDialog(context);
        dialog.show();
        ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
        views.messageText.setText("是否要删除聊天记录？");
        views.titleText.setText("");
        views.confirmButton.setText("");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                //告知聊天界面
                ToastUtil.showToast(ImConversationSettingAct.this, "聊天记录已删除", Toast.LENGTH_SHORT);
                // This method deletes no records itself; it only reports 500 to the caller through
                // setResult.
                setResult(500);
                ImConversationSettingAct.super.finish();
            }
        });
    }
}
