/*
 * Dialog-only Activity: onCreate reads the three extras and shows a non-cancelable alert. OK
 * starts UpdateDownAppService with the extras "title" and "url"; cancel just closes. Either button
 * finishes the activity, so it never stays on screen without its dialog.
 */
package com.obdera.jpush.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks whether to download the new version that an update push names (extras NOTIFICATION_URI,
 * NOTIFICATION_TITLE, NOTIFICATION_MESSAGE); yes hands the address to UpdateDownAppService.
 */
public class DownLoadDailog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any of these extras may be null; they are passed on unchecked, so the service receives a
        // null url if the push named none.
        final String url = getIntent().getStringExtra("NOTIFICATION_URI");
        final String title = getIntent().getStringExtra("NOTIFICATION_TITLE");
        String message = getIntent().getStringExtra("NOTIFICATION_MESSAGE");
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it and leave an
        // empty activity behind.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent service = new Intent(DownLoadDailog.this, UpdateDownAppService.class);
                        service.putExtra("title", title);
                        service.putExtra("url", url);
                        // The service is started before finish and keeps running after the
                        // activity is gone.
                        startService(service);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
