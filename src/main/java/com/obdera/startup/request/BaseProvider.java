/*
 * Base for one-shot network calls: a subclass picks GET or POST by mode, calls initRequest with
 * the URL and body parameters, then enqueue, and receives the result through its own onSuccess and
 * onError.
 */
package com.obdera.startup.request;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ProviderCallback;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

import java.util.Map;

public abstract class BaseProvider implements ProviderCallback {

	private String tag = "CommonProvider";

	// 0: GET, 1: POST
	int mode;

	VolleyStringRequest request;

	public BaseProvider(int mode) {
		this.mode = mode;
	}

	/**
	 * Must run before enqueue, which otherwise queues a null request; mode 1 builds a POST whose
	 * body is params, and any other mode builds a GET with the URL alone.
	 */
	public void initRequest(String url, Map<String, String> params) {
		if (mode == 0) {
			request = new JsonGetRequest(url);
		} else if (mode == 1) {
			request = new JsonPostRequest(url) {
				@Override
				public Map<String, String> buildParams() {
					if (params == null) {
						Logger.error(tag, "未设置map");
					}
					// A null map is logged but still returned as the POST body.
					return params;
				}
			};
		} else {
			request = new JsonGetRequest(url);
		}

		request.setListener(this);
	}

	public void enqueue() {
		BaseVolleyApplication.getInstance().addToRequestQueue(request);
	}
}
