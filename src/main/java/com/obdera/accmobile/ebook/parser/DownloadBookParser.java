/*
 * Turns a response holding an ebookList array into DownLoadBook entries, each carrying a download
 * URL, an id and a name. A null body or invalid JSON gives null, while a missing or empty array
 * gives an empty list, so callers must tell "no books" apart from failure.
 */
package com.obdera.accmobile.ebook.parser;

import com.obdera.accmobile.ebook.entity.DownLoadBook;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadBookParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> buildResult, String result) {
        return parseDownloadBooks(result);
    }

    private List<S> parseDownloadBooks(String bookList) {
        if (bookList != null) {
            List<S> lists = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(bookList);
                JSONArray ebookList = jsonObject.optJSONArray("ebookList");
                if (ebookList != null && ebookList.length() > 0) {
                    JSONObject jsonObject2 = null;
                    for (int i = 0; i < ebookList.length(); i++) {
                        jsonObject2 = ebookList.optJSONObject(i);
                        // Entries that are not JSON objects are skipped.
                        if (jsonObject2 != null) {
                            String downURL = jsonObject2.optString("downURL");
                            // ebookID is read as an int and stored as a string, so a missing id
                            // becomes "0".
                            int ebookID = jsonObject2.optInt("ebookID");
                            String ebookName = jsonObject2.optString("ebookName");
                            DownLoadBook bookInfo = new DownLoadBook();
                            bookInfo.setDownloadUrl(downURL);
                            bookInfo.setBookId(String.valueOf(ebookID));
                            bookInfo.setBookName(ebookName);
                            // The cast is unchecked. If S is not a supertype of DownLoadBook,
                            // reading an element later throws ClassCastException.
                            lists.add((S) bookInfo);
                        }
                    }
                }
                return lists;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a null body or after a swallowed JSONException.
        return null;
    }
}
