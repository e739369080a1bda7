/*
 * Sets up free video playback on the shared BizVideoPlayerManager singleton. playVideo builds a
 * PlayerItem, adjusts the item and the view for the play mode, and gets display options from the
 * PlayerItemFactory model. It then sets up the player and registers this presenter as the
 * manager's listener. playWareList later replaces the play data, so it needs a player already in
 * place. Of the listener callbacks, only onPaperClosed does any work, sharing the video with
 * extras from the hosting activity's intent.
 */
package com.obdera.accmobile.newplayer.video.free;

import android.app.Activity;
import android.content.Intent;

import com.obdera.accmobile.app.stat.ShareUtils;
import com.obdera.accmobile.newplayer.base.BasePresenter;
import com.obdera.accmobile.school.entity.gson.MakeUpWare;
import com.obdera.dlbizplayer.video.BizVideoPlayerListener;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlplayer.base.video.VideoPlayerView;
import com.obdera.dlplayer.domain.PlayerDisplayOptions;
import com.obdera.dlplayer.domain.PlayerItem;

import java.util.List;

public class FreePlayerPresenter extends BasePresenter<FreePlayerView, PlayerItemFactory> implements BizVideoPlayerListener {
    /**
     * Null-safe; both play modes handled below ban screen rotation through this.
     */
    private void lockRotation(VideoPlayerView videoPlayerView) {
        if (videoPlayerView != null) {
            videoPlayerView.setBanRotate(true);
        }
    }

    /**
     * Mode 1 locks rotation and sets both the current and the target source type of the item to 4;
     * mode 2 only locks rotation; any other mode leaves the view and the item unchanged.
     */
    private void applyPlayMode(VideoPlayerView videoPlayerView, int playMode, PlayerItem playerItem) {
        switch (playMode) {
            case 1:
                lockRotation(videoPlayerView);
                playerItem.setCurrentSourceType(4);
                playerItem.setTargetSourceType(4);
                break;
            case 2:
                lockRotation(videoPlayerView);
                break;
        }
    }

    @Override
    public void onInit() {
        // The model is created here, so playVideo depends on onInit having run first; playWareList
        // checks the model for null instead.
        model = new PlayerItemFactory();
    }

    @Override
    public void onItemLoaded(PlayerItem item) {

    }

    @Override
    public void onItemFinished(PlayerItem item) {

    }

    /**
     * 播放点击的videoUrl
     */
    public void playVideo(VideoPlayerView videoView, String videoUrl, String titile, int position, int bundleMode) {
        PlayerItem playerItem = new PlayerItem(videoUrl);
        playerItem.setPlayTitle(titile);
        playerItem.setPosition(position);
        applyPlayMode(videoView, bundleMode, playerItem);
        PlayerDisplayOptions options = model.createPlayerConfig(bundleMode);
        BizVideoPlayerManager.getInstance().setupPlayer(videoView, playerItem, options);
        BizVideoPlayerManager.getInstance().setBizVideoPlayerListener(this);
    }

    /**
     * 播放wareList
     */
    public void playWareList(VideoPlayerView videoView, List<MakeUpWare.WareListEntity> mWareList, int position) {
        // Does nothing until the manager reports a player and the model exists; position must
        // index the converted list, which skips null entries.
        if (BizVideoPlayerManager.getInstance().getPlayer() != null && model != null) {
            List<PlayerItem> playerItems = model.toPlayerItems(mWareList);
            if (playerItems != null) {
                BizVideoPlayerManager.getInstance().setPlayData(playerItems,playerItems.get(position));
            }
        }
    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void onEvaluate(PlayerItem item) {

    }

    @Override
    public void onNoteOpen(PlayerItem item) {

    }

    @Override
    public void onPaperClosed(PlayerItem item) {
        // The context is cast to Activity below, so this needs an Activity context; the share call
        // reads four string extras from its launch intent.
        if (context == null) {
            return;
        }
        Activity activity = (Activity) context;
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        String disId = intent.getStringExtra("disID");
        String shareId = intent.getStringExtra("shareID");
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("sharePic");
        ShareUtils.shareHotVideo(context, disId, shareId, title, url);
    }
}
