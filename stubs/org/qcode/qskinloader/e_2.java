// Stand-in for QSkinLoader (org.qcode.qskinloader): a screen told that the skin changed.
package org.qcode.qskinloader;

public interface e_2 {
    void n_();
}
