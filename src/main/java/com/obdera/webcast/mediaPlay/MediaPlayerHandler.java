/*
 * Wraps a platform MediaPlayer per recording: each mediaPlay discards the last player, prepares a
 * new one in the background and starts it when ready. Every way out (the end, an error, a throw
 * while opening, or the next mediaPlay) goes through releasePlayMedia, which tells the owner.
 */
package com.obdera.webcast.mediaPlay;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Plays one chat recording at a time (type 1 video on the set surface, 2 audio) and tells its
 * owner when playback stops, whether it ended or failed.
 */
public class MediaPlayerHandler {

	public interface IMediaPlayerComplete {
		void stopPlayer();
	}

	private final IMediaPlayerComplete owner;
	private MediaPlayer player;
	private SurfaceHolder surfaceHolder;

	public MediaPlayerHandler(IMediaPlayerComplete owner) {
		this.owner = owner;
	}

	public void setSurfaceHolder(SurfaceHolder holder) {
		this.surfaceHolder = holder;
	}

	public void mediaPlay(String path, int type) {
		releasePlayMedia();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Only a video gets the display, and only if setSurfaceHolder came first; a holder set
		// later does not reach a running player.
		if (type == 1 && surfaceHolder != null) {
			player.setDisplay(surfaceHolder);
		}
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				releasePlayMedia();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				releasePlayMedia();
				return true;
			}
		});
		try {
			player.setDataSource(path);
			player.prepareAsync();
		} catch (IOException | RuntimeException e) {
			releasePlayMedia();
		}
	}

	public void releasePlayMedia() {
		// Acts once per player: the field is nulled, so later calls neither release again nor call
		// stopPlayer.
		if (player != null) {
			player.release();
			player = null;
			if (owner != null) {
				owner.stopPlayer();
			}
		}
	}
}
