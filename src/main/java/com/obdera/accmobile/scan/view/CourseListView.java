/*
 * Shows the courses matched to a recognised question and lets the user play one of them.
 * loadCwareList sends a CwareInfoRequest. Its reply comes back through loadCallback, which fills
 * the count text and the adapter. Tapping an item picks a play dialog from the stored free-view
 * count. Choosing to play sends a VideoUrlRequest. That reply also comes back through
 * loadCallback, replaces selectedCware, and starts PlayController. The query values, the loaders,
 * the list and the selected item are all fields shared across these steps, so the list must load
 * before any item can be played.
 */
package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.ui.AllCourseWebActivity;
import com.obdera.accmobile.scan.adapter.CwareListAdapter;
import com.obdera.accmobile.scan.callback.LoadResponseListener;
import com.obdera.accmobile.scan.entity.ScanCware;
import com.obdera.accmobile.scan.entity.ScanCwareList;
import com.obdera.accmobile.scan.player.PlayController;
import com.obdera.accmobile.scan.player.entity.VideoPlayInfo;
import com.obdera.accmobile.scan.request.CwareInfoRequest;
import com.obdera.accmobile.scan.request.VideoUrlRequest;
import com.obdera.accmobile.scan.view.dialog.AlertDialogBuilder;
import com.obdera.accmobile.scan.view.dialog.DialogAnimation;
import com.obdera.accmobile.scan.view.dialog.LoadingView2;
import com.obdera.agent.UserTrackingAgent;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;
import java.util.List;

/**
 * 识题之后，显示课程列表
 */
public class CourseListView {
    private Context context;
    private View listRootView;
    private TextView countText;
    private ListView courseListView;
    private CwareListAdapter cwareAdapter;
    /**
     * Holds the last list reply; cwares is taken from it and is what item positions index into.
     */
    private ScanCwareList cwareList;
    private List<ScanCware> cwares;
    //最后一次查询时保存的数据
    private String lastQueryA, lastQueryB, lastQueryC;
    //加载课程列表数据
    private CwareInfoRequest cwareLoader;
    //加载视频地址
    private VideoUrlRequest detailLoader;
    /**
     * Shown before each request and hidden at the start of every callback, whatever the outcome.
     */
    private LoadingView2 loadingDialog;
    //当前选中的cware
    private ScanCware selectedCware;

    /**
     * 请求回调
     */
    private LoadResponseListener loadCallback = new LoadResponseListener() {
        @Override
        public void onLoadResponse(Message msg) {
            // Hidden first so that no branch, including an unmatched msg.what, leaves the loading
            // dialog on screen.
            loadingDialog.hide();
            switch (msg.what) {
                case 0:
                    // arg1 tells the two requests apart: 1000 carries the course list and 10001
                    // carries the detail for one course, since both requests share this listener.
                    if (1000 == msg.arg1) {
                        cwareList = (ScanCwareList) msg.obj;
                        cwares = cwareList.getCwareList();
                        updateCountText();
                    } else if (10001 == msg.arg1) {
                        // The detail reply replaces selectedCware, so the bought flag from the
                        // list item is saved here and copied onto the new object.
                        boolean isBuy = selectedCware.isBuy();
                        selectedCware = (ScanCware) msg.obj;
                        selectedCware.setBuy(isBuy);
                        // Any tracking failure is caught so that playback still starts.
                        try {
                            UserTrackingAgent.recordVideoPlay(UserSession.getUserId(), String.valueOf(selectedCware.getInnerCwareID()), String.valueOf(selectedCware.getVideoID()),
                                    isBuy, String.valueOf(TimeUtil.parseDuration(selectedCware.getTimeStart())), selectedCware.getVideoUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playSelected();
                    }
                    break;
                // Both failure cases reset the count to zero and differ only in the toast shown.
                case -1:
                    countText.setText("共找到0个相关的知识点课程");
                    ToastUtil.showToast(context, "没有最新数据！", Toast.LENGTH_SHORT);
                    break;
                case -2:
                    countText.setText("共找到0个相关的知识点课程");
                    ToastUtil.showToast(context, "请求网络异常！", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    public CourseListView(Context context) {
        this.context = context;
        loadingDialog = new LoadingView2(context);
        initViews();
        setListeners();
    }

    /**
     * 显示播放提示框
     *
     * @param videoCount 标示用户还可以免费观看的视频数量
     *                   10：第一次, 不大于0：用完, 11：已购买直接播放，其他正常显示
     * @param position   列表中选中项位置
     */
    private void showPlayDialog(int videoCount, final int position) {
        // Any videoCount above 11 matches no branch, so the dialog opens with an empty message.
        String msg = "";
        boolean hasStart = false;
        // The 10 case is tested first, so a count of 10 shows the first-time text and not the
        // remaining-count text. For example, 3 gives the remaining-count text with 3 in it.
        if (videoCount == 10) {
            msg = "您可以免费观看10个视频讲解，购买后可享受更多";
        } else if (videoCount > 0 && videoCount <= 10) {
            msg = "尊敬的学员您好！<br>您还可以免费观看" + videoCount + "个视频讲解，购买后将可以享受全部课程服务";
        } else if (videoCount <= 0) {
            // Zero or less means the free views are used up; hasStart then goes to withQuotaUsed.
            msg = "尊敬的学员您好！<br>您已用完免费看课服务，购买后将可以享受全部课程服务";
            hasStart = true;
        } else if (videoCount == 11) {
            loadCwareDetail(position);
            return;
        }
        AlertDialogBuilder.getInstance(context)
                .withBackground(R.drawable.dialog_bg)
                .withTitle("播放视频课程")
                .withTitleColor("#000000")
                .withMessage(msg)
                .withMessageColor("#000000")
                .withIcon(context.getResources().getDrawable(R.drawable.ic_launcher))
                .withCancelable(true)
                .withDuration(500)
                .withEffect(DialogAnimation.SlideBottom)
                .withButton1Text("免费看课")
                .withButton2Text("立即购买")
                .withButton3Text("立即购买")
                .withQuotaUsed(hasStart)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        AlertDialogBuilder.getInstance(context).dismiss();
                        // Free viewing goes through the same detail request as a bought course.
                        loadCwareDetail(position);
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                        openCourseSelect(context);
                        AlertDialogBuilder.getInstance(context).dismiss();
                    }
                })
                .setButton3Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                        openCourseSelect(context);
                        AlertDialogBuilder.getInstance(context).dismiss();
                    }
                }).show();
    }

