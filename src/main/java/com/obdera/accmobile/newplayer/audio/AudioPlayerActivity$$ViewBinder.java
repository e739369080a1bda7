/*
 * Binds and releases the activity's player view: bind looks up player_audio_view in the source,
 * failing if it is absent, casts it and stores it in mAudioPlayerView; unbind clears that field.
 */
package com.obdera.accmobile.newplayer.audio;

import android.view.View;

import butterknife.ButterKnife;

import com.obdera.accmobile.R;
import com.obdera.dlplayer.base.audio.AudioPlayerView;

public class AudioPlayerActivity$$ViewBinder<T extends AudioPlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.player_audio_view, "field 'mAudioPlayerView'");
    target.mAudioPlayerView = finder.castView(view, R.id.player_audio_view, "field 'mAudioPlayerView'");
  }

  @Override
  public void unbind(T target) {
    target.mAudioPlayerView = null;
  }
}
