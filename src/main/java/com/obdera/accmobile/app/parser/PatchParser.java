/*
 * Routes a response to one of the PatchJsonParser methods based on the RequestType held in the
 * inherited params field, which must be set before parse runs. IS_PATCH, PATCH_PROGRAM and
 * GET_ACTIVITY_DATE each map to their own method; any other type returns null rather than an empty
 * list.
 */
package com.obdera.accmobile.app.parser;

import com.obdera.accmobile.app.request.RequestType;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

public class PatchParser<S> extends ResponseParser<S> {

    private final PatchJsonParser patchParser = new PatchJsonParser<>();


    @Override
    public List<S> parse(BuildResult<S> mBuildResult, String response) {
        List data;
        // The cast throws ClassCastException if params is not a RequestType.
        switch ((RequestType) params) {
            case IS_PATCH:
                data = patchParser.parseActivation(response);
                break;
            case PATCH_PROGRAM:
                data = patchParser.parsePatchProgram(response);
                break;

            case GET_ACTIVITY_DATE:
                data = patchParser.parsePlanne(response);
                break;
            default:
                data = null;
                break;
        }

        return data;
    }
}
