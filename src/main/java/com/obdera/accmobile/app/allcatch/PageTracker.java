/*
 * Tracks activity lifecycle events once the getInstance object is registered as the application's
 * lifecycle callbacks. It keeps the current activity and a count of started activities, which
 * isInForeground reads. On every pause it writes one "page" row to AllCatchDao with the visit's
 * start, end and length. It then records the paused class in previousPage, which the next page row
 * and ViewClickTracker's click rows use as attachVC. All of this state is static except
 * appearTime, which lives on the instance.
 */
package com.obdera.accmobile.app.allcatch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obdera.accmobile.app.allcatch.bean.AllCatchData;
import com.obdera.accmobile.app.allcatch.database.AllCatchDao;

/**
 * Follows the activities of the app: the one in front, whether the app is in the foreground, and
 * how long each page stayed visible (one all_catch row of type "page" per visit).
 */
public class PageTracker implements Application.ActivityLifecycleCallbacks {

    public static Activity currentActivity;

    public static String previousPage;

    private static PageTracker instance;

    /**
     * Goes up on every start and down on every stop. When A starts (1), then B starts before A
     * stops (2), then A stops (1), the app still counts as foreground during the switch.
     */
    private static int startedCount;

    private long appearTime;

    public static synchronized PageTracker getInstance() {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }

    public static boolean isInForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // Read at the next pause. A resume at 1000 ms followed by a pause at 4500 ms gives a
        // pageRestTime of 3500.
        appearTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long now = System.currentTimeMillis();
        AllCatchData data = new AllCatchData();
        data.setUpDataTime(String.valueOf(now));
        data.setTime(String.valueOf(now));
        data.setDateType("page");
        // previousPage is still null on the very first pause, so the first page row has no
        // attachVC.
        data.setAttachVC(previousPage);
        data.setCurrentVC(activity.getClass().getName());
        // String.valueOf turns a null title into the text "null", not a null column value.
        data.setPageName(String.valueOf(activity.getTitle()));
        data.setAppearTime(String.valueOf(appearTime));
        data.setDisAppearTime(String.valueOf(now));
        data.setPageRestTime(String.valueOf(now - appearTime));
        AllCatchDao.insert(data);
        // Updated only after the insert, so the row just written points to the page before it, not
        // to itself.
        previousPage = activity.getClass().getName();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The field is cleared only when the destroyed activity is the one held. A newer activity
        // set by onActivityCreated or onActivityResumed is kept.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
