/*
 * StringRequest whose body parameters come from its own mutable map. The shorter constructor
 * defaults to POST. Successful responses are delivered through StringRequest only when a success
 * listener was given.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class StringRequestWithBody  extends  StringRequest {

    private static final String TAG = "StringRequestWithBody";
    private  Response.Listener<String> mListener;
    private Map<String, String> mParams = new HashMap<String, String>();

    public StringRequestWithBody(int type, String url,
                                Response.Listener<String> successListener,
                                Response.ErrorListener listener) {
        super(type, url, successListener, listener);
        this.mListener = successListener;
    }
    public StringRequestWithBody(String url, Response.Listener<String> successListener,
                         Response.ErrorListener listener) {
        // Without an explicit method the request is a POST.
        this(Method.POST, url, successListener,listener);
        mParams = new HashMap<String, String>();
    }
    
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Returns the live map, so entries added by callers become the form body.
        return mParams;
    }
    @Override
    protected void deliverResponse(String response) {
        // A null listener ends delivery here. Otherwise StringRequest delivers to the same
        // listener passed to its constructor.
        if(mListener == null)
            return;
        super.deliverResponse(response);
    }
}
