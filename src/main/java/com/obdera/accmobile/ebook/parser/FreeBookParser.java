/*
 * Sends a free-book response to the FreeBookJsonParser method that matches the request type held
 * in the inherited params field, and returns that method's list unchanged.
 */
package com.obdera.accmobile.ebook.parser;

import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

public class FreeBookParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> buildResult, String result) {
        // params must be an EbookApiType or this cast throws ClassCastException. A null params
        // makes the switch throw NullPointerException.
        EbookApiType type = (EbookApiType) params;
        List list = null;
        switch (type) {
            case GETFREEBOOKCLASSIFY:
                list = FreeBookJsonParser.parseFreeBookClassify(result);
                break;
            case GETCLASSIFYBOOKDETAILS:
                list = FreeBookJsonParser.parseFreeBookClassifyDetails(result);
                break;
            case GETBOOKDETAILSANDCOMMEND:
                list = FreeBookJsonParser.parseFreeBookDetailsAndCommend(result);
                break;
        }
        // Any other constant leaves list null. The raw list is returned as List<S> without a
        // check.
        return list;

    }
}
