/*
 * Makes a Volley GET request that decodes the raw response bytes into a String, using the charset
 * from the response headers, and hands that String to a listener. It extends the raw Request type,
 * so deliverResponse receives an Object and casts it to String before passing it on.
 */
package com.obdera.accmobile.ebook.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class EbookStringRequest extends Request {
	private Response.Listener<String> listener;

	public EbookStringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	protected void deliverString(String response) {
		// With no listener, the decoded response is quietly dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	protected void deliverResponse(Object response) {
		deliverString((String) response);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the response headers through HttpHeaderParser.parseCharset.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// An unsupported charset still counts as a success, so the listener is called with
			// null.
			parsed = null;
		}
		// Cache headers come from the response, so Volley's cache can store and reuse the result.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
