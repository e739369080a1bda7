/*
 * Mutable field holder for subclasses. Every field starts null except params, which starts as an
 * empty map.
 */
package com.obdera.net.http.rx;

import java.io.File;
import java.util.WeakHashMap;

import okhttp3.RequestBody;

/**
 * Holds what an RxRequest is built from; subclasses add the setters and build().
 */
public class RxRequestBuilder {
    protected String baseUrl;
    protected String path;
    protected File file;
    protected RequestBody body;
    protected WeakHashMap<String, Object> params = new WeakHashMap<>();
}
