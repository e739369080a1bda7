/*
 * A Volley request that decodes the response body to a String and reports it, or a failure
 * message, to a single ProviderCallback. parseNetworkResponse decodes the bytes, deliverResponse
 * passes the text to deliverSuccess, and deliverError routes through mErrorListener. Every request
 * sends a User-Agent header. The params map is only stored for callers such as BaseProvider and is
 * not sent by this class. With no listener set, outcomes are dropped.
 */
package com.obdera.framework.request.provider.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.framework.util.PhoneUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 1.封装成String上面的请求 2.Header可以自定义.
 */
public abstract class VolleyStringRequest extends Request {

  /**
   * Falls back to "request fail" when the error or its message is null; exceptions while reading
   * the message are ignored.
   */
  private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
    @Override
    public void onErrorResponse(VolleyError error) {
      String errorMsg = "request fail";
      try {
        if (error != null && error.getMessage() != null) {
          errorMsg = error.getMessage().toString();
        }
      } catch (Exception ignored) {
      }
      if (listener != null) {
        listener.onError(errorMsg);
      }
    }
  };

  private ProviderCallback listener;
  private Map<String, String> params;

  @Override
  protected void deliverResponse(Object response) {
    // The cast holds because parseNetworkResponse always produces a String.
    deliverSuccess((String) response);
  }

  public Map<String, String> getRequestParams(){
    return params;
  }
  public void setRequestParams(Map<String, String> params){
    this.params = params;
  }

  public VolleyStringRequest(int method, String url) {
    // No Volley error listener is passed because deliverError is overridden to use mErrorListener.
    super(method, url, null);
  }

  @Override
  public void deliverError(VolleyError error) {
    mErrorListener.onErrorResponse(error);
  }

  public void setListener(ProviderCallback listener) {
    this.listener = listener;
  }

  protected void deliverSuccess(String response) {
    if (listener != null) {
      listener.onSuccess(response);
    }
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {
    String parsed;
    try {
      // Uses the charset from the response headers, or Volley's default when none is named; an
      // unsupported charset falls back to the platform default.
      parsed = new String(response.data,
          HttpHeaderParser.parseCharset(response.headers));
    } catch (UnsupportedEncodingException e) {
      parsed = new String(response.data);
    }
    return Response.success(parsed,
        HttpHeaderParser.parseCacheHeaders(response));
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    // A new map on each call containing only User-Agent, which replaces Volley's default headers.
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("User-Agent", PhoneUtil.getUserAgent());
    return headers;
  }
}
