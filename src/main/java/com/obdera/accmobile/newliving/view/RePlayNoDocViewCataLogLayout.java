/*
 * Shows the courseware catalog of a replay in a RecyclerView and starts playback of a chosen item.
 * loadCatalog stores the activity, fetches the video list for a courseware ID, fills the adapter,
 * requests replay info for item 0 and then binds item taps. Each tap requests replay info for that
 * item through the same lazily created, reused request. handleReplayInfo checks the response and,
 * for the "cc" platform, logs into the DWLiveReplay SDK, whose login callback makes the activity
 * init the player and start playback. loadCatalog must run first, because replayActivity and
 * coursewares are only set there.
 */
package com.obdera.accmobile.newliving.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newliving.adapter.ReplayCatalogAdapter;
import com.obdera.accmobile.newliving.activity.replay.NewLiveReplayNoDocViewActivity;
import com.obdera.accmobile.newliving.callback.ErrorCallback;
import com.obdera.accmobile.newliving.request.builder.LiveRequest;
import com.obdera.accmobile.newliving.request.config.LiveRequestType;
import com.obdera.accmobile.newliving.entity.RePlayInfo;
import com.obdera.accmobile.newliving.entity.RePlayVideoCataLog;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放章节目录    无document
 */

public class RePlayNoDocViewCataLogLayout<S> extends LinearLayout {

    /**
     * Created in initLayout. It gets its data after the catalog loads, and its item listener is
     * set in bindItemClick.
     */
    private ReplayCatalogAdapter catalogAdapter;
    /**
     * Set by the latest successful catalog load. Tapped positions index into it, so it must be
     * non-null before any item request runs.
     */
    private List<RePlayVideoCataLog.CoursewareBean> coursewares;
    /**
     * Set by loadCatalog. It is used as the context for the loading dialog and toasts, for the
     * destroyed check, and to start playback.
     */
    private NewLiveReplayNoDocViewActivity replayActivity;
    /**
     * Built on first use by setPlayOneItem or a tap, then reused. Its parameter map is cleared
     * before each start, so only the current vID is sent.
     */
    private LiveRequest<S> dataRequest;

    /**
     * Every constructor calls initLayout, so the adapter exists before loadCatalog runs.
     */
    public RePlayNoDocViewCataLogLayout(Context context) {
        super(context);
        initLayout(context);

    }

    public RePlayNoDocViewCataLogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public RePlayNoDocViewCataLogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Routes the adapter's position callback to a replay-info request for that courseware, with
     * the same steps as setPlayOneItem. Calling this again replaces the listener.
     */
    private void bindItemClick() {
        catalogAdapter.setListener(new ErrorCallback() {
            @Override
            public void onError(int position) {
                // Shown before the request; the callback dismisses it first, whatever the result.
                EbookUtils.showLoading((Context) replayActivity);
                if (dataRequest == null) {
                    dataRequest = new LiveRequest<>(LiveRequestType.GET_REPLAY_INFO, new BuildCallback<S>() {

                        @Override
                        public void buildDataCallBack(BuildResult<S> result) {
                            EbookUtils.dismissLoading();
                            // The result can arrive after the activity has closed; returning here
                            // skips the toasts and the player start.
                            if (EbookUtils.isActivityDestroyed((Context) replayActivity)) {

                                return;
                            }
                            if (!result.getSuccess()) {
                                EbookUtils.showShortToast(replayActivity, "请求失败");
                                return;
                            }
                            List<S> list = result.getData();
                            handleReplayInfo((List<RePlayInfo>) list);

                        }

                    });
                }
                // Without this clear, the vID of the previously chosen item would stay in the map.
                dataRequest.getRequest().getMap().clear();
                // position must be within coursewares, or get throws.
                dataRequest.getRequest().addParam("vID", coursewares.get(position).getVID());
                dataRequest.start();
            }
        });

    }

