/*
 * Reads only the "code" field of a reply and records success on the builder: "1" means true,
 * anything else, including a missing code, means false.
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BooleanResultParser<S> extends ResponseParser<S> {

    @Override
    public List<S> parse(BuildResult<S> builder, String json) {
        try {
            JSONObject jsonBol = new JSONObject(json);
            String code = jsonBol.optString("code");
            if ("1".equals(code)) {
                builder.setSuccess(true);
            } else {
                builder.setSuccess(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always returns null; malformed JSON leaves the success flag unset.
        return null;
    }

}
