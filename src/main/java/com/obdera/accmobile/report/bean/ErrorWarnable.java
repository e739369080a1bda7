/*
 * Lets a report cell carry a load-failure flag that callers set and read.
 */
package com.obdera.accmobile.report.bean;

/**
 * A report cell that can be marked as failed to load.
 */
public interface ErrorWarnable {

    boolean isError();

    void setError(boolean isError);
}