    /**
     * 进入选课中心
     */
    private void openCourseSelect(Context context) {
        // The intent is built from the field context.
        Intent selectIntent = new Intent(this.context, AllCourseWebActivity.class);
        selectIntent.putExtra("title", "选课中心");
        this.context.startActivity(selectIntent);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        listRootView = LayoutInflater.from(context).inflate(R.layout.view_scan_course_list, null);
        countText = (TextView) listRootView.findViewById(R.id.scan_course_count_txt);
        courseListView = (ListView) listRootView.findViewById(R.id.scan_course_listView);
    }

    /**
     * 绑定监听器
     */
    private void setListeners() {
        courseListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ViewClickTracker.onItemClick(this,adapterView,view,position,id);
                // cwares must already be filled by a list reply for this index to work.
                selectedCware = cwares.get(position);
                //判断选中课程是否购买
                int videoCount = selectedCware.isBuy() ? 11 : AppPreferences.getInstance2()
                        .getScanCourseVideoCount();
                showPlayDialog(videoCount, position);
            }
        });
    }

    /**
     * 更新
     */
    private void updateCountText() {
        // The count comes from the reply's own count value, not from the size of cwares.
        countText.setText("共找到" + cwareList.getCwareCount() + "个相关的知识点课程");
        updateAdapter();
    }

    /**
     * 加入列表数据，多次刷新时只更新数据
     */
    private void updateAdapter() {
        // The adapter is created on the first reply only; later replies swap its data and redraw
        // the rows.
        if (null == cwareAdapter) {
            cwareAdapter = new CwareListAdapter(cwares, context);
            courseListView.setAdapter(cwareAdapter);
        } else {
            cwareAdapter.setData(cwares);
            cwareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开选中课程
     */
    private void playSelected() {
        if (null == selectedCware) {
            return;
        }
        openPlayer();
    }

    private void openPlayer() {
        VideoPlayInfo playInfo = new VideoPlayInfo();
        // The video path is put after a fixed host, and the current time is added as a query
        // value, so each play request gets its own URL.
        String playUrl = "http://media.example" +
                selectedCware.getVideoUrl() + "?sid=&time=" + DateUtil.formatDateTime(new Date());
        playInfo.setPlayUrl(playUrl);
        playInfo.setVideoName(selectedCware.getVideoName());
        playInfo.setVideoID(selectedCware.getVideoID() + "");
        Logger.log("openPlayer", "scanCware " + selectedCware.toString());
        Intent playIntent = new Intent(context, PlayController.class);
        // PlayController reads the play details from the "video" extra.
        playIntent.putExtra("video", playInfo);
        context.startActivity(playIntent);
    }

    public View getCourseView() {
        return listRootView;
    }

    /**
     * 加载数据
     */
    public void loadCwareList(String subjectId, String pointId, String difficult) {
        if (null == subjectId || subjectId.length() == 0) {
            countText.setText("共找到0个相关的知识点课程");
            return;
        }
        // The query is saved before the network check, so reload can retry it after the connection
        // comes back.
        lastQueryA = subjectId;
        lastQueryB = pointId;
        lastQueryC = difficult;
        if (NetworkUtil.isNetworkAvailable(context)) {
            // A request is sent only while cwareLoader is null. Later calls do nothing until
            // reload clears it.
            if (null == cwareLoader) {
                loadingDialog.show(R.string.data_loading);
                cwareLoader = new CwareInfoRequest(loadCallback);
                cwareLoader.setParams(subjectId, pointId, difficult);
                cwareLoader.send();
            }
        } else {
            ToastUtil.showShort(context, "操作失败，请检查您的网络连接");
        }
    }

    /**
     * 重新加载
     */
    public void reload() {
        // Clearing the loader lets loadCwareList send again. If no valid query was ever saved,
        // lastQueryA is null and only the zero count is shown.
        cwareLoader = null;
        loadCwareList(lastQueryA, lastQueryB, lastQueryC);
    }

    /**
     * 请求cware 播放URL
     */
    private void loadCwareDetail(int position) {
        // One VideoUrlRequest is made and then reused for every play request.
        if (null == detailLoader) {
            detailLoader = new VideoUrlRequest(loadCallback);
        }
        loadingDialog.show(R.string.data_loading);
        // position indexes cwares, the same list the click handler read selectedCware from.
        detailLoader.setCware(cwares.get(position));
        detailLoader.send();
    }
}
