package com.obdera.accmobile.newplayer.base;

/**
 * Marker for the data side of a player presenter.
 */
public interface BaseModel {
}
