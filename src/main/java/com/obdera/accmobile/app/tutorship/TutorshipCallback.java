/*
 * Receives each stage of a tutorship category request, from subscription to result or failure.
 */
package com.obdera.accmobile.app.tutorship;

public interface TutorshipCallback {
    void onFinish();
    void onParsed();
    void onSubscribe();

    void onSuccess(Object result);

    void onError(String errorMsg);

    void onEmpty();

    void onNoNetwork();
}
