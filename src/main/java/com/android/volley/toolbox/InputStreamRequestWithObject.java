/*
 * Like InputStreamRequest, it wraps the response bytes in a ByteArrayInputStream for a listener.
 * It takes a raw Listener, so the stream arrives typed as Object. It turns any exception thrown
 * during parsing into a ParseError for the error listener. It adds no headers of its own.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class InputStreamRequestWithObject extends Request<InputStream> {
	 /**
	  * Raw type, so onResponse is an unchecked call and the listener declares whatever element
	  * type it expects.
	  */
	 protected Response.Listener successListener;
	 private Map<String, String> mParams = new HashMap<String, String>();
 
    public InputStreamRequestWithObject(String url, Response.Listener successListener,
            Response.ErrorListener listener) {
        super(Method.GET,url, listener);

        this.successListener = successListener;
    }
    
    public InputStreamRequestWithObject(int type, String url,
    		 Response.Listener successListener,
            Response.ErrorListener listener) {
        super(type,url, listener);
        this.successListener = successListener;
    }

   @Override
    protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
	InputStream parsed=null;
	try {
		InputStream parsedTemp;
		if (response != null) {
			parsedTemp = new ByteArrayInputStream(response.data);
		} else {
			parsedTemp = null;
		}
		parsed = parsedTemp;
		// Cache headers are parsed inside the try, so a failure there is caught as well.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	} catch (Exception e) {
		// The error goes to the ErrorListener through Volley instead of propagating out of the
		// request.
		return Response.error(new ParseError(e));
	}
    }
    
    @Override  
    public Map<String, String> getParams() throws AuthFailureError {  
        return mParams;  
    }
  
    @Override  
    protected void deliverResponse(InputStream response) {
    	// 回调不为空时传入输入流
        if (successListener != null) {
            successListener.onResponse(response);
        }
    }
}
