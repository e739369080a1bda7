/*
 * Marker interface that adds nothing to BaseModel; PlayerItemFactory implements it.
 */
package com.obdera.accmobile.newplayer.video.free;

import com.obdera.accmobile.newplayer.base.BaseModel;

public interface FreePlayerListener extends BaseModel {
}
