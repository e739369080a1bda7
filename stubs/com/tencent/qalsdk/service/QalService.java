// Stand-in for Tencent IM SDK (qalsdk): the IM background service; holds the context it runs in.
package com.tencent.qalsdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class QalService extends Service {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
