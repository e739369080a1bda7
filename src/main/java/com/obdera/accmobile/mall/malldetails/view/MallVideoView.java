/*
 * Video player view that keeps VideoPlayerView's behaviour and only swaps in the mall's own layout
 * through getLayoutId; the three constructors simply forward to the parent.
 */
package com.obdera.accmobile.mall.malldetails.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obdera.accmobile.R;
import com.obdera.dlplayer.base.video.VideoPlayerView;

public class MallVideoView extends VideoPlayerView{
  public MallVideoView(Context context) {
    super(context);
  }

  public MallVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MallVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.mall_video_layout;
  }
}
