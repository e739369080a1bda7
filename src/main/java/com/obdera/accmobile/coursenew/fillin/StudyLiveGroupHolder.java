/*
 * Shows the logged-in user's live-group classes in a MarqueeView and handles the enter, delete and
 * bind actions that LiveGroupMarqueeFactory reports back through OnGroupActionListener.
 * bindPosition starts the class-list load. Each network callback only stores its result in fields
 * and posts a message to messageHandler, whose handleMessage does the view and dialog work.
 * Entering or binding a group runs a chain: check the binding, authorize through WechatAuthorizer
 * and bind if needed, then request the group's data in openGroupQr. selectedClass and
 * wechatNickname carry state between these steps. Deleted classes are kept in UserSession as a
 * comma-separated ID string, so refreshMarquee can filter them out of later loads.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.coursenew.entity.WechatUserBean;
import com.obdera.accmobile.coursenew.helper.WechatAuthorizer;
import com.obdera.accmobile.coursenew.helper.WechatLoginCallback;
import com.obdera.accmobile.coursenew.widget.WechatBindDialog;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.faq.net.FaqApi;
import com.obdera.accmobile.faq.reponse.LiveGroupBindWechatResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse.ZbClassListBean;
import com.obdera.accmobile.faq.reponse.LiveGroupGetSyntheticaltResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupIsBindWechatResponse;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.widget.LiveGroupMarqueeFactory;
import com.obdera.accmobile.home.widget.MarqueeView;
import com.obdera.accmobile.personal.bean.LiveGroupEvent;
import com.obdera.accmobile.personal.util.ClassGroupUtil;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.SafeHandler;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * This holder is registered as the marquee factory's listener only inside refreshMarquee, so the
 * three group callbacks can fire only after a successful class load.
 */
public class StudyLiveGroupHolder extends CourseHolder implements LiveGroupMarqueeFactory.OnGroupActionListener {

    private MarqueeView marqueeView;

    private LiveGroupMarqueeFactory marqueeAdapter;
    private Context context;
    /**
     * Set only by a successful loadClassList and then edited in place by refreshMarquee's
     * filtering and by the delete dialog. The same list object is handed to marqueeAdapter.
     */
    private List<ZbClassListBean> classList;

    /**
     * Set by every group action before the dialogs and requests that read it; openGroupQr returns
     * early while it is still null.
     */
    private ZbClassListBean selectedClass;
    /**
     * Filled by checkWechatBinding and bindWechat and read when the next message is handled.
     */
    private String wechatNickname;
    /**
     * Overwritten on each successful binding check with whether the reported flag equals 1.
     */
    private boolean isWechatBound = false;
    /**
     * Message codes posted by the three network callbacks; every *_FAILED code is handled as a
     * no-op.
     */
    private static final int REQ_REFRESH_MARQUEE = 1;
    private static final int REQ_REFRESH_MARQUEE_FAILED = 2;
    private static final int REQ_BIND_WECHAT_SUCCESS = 3;
    private static final int REQ_BIND_WECHAT_FAILED = 4;
    private static final int REQ_OPEN_QR_DIALOG = 5;
    private static final int REQ_OPEN_QR_DIALOG_FAILED = 6;

