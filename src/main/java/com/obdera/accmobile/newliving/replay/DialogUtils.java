/*
 * Handles the steps around entering a live class or a replay. checkRoom and checkReplay each set
 * parameters on a shared LiveRequestType entry and send one LiveRequest. Each callback takes the
 * first result item, requires code 1 and a room, then branches on the room's platform code. A
 * matching live room goes back to the caller's listener, which may then call enterRoom. A CC
 * replay goes to CcReplayLauncher. S only types the request; each result is cast to the expected
 * entity.
 */
package com.obdera.accmobile.newliving.replay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.app.ui.widget.dialog.ConfirmDialog;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.newliving.activity.living.LiveLoadingActivity;
import com.obdera.accmobile.newliving.callback.EmptyListener;
import com.obdera.accmobile.newliving.callback.RoomClickListener;
import com.obdera.accmobile.newliving.entity.NewLiveClassInfo;
import com.obdera.accmobile.newliving.entity.RePlayInfo;
import com.obdera.accmobile.newliving.request.builder.LiveRequest;
import com.obdera.accmobile.newliving.request.config.LiveRequestType;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.List;

/**
 * Entering a live class: checks the room on the live platform, enters it through
 * LiveLoadingActivity or falls back to the web cast screen; checks a replay the same way; and the
 * confirmation shown before leaving a live or replay screen.
 */
public class DialogUtils<S> {

    /**
     * The live platform the new live screens play.
     */
    public static final String DEFAULT_VALUE = "cc";

    /**
     * Asks before leaving; confirming closes the screen.
     */
    public static void showExitDialog(final FragmentActivity activity, String message) {
        // The dialog is tagged "exitDialog", and its title and close button are hidden, so only
        // the message and the two buttons show.
        final ConfirmDialog dialog = new ConfirmDialog("exitDialog");
        dialog.setFragmentManager(activity.getSupportFragmentManager());
        dialog.setTitleAndCloseVisible(false, false);
        dialog.setMessage(message);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is reported to ViewClickTracker before the dialog acts on it.
                ViewClickTracker.onClick(v);
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server for the room of courseCode/roomNum. A room on the given platform goes to
     * onRoomSelected with the course code; a room on another platform to onClose.
     */
    public void checkRoom(final Context context, final String courseCode, String roomNum, final String platform,
                          final RoomClickListener listener) {
        // Parameters are set on the shared GET_NEW_LIVE_INFO entry, which the request built below
        // reads.
        LiveRequestType.GET_NEW_LIVE_INFO.addParam("courseCode", courseCode);
        LiveRequestType.GET_NEW_LIVE_INFO.addParam("roomNum", roomNum);
        new LiveRequest<S>(LiveRequestType.GET_NEW_LIVE_INFO, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                // The loading indicator is dismissed before the destroyed check, so it is closed
                // even when the screen is already gone.
                EbookUtils.dismissLoading();
                if (EbookUtils.isActivityDestroyed(context)) {
                    return;
                }
                // A failed request, an empty list and a null first item all end in the same toast.
                List<S> list = result.getSuccess() ? result.getData() : null;
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    EbookUtils.showShortToast(context, "请求失败");
                    return;
                }
                NewLiveClassInfo info = (NewLiveClassInfo) list.get(0);
                if (info.getCode() != 1 || info.getRoom() == null) {
                    EbookUtils.showShortToast(context, info.getMsg());
                    return;
                }
                // TextUtils.equals is true when both values are null. For example, platform "cc"
                // against room code "cc" selects the room, while any other room code calls
                // onClose.
                if (TextUtils.equals(platform, info.getRoom().getPlatformCode())) {
                    listener.onRoomSelected(courseCode, info.getRoom());
                } else {
                    listener.onClose();
                }
            }
        }).start();
    }

    /**
     * Opens the loading screen that logs in to the room and then shows the live class.
     */
    public void enterRoom(String courseCode, NewLiveClassInfo.RoomBean room, Context context) {
        // The course code and room travel as extras under "courseCode" and "roomBean". Because
        // room is put as an extra, NewLiveClassInfo.RoomBean must be Parcelable or Serializable
        // for this to compile.
        Intent intent = new Intent(context, LiveLoadingActivity.class);
        intent.putExtra("courseCode", courseCode);
        intent.putExtra("roomBean", room);
        // From an activity, the screen starts for a result with request code 1, so that activity's
        // onActivityResult hears when it ends. Any other context needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the web cast screen for a live class the new live screens do not play.
     */
    public void openWebCast(Context context, WebCastBean webCastBean) {
        Intent intent = new Intent(context, LivingLoadActivity.class);
        intent.putExtra("webCastBean", webCastBean);
        context.startActivity(intent);
    }

    /**
     * Asks the server for the replay of vid. A replay on the live platform opens the replay
     * screen; one on another platform goes to the listener's onReset.
     */
    public void checkReplay(final Activity activity, String vid, final EmptyListener listener) {
        // The entry's map is cleared first, so vID is the only parameter sent and nothing from an
        // earlier GET_REPLAY_INFO use remains.
        LiveRequestType.GET_REPLAY_INFO.getMap().clear();
        LiveRequestType.GET_REPLAY_INFO.addParam("vID", vid);
        new LiveRequest<S>(LiveRequestType.GET_REPLAY_INFO, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                if (EbookUtils.isActivityDestroyed(activity)) {
                    return;
                }
                List<S> list = result.getSuccess() ? result.getData() : null;
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    EbookUtils.showShortToast(activity, "未获取到回看信息");
                    return;
                }
                RePlayInfo info = (RePlayInfo) list.get(0);
                if (info.getCode() != 1 || info.getRoom() == null) {
                    EbookUtils.showShortToast(activity, info.getMsg());
                    return;
                }
                RePlayInfo.RoomBean room = info.getRoom();
                // Only a room on the DEFAULT_VALUE platform with its cc block present opens the CC
                // replay. Every other valid answer, including "cc" without the block, goes to
                // onReset when a listener is given and does nothing otherwise.
                if (DEFAULT_VALUE.equals(room.getPlatformCode()) && room.getCc() != null) {
                    // The viewer name is the logged-in user ID from UserSession, and the trace
                    // result passed on is null.
                    CcReplayLauncher.launch(activity, room.getCc().getUserID(), room.getCc().getRoomID(),
                            room.getCc().getLiveID(), room.getCc().getRecordID(), UserSession.getUserId(),
                            room.getCc().getViewerToken(), null);
                } else if (listener != null) {
                    listener.onReset();
                }
            }
        }).start();
    }
}
