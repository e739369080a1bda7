// Stand-in for the QQ Connect SDK (com.tencent.tauth/connect/open, not on Maven Central): the answer listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
