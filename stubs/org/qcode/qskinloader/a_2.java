// Stand-in for QSkinLoader (org.qcode.qskinloader): per-activity skin helper (options, then the activity's lifecycle; tells the screen when the skin changed).
package org.qcode.qskinloader;

public class a_2 {
    private boolean cacheEnabled;
    private boolean autoApply;
    private int backgroundColor;
    private e_2 screen;

    public a_2 b(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public a_2 c(boolean autoApply) {
        this.autoApply = autoApply;
        return this;
    }

    public a_2 a(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public a_2 d(boolean enabled) {
        return this;
    }

    public void a(e_2 screen) {
        this.screen = screen;
    }

    /** first resume */
    public void a() {
        if (autoApply && screen != null) {
            screen.n_();
        }
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
        screen = null;
    }

    public void a(boolean hasFocus) {
    }
}
