// Stand-in for android.support.v4.app.FragmentActivity (Android support library v4): an Activity whose support fragment manager wraps the framework one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // A fresh wrapper per call, not one shared manager.
        return new FragmentManager(getFragmentManager());
    }
}
