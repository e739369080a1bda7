/*
 * Alarm screen. loadData plays the default alarm ringtone once on the alarm stream, then starts
 * vibration.
 */
package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.obdera.accmobile.R;

public class AlarmActhivity extends BaseModelActivity  {

    private Vibrator vibrator;
    private MediaPlayer player;


    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        try {
            // A new player is created on every loadData call and stored in the field.
            player = new MediaPlayer();
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            player.setDataSource(AlarmActhivity.this, uri);
            AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The sound plays only if the alarm stream volume is not zero, and it plays on
            // that stream.
            if (manager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                player.setAudioStreamType(AudioManager.STREAM_ALARM);
                player.setLooping(false);
                player.prepare();
                player.start();
            }
        } catch (Exception e) {
            // Failures in player setup are only printed, so vibration below still starts.
            e.printStackTrace();
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] pattern = {200, 400, 200, 400}; // OFF/ON/OFF/ON...
        // Repeat index 1 restarts the pattern from its 400 ms entry rather than the first 200 ms
        // pause.
        vibrator.vibrate(pattern,1);
        vibrator.vibrate(5000);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_cast_alarm);
    }
}
