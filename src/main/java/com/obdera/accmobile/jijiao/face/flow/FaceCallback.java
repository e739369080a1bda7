package com.obdera.accmobile.jijiao.face.flow;

/**
 * Two-outcome callback in which both success and failure carry a value of the same type S.
 */
public interface FaceCallback<S> {
    void onSuccess(S data);

    void onFailure(S error);
}
