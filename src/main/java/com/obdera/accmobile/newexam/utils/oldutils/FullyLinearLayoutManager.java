/*
 * Adds only the one-argument constructor to LinearLayoutManager, so items are laid out vertically,
 * as the base class does.
 */
package com.obdera.accmobile.newexam.utils.oldutils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list manager for a list placed inside a scrolling parent.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
