/*
 * Turns an implicit service intent into an explicit one: it resolves the intent with the package
 * manager and sets the matched service's package and class as the component. Returns null when no
 * service matches.
 */
package com.obdera.dlplayer.base.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class ExplicitServiceIntents {

    public static Intent makeExplicit(Context context, Intent serviceIntent)
    {
        //查找服务intent信息
        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveService(serviceIntent, 0);
        if (resolveInfo == null) {
            return null;
        }

        // 提取服务ComponentName并转换为明确的intent
        String packageName = resolveInfo.serviceInfo.packageName;
        String className = resolveInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // The intent is copied, so the caller's intent keeps no component.
        Intent explicitIntent = new Intent(serviceIntent);
        explicitIntent.setComponent(component);

        return explicitIntent;
    }
}
