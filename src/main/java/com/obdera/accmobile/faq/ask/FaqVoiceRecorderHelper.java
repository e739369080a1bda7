/*
 * Drives recording and playback of one voice clip. checkRecordPermission asks for audio and
 * storage rights, then startRecording creates a FaqMediaRecorder on a timestamped .amr file under
 * the configured audiopath, shows the record panel and starts a timer thread. Each second the
 * thread counts, samples amplitude and posts message 200, so the handler refreshes the counter and
 * level icon. At maxSeconds it posts 100 to stop. stopRecording keeps the clip only if it reached
 * minSeconds; togglePlayback then plays or stops it, and deleteRecord removes it. Counters, state
 * and amplitude are static, so all instances share them.
 */
package com.obdera.accmobile.faq.ask;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.ui.widget.FaqAskBodyHolder;
import com.obdera.accmobile.faq.ui.widget.FaqAskHeadView;
import com.obdera.accmobile.shopping.util.RecordingChecker;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.ToastUtil;
import com.obdera.media.permission.util.AudioPermissionUtil;

import java.io.File;

public class FaqVoiceRecorderHelper {

    /**
     * Holds the record panel with its limit text, counter and level icon; voiceIcon is taken from
     * it.
     */
    private FaqAskHeadView headView;
    /**
     * Set by bindView; stopRecording switches it to the playback layout once a clip is kept.
     */
    private FaqAskBodyHolder voiceView;
    private ImageView voiceIcon, playIcon;
    private TextView durationText;
    /**
     * Recording stops automatically once recordedSeconds reaches this value; 0 disables the limit.
     */
    private static int maxSeconds = 120;
    /**
     * Clips with fewer whole seconds are not kept: a stop at 1.9 s gives recordedSeconds 1, which
     * is below 2.
     */
    private static int minSeconds = 2;
    private Activity activity;
    private AnimationDrawable playAnimation;
    private MediaPlayer mediaPlayer;
    /**
     * Recreated on each startRecording; the timer thread reads amplitude from it.
     */
    private FaqMediaRecorder recorder;
    private FaqVoiceListener listener;
    private String voicePath;
    /**
     * Requested in checkRecordPermission before any recording can start.
     */
    private final String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Whole seconds since recording started; written by the timer thread and read on the handler
     * for the counter and the minimum-length check.
     */
    private static int recordedSeconds = 0;
    /**
     * The three values of recordState: idle, recording and stopped. Stopped together with
     * hasRecord true means a clip is kept.
     */
    private static int stateIdle = 0;
    private static int stateRecording = 1;
    private static int stateStopped = 2;
    /**
     * The timer thread loops while this equals stateRecording and ends after any change.
     */
    private static int recordState = 0;
    /**
     * Latest recorder sample, written by the timer thread and read by updateVolumeIcon; reset to 0
     * on stop.
     */
    private static double amplitude = 0;
    /**
     * True only between a successful recorder start and stopRecording; checked alongside
     * recordState to refuse a second start.
     */
    private boolean recording;
    /**
     * Set when a clip of at least minSeconds is kept; it blocks new recordings and enables
     * playback until deleteRecord.
     */
    public boolean hasRecord = false;
    /**
     * True from the start of preparation until completion or a manual stop; it blocks recording
     * while set.
     */
    public boolean playing = false;