    /**
     * 初始化布局
     */
    private void initLayout(Context context) {
        // Attaching to this layout lets the findViewById call below find the RecyclerView.
        LayoutInflater.from(context).inflate(R.layout.new_live_replay_cata_log_layout, this, true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.replay_catalog_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
        catalogAdapter = new ReplayCatalogAdapter();
        recyclerView.setAdapter(catalogAdapter);
    }

    /**
     * Fills login info from the CC room IDs and the session user name, registers the listener,
     * then starts the login. On success, initPlayer and then startPlayback run in that order on
     * the UI thread. On failure, the exception is only logged and the user sees nothing.
     */
    private void startReplayLogin(String userId, String roomId, String liveId, String recordId, String viewerName, String viewerToken) {
        ReplayLoginInfo replayInfo = new ReplayLoginInfo();
        replayInfo.setUserId(userId);
        replayInfo.setRoomId(roomId);
        replayInfo.setLiveId(liveId);
        replayInfo.setRecordId(recordId);
        replayInfo.setViewerName(viewerName);
        replayInfo.setViewerToken(viewerToken);

        DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {
            @Override
            public void onException(DWLiveException exception) {
                Logger.log("--->", "0---");
            }

            @Override
            public void onLogin(TemplateInfo templateInfo) {
                if (replayActivity != null) {
                    replayActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            replayActivity.initPlayer();
                            replayActivity.startPlayback();
                        }
                    });
                }
            }
        }, replayInfo);
        DWLiveReplay.getInstance().startLogin();
    }

    /**
     * Checks the response in this order: a non-empty list, a non-null first element, code 1, a
     * non-null room, then the platform code. Only the first element is used. For example, code 0
     * shows the server's msg and stops.
     */
    private void handleReplayInfo(List<RePlayInfo> list) {
        if (list == null || list.size() == 0) {
            EbookUtils.showShortToast(replayActivity, "未获取到回看信息");
            return;
        }
        RePlayInfo info = list.get(0);
        if (info == null) {
            EbookUtils.showShortToast(replayActivity, "未获取到回看信息");
            return;
        }
        //请求回看信息报错
        if (info.getCode() != 1) {
            EbookUtils.showShortToast(replayActivity, info.getMsg());
            return;
        }
        RePlayInfo.RoomBean room = info.getRoom();
        if (room == null) {
            EbookUtils.showShortToast(replayActivity, "未获取到回看信息");
            return;
        }
        // 自有平台或未指定平台时不处理
        if ("cdel".equals(room.getPlatformCode()) || TextUtils.isEmpty(room.getPlatformCode())) {
            return;
        }
        // Only "cc" starts a replay login. Any other code shows an unsupported-platform toast and
        // logs the code.
        if ("cc".equals(room.getPlatformCode())) {
            startReplayLogin(room.getCc().getUserID(), room.getCc().getRoomID(), room.getCc().getLiveID(), room.getCc().getRecordID(), UserSession.getUserName(), room.getCc().getViewerToken());
        } else {
            EbookUtils.showShortToast(replayActivity, "目前App不支持该直播，请联系客服");
            Logger.log("判断直播平台类型", "直播平台类型为：" + room.getPlatformCode());

        }
    }


    /**
     * Requests replay info for coursewares[position]. loadCatalog calls it with 0, so the first
     * item starts without a tap.
     */
    private void setPlayOneItem(int position) {
        EbookUtils.showLoading((Context) replayActivity);
        if (dataRequest == null) {
            dataRequest = new LiveRequest<>(LiveRequestType.GET_REPLAY_INFO, new BuildCallback<S>() {

                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    EbookUtils.dismissLoading();
                    if (EbookUtils.isActivityDestroyed((Context) replayActivity)) {

                        return;
                    }
                    if (!result.getSuccess()) {
                        EbookUtils.showShortToast(replayActivity, "请求失败");
                        return;
                    }
                    List<S> list = result.getData();
                    handleReplayInfo((List<RePlayInfo>) list);

                }

            });
        }
        dataRequest.getRequest().getMap().clear();
        dataRequest.getRequest().addParam("vID", coursewares.get(position).getVID());
        dataRequest.start();

    }

    /**
     * 加载目录详情
     *
     * @param activity   活动
     * @param cuorseWare 课件orid
     */
    public void loadCatalog(NewLiveReplayNoDocViewActivity activity, String cuorseWare) {
        this.replayActivity = activity;
        // A new local request on each call, separate from the dataRequest field.
        LiveRequest<S> dataRequest = new LiveRequest<>(LiveRequestType.VIDEO_LIST, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                if (!result.getSuccess()){
                    return;
                }
                ArrayList<S> list = (ArrayList<S>) result.getData();
                if (list==null||list.size()==0){
                    return;
                }
                // Casts the data elements to VideoPart for the catalog constructor.
                RePlayVideoCataLog cataLog = new RePlayVideoCataLog((List<VideoPart>) list);
                if (cataLog == null) {
                    return;
                }
                if (cataLog.getCode() != 1) {
                    return;
                }
                coursewares = cataLog.getCourseware();
                if (coursewares == null || coursewares.size() == 0) {
                    return;
                }
                catalogAdapter.setCoursewares(coursewares);
                // Playback of item 0 is requested before taps are bound.
                setPlayOneItem(0);
                bindItemClick();
            }
        });
        dataRequest.getRequest().addParam("cwID", cuorseWare);
        dataRequest.start();

    }

}
