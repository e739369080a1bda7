/*
 * Callback that keeps position changes apart from positions set explicitly, each given as an int.
 */
package com.obdera.accmobile.newliving.callback;

public interface PositionCallback {
    void onPositionChanged(int position);

    void onPositionSet(int position);
}
