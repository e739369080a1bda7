/*
 * Abstract Volley request holding an optional success listener and a mutable parameter map.
 * Subclasses supply parseNetworkResponse. Callers add entries to the map that getParams returns,
 * which is the live field rather than a copy.
 */
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络访问请求BaseRequest
 * 
 * 提前定义了参数Map<String、String>params
 * 
 * */
public abstract class BaseRequest<T> extends Request<T> {

    private Response.Listener<T> mListener;
    private Map<String, String> params;

    public BaseRequest(int method, String url, Response.ErrorListener listener, Response.Listener<T> sccListener) {
        super(method, url, listener);

        this.mListener = sccListener;
        this.params = new HashMap<String, String>();
    }

    @Override
    protected void deliverResponse(T response) {
        // A null success listener makes a successful response a no-op.
        if (mListener != null)
            mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
