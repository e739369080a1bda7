/*
 * Binds the player view of BaseFreePlayerActivity: bind looks up the required player_view and
 * casts it into mVideoPlayerView, and unbind clears that field.
 */
package com.obdera.accmobile.newplayer.video.free;

import butterknife.ButterKnife;

import com.obdera.accmobile.R;

public class BaseFreePlayerActivity$$ViewBinder<T extends BaseFreePlayerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder,final T target,Object source){target.mVideoPlayerView=finder.castView(finder.findRequiredView(source,R.id.player_view,"field 'mVideoPlayerView'"),R.id.player_view,"field 'mVideoPlayerView'");}

    @Override public void unbind(T target){target.mVideoPlayerView=null;}
}
