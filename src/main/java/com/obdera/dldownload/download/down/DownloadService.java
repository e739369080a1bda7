/*
 * A started service with no binding and no work of its own; it only keeps the process in the
 * started state while downloads run.
 */
package com.obdera.dldownload.download.down;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the process in the started state while DownloadManagerFacade runs downloads; stopping it
 * stops them.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the process, the service is not recreated on its own; it runs again
        // only at the next startTask.
        return START_NOT_STICKY;
    }

}
