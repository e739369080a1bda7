/*
 * Owns at most one IjkMediaPlayer and a SurfaceView made in the constructor. setVideoPath replaces
 * any player with a new one prepared in the background, which starts itself once ready. The
 * surface callbacks attach or detach the display as the surface comes and goes, so a path may be
 * set first. Set the handler before the path, as reports sent with no handler are dropped.
 */
package com.obdera.webcast.media;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays the live stream on a surface through IjkMediaPlayer and reports to the owner's handler:
 * 11 while loading, 10 once playing, 13 opened, 12 when it cannot be opened, 15 on a player error.
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {
	public static final int MSG_LOAD_FINISHED = 10;
	public static final int MSG_LOAD_UNFINISHED = 11;
	public static final int MSG_OPEN_ERROR = 12;
	public static final int MSG_OPEN_OK = 13;
	public static final int MSG_PLAYER_EXCEPTION = 15;

	private final SurfaceView surfaceView;
	private IjkMediaPlayer player;
	private SurfaceHolder surfaceHolder;
	private Handler handler;
	private AndroidMediaController mediaController;
	private TableLayout hudView;
	private String path;
	private boolean classMode;

	public IjkVideoView(Context context) {
		this(context, null);
	}

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(this);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setMediaController(AndroidMediaController controller) {
		this.mediaController = controller;
		if (controller != null) {
			// Anchors the controls to this view so they appear over the video.
			controller.setAnchorView(this);
		}
	}

	public void setHudView(TableLayout hudView) {
		this.hudView = hudView;
	}

	/**
	 * true for the class camera, false for the teacher's desktop stream.
	 */
	public void setMode(boolean classMode) {
		this.classMode = classMode;
	}

	public void setVideoPath(String path) {
		this.path = path;
		openVideo();
	}

	private void send(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	private void openVideo() {
		// Releasing first means at most one player exists and a repeat call restarts the stream
		// from scratch.
		release();
		if (path == null) {
			return;
		}
		player = new IjkMediaPlayer();
		player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			public void onPrepared(IMediaPlayer mp) {
				send(MSG_LOAD_FINISHED);
				start();
			}
		});
		player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				send(MSG_PLAYER_EXCEPTION);
				return true;
			}
		});
		try {
			player.setDataSource(path);
			if (surfaceHolder != null) {
				// If the surface is not there yet, surfaceCreated attaches it later.
				player.setDisplay(surfaceHolder);
			}
			player.setScreenOnWhilePlaying(true);
			// Reports come in this order: 11, then 13 as soon as preparing starts, later 10 when
			// prepared or 15 on a player error; a throw from setDataSource gives only 12, one from
			// prepareAsync gives 11 then 12.
			send(MSG_LOAD_UNFINISHED);
			player.prepareAsync();
			send(MSG_OPEN_OK);
		} catch (IOException | RuntimeException e) {
			send(MSG_OPEN_ERROR);
		}
	}

	public void start() {
		if (player != null) {
			player.start();
		}
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	public void stopPlayback() {
		release();
	}

	private void release() {
		if (player != null) {
			player.stop();
			player.release();
			// Nulling the field makes start and pause do nothing until a new path is set.
			player = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaching stops the player from drawing to a surface that is gone; playback itself is
		// not stopped.
		surfaceHolder = null;
		if (player != null) {
			player.setDisplay(null);
		}
	}
}
