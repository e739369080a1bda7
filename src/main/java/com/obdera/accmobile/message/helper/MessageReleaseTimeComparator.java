/*
 * Orders SnMessage objects by release time in descending order, newest first when later times
 * compare higher.
 */
package com.obdera.accmobile.message.helper;

import com.obdera.accmobile.message.entity.SnMessage;

import java.util.Comparator;

public class MessageReleaseTimeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        SnMessage first = (SnMessage) lhs;
        SnMessage second = (SnMessage) rhs;
        // Comparing second to first reverses the natural order; both arguments must be SnMessage,
        // or the casts throw ClassCastException.
        return second.getReleaseTime().compareTo(first.getReleaseTime());
    }
}
