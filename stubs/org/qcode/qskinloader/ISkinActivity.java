// Stand-in for QSkinLoader's org.qcode.qskinloader.ISkinActivity: an activity told that the skin changed.
package org.qcode.qskinloader;

public interface ISkinActivity {
    void handleSkinChange();
}
