/*
 * A POST string request whose form parameters come from the subclass's buildParams.
 */
package com.obdera.framework.request.provider.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.obdera.framework.log.Logger;

import java.util.Map;

public abstract class JsonPostRequest extends VolleyStringRequest {

    public JsonPostRequest(String url) {
        super(Request.Method.POST, url);
        Logger.info("JsonPostRequest", "url=%s", url);
    }


    /**
     * Volley calls getParams when it builds the body, so buildParams runs at send time and Volley
     * form-encodes the returned map.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return buildParams();
    }

    public abstract Map<String, String> buildParams();
}
