/*
 * Serializable bookshelf response whose setters copy incoming lists into fresh ArrayLists.
 */
package com.obdera.accmobile.ebook.entity.bookshelfbean;

import com.obdera.accmobile.ebook.entity.Book;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 书架：已购图书与推荐图书
 */
public class ShelfBook implements Serializable {
    private String code;
    /**
     * Declared as ArrayList so the getters return ArrayList without a cast.
     */
    private ArrayList<Book> userOrderList;
    private ArrayList<Book> recommendList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<Book> getUserOrderList() {
        return userOrderList;
    }

    public void setUserOrderList(List<Book> userOrderList) {
        // The copy means later edits to the caller's list don't reach this object, and null stays
        // null; the getters return the internal list, so edits made through them do.
        this.userOrderList = userOrderList == null ? null : new ArrayList<>(userOrderList);
    }

    public ArrayList<Book> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<Book> recommendList) {
        this.recommendList = recommendList == null ? null : new ArrayList<>(recommendList);
    }
}
