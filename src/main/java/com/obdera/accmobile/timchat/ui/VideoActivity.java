/*
 * Plays a video file full screen in a loop, taking its path from the launching intent's "path"
 * extra. A player is built and given its source in onCreate, and again in onRestart. It is
 * prepared only once the surface exists, and playback starts when preparation completes. onStop
 * releases the player, and any touch closes the screen.
 */
package com.obdera.accmobile.timchat.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.obdera.accmobile.R;

import java.io.IOException;

public class VideoActivity extends Activity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        String path = getIntent().getStringExtra("path");
        surfaceView = (SurfaceView) findViewById(R.id.video);
        surfaceView.getHolder().addCallback(this);
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setLooping(true);
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.start();
    }
    /**
     * Holds null after onStop until onRestart rebuilds it, and surfaceCreated relies on it being
     * non-null.
     */
    MediaPlayer player;
    @Override
    protected void onStop() {
        super.onStop();
        if(player != null){
            player.release();
            player = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A new player is needed because onStop released the old one, and the source path is read
        // from the intent again.
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setLooping(true);
        try {
            player.setDataSource(getIntent().getStringExtra("path"));
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event, including a move, closes the screen, and returning false leaves the
        // event unconsumed.
        finish();
        return false;
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached before the async prepare, so onPrepared starts playback onto a
        // ready surface.
        player.setDisplay(holder);
        player.prepareAsync();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }
}
