/*
 * A GET string request for the given URL, which logs the URL when built.
 */
package com.obdera.framework.request.provider.volley;

import com.android.volley.Request;
import com.obdera.framework.log.Logger;

public class JsonGetRequest extends VolleyStringRequest {
	public JsonGetRequest(String url) {
		super(Request.Method.GET, url);
		Logger.info("JsonGetRequest", "url=%s", url);
	}
}
