/*
 * Holds one Retrofit Call, fixed at construction; a null call is accepted as is.
 */
package com.obdera.net.http.usual;

import retrofit2.Call;

/**
 * The call that HttpRequest has enqueued (null when the method matched none).
 */
public final class RequestCall<T> {

    private final Call<T> call;

    public RequestCall(Call<T> call) {
        this.call = call;
    }
}
