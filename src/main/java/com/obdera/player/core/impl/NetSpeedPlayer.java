/*
 * One method through which callers poll a player for its current source read speed, as a long.
 */
package com.obdera.player.core.impl;

/**
 * A player that can tell how fast its source is being read.
 */
public interface NetSpeedPlayer {

    long getNetSpeed();
}
