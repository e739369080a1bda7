/*
 * Reports a request outcome: onSuccess with a typed value, otherwise onFailure.
 */
package com.obdera.accmobile.faq.ask;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFailure();
}
