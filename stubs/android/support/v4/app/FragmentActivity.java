// Stand-in for android.support.v4.app.FragmentActivity (Android support library v4): an Activity whose support fragment manager wraps the framework one.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Support fragments are facades the framework can't rebuild from saved state: the activity's
        // code adds them again, so the framework's saved fragments are dropped.
        if (savedInstanceState != null) savedInstanceState.remove("android:fragments");
        super.onCreate(savedInstanceState);
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
