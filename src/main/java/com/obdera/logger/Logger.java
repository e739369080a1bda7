/*
 * Contract for a log destination: plain and formatted methods at five priorities, plus open and
 * close.
 */
package com.obdera.logger;

public interface Logger {
    /**
     * LogUtil calls open when the logger is added and close when it is removed.
     */
    public void open();
    public void verbose(String tag, String msg);
    public void debug(String tag, String msg);
    public void info(String tag, String msg);
    public void warn(String tag, String msg);
    public void error(String tag, String msg);
    public void verboseFormatted(String tag, String fmt, Object... args);
    public void debugFormatted(String tag, String fmt, Object... args);
    public void infoFormatted(String tag, String fmt, Object... args);
    public void warnFormatted(String tag, String fmt, Object... args);
    public void errorFormatted(String tag, String fmt, Object... args);
    public void close();
}
