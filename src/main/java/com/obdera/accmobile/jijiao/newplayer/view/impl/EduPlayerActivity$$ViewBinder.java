/*
 * ButterKnife binder for EduPlayerActivity. bind looks up the required player_view in the source
 * and casts it into mVideoPlayerView through the finder, which reports a missing or mismatched
 * view using the field description. unbind clears the field.
 */
package com.obdera.accmobile.jijiao.newplayer.view.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.obdera.accmobile.R;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;

public class EduPlayerActivity$$ViewBinder<T extends EduPlayerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.player_view, "field 'mVideoPlayerView'");
        target.mVideoPlayerView = finder.castView(view, R.id.player_view, "field 'mVideoPlayerView'");
    }

    @Override
    public void unbind(T target) {
        target.mVideoPlayerView = null;
    }
}
