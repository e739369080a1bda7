/*
 * Plays a video file full screen on a SurfaceView and closes itself when tapped. onCreateView
 * reads the "videoPath" argument and calls playMedia. playMedia releases any previous player,
 * creates a MediaPlayerHandler and starts playback either right away or when the surface becomes
 * available. stopPlayer releases the player and asks MainScene to close the preview; it serves
 * both the tap and the IMediaPlayerComplete callback.
 */
package com.obdera.webcast.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.mediaPlay.MediaPlayerHandler;

/***
 * 视频预览
 *
 */
public class VideoPreviewFragment extends Fragment implements MediaPlayerHandler.IMediaPlayerComplete {
    private View view;
    private SurfaceView mySurfaceView;//创建SurfaceView和SurfaceHolder对象
    private SurfaceHolder mySurfaceHolder;
    private MediaPlayerHandler videoMediaPlayer;// 视频播放器
    /**
     * Tracks whether the surface currently exists, so playMedia knows whether it can play at once
     * or must wait for surfaceCreated.
     */
    private boolean isSurfaceCreated = false;
    /**
     * Kept so the previous callback can be removed before a new one is added, leaving only one
     * registered.
     */
    private SurfaceHolder.Callback surfaceCallback;
    private String videoPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fullscreen_video, container, false);
        Bundle bundle = getArguments();
        String fileUrl = "";
        if (bundle != null) {
            fileUrl = bundle.getString("videoPath");
        }
        mySurfaceView = (SurfaceView) view.findViewById(R.id.full_videoView);
        mySurfaceView.setZOrderMediaOverlay(true);
        // Places the video surface above the window contents, so it is not covered by other views.
        mySurfaceView.setZOrderOnTop(true);
        mySurfaceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                stopPlayer();
            }
        });
        // On the first call the surface has not been created yet, so playback actually starts in
        // surfaceCreated.
        playMedia(fileUrl);
        return view;
    }

    /**
     * 开始播放音视频
     */
    public void playMedia(String videoPath) {
        this.videoPath = videoPath;
        //当在play时重新加载播放的话就先释放
        releasePlayMedia();
        videoMediaPlayer = new MediaPlayerHandler(this);
        mySurfaceHolder = mySurfaceView.getHolder();
        mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Keeps the display awake while this surface is shown.
        mySurfaceHolder.setKeepScreenOn(true);
        // The callback is replaced on every call and refers to the current
        // videoMediaPlayer field. The path is read from the field when the surface appears, so it
        // plays the latest path.
        if (surfaceCallback != null) {
            mySurfaceHolder.removeCallback(surfaceCallback);
        }
        mySurfaceHolder.addCallback(surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                System.out.println("surfaceDestroyed");
                isSurfaceCreated = false;
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                System.out.println("开始播放2");
                // isSurfaceCreated is reset in surfaceDestroyed, so it is only true while the
                // surface exists.
                isSurfaceCreated = true;
                videoMediaPlayer.setSurfaceHolder(mySurfaceHolder);
                videoMediaPlayer.mediaPlay(VideoPreviewFragment.this.videoPath, 1);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
                System.out.println("surfaceChanged");
            }
        });
        // If the surface already exists, surfaceCreated will not fire again, so playback is
        // started here directly.
        if (isSurfaceCreated) {
            videoMediaPlayer.setSurfaceHolder(mySurfaceHolder);
            videoMediaPlayer.mediaPlay(this.videoPath, 1);
        }
    }

    /**
     * 释放播放器资源
     */
    public void releasePlayMedia() {
        if (videoMediaPlayer != null) {
            // Release errors are caught and only printed, so closing the preview continues even if
            // release fails.
            try {
                videoMediaPlayer.releasePlayMedia();
                videoMediaPlayer = null;
            } catch (Exception e) {
                System.out.println("录制视频播放停止异常");
            }
        }
    }

    @Override
    public void stopPlayer() {
        // Releases the player before closing, so playback stops even when the activity is gone.
        // The activity may be null if the fragment is already detached.
        releasePlayMedia();
        MainScene activity = (MainScene) getActivity();
        if (activity != null) {
            activity.closeVideoPreview();
        }
    }
}
