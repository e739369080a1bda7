/*
 * Registers a Logger2 sink with Logger and logs once at each of five levels. The sink writes
 * "level message" into a static list, formatting varargs with String.format, so the test can
 * compare the whole sequence, including the openLogFile call, as one string.
 */
package com.obdera.framework;

import static org.junit.Assert.assertEquals;

import com.obdera.framework.log.Logger;
import com.obdera.framework.log.Logger2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    /**
     * Static, so the sink can reach it without a reference to the test; the test clears it first
     * because a static list outlives a single test.
     */
    static final List<String> seen = new ArrayList<>();

    /** A registered sink, as FileLogger is one. */
    public static class Sink implements Logger2 {
        public void openLogFile() { seen.add("open"); }
        public void debug(String tag, String msg) { seen.add("debug " + msg); }
        public void error(String tag, String msg) { seen.add("error " + msg); }
        public void info(String tag, String msg) { seen.add("info " + msg); }
        public void verbose(String tag, String msg) { seen.add("verbose " + msg); }
        public void warn(String tag, String msg) { seen.add("warn " + msg); }
        /**
         * The varargs overloads format before recording, so "n=%d" with 1 is recorded as "debug
         * n=1".
         */
        public void debug(String tag, String msg, Object... args) { seen.add("debug " + String.format(msg, args)); }
        public void error(String tag, String msg, Object... args) { seen.add("error " + String.format(msg, args)); }
        public void info(String tag, String msg, Object... args) { seen.add("info " + String.format(msg, args)); }
        public void verbose(String tag, String msg, Object... args) { seen.add("verbose " + String.format(msg, args)); }
        public void warn(String tag, String msg, Object... args) { seen.add("warn " + String.format(msg, args)); }
    }

    @Test
    public void eachLevelReachesTheSinkAtThatLevel() {
        seen.clear();
        // The expected list begins with "open", so registering the sink or logging to it first
        // must call openLogFile before any message is recorded.
        Logger.addLogger(new Sink());
        Logger.info("t", "url=%s", "a");
        Logger.debug("t", "n=%d", 1);
        Logger.error("t", "code=%d", 500);
        Logger.verbose("t", "v=%s", "x");
        // No arguments are given; whichever overload is used, "plain" is recorded unchanged
        // because it has no format specifiers.
        Logger.warn("t", "plain");
        assertEquals("[open, info url=a, debug n=1, error code=500, verbose v=x, warn plain]", seen.toString());
    }
}
