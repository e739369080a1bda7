/*
 * Callback interface that receives an integer position whenever it changes.
 */
package com.obdera.accmobile.home.newfreedata.b;

public interface PositionListener {
    void onPositionChanged(int position);
}
