/*
 * Wraps MessageParser.parseSpecMessageList so callers get its result typed as T.
 */
package com.obdera.accmobile.home.net.parser;

import com.obdera.accmobile.home.parser.MessageParser;

/** Parses a column's items (news, courses) answer; T is the list type the caller reads. */
public class SpecMessageParser<T> {

    /** The items, or null when the answer holds none. */
    @SuppressWarnings("unchecked")
    public T parse(String json) {
        // Unchecked cast: T must match what parseSpecMessageList actually returns, or a
        // ClassCastException appears later where the caller uses the value.
        return (T) new MessageParser().parseSpecMessageList(json);
    }
}
