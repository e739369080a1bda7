/*
 * Shows a subject's courseware list and decides what a tapped item opens: a web page, a replay
 * chapter list, a regular courseware or a live room. initViews reads the serialized "subject"
 * argument, creates the adapter and the DialogUtils helper, and binds the adapter. The click
 * listener and dialogs use the fields it sets, so it must run first. A live tap goes from
 * cwareListener through showReplayOrEnterDialog or queryVoucher, possibly through
 * showVoucherDialog, and ends in enterLiveRoom. Each voucher step is an asynchronous
 * VoucherManager call whose callback drives the next step. selectedCware holds the last tapped
 * item so the action-sheet handlers can act on it after the sheet appears.
 */
package com.obdera.accmobile.coursenew.cware;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.course.entity.LiveVoucherBean;
import com.obdera.accmobile.course.request.VoucherManager;
import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.accmobile.coursenew.adapter.CoursewareAdapter;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.entity.doquesiton.TutorshipInstanceBean;
import com.obdera.accmobile.newliving.callback.RoomClickListener;
import com.obdera.accmobile.newliving.entity.NewLiveClassInfo;
import com.obdera.accmobile.newliving.entity.RePlayRecordDataInfo;
import com.obdera.accmobile.newliving.activity.replay.RePlayChapterActivity;
import com.obdera.accmobile.newliving.replay.DialogUtils;
import com.obdera.accmobile.personal.widget.ActionSheetBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CwareListFragment2 extends CwareListFragment<CoursewareAdapter.CwareViewHolder> {

    private Bundle arguments;
    private CourseSubject courseSubject;
    private Context context;
    private CoursewareAdapter cwareAdapter;
    private Cware selectedCware;
    private DialogUtils<Object> liveManager;

    /**
     * Receives taps from the adapter. Analytics run first, then the item is routed by
     * getSpecialFlag. Any exception thrown while routing is printed and swallowed, so the user
     * sees nothing when a launch throws.
     */
    private CoursewareAdapter.CoursewareClickListener cwareListener = new CoursewareAdapter.CoursewareClickListener() {
        @Override
        public void onCwareClick(Cware cware) {
            // Analytics are sent only when both the subject and the item exist. The page map adds
            // the tutorship id and name from the shared TutorshipInstanceBean and leaves intro,
            // type and tag empty.
            if (null != courseSubject &&cware!=null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("辅导名称", courseSubject.getCourseEduName());
                map.put("科目名称", courseSubject.getEduSubjectName());
                map.put("课程名称", cware.getCwareName());
                ZhuGeTracker.trackEventWithMap("点击-课程页面-看课", map);
                Map<String, String> infoMap = ZhuGeTracker.buildPageMap("课程", "看课","","", TutorshipInstanceBean.getInstance().getTutorshipId(),TutorshipInstanceBean.getInstance().getTutorshipName());
                infoMap.put("课程名称", cware.getCwareName());
                infoMap.put("课程讲师", cware.getTeacherName());
                infoMap.put("课程介绍", "");
                infoMap.put("课程类型", "");
                infoMap.put("课程标签", "");
                ZhuGeTracker.trackEventWithDevice("APP-点击-查看课程", infoMap);
            }

            if (cware == null) {
                return;
            }
            try {
                // Stored before routing because the action-sheet handlers in
                // showReplayOrEnterDialog read this field rather than the parameter. The replay
                // singleton also records the item's id for later replay screens.
                selectedCware = cware;
                RePlayRecordDataInfo.getInstances().setCwareID(cware.getCwareID());
                int specialFlag = cware.getSpecialFlag();
                switch (specialFlag) {
                    // Flags 4 and 7 share the live path. Flag 10 opens a web page, and every other
                    // flag falls through to the base class openCware.
                    case 4://直播
                    case 7:
                        // For items with high-class "1", a non-empty live URL sets needPermission
                        // to "1", which offers both entering the room and replay. An empty URL
                        // leaves it at "0", which offers replay only.
                        if ("1".equals(cware.getHighClass())) {//高清班
                            String needPermission = "0";
                            if (!TextUtils.isEmpty(cware.getLiveUrl())) {
                                needPermission = "1";
                            }
                            showReplayOrEnterDialog(needPermission);
                        } else {//普通班
                            // For an ordinary class, living flag "1" or "2" goes through the
                            // voucher check and "3" opens the replay chapters. An empty flag asks
                            // the user to refresh, and any other value shows the open-state
                            // message.
                            if ("1".equals(cware.getLivingFlag()) || "2".equals(cware.getLivingFlag())) {
                                // 判断是否是看课卷模式,如果是查询用户是否有看课券，没有就提示，有就使用，
                                queryVoucher(cware);
                            } else if ("3".equals(cware.getLivingFlag())) {//回放模式
                                RePlayChapterActivity.launch(context, cware);
                            } else {//未开课
                                // 提示用户该课件未开始上课
                                if (TextUtils.isEmpty(cware.getLivingFlag())) {
                                    EbookUtils.showShortToast(context, "请下拉刷新列表后重试");
                                    return;
                                }
                                showMessageDialog(cware.getCourseOpenState());
                            }


                        }
                        break;
                    case 10://H5
                        CourseCommonWebActivity.launch(getContext(), cware.getCwareUrl(), cware.getCwareName());
                        break;
                    default:
                        openCware(cware);
                        break;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };


    /**
     * 弹出看课卷对话框
     */
    private void showVoucherDialog(LiveVoucherBean liveVoucherBean, final Cware cware) {
        // Builds the confirmation dialog from a custom layout that shows how many vouchers remain.
        // builder.show() returns the live dialog so both button handlers can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.voucher_num_dialog_fragment_layout, null);
        TextView tv_counts = (TextView) view.findViewById(R.id.tv_counts);
        TextView new_live_tv_ok = (TextView) view.findViewById(R.id.new_live_tv_ok);
        TextView new_live_tv_cancle = (TextView) view.findViewById(R.id.new_live_tv_cancle);
        tv_counts.setText("还有" + liveVoucherBean.getNum() + "张看课卷");

        builder.setView(view);
        final AlertDialog dialog = builder.show();

        new_live_tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });

        new_live_tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // 调用使用看课卷接口
                EbookUtils.showLoading(context);
                // Same selectVoucher call as queryVoucher but with "1" as the second argument,
                // which per the comments here spends a voucher. The callback hides the loading
                // view and this dialog before it checks the reply, so both close even on failure.
                VoucherManager.getInstance().selectVoucher(cware.getCwID(), "1", new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        EbookUtils.dismissLoading();
                        dialog.dismiss();
                        if (!result.getSuccess()) {
                            EbookUtils.showShortToast(context, "使用看课卷失败，请点击列表重试");
                            Logger.log("使用看课卷", "使用看课卷--网络请求失败");
                            return;
                        }

                        // Only the first list element is read. A code of "1" means the voucher was
                        // accepted and the room is entered; any other code shows the server's
                        // message.
                        ArrayList<LiveVoucherBean> liveUseVoucherList = (ArrayList<LiveVoucherBean>) result.getData();
                        if (liveUseVoucherList == null || liveUseVoucherList.size() == 0) {
                            EbookUtils.showShortToast(context, "使用看课卷失败，请刷新列表重试");
                            Logger.log("使用看课卷", "使用看课卷--liveVoucherList == null || liveVoucherList.size() == 0");
                            return;
                        }
                        LiveVoucherBean liveVoucherBean = liveUseVoucherList.get(0);
                        if (liveVoucherBean == null) {
                            EbookUtils.showShortToast(context, "使用看课卷失败，请刷新列表重试");
                            Logger.log("使用看课卷", "使用看课卷--liveVoucherBean == null");
                            return;
                        }
                        if (liveVoucherBean.getCode().equals("1")) {
                            enterLiveRoom(cware);
                        } else {
                            EbookUtils.showShortToast(context, liveVoucherBean.getMsg());
                        }

                    }
                });

            }
        });


    }


    /**
     * 提示是看回放还是进入直播间
     */
    private void showReplayOrEnterDialog(String needPermission) {
        // Back-press and outside-touch cancelling are disabled. Every item handler re-checks
        // selectedCware, because it runs later than the tap that set it.
        ActionSheetBuilder builder = new ActionSheetBuilder(context).build();
        builder.setCancelable(false).setCanceledOnTouchOutside(false);
        if (TextUtils.equals("0", needPermission)) {
            builder.addItem("录播回看", ActionSheetBuilder.DialogColor.Black,
                    new ActionSheetBuilder.OnItemClickListener() {
                        @Override
                        public void onItemClick(int which) {
                            if (selectedCware != null) {
                                RePlayChapterActivity.launch(context, selectedCware);
                            }
                        }
                    });
        } else {
            builder.addItem("进入直播间", ActionSheetBuilder.DialogColor.Black,
                    new ActionSheetBuilder.OnItemClickListener() {
                        @Override
                        public void onItemClick(int which) {
                            if (selectedCware != null) {
                                queryVoucher(selectedCware);
                            }
                        }
                    })
                    .addItem("录播回看", ActionSheetBuilder.DialogColor.Black,
                            new ActionSheetBuilder.OnItemClickListener() {
                                @Override
                                public void onItemClick(int which) {
                                    if (selectedCware != null) {
                                        RePlayChapterActivity.launch(context, selectedCware);
                                    }
                                }
                            });
        }
        builder.show();
    }


    /**
     * 查询是否有看课卷
     */
    private void queryVoucher(final Cware cware) {
        // Returns before showLoading when offline, so no loading view appears without a request
        // behind it.
        if (!NetworkUtil.isNetworkConnected(context)) {
            EbookUtils.showShortToast(context, "请连接网络");
            return;
        }
        EbookUtils.showLoading(context);
        // Second argument "0" only queries. The callback checks for request failure, an empty
        // list, a null first element and a code other than "1" in that order; each ends with a
        // toast before the voucher itself is examined.
        VoucherManager.getInstance().selectVoucher(cware.getCwID(), "0", new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                EbookUtils.dismissLoading();
                if (!result.getSuccess()) {
                    EbookUtils.showShortToast(context, "查询看课卷失败，请点击列表重试");
                    Logger.log("查询看课卷", "查询看课卷网络请求失败");
                    return;
                }
                ArrayList<LiveVoucherBean> liveVoucherList = (ArrayList<LiveVoucherBean>) result.getData();
                if (liveVoucherList == null || liveVoucherList.size() == 0) {
                    EbookUtils.showShortToast(context, "查询看课卷失败，请刷新列表重试");
                    Logger.log("查询看课卷", "查询看课卷--liveVoucherList == null||liveVoucherList.sizi()==0");
                    return;
                }
                LiveVoucherBean liveVoucherBean = liveVoucherList.get(0);
                if (liveVoucherBean == null) {
                    EbookUtils.showShortToast(context, "查询看课卷失败，请刷新列表重试");
                    Logger.log("查询看课卷", "查询看课卷--liveVoucherBean == null");
                    return;
                }
                if (!TextUtils.equals(liveVoucherBean.getCode(), "1")) {
                    EbookUtils.showShortToast(context, liveVoucherBean.getMsg());
                    Logger.log("查询看课卷", "查询看课卷--code != 1");
                    return;
                }

                // An isXz of "1" means a voucher is required: a count of "0" stops here, and
                // otherwise the confirm dialog takes over. Any other isXz value enters the room
                // directly. The count is compared as text, so only the exact string "0" blocks.
                if (liveVoucherBean.getIsXz().equals("1")) {// 使用看课卷
                    if (TextUtils.equals(liveVoucherBean.getNum(), "0")) {
                        EbookUtils.showShortToast(context, "看课卷数量不足");
                        return;
                    }
                    showVoucherDialog(liveVoucherBean, cware);
                } else {//无需使用看课卷
                    enterLiveRoom(cware);
                }
            }
        });

    }


    /**
     * 使用新直播进入直播间
     */
    private void enterLiveRoom(final Cware cware) {
        // zbCode must split on "_" into at least two parts, and the second part goes to checkRoom.
        // For example, "A_12_x" gives split[1] = "12". "A12" and "A12_" both split to a single
        // element and show the missing-code toast, since Java's split drops trailing empty
        // strings.
        if (TextUtils.isEmpty(cware.getZbCode())) {
            EbookUtils.showShortToast(context, "直播码zbCode为空");
            return;
        }

        String[] split = cware.getZbCode().split("_");
        if (split.length > 1) {
            RoomClickListener roomClick = new RoomClickListener() {
                @Override
                public void onClose() {
                    // Closing the room picker falls back to the base class openLiveCware for this
                    // courseware.
                    openLiveCware(cware);
                }

                @Override
                public void onRoomSelected(String roomNumber, NewLiveClassInfo.RoomBean mRoomBean) {
                    // Entering is delegated to the same DialogUtils instance that ran checkRoom,
                    // using the room it reported.
                    liveManager.enterRoom(roomNumber, mRoomBean, context);
                }
            };
            // DialogUtils receives the full code, its second part, "cc" and the listener, and
            // answers through onRoomSelected or onClose.
            liveManager.checkRoom(context, cware.getZbCode(), split[1], "cc", roomClick);
        } else {
            EbookUtils.showShortToast(context, "缺少courseCode或者roomNum");
        }


    }


    @Override
    protected void showCwares(List<Cware> list) {
        // Replaces the adapter's whole list and redraws every row; cwareAdapter is null until
        // initViews runs.
        this.cwareAdapter.setCwares(list);
        this.cwareAdapter.notifyDataSetChanged();
    }

    /**
     * These constant overrides report no refresh delay and answer false for online mode, paid and
     * special course.
     */
    @Override
    protected long getRefreshDelay() {
        return 0;
    }

    @Override
    protected boolean isOnlineMode() {
        return false;
    }

    @Override
    protected boolean isPaid() {
        return false;
    }


    @Override
    protected void initViews() {
        // The bundle is dereferenced directly, so a fragment created without arguments throws
        // here. The CourseSubject is expected under the key "subject" and is used only for
        // analytics.
        this.arguments = getArguments();
        this.courseSubject = (CourseSubject) this.arguments.getSerializable("subject");
        this.context = getActivity();
        this.liveManager = new DialogUtils<>();
        this.cwareAdapter = new CoursewareAdapter();
        this.cwareAdapter.setClickListener(this.cwareListener);
        bindAdapter(this.cwareAdapter);
    }

    @Override
    protected boolean isSpecialCourse() {
        return false;
    }


}
