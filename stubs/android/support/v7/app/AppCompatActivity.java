// Stand-in for android.support.v7.app.AppCompatActivity (Android support library v7 appcompat): a FragmentActivity over the framework Activity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * The body is empty, with no AppCompatDelegate or getSupportActionBar as in the library.
 */
public class AppCompatActivity extends FragmentActivity {
}
