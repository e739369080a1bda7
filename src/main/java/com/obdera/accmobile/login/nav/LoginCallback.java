/*
 * Listener a login request reports to: user success or user error, plain success, failure and
 * error messages, and the Rx Disposable for cancelling.
 */
package com.obdera.accmobile.login.nav;

import com.obdera.accmobile.login.model.entity.User;

import io.reactivex.disposables.Disposable;

public interface LoginCallback {

    void onUserSuccess(User user);

    void onSuccess();

    void onFailure(String errorMessage);

    void onUserError(User user);

    void onErrorMessage(String message);

    void onSubscribe(Disposable rxDisposable);
}
