/*
 * Turns media-button key events and notification button broadcasts into playback commands. Media
 * buttons go to the global controller from PlayerControllerHolder when it is a
 * BaseVideoPlayerViewController, and otherwise to the audio service through
 * BaseAudioService.sendCommand; notification buttons always go to the audio service. Two scan
 * codes are counted over a 600 ms window, so one, two or three presses map to play/pause, next and
 * previous. Handled ordered broadcasts are aborted so that lower-priority receivers do not act on
 * them as well.
 */
package com.obdera.dlplayer.base.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.obdera.framework.util.ClickUtil;
import com.obdera.dlplayer.base.BasePlayerController;
import com.obdera.dlplayer.base.BaseVideoPlayerViewController;
import com.obdera.dlplayer.base.PlayerControllerHolder;
import com.obdera.player.PlayerLog;

public class NotificationStatusBarReceiver extends BroadcastReceiver {
    /**
     * Static so the count survives DLAudioManager replacing this receiver on rebind; each counted
     * press increments it and the delayed runnable resets it to 0.
     */
    private static int clickCount;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // An intent with no action is ignored and, because of this early return, is not aborted.
        if ( intent == null || TextUtils.isEmpty(intent.getAction())) {
            PlayerLog.warn("NotificationStatusBarReceiver", "onReceive intent is null,return!");
            return;
        }

        String intentAction = intent.getAction();
        PlayerLog.info("NotificationStatusBarReceiver", "onReceive intentAction: " + intentAction);

        //媒体按键事件
        if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) {
                PlayerLog.warn("NotificationStatusBarReceiver", "onReceive keyEvent is null,return!");
                return;
            }
            // Only key-up events act, so a press with both down and up counts once.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {//键盘抬起
                PlayerLog.info("NotificationStatusBarReceiver", "onReceive keyEvent.getScanCode(): " + keyEvent.getScanCode());
                // Each press posts its own 600 ms check; the first check to fire acts on the total
                // and resets it, so later checks see 0 and do nothing. Example: presses at 0 and
                // 200 ms give a count of 2, the run at 600 ms plays next, and the run at 800 ms
                // finds 0.
                if (keyEvent.getScanCode() == 226 || keyEvent.getScanCode() == 164) {//按扫描码统计600ms内的连击次数
                    clickCount++;
                    PlayerLog.info("NotificationStatusBarReceiver", "handleEvent clickCount: " + clickCount);
                    // Handler() binds to the calling thread's looper; a receiver registered
                    // without a handler, as DLAudioManager registers it, runs onReceive on the
                    // main thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (clickCount == 1) {
                                PlayerLog.info("NotificationStatusBarReceiver", "handleEvent TOUCH_C");
                                BaseAudioService.sendCommand(context, "CMD_START_PAUSE");
                            } else if (clickCount == 2) {
                                PlayerLog.info("NotificationStatusBarReceiver", "handleEvent TOUCH_DOUBLE_C");
                                //使用全局管控controller
                                BasePlayerController basePlayerController = PlayerControllerHolder.getInstance().getController();
                                if (basePlayerController instanceof BaseVideoPlayerViewController) {
                                    basePlayerController.playNext();
                                } else {
                                    BaseAudioService.sendCommand(context, "CMD_NEXT");
                                }
                            } else if (clickCount == 3) {
                                PlayerLog.info("NotificationStatusBarReceiver", "handleEvent TOUCH_THREE_C");
                                //使用全局管控controller
                                BasePlayerController basePlayerController = PlayerControllerHolder.getInstance().getController();
                                if (basePlayerController instanceof BaseVideoPlayerViewController) {
                                    basePlayerController.playPrevious();
                                } else {
                                    BaseAudioService.sendCommand(context, "CMD_PRE");
                                }
                            }
                            // Reset after every count, including 4 or more presses, which trigger
                            // nothing.
                            clickCount = 0;
                        }
                    }, 600);
                } else {
                    // Other keys act at once on key-up, without counting: headset hook, play,
                    // pause and play/pause toggle playback, next and previous skip, and any other
                    // key code is ignored.
                    final int mMediaButtonCode = keyEvent.getKeyCode();
                    PlayerLog.info("NotificationStatusBarReceiver", "onReceive keyCode: " + mMediaButtonCode);
                    //终端上控制播放暂停
                    if (mMediaButtonCode == KeyEvent.KEYCODE_HEADSETHOOK
                            || mMediaButtonCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                            || mMediaButtonCode == KeyEvent.KEYCODE_MEDIA_PLAY
                            || mMediaButtonCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        PlayerLog.info("NotificationStatusBarReceiver", "KeyEvent KEYCODE_MEDIA_PLAY_PAUSE");
                        //使用全局管控controller
                        BasePlayerController basePlayerController = PlayerControllerHolder.getInstance().getController();
                        if (basePlayerController instanceof BaseVideoPlayerViewController) {
                            basePlayerController.clickPlay();
                        } else {
                            BaseAudioService.sendCommand(context, "CMD_START_PAUSE");
                        }
                    } else if (mMediaButtonCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                        PlayerLog.info("NotificationStatusBarReceiver", "KeyEvent KEYCODE_MEDIA_NEXT");
                        //使用全局管控controller
                        BasePlayerController basePlayerController = PlayerControllerHolder.getInstance().getController();
                        if (basePlayerController instanceof BaseVideoPlayerViewController) {
                            basePlayerController.playNext();
                        } else {
                            BaseAudioService.sendCommand(context, "CMD_NEXT");
                        }
                    } else if (mMediaButtonCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                        PlayerLog.info("NotificationStatusBarReceiver", "KeyEvent KEYCODE_MEDIA_PREVIOUS");
                        //使用全局管控controller
                        BasePlayerController basePlayerController = PlayerControllerHolder.getInstance().getController();
                        if (basePlayerController instanceof BaseVideoPlayerViewController) {
                            basePlayerController.playPrevious();
                        } else {
                            BaseAudioService.sendCommand(context, "CMD_PRE");
                        }
                    }
                }
            }
        } else if ("DL_AUDIO_ACTION_STATUS_BAR".equals(intentAction)) {//通知栏按钮点击
            // Notification taps that ClickUtil.isFastClick(100) reports as too fast are dropped
            // before the command is read, and the broadcast is then not aborted.
            if (ClickUtil.isFastClick(100)) {
                return;
            }
            // The extra must be one of the three command strings; any other value, or none at all,
            // sends nothing.
            String result = intent.getStringExtra("NOTIFICATION_STATUS_EXTRA_KEY");
            if (TextUtils.equals(result, "CMD_START_PAUSE")) {
                BaseAudioService.sendCommand(context, "CMD_START_PAUSE");
            } else if (TextUtils.equals(result, "CMD_NEXT")) {
                BaseAudioService.sendCommand(context, "CMD_NEXT");
            } else if (TextUtils.equals(result, "CMD_PRE")) {
                BaseAudioService.sendCommand(context, "CMD_PRE");
            }
        }

        // Stops delivery to lower-priority receivers; abortBroadcast applies only to ordered
        // broadcasts, hence the check.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