    /**
     * Runs the steps that touch views or open dialogs, fed by the network callbacks. It returns
     * true so each message counts as handled.
     */
    private SafeHandler messageHandler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case REQ_REFRESH_MARQUEE:
                    refreshMarquee();
                    break;
                case REQ_REFRESH_MARQUEE_FAILED:
                    break;
                case REQ_BIND_WECHAT_SUCCESS:
                    // Bound users go straight to the group request with the stored nickname;
                    // unbound users are asked to bind first, and that path reaches openGroupQr
                    // through bindWechat.
                    if (isWechatBound) {
                        LogUtil.info(">>>>已经绑定微信 ");
                        openGroupQr(wechatNickname);
                    } else {
                        LogUtil.info(">>>>未绑定微信 开始授权微信");
                        showBindWechatDialog();
                    }
                    break;
                case REQ_BIND_WECHAT_FAILED:
                    break;
                case REQ_OPEN_QR_DIALOG:
                    openGroupQr(wechatNickname);
                    break;
                case REQ_OPEN_QR_DIALOG_FAILED:
                    break;
            }
            return true;
        }
    });

    /**
     * Registers with the default EventBus here, and reset unregisters, so each constructed holder
     * is expected to be matched by a reset call.
     */
    public StudyLiveGroupHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        EventBus.getDefault().register(this);
        marqueeView = (MarqueeView) itemView.findViewById(R.id.tv_live_group_name);
    }

    /**
     * Sends the selected class's course string, qr code flag and class ID, plus the current uid
     * and the given nickname. The first response item is handed to
     * ClassGroupUtil.handleGroupingResult; a null or empty data list is ignored.
     */
    private void openGroupQr(String nickName) {
        if (selectedClass == null) {
            Logger.warn("StudyLiveGroupHolder", "ZbClassListBean is null ");
            return;
        }
        String uuid = UserSession.getUid();
        String courseId = selectedClass.getCourseStr();
        String code = selectedClass.getQrCodeFlag();
        String classId = selectedClass.getClassID();
        FaqApi.getInstance().getLiveGroupSynthetical(courseId, uuid, nickName, code, classId, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                if (buildResult.getData() != null && buildResult.getData().size() > 0) {
                    LiveGroupGetSyntheticaltResponse response = (LiveGroupGetSyntheticaltResponse) buildResult.getData().get(0);
                    // Casting context to Activity means this holder needs an Activity context. The
                    // destroyed check drops the result once the screen is gone.
                    if (EbookUtils.isActivityDestroyed((Activity) context)) return;
                    ClassGroupUtil.handleGroupingResult((Activity) context, response);
                }
            }
        });
    }


    /**
     * The positive button starts authorizeWechat, which leads on to bindWechat and then
     * openGroupQr.
     */
    private void showBindWechatDialog() {
        if (EbookUtils.isActivityDestroyed(context)) return;

        new WechatBindDialog(context)
                .builder()
                .setMsg(context.getString(R.string.class_wechat_bind_msg))
                .setPositiveButton(context.getString(R.string.class_wechat_bind_title), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                        authorizeWechat();
                    }
                })
                .show();
    }

    /**
     * The title comes from onDeleteGroup. Confirming removes selectedClass and records its ID;
     * cancelling only tracks the click.
     */
    private void showDeleteDialog(String title) {
        new WechatBindDialog(context)
                .builder()
                .setTitle(title)
                .setMsg(context.getString(R.string.class_delete_msg))
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                        if (classList != null && classList.size() > 0) {
                            if (selectedClass != null) {
                                // Appends courseEduID plus a comma, so a stored "12," becomes
                                // "12,34,"; refreshMarquee splits this string to hide deleted
                                // classes on later loads.
                                String tmp = UserSession.getDeletedCourseIds();
                                tmp += (selectedClass.getCourseEduID() + ",");
                                UserSession.setDeletedCourseIds(tmp);
                                classList.remove(selectedClass);
                                if (classList != null && classList.size() > 0) {
                                    // One remaining class is shown without flipping and two or
                                    // more flip. An empty list stops flipping and posts
                                    // LiveGroupEvent(false) on the livegroup_isvisible tag.
                                    if (classList.size() == 1) {
                                        marqueeView.stopFlipping();
                                    } else {
                                        marqueeView.startFlipping();
                                    }
                                } else {
                                    marqueeView.stopFlipping();
                                    EventBus.getDefault().post(new LiveGroupEvent(false), "livegroup_isvisible");
                                }
                                // The same, now shorter list object is passed back so the factory
                                // shows the removal.
                                marqueeAdapter.setClassList(classList);
                            }
                        }
                    }
                })
                .show();
    }


    /**
     * Only a non-null code from the login result goes on to bindWechat. Errors show their message
     * as a toast when one is given.
     */
    private void authorizeWechat() {
        WechatAuthorizer authorizer = new WechatAuthorizer(context,
                new WechatLoginCallback() {
                    @Override
                    public void onLoginResult(WechatUserBean bean) {
                        String code = bean.getRetCode();
                        LogUtil.info(">>>>>>微信授权返回 Code = " + code);
                        if (code != null)
                            bindWechat(code);
                    }

                    @Override
                    public void onLoginError(String message) {
                        if (message != null) {
                            ToastUtils.showToast(message);
                        }
                    }
                });
        authorizer.sendAuthRequest();
    }


    /**
     * Exchanges the authorization code. Result code 1 stores the returned nickname and posts
     * REQ_OPEN_QR_DIALOG; any other code toasts the response message and posts the no-op failure
     * code.
     */
    private void bindWechat(String code) {
        FaqApi.getInstance().bindLiveGroupWechat(code, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                if (buildResult.getData() != null && buildResult.getData().size() > 0) {
                    LogUtil.info(">>>>>>>授权成功开始绑定微信");
                    LiveGroupBindWechatResponse response =
                            (LiveGroupBindWechatResponse) buildResult.getData().get(0);
                    if (EbookUtils.isActivityDestroyed((Activity) context)) return;

                    if (response != null) {
                        Message msg;
                        if (response.getCode() == 1) {
                            LogUtil.info(">>>>>绑定成功");
                            wechatNickname = response.getNickname();
                            msg = messageHandler.obtainMessage();
                            msg.what = REQ_OPEN_QR_DIALOG;
                        } else {
                            LogUtil.info(">>>>>绑定失败");
                            ToastUtils.showToast(response.getMsg());
                            msg = messageHandler.obtainMessage();
                            msg.what = REQ_OPEN_QR_DIALOG_FAILED;
                        }
                        messageHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether the user is bound. On result code 1 the nickname and the flag==1
     * test are stored before REQ_BIND_WECHAT_SUCCESS is posted, and that message's handler picks
     * the next step.
     */
    private boolean checkWechatBinding() {
        FaqApi.getInstance().getLiveGroupIsBindWechat(new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                if (buildResult.getData() != null && buildResult.getData().size() > 0) {
                    LiveGroupIsBindWechatResponse response =
                            (LiveGroupIsBindWechatResponse) buildResult.getData().get(0);
                    if (EbookUtils.isActivityDestroyed((Activity) context)) return;

                    if (response != null) {
                        Message msg;
                        if (response.getCode() == 1) {
                            int flag = response.getFlag();
                            wechatNickname = response.getNickname();
                            isWechatBound = (flag == 1);
                            msg = messageHandler.obtainMessage();
                            msg.what = REQ_BIND_WECHAT_SUCCESS;
                        } else {
                            msg = messageHandler.obtainMessage();
                            msg.what = REQ_BIND_WECHAT_FAILED;
                        }
                        messageHandler.sendMessage(msg);
                    }
                }
            }
        });
        return isWechatBound;
    }

    /**
     * Called from bindPosition. Result code 1 replaces classList with the response list and posts
     * REQ_REFRESH_MARQUEE; any other code posts the no-op failure message.
     */
    private void loadClassList() {
        FaqApi.getInstance().getLiveGroupClassInfo(UserSession.getUid(), new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                if (buildResult.getData() != null && buildResult.getData().size() > 0) {
                    LiveGroupGetClassInfoResponse response =
                            (LiveGroupGetClassInfoResponse) buildResult.getData().get(0);
                    if (EbookUtils.isActivityDestroyed((Activity) context)) return;
                    if (response != null) {
                        Message msg;
                        if (response.getCode() == 1) {
                            classList = response.getZbClassList();
                            msg = messageHandler.obtainMessage();
                            msg.what = REQ_REFRESH_MARQUEE;
                        } else {
                            msg = messageHandler.obtainMessage();
                            msg.what = REQ_REFRESH_MARQUEE_FAILED;
                        }
                        messageHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Builds a new factory on every refresh, registers this holder as its listener and attaches it
     * to marqueeView with auto start on.
     */
    private void refreshMarquee() {
        marqueeAdapter = new LiveGroupMarqueeFactory(context);
        marqueeAdapter.setOnGroupActionListener(this);
        marqueeView.setMarqueeFactory(marqueeAdapter);
        marqueeView.setAutoStart(true);
        if (classList != null && classList.size() > 0) {
            String id = UserSession.getDeletedCourseIds();
            if (!TextUtil.isEmpty(id)) {
                LogUtil.debug(">>>>" + UserSession.getDeletedCourseIds());
                // The split runs only when the stored string contains a comma, which every entry
                // written by the delete dialog adds. Java's split drops the trailing empty piece,
                // so "12,34," gives ["12","34"].
                String[] arr = {};
                try {
                    if (id != null && id.contains(",")) {
                        arr = id.split(",");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // IDs are compared as integers, so "012" matches "12". A value that fails to
                    // parse throws out of both loops, and the catch leaves the rest of the list
                    // unfiltered.
                    for (int i = 0; i < classList.size(); i++) {
                        if (arr.length > 0) {
                            for (int j = 0; j < arr.length; j++) {
                                if (Integer.parseInt(arr[j]) == Integer.parseInt(classList.get(i).getCourseEduID())) {
                                    LogUtil.info(">>>>" + i);
                                    classList.remove(i);
                                    // the next entry has moved into this index, check it as well
                                    i--;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LogUtil.debug(">>>>remove后" + classList.size());
            // After filtering, one class is shown without flipping and several flip. None left
            // posts LiveGroupEvent(false), so subscribers on livegroup_isvisible can hide the
            // group.
            if (classList != null && classList.size() > 0) {
                marqueeAdapter.setClassList(classList);
                if (classList.size() == 1) {
                    marqueeView.stopFlipping();
                } else {
                    marqueeView.startFlipping();
                }
            } else {
                marqueeAdapter.setClassList(classList);
                EventBus.getDefault().post(new LiveGroupEvent(false), "livegroup_isvisible");
            }
        } else {
            // Also posted when the load returned a null or empty list.
            EventBus.getDefault().post(new LiveGroupEvent(false), "livegroup_isvisible");
        }
    }


    @Override
    public void reset() {
        // Undoes the registration made in the constructor.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void bindPosition(int position) {
        // Logged-out users trigger no request, and the marquee is left as it is.
        if (UserSession.isLogin()) {
            loadClassList();
        }
    }

    @Override
    public void onEnterGroup(ZbClassListBean bean) {
        if (bean != null) {
            selectedClass = bean;
            checkWechatBinding();
        }
    }

    @Override
    public void onDeleteGroup(ZbClassListBean bean) {
        if (bean != null) {
            selectedClass = bean;
            // A qrCodeFlag of "0" picks the live-class title; any other value, including null,
            // picks the other title.
            if ("0".equals(selectedClass.getQrCodeFlag())) {
                showDeleteDialog(context.getString(R.string.class_live_delete_title));
            } else {
                showDeleteDialog(context.getString(R.string.class_other_delete_title));
            }
        }
    }

    /**
     * Follows the same path as onEnterGroup: both store the class and run checkWechatBinding.
     */
    @Override
    public void onBindWechat(ZbClassListBean bean) {
        if (bean != null) {
            selectedClass = bean;
            checkWechatBinding();
        }
    }
}