    /**
     * Timer messages arrive here and go to dispatchMessage: 100 stops recording and 200 refreshes
     * the counter and icon.
     */
    private SafeHandler uiHandler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dispatchMessage(msg);
            return false;
        }
    });

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 100:
                stopRecording();
                break;
            case 200:
                updateVolumeIcon();
                break;
        }
    }

    private void startTimer() {
        new Thread(){
            @Override
            public void run() {
                // Reset at thread start so each recording counts from 0.
                recordedSeconds = 0;
                while (recordState == stateRecording) {
                    Message msg = new Message();
                    // With the default limit, message 100 is sent at 120 seconds; the loop keeps
                    // going until stopRecording changes the state.
                    if (recordedSeconds >= maxSeconds && maxSeconds != 0) {
                        msg.what = 100;
                        uiHandler.sendMessage(msg);
                    } else {
                        try {
                            // One tick per second; the count rises after the sleep, so it reflects
                            // completed seconds.
                            Thread.sleep(1000);
                            recordedSeconds++;
                            // State is rechecked after the sleep so amplitude is not read from a
                            // recorder stopped in the meantime.
                            if (recordState == stateRecording) {
                                amplitude = recorder.getAmplitude();
                            }

                            msg.what = 200;
                            uiHandler.sendMessage(msg);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();

    }

    /**
     * Shown when permissions were granted but neither recording check succeeds.
     */
    private void showPermissionFailToast() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(activity, R.string.live_audio_right_set_fail);
            }
        });

    }

    /**
     * Refused while a clip is kept, during recording, or during playback; deleteRecord resets
     * hasRecord.
     */
    private void startRecording() {
        // Without mounted storage there is nowhere to write the .amr file, so nothing starts.
        if (!StorageUtils.isExternalStorageMounted()) {
            return;
        }
        if (hasRecord || recording || recordState == stateRecording) {
            return;
        }
        // No recording may start while the kept clip is playing.
        if (playing) {
            return;
        }

        hasRecord = false;
        // Set before the recorder starts; if start throws, the state goes back to idle.
        recordState = stateRecording;
        try {
            // Each start gets a new file and a new recorder, which is already prepared in its
            // constructor.
            prepareRecorder();
            recorder.start();

            if (listener != null) {
                listener.onRecordStart();
            }

            recording = true;
            // Shows the panel and starts the timer; the timer loop relies on recordState already
            // being stateRecording.
            showRecordView();
        } catch (RuntimeException e) {
            e.printStackTrace();
            recordState = stateIdle;
        } catch (Exception e) {
            e.printStackTrace();
            recordState = stateIdle;
        }

    }

    /**
     * Builds the path external storage / audiopath property / millis.amr, stores it as voicePath
     * and creates the recorder on it; if storage is gone it only shows a toast.
     */
    private void prepareRecorder() {

        if (StorageUtils.isExternalStorageMounted()) {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    AssetConfig.getInstance().getProperties().getProperty("audiopath") + File.separator;
            File voiceFile = new File(sdcardPath, newFileName());
            setVoicePath(voiceFile.getPath());
            recorder = new FaqMediaRecorder(getVoicePath());

        } else {
            ToastUtil.showCentered(activity, R.string.download_space_not_mount_str);
        }
    }

    /**
     * Works as a toggle: with no kept clip, during recording or while playing, it only stops a
     * running player; otherwise it plays the kept clip with a new player.
     */
    private void togglePlayback() {

        if (!hasRecord || recordState == stateRecording || playing) {
            // A second tap during playback lands here and stops both the sound and the animation.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                stopPlayAnimation();
                mediaPlayer.stop();
                playing = false;
            }

        } else {
            try {
                if (mediaPlayer != null) {
                    // The previous player is released before a new one is built, so only one
                    // player is held at a time.
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(voicePath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync() reports completion later through the prepared listener set below.
                mediaPlayer.prepareAsync();

                // Set before preparation finishes, so a tap during loading takes the stop branch.
                playing = true;
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        startPlayAnimation();
                        // The animation and playback start together once the source is ready.
                        mediaPlayer.start();
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        // Resets the icon and lets the next tap start playback again.
                        stopPlayAnimation();
                        if (playing) {
                            playing = false;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the animated drawable into the play icon and starts it; stopPlayAnimation stops this
     * same AnimationDrawable.
     */
    private void startPlayAnimation() {
        if (playIcon != null) {
            playIcon.setImageResource(R.drawable.anim_faq_voice);
            playAnimation = (AnimationDrawable) playIcon.getDrawable();
            playAnimation.start();
        }
    }

    /**
     * Millisecond timestamp with .amr, matching the AMR_NB format that FaqMediaRecorder writes.
     */
    private String newFileName() {
        return System.currentTimeMillis() + ".amr";
    }

    public FaqVoiceRecorderHelper(Activity activity, FaqAskHeadView view) {
        this.activity = activity;
        this.headView = view;
    }

    /**
     * Must run before updateVolumeIcon because it sets voiceIcon; the total shows the limit, for
     * example /120S.
     */
    public void showRecordView() {
        headView.getRl_record().setVisibility(View.VISIBLE);
        headView.getTv_all().setText("/" + maxSeconds + "S");
        headView.getTv_vl().setText("0S");
        voiceIcon = headView.getIv_faqVoice();
        startTimer();
    }


    public void setListener(FaqVoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before a clip is kept or played, since stopRecording and the playback methods
     * use this icon, text and holder.
     */
    public void bindView(FaqAskBodyHolder bodyHolder) {
        playIcon = bodyHolder.getVoiceImage();
        durationText = bodyHolder.getVoiceTimeText();
        this.voiceView = bodyHolder;
    }

    /**
     * null is stored as given, and getVoicePath turns it into an empty string.
     */
    public void setVoicePath(String voicePath) {
        if ("".equals(voicePath) && voicePath == null) {
            this.voicePath = "";
        } else {
            this.voicePath = voicePath;
        }

    }

    /**
     * Acts on message 200 only while the panel is visible: shows the second count and picks one of
     * four level icons by amplitude. For example, 3000 falls between 1600 and 3200 and shows
     * img_luyin2.
     */
    public void updateVolumeIcon() {
        if (headView.getRl_record().getVisibility() == View.VISIBLE) {

            headView.getTv_vl().setText(recordedSeconds + "S");
            // Levels: below about 800 shows img_luyin1, up to 7000 img_luyin2, up to 17000
            // img_luyin3, and above that img_luyin4.
            if (amplitude < 200f || (amplitude > 200f && amplitude < 400f)) {
                voiceIcon.setImageResource(R.drawable.img_luyin1);
            } else if (amplitude > 400f && amplitude < 800f) {
                voiceIcon.setImageResource(R.drawable.img_luyin1);
            } else if (amplitude > 800f && amplitude < 1600f) {
                voiceIcon.setImageResource(R.drawable.img_luyin2);
            } else if (amplitude > 1600f && amplitude < 3200f) {
                voiceIcon.setImageResource(R.drawable.img_luyin2);
            } else if (amplitude > 3200f && amplitude < 5000f) {
                voiceIcon.setImageResource(R.drawable.img_luyin2);
            } else if (amplitude > 5000f && amplitude < 7000f) {
                voiceIcon.setImageResource(R.drawable.img_luyin2);
            } else if (amplitude > 7000f && amplitude < 10000f) {
                voiceIcon.setImageResource(R.drawable.img_luyin3);
            } else if (amplitude > 10000f && amplitude < 14000f) {
                voiceIcon.setImageResource(R.drawable.img_luyin3);
            }else if (amplitude > 14000f && amplitude < 17000f) {
                voiceIcon.setImageResource(R.drawable.img_luyin3);
            }else if (amplitude > 17000f && amplitude < 20000f) {
                voiceIcon.setImageResource(R.drawable.img_luyin4);
            }else if (amplitude > 20000f && amplitude < 24000f) {
                voiceIcon.setImageResource(R.drawable.img_luyin4);
            }else if (amplitude > 24000f && amplitude < 28000f) {
                voiceIcon.setImageResource(R.drawable.img_luyin4);
            }else if (amplitude > 28000f ) {
                voiceIcon.setImageResource(R.drawable.img_luyin4);
            }
        }


    }

    /**
     * Recording starts only after the dialog grants the permissions and either recording check
     * passes; otherwise a failure toast is shown.
     */
    public void checkRecordPermission() {
        PermissionDialogs.requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                if ( AudioPermissionUtil.isRecordAllowed() || RecordingChecker.canRecord()) {
                    startRecording();
                    return;
                }
                showPermissionFailToast();


            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(activity, R.string.request_audio_fail);

            }
        }, activity.getString(R.string.request_request_audio_and_storage_hint), activity.getString(R.string.request_audio_and_storage_hint), permissions);

    }

    /**
     * Acts only while recording, so repeated 100 messages or extra calls after the first stop do
     * nothing.
     */
    public void stopRecording() {

        if (recordState == stateRecording) {
            // The state changes first so the timer loop ends and stops sending messages.
            recordState = stateStopped;

            if (headView.getRl_record().getVisibility() == View.VISIBLE) {
                headView.getRl_record().setVisibility(View.GONE);
            }

            try {
                recorder.stop();
                amplitude = 0;
                recording = false;
            } catch (Exception e) {
                e.printStackTrace();
                // The flag is cleared even when stop fails.
                recording = false;
            }
            if (listener != null) {
                listener.onRecordStop();
            }


            // A short clip returns the state to idle with hasRecord still false, so a new
            // recording may start; this method does not delete the file.
            if (recordedSeconds < minSeconds) {
                ToastUtil.showCentered(activity, R.string.faq_audio_length_too_short);
                recordState = stateIdle;
            } else {
                // A kept clip shows its length on the playback view, for example 15 seconds as
                // 15".
                playIcon.setImageResource(R.drawable.btn_bfsy3);
                durationText.setText(recordedSeconds + "\"");
                voiceView.hideVoiceLayout();
                voiceView.showVoicePlayback();
                hasRecord = true;
            }


        }
    }

    /**
     * Playback only needs read access; on grant, togglePlayback starts or stops the clip.
     */
    public void checkPlayPermission() {

        PermissionDialogs.requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                togglePlayback();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(activity, R.string.request_storage_audio_fail);
            }
        }, activity.getString(R.string.request_storage_title_hint), activity.getString(R.string.request_storage_hint), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * Resets the icon and stops the animation if it is running; startPlayAnimation must have set
     * playAnimation first.
     */
    public void stopPlayAnimation() {
        playIcon.setImageResource(R.drawable.btn_bfsy3);
        if (playAnimation.isRunning()) {
            playAnimation.stop();
        }

    }

    /**
     * Clears the path and hasRecord so startRecording accepts a new take; with storage unmounted
     * nothing is deleted or reset.
     */
    public void deleteRecord() {
        if (StorageUtils.isExternalStorageMounted()) {
            // The recorded path is the file that is checked and removed.
            File voiceFile = new File(getVoicePath());
            if (voiceFile.exists()) {
                voiceFile.delete();
            }
            setVoicePath((String) null);
            hasRecord = false;
        } else {
            ToastUtil.showCentered(activity, "sd卡不可用");
        }

    }

    /**
     * Never returns null: a cleared path reads as an empty string.
     */
    public String getVoicePath() {

        return voicePath == null ? "" : voicePath;
    }
}
