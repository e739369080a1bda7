// Stand-in for JPush's cn.jpush.android.api.JPushInterface: keeps registration, alias, tags and push time on the device, no push server.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** Result code of setAliasAndTags when init has not run. */
    public static final int ERROR_NOT_INITIALIZED = 6001;
    /** Result code of setAliasAndTags for an alias that is too long or holds invalid characters. */
    public static final int ERROR_INVALID_ALIAS = 6003;

    private static final Pattern VALID = Pattern.compile("[\\w@!#$&*+=.|\\u4e00-\\u9fa5]{1,40}");

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    /**
     * Ignored here; in the SDK it turns debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    /** Registers this device: a registration id is made once and kept. */
    public static void init(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getString("rid", null) == null) {
            // Made on the device at once, so getRegistrationID has it right after init; the SDK
            // gets the id from its server and may return an empty one until registration ends.
            p.edit().putString("rid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        p.edit().putBoolean("stopped", false).apply();
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("rid", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
        // days is ignored and nothing reads the hours back, so pushes are never held back; the SDK
        // shows pushes only on these days and hours.
        prefs(context).edit().putInt("startHour", startHour).putInt("endHour", endHour).apply();
    }

    /** Keeps only tags of 1 to 40 letters, digits or _@!#$&*+=.| . */
    public static Set<String> filterValidTags(Set<String> tags) {
        if (tags == null) {
            return null;
        }
        Set<String> valid = new LinkedHashSet<String>();
        for (String tag : tags) {
            if (tag != null && VALID.matcher(tag).matches()) {
                valid.add(tag);
            }
        }
        return valid;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        int code = 0;
        if (context == null || prefs(context).getString("rid", null) == null) {
            code = ERROR_NOT_INITIALIZED;
        } else if (alias != null && !alias.isEmpty() && !VALID.matcher(alias).matches()) {
            code = ERROR_INVALID_ALIAS;
        } else {
            SharedPreferences.Editor e = prefs(context).edit();
            if (alias != null) {
                e.putString("alias", alias);
            }
            if (tags != null) {
                e.putStringSet("tags", new LinkedHashSet<String>(tags));
            }
            e.apply();
        }
        if (callback != null) {
            // The result is reported at once on the caller's thread; the SDK reports it later,
            // after its server answers.
            callback.gotResult(code, alias, tags);
        }
    }

    public static String getAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    public static Set<String> getTags(Context context) {
        return prefs(context).getStringSet("tags", Collections.<String>emptySet());
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        prefs(context).edit().putString("lastOpened", msgId).apply();
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /**
     * Stand-in only: hands a pushed message to the app's receivers as the push service would, as a
     * broadcast with the given action and extras inside this app's package.
     */
    public static void deliver(Context context, String action, Bundle extras) {
        if (isPushStopped(context)) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}
