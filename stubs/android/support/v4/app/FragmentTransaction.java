// Stand-in for android.support.v4.app.FragmentTransaction (Android support library v4): wraps the framework android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
    final android.app.FragmentTransaction real;

    FragmentTransaction(android.app.FragmentTransaction real) {
        this.real = real;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        real.add(fragment.host, tag);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        real.add(containerViewId, fragment.host);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        real.add(containerViewId, fragment.host, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        real.replace(containerViewId, fragment.host);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        real.replace(containerViewId, fragment.host, tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        real.remove(fragment.host);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        real.show(fragment.host);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        real.hide(fragment.host);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        real.attach(fragment.host);
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        real.detach(fragment.host);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        real.addToBackStack(name);
        return this;
    }

    /** The support library's view animations (res/anim) can't drive framework fragments (res/animator): none is played. */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    /**
     * All four ids are ignored too, while the support library plays them on enter, on exit and on
     * popping the back stack.
     */
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    public int commit() {
        return real.commit();
    }

    public int commitAllowingStateLoss() {
        return real.commitAllowingStateLoss();
    }
}
