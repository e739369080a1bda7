/*
 * Binds the three views a CourseWareActivity needs from its layout, and releases them again. bind
 * looks up each id as a required view and casts it into the matching protected field. unbind sets
 * those same fields back to null, so the activity stops holding the views.
 */
package com.obdera.accmobile.newplayer.video;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;

public class CourseWareActivity$$ViewBinder<T extends CourseWareActivity> implements
    ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.loadingView, "field 'mPartLoadingView'");
    target.mPartLoadingView = finder.castView(view, R.id.loadingView, "field 'mPartLoadingView'");
    view = finder.findRequiredView(source, R.id.player_view, "field 'mVideoPlayerView'");
    target.mVideoPlayerView = finder.castView(view, R.id.player_view, "field 'mVideoPlayerView'");
    view = finder.findRequiredView(source, R.id.player_bottomView, "field 'mPlayerBottomView'");
    target.mPlayerBottomView = finder.castView(view, R.id.player_bottomView, "field 'mPlayerBottomView'");
  }

  @Override public void unbind(final T target) {
    target.mPartLoadingView = null;
    target.mVideoPlayerView = null;
    target.mPlayerBottomView = null;
  }
}
