/*
 * Helpers kept in static form, so their flags are shared by every screen for the life of the
 * process.
 */
package com.obdera.accmobile.message.helper;

import android.text.TextUtils;
import android.widget.ListView;

import com.obdera.accmobile.message.entity.SNTopic;

/**
 * List helpers of the message screens: maps a list row to its data index (header rows such as the
 * pull-to-refresh header come first) and decides which service-number topics are listed. It keeps
 * whether topics and conversations have loaded since the last logout.
 */
public class ListItemHelper {

    /**
     * Set to true by onTopicsLoaded and onConversationUpdated, and back to false only by clearAll.
     */
    private static boolean topicsLoaded;
    private static boolean conversationsUpdated;

    /**
     * Header rows come before data rows in the ListView positions. With one header, position 3
     * maps to data index 2, and position 0, the header itself, maps to -1, which the caller must
     * reject before indexing its data.
     */
    public static int getDataPosition(ListView listView, int position) {
        return position - listView.getHeaderViewsCount();
    }

    /** A topic is listed when it carries a message. */
    public static boolean isShowable(SNTopic topic) {
        // A null topic, or one whose message ID is null or empty, is left out.
        if (topic == null || TextUtils.isEmpty(topic.getMsgID())) {
            return false;
        }
        return true;
    }

    public static void onTopicsLoaded() {
        topicsLoaded = true;
    }

    public static void onConversationUpdated() {
        conversationsUpdated = true;
    }

    /**
     * Resets both flags at once, so the next loads start from false.
     */
    public static void clearAll() {
        topicsLoaded = false;
        conversationsUpdated = false;
    }
}
