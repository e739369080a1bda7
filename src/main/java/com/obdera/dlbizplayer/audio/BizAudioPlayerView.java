/*
 * Audio player view that adds three tab buttons to the base player, using its own bottom layout,
 * and turns each tab tap into a call on the listener held by the shared DLAudioManager. The course
 * tab reports the current item through onItemChanged, the note tab through onItemPrepared, and the
 * download tab calls onPlaybackStarted. When the view's context is an Activity, the download call
 * waits until storage permission is granted. A missing listener makes a tap do nothing beyond the
 * base class's own click handling.
 */
package com.obdera.dlbizplayer.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obdera.dlbizplayer.AppResources;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.dlplayer.R;
import com.obdera.dlplayer.base.audio.AudioPlayerView;
import com.obdera.dlplayer.base.audio.DLAudioManager;

public class BizAudioPlayerView extends AudioPlayerView implements View.OnClickListener {

    /**
     * Read and write external storage, requested together by the download tab.
     */
    public final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Button courseTab;
    private Button noteTab;
    private Button downloadTab;

    public BizAudioPlayerView(Context context) {
        super(context);
        initTabs();
    }

    public BizAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

    public BizAudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabs();
    }

    /**
     * Called after the base constructor in all three constructors, so the lookups see whatever the
     * base constructor has put in this view; setClick receives all three buttons.
     */
    private void initTabs() {
        courseTab = (Button) findViewById(AppResources.IdRes.dlplayer_audio_tab_course);
        noteTab = (Button) findViewById(AppResources.IdRes.dlplayer_audio_tab_note);
        downloadTab = (Button) findViewById(AppResources.IdRes.dlplayer_audio_tab_download);
        setClick(courseTab, noteTab, downloadTab);
    }

    @Override
    public int getChildrenLayoutId() {
        return AppResources.LayoutRes.biz_dlplayer_audio_bottom_view;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, the tabs included, before the id is matched
        // below.
        super.onClick(v);
        int i = v.getId();
        if (i == AppResources.IdRes.dlplayer_audio_tab_course) {
            if (DLAudioManager.getInstance().listener != null) {
                DLAudioManager.getInstance().listener.onItemChanged(DLAudioManager.getInstance().getCurrentItem());
            }
        } else if (i == AppResources.IdRes.dlplayer_audio_tab_note) {
            if (DLAudioManager.getInstance().listener != null) {
                DLAudioManager.getInstance().listener.onItemPrepared(DLAudioManager.getInstance().getCurrentItem());
            }
        } else if (i == AppResources.IdRes.dlplayer_audio_tab_download) {
            // The permission dialog needs an Activity; for any other context the permission step
            // is skipped and onPlaybackStarted is called at once.
            if (context != null && context instanceof Activity) {
                PermissionDialogs.requestPermissions((Activity) context, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Granting permission leads to the same listener call as the non-Activity
                        // path below.
                        if (DLAudioManager.getInstance().listener != null) {
                            DLAudioManager.getInstance().listener.onPlaybackStarted();
                        }
                    }

                    @Override
                    public void onDenied() {
                        // On denial the user sees a short toast with the storage failure string,
                        // and the listener is not called.
                        if (context != null) {
                            Toast.makeText(context, AppResources.StringRes.player_request_storage_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, context.getString(R.string.player_request_storage_hint), storagePermissions);
            } else {
                if (DLAudioManager.getInstance().listener != null) {
                    DLAudioManager.getInstance().listener.onPlaybackStarted();
                }
            }
        }
    }
}
