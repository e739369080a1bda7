// Stand-in for QSkinLoader's org.qcode.qskinloader.ISkinActivity: an activity that says how it follows the skin and is told that the skin changed.
package org.qcode.qskinloader;

public interface ISkinActivity {
    boolean isSwitchSkinImmediately();

    boolean isSupportSkinChange();

    void handleSkinChange();
}
