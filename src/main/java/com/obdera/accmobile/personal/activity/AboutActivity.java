/*
 * Builds a screen in code, with no layout file: a single centred text view that shows the app
 * label and, on the next line, its version name. A static helper starts the screen from any
 * context.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 关于：应用名称与版本号
 */
public class AboutActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        // Starting an activity from a non-activity context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        CharSequence name = getApplicationInfo().loadLabel(getPackageManager());
        // Empty by default, so a failed lookup or a null versionName still gives the label
        // followed by a bare 版本 line.
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        textView.setText(name + "\n版本 " + version);
        setContentView(textView);
    }
}
