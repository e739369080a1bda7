/*
 * Parses the bookshelf response into one ShelfBook holding two Book lists, recommended titles and
 * the user's ordered titles, and parse wraps it in a one-element list. The same field mapping is
 * applied to both arrays, with isBuy set to 0 for recommendations and 1 for orders; only orders
 * read closeDate and only recommendations read accountRat. parse never returns null: an empty body
 * yields a ShelfBook with nothing set.
 */
package com.obdera.accmobile.ebook.parser;

import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.bookshelfbean.ShelfBook;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 书架返回数据解析
 */
public class ShelfBookParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> result, String response) {
        List<S> dataList = new ArrayList<S>();
        // The ShelfBook is cast unchecked to S, so S must be ShelfBook for callers reading the
        // element.
        dataList.add((S) parseShelfBook(response));
        return dataList;
    }

    private ShelfBook parseShelfBook(String response) {
        ShelfBook shelfBook = new ShelfBook();
        if (StringUtil2.isNotEmpty(response)) {
            JSONObject object;
            try {
                object = new JSONObject(response);
                // getString throws when code is missing, so such a body ends in the catch with
                // code unset; a numeric code is returned as text, so 1 and "1" both match.
                String code = object.getString("code");
                if ("1".equals(code)) {
                    // These lists are attached only when their keys exist, so an absent key leaves
                    // that list unset on the ShelfBook rather than empty.
                    List<Book> userOrderList = new ArrayList<>();
                    List<Book> recommendList = new ArrayList<>();

                    if (object.has("recommendList")) {
                        // getJSONArray throws if recommendList is not an array, skipping both
                        // lists and setCode.
                        JSONArray recommendListArray = object.getJSONArray("recommendList");
                        int size = recommendListArray.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = recommendListArray
                                    .getJSONObject(i);
                            Book book = new Book();
                            // Every field is read with optString, so missing values become empty
                            // strings and numbers become their text form, such as price 12.5
                            // becoming "12.5".
                            book.setBookId(jsonObject.optString("productID"));// 书的代码
                            book.setBookMajorId(jsonObject.optString("classID"));// 书的专业代码
                            book.setBookTopicId(jsonObject
                                    .optString("smallClassID"));// 书的专题代码
                            book.setBookMajorName(jsonObject.optString("publisher"));// 出版社
                            book.setBookName(jsonObject.optString("shortName"));// 书名
                            book.setBookUrl(jsonObject.optString("picPath"));// 图片的链接
                            book.setBookAuthor(jsonObject.optString("author"));// 作者
                            book.setBookIntroAuthor(jsonObject
                                    .optString("introAuthor"));// 简介作者
                            book.setBookPublisher(jsonObject.optString("publisher"));// 出版者
                            book.setBookPublishDate(jsonObject
                                    .optString("publishDate"));// 出版时间
                            book.setBookPage(jsonObject.optString("page"));// 页数
                            book.setBookContent(jsonObject.optString("content"));// 书的介绍
                            book.setBookInitPrice(jsonObject.optString("initPrice"));// 原价
                            book.setBookPrice(jsonObject.optString("price"));// 现价
                            book.setBookRecommend(jsonObject.optString("recommend"));// 是否推荐
                            // 是否能用畅元卡 canUseCard
                            if (jsonObject.optBoolean("canUseCard")) {
                                book.setBookCanUseCard(1);
                            } else {
                                book.setBookCanUseCard(0);
                            }
                            // 是否无货 oos
                            if (jsonObject.optBoolean("oos")) {
                                book.setBookOos(1);
                            } else {
                                book.setBookOos(0);
                            }
                            book.setBookIsbn(jsonObject.optString("isbn"));// isbn
                            // accountRat is kept as text here, and is read only for recommended
                            // titles.
                            book.setGoodRepValue(jsonObject
                                    .optString("accountRat")); // 好评率
                            // 0 marks a recommended title as not bought, in contrast to 1 for
                            // ordered titles below.
                            book.setIsBuy(0);
                            recommendList.add(book);
                        }
                        // Recommendations are attached before userOrderList is read, so a
                        // JSONException there leaves this list set while code stays unset.
                        shelfBook.setRecommendList(recommendList);
                    }
                    if (object.has("userOrderList")) {
                        // Like recommendList, a non-array value here throws and leaves code unset.
                        JSONArray orderListArray = object.getJSONArray("userOrderList");
                        int size = orderListArray.length();
                        // size is read once; the loop mirrors the recommendation loop but ends
                        // with isBuy 1.
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = orderListArray.getJSONObject(i);
                            Book book = new Book();
                            book.setBookId(jsonObject.optString("productID"));// 书的代码
                            book.setBookMajorId(jsonObject.optString("classID"));// 书的专业代码
                            book.setBookTopicId(jsonObject
                                    .optString("smallClassID"));// 书的专题代码
                            book.setBookMajorName(jsonObject.optString("publisher"));// 出版社
                            book.setBookName(jsonObject.optString("shortName"));// 书名
                            book.setBookUrl(jsonObject.optString("picPath"));// 图片的链接
                            book.setBookAuthor(jsonObject.optString("author"));// 作者
                            book.setBookIntroAuthor(jsonObject
                                    .optString("introAuthor"));// 简介作者
                            book.setBookPublisher(jsonObject.optString("publisher"));// 出版者
                            book.setBookPublishDate(jsonObject
                                    .optString("publishDate"));// 出版时间
                            book.setBookPage(jsonObject.optString("page"));// 页数
                            book.setBookContent(jsonObject.optString("content"));// 书的介绍
                            book.setBookInitPrice(jsonObject.optString("initPrice"));// 原价
                            book.setBookPrice(jsonObject.optString("price"));// 现价
                            book.setBookRecommend(jsonObject.optString("recommend"));// 是否推荐
                            book.setCloseTime(jsonObject.optString("closeDate"));// 闭卷时间
                            // 是否能用畅元卡 canUseCard
                            if (jsonObject.optBoolean("canUseCard")) {
                                book.setBookCanUseCard(1);
                            } else {
                                book.setBookCanUseCard(0);
                            }
                            // 是否无货 oos
                            if (jsonObject.optBoolean("oos")) {
                                book.setBookOos(1);
                            } else {
                                book.setBookOos(0);
                            }
                            book.setBookIsbn(jsonObject.optString("isbn"));// isbn
                            book.setIsBuy(1);
                            userOrderList.add(book);
                        }
                        shelfBook.setUserOrderList(userOrderList);
                    }
                }
                // code is stored for any value that parsed, including codes other than "1", which
                // leave both lists unset; callers can test it to tell success apart.
                shelfBook.setCode(code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A body that fails to parse still returns this ShelfBook, with only the fields set before
        // the failure.
        return shelfBook;
    }

}
