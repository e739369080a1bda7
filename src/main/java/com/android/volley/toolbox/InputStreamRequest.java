/*
 * Volley request that hands the raw response bytes to its listener as an in-memory InputStream. It
 * defaults to GET and sends only a User-Agent header. Cache headers from the response decide how
 * Volley caches it. Parameters go into the live map that getParams returns.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.framework.util.PhoneUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class InputStreamRequest extends Request<InputStream> {
	 protected Response.Listener<InputStream> successListener;
	 private Map<String, String> mParams = new HashMap<String, String>(); 

    public InputStreamRequest(String url, Response.Listener<InputStream> successListener,
            Response.ErrorListener listener) {
        // Without an explicit method the request is a GET.
        super(Method.GET,url, listener);
        this.successListener = successListener;
    }
    
    public InputStreamRequest(int type, String url,
    		 Response.Listener<InputStream> successListener,
            Response.ErrorListener listener) {
        super(type,url, listener);
        this.successListener = successListener;
    }
    
    @Override
    protected Response<InputStream> parseNetworkResponse(
            NetworkResponse response) {

        InputStream parsed;

        if (response != null) {
            // The stream wraps response.data in memory, so no network connection remains open
            // while the listener reads it.
            parsed = new ByteArrayInputStream(response.data);
        } else {
            parsed = null;
        }
        return Response.success(parsed,
                HttpHeaderParser.parseCacheHeaders(response));
    }
    
    
    @Override  
    public Map<String, String> getParams() throws AuthFailureError {  
        // Starts empty; entries added to this map are what Volley encodes for bodies of methods
        // that carry them.
        return mParams;  
    }  
  
    @Override  
    protected void deliverResponse(InputStream response) {
    	// 回调不为空时传入输入流
        if (successListener != null) {  
            successListener.onResponse(response);  
        }
    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // A new map is built on each call, so the request carries only this User-Agent from
        // PhoneUtil.
        headers.put("User-Agent", PhoneUtil.getUserAgent());
        return headers;
    }
}
