// Stand-in for android.support.v4.app.FragmentManager (Android support library v4): wraps the framework android.app.FragmentManager.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    final android.app.FragmentManager real;

    FragmentManager(android.app.FragmentManager real) {
        this.real = real;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(real.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(real.findFragmentByTag(tag));
    }

    public Fragment findFragmentById(int id) {
        return Fragment.of(real.findFragmentById(id));
    }

    public List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        for (android.app.Fragment f : real.getFragments()) {
            Fragment owner = Fragment.of(f);
            if (owner != null) list.add(owner);
        }
        return list;
    }

    public boolean executePendingTransactions() {
        return real.executePendingTransactions();
    }

    public void popBackStack(String name, int flags) {
        real.popBackStack(name, flags);
    }

    public boolean isDestroyed() {
        return real.isDestroyed();
    }

}
