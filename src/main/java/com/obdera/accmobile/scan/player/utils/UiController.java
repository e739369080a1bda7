/*
 * Switches a set of bar views between VISIBLE and GONE together. Null entries are skipped, and
 * before init there are no bars, so show and hide do nothing.
 */
package com.obdera.accmobile.scan.player.utils;

import android.view.View;

/**
 * Shows and hides the player's title, tool and control bars together.
 */
public class UiController {

    private View[] bars = new View[0];

    public void init(View... bars) {
        // Each call replaces the whole set with the array passed in.
        this.bars = bars;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void setVisibility(int visibility) {
        for (View bar : bars) {
            if (bar != null) {
                bar.setVisibility(visibility);
            }
        }
    }
}
