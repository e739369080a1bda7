// Stand-in for JPush's cn.jpush.android.service.AlarmReceiver: the heartbeat alarm re-inits the stand-in push.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.isPushStopped(context)) {
            JPushInterface.init(context);
        }
    }
}
