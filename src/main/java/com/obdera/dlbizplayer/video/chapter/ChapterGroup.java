/*
 * A titled group whose entries make up the player's chapter list.
 */
package com.obdera.dlbizplayer.video.chapter;

import java.util.List;

/**
 * A titled group of chapter entries.
 */
public interface ChapterGroup<T extends ChapterItem> {

    String getFirstTitle();

    List<T> getItemList();
}
