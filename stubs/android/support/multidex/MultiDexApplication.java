// Stand-in for android.support.multidex.MultiDexApplication (Android multidex library): a plain Application, as the host loads all classes itself.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
