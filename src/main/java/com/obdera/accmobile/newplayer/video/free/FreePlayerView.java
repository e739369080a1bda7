/*
 * Marker interface that adds nothing to BaseView; it serves as the presenter's view type.
 */
package com.obdera.accmobile.newplayer.video.free;

import com.obdera.accmobile.newplayer.base.BaseView;

public interface FreePlayerView extends BaseView {
}
