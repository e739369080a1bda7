package com.obdera.accmobile.ebook.entity.bookshelfbean;

import com.obdera.accmobile.ebook.entity.Book;
import java.io.Serializable;
import java.util.List;

/**
 * 书架：已购图书与推荐图书
 */
public class ShelfBook implements Serializable {
    private String code;
    private List<Book> userOrderList;
    private List<Book> recommendList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Book> getUserOrderList() {
        return userOrderList;
    }

    public void setUserOrderList(List<Book> userOrderList) {
        this.userOrderList = userOrderList;
    }

    public List<Book> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<Book> recommendList) {
        this.recommendList = recommendList;
    }
}
