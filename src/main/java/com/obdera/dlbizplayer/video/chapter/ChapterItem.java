/*
 * A chapter entry: a title, and the item to play when it is tapped.
 */
package com.obdera.dlbizplayer.video.chapter;

import com.obdera.dlplayer.domain.PlayerItem;

/**
 * One entry of the player's chapter list.
 */
public interface ChapterItem {

    PlayerItem getPlayerItem();

    String getSectionTitle();
}
