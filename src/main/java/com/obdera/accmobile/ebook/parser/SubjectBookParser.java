/*
 * Parses a subject's book-list response into one SubjectBooks bean that carries the response code,
 * the message and one BookListInfoBean per entry of bookListInfo. parse delegates to the public
 * parseSubjectBooks, which can also be called directly with raw text. The bean is added to the
 * returned list only when the book array has entries. An empty or absent array yields an empty
 * list, while empty input or invalid JSON yields null.
 */
package com.obdera.accmobile.ebook.parser;

import android.text.TextUtils;

import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectBookParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> buildResult, String result) {
        return parseSubjectBooks(result);
    }

    public List<S> parseSubjectBooks(String result) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(result)) {

            SubjectBooks subjectBooks = new SubjectBooks();
            ArrayList<S> lists = new ArrayList<>();
            List<SubjectBooks.BookListInfoBean> bookListInfo = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // code and msg are stored before the array is checked, but they reach the caller
                // only when at least one book is present. An error response with no books returns
                // an empty list, and its msg is not passed on.
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                subjectBooks.setCode(code);
                subjectBooks.setMsg(msg);
                // 书籍
                JSONArray jsonBooks = jsonObject.optJSONArray("bookListInfo");
                // This condition chooses between a one-element list and an empty one.
                if (jsonBooks != null && jsonBooks.length() > 0) {
                    for (int i = 0; i < jsonBooks.length(); i++) {
                        SubjectBooks.BookListInfoBean bookListInfoBean = new SubjectBooks.BookListInfoBean();
                        JSONObject jsonBook = jsonBooks.optJSONObject(i);
                        bookListInfoBean.setAccountFav(jsonBook.optInt("accountFav"));
                        bookListInfoBean.setAccountRat(jsonBook.optInt("accountRat"));
                        bookListInfoBean.setAccountRev(jsonBook.optInt("accountRev"));
                        bookListInfoBean.setAccountSal(jsonBook.optInt("accountSal"));
                        bookListInfoBean.setAuthor(jsonBook.optString("author"));
                        bookListInfoBean.setDestine(jsonBook.optInt("destine"));
                        // The key is "eBookID" with a lower-case e; a missing id becomes 0.
                        bookListInfoBean.setEBookID(jsonBook.optInt("eBookID"));
                        bookListInfoBean.setFlag(jsonBook.optInt("flag"));
                        bookListInfoBean.setGiveNumber(jsonBook.optInt("giveNumber"));
                        bookListInfoBean.setInitPrice(jsonBook.optInt("initPrice"));
                        bookListInfoBean.setIsEbook(jsonBook.optInt("isEbook"));
                        bookListInfoBean.setListNum(jsonBook.optInt("listNum"));
                        // oos and stopSale are booleans here, and a missing key reads as false.
                        bookListInfoBean.setOos(jsonBook.optBoolean("oos"));
                        bookListInfoBean.setOrderNum(jsonBook.optInt("orderNum"));
                        bookListInfoBean.setPicPath(jsonBook.optString("picPath"));
                        // A missing price becomes NaN rather than 0.
                        bookListInfoBean.setPrice(jsonBook.optDouble("price"));
                        bookListInfoBean.setProductID(jsonBook.optInt("productID"));
                        bookListInfoBean.setProductName(jsonBook.optString("productName"));
                        bookListInfoBean.setProductType(jsonBook.optInt("productType"));
                        bookListInfoBean.setRow(jsonBook.optInt("row"));
                        bookListInfoBean.setShortName(jsonBook.optString("shortName"));
                        bookListInfoBean.setStopSale(jsonBook.optBoolean("stopSale"));
                        bookListInfo.add(bookListInfoBean);
                    }
                    subjectBooks.setBookListInfo(bookListInfo);

                    // The cast is unchecked, so S must be a supertype of SubjectBooks, or reading
                    // the element throws ClassCastException.
                    lists.add((S) subjectBooks);
                }
                return lists;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a JSONException, which is printed and swallowed.
            return null;
        }
        // Returned for null or empty input.
        return null;
    }
}
