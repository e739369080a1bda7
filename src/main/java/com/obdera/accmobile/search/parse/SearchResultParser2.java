/*
 * Turns a raw search response into a typed list. It hands the text to the SearchResultParser
 * method that matches the request type held in the inherited params field, then casts the result
 * to List<S>.
 */
package com.obdera.accmobile.search.parse;

import com.obdera.accmobile.search.api.SearchRequestType;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

public class SearchResultParser2<S> extends ResponseParser<S> {
    private SearchResultParser parser = new SearchResultParser();
    public static final String TAG = "b";

    @Override
    public List<S> parse(BuildResult<S> buildResult, String response) {
        Logger.info(TAG, "parser: response = " + response);
        List<S> res = null;
        // A request whose params are not a SearchRequestType fails this cast.
        SearchRequestType requestType = (SearchRequestType) params;
        switch (requestType) {

            case GET_HOTWORD:
               res =( List<S>)parser.parseHotWords(response);
                break;
            case GET_SUGGESTWORD:
                res = (List<S>)parser.parsePromptWords(response);
                break;
            case GET_SEARCHINFO:
                res =( List<S>)parser.parseSearchInfo(response);
                break;
            case GET_BUY_COURSE:
                res = (List<S>)parser.parseIsBuy(response);
                break;
            case GET_RECOMMEND_INFO:
                res = (List<S>)parser.parsePointList(response);
                break;
            case GET_PICTURE:
                res = (List<S>)parser.parsePictureList(response);
                break;

        }
        // A null or empty list marks the build as failed, yet that result is still returned to the
        // caller.
        buildResult.setSuccess(res != null && res.size() > 0);
        return res;

    }
}
