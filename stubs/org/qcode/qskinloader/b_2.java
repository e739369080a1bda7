// Stand-in for QSkinLoader (org.qcode.qskinloader): skin loading callback (start, success, failure; the skin name).
package org.qcode.qskinloader;

public interface b_2 {
    void a(String skin);

    void b(String skin);

    void c(String skin);
}
