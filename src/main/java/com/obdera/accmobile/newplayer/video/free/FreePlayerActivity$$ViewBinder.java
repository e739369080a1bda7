/*
 * Extends the base binder: super.bind first binds mVideoPlayerView, then player_bottomView and
 * loadingView are looked up as required views and cast into mPlayerBottomView and
 * mPartLoadingView. unbind clears all three through the same chain.
 */
package com.obdera.accmobile.newplayer.video.free;

import butterknife.ButterKnife;

import com.obdera.accmobile.R;

public class FreePlayerActivity$$ViewBinder<T extends FreePlayerActivity> extends BaseFreePlayerActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder,final T target,Object source){super.bind(finder,target,source);target.mPlayerBottomView=finder.castView(finder.findRequiredView(source,R.id.player_bottomView,"field 'mPlayerBottomView'"),R.id.player_bottomView,"field 'mPlayerBottomView'");target.mPartLoadingView=finder.castView(finder.findRequiredView(source,R.id.loadingView,"field 'mPartLoadingView'"),R.id.loadingView,"field 'mPartLoadingView'");}

    @Override public void unbind(T target){super.unbind(target);target.mPlayerBottomView=null;target.mPartLoadingView=null;}
}
