/*
 * Serializable model of one book's detail data: two int status fields and two URLs, a Cware list,
 * a single OtherProductMapBean, and three lists of nested beans for reviews, liked books and
 * products. Each nested bean is a static class that also implements Serializable, which Java
 * serialization requires of every object reachable from the outer bean. All accessors are plain
 * get/set pairs with no checks or copies, and every field keeps its Java default (0, false or
 * null) until a setter runs.
 */
package com.obdera.accmobile.ebook.entity;

import com.obdera.accmobile.coursenew.entity.Cware;
import java.io.Serializable;
import java.util.List;

/**
 * 图书详情：商品、课件、评论、猜你喜欢
 */
public class BookDetailsBean implements Serializable {
    /**
     * Int status value, 0 until set; nothing here interprets it.
     */
    private int code;
    /**
     * A second int status field, independent of code; both default to 0, so an unset bean cannot
     * be told apart from a zero response.
     */
    private int flag;
    /**
     * The URL strings are stored as given and stay null until set; no format check is made.
     */
    private String returnedUrl;
    /**
     * A separate count, not derived from reviewList; nothing keeps it equal to reviewList.size(),
     * so the two may differ.
     */
    private int reviewCnt;
    private String shippingUrl;
    /**
     * The element type Cware comes from the coursenew package, so this bean depends on that
     * entity's shape.
     */
    private List<Cware> cwList;
    /**
     * A single object rather than a list, holding only price and id fields for one other product.
     */
    private OtherProductMapBean otherProductMap;
    /**
     * Each ReviewListBean carries its own productID, which nothing checks against this book.
     */
    private List<ReviewListBean> reviewList;
    private List<LikeBookListBean> likeBookList;
    /**
     * productList, likeBookList and reviewList are separate lists; nothing stops the same product
     * from appearing in more than one or removes duplicates.
     */
    private List<ProductListBean> productList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getReturnedUrl() {
        return returnedUrl;
    }

    public void setReturnedUrl(String returnedUrl) {
        this.returnedUrl = returnedUrl;
    }

    public int getReviewCnt() {
        return reviewCnt;
    }

    public void setReviewCnt(int reviewCnt) {
        this.reviewCnt = reviewCnt;
    }

    public String getShippingUrl() {
        return shippingUrl;
    }

    public void setShippingUrl(String shippingUrl) {
        this.shippingUrl = shippingUrl;
    }

    public List<Cware> getCwList() {
        return cwList;
    }

    /**
     * Stores the list reference itself, so changes the caller makes afterward are visible through
     * getCwList.
     */
    public void setCwList(List<Cware> cwList) {
        this.cwList = cwList;
    }

    public OtherProductMapBean getOtherProductMap() {
        return otherProductMap;
    }

    public void setOtherProductMap(OtherProductMapBean otherProductMap) {
        this.otherProductMap = otherProductMap;
    }

    public List<ReviewListBean> getReviewList() {
        return reviewList;
    }

    /**
     * Passing null sets reviews to null, not to an empty list, so readers must check before
     * iterating.
     */
    public void setReviewList(List<ReviewListBean> reviewList) {
        this.reviewList = reviewList;
    }

    public List<LikeBookListBean> getLikeBookList() {
        return likeBookList;
    }

    public void setLikeBookList(List<LikeBookListBean> likeBookList) {
        this.likeBookList = likeBookList;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    /**
     * One review: free-text context and title, the reviewer's memberid as a String, and the
     * reviewed productID as an int.
     */
    public static class ReviewListBean implements Serializable {
        private String context;
        private String memberid;
        /**
         * productID is an int here, as in the other nested beans, so it can be matched against
         * them directly.
         */
        private int productID;
        private String title;

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getMemberid() {
            return memberid;
        }

        public void setMemberid(String memberid) {
            this.memberid = memberid;
        }

        public int getProductID() {
            return productID;
        }

        public void setProductID(int productID) {
            this.productID = productID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A book in the liked list, with price, sale and display fields plus a selectState flag that
     * has its own accessors.
     */
    public static class LikeBookListBean implements Serializable {
        private int courseEduID;
        /**
         * accountDeg is a String while accountRat is an int; no conversion links them.
         */
        private String accountDeg;
        private int accountRat;
        private boolean canUseCard;
        private String content;
        private int destine;
        private int listNum;
        private int orderNum;
        private String picPath;
        private int saleCnt;
        private String shortName;
        /**
         * initPrice is an int but price is a double, so only price can carry a fractional amount;
         * nothing here keeps the two in any order.
         */
        private int initPrice;
        /**
         * isEbook is an int, not a boolean; its accessors are getIsEbook and setIsEbook, so bean
         * tools see a property named isEbook.
         */
        private int isEbook;
        private double price;
        private int productID;
        private String productName;
        private int reviewCnt;
        /**
         * selectState defaults to false, and setting it on one bean leaves the other beans in the
         * list untouched, so the caller must enforce any single-choice rule.
         */
        private boolean selectState;

        public boolean isSelectState() {
            return selectState;
        }

        public void setSelectState(boolean selectState) {
            this.selectState = selectState;
        }

        public int getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(int courseEduID) {
            this.courseEduID = courseEduID;
        }

        public String getAccountDeg() {
            return accountDeg;
        }

        public void setAccountDeg(String accountDeg) {
            this.accountDeg = accountDeg;
        }

        public int getAccountRat() {
            return accountRat;
        }

        public void setAccountRat(int accountRat) {
            this.accountRat = accountRat;
        }

        /**
         * Boolean getters use the is prefix, which JavaBeans introspection maps back to the
         * property canUseCard.
         */
        public boolean isCanUseCard() {
            return canUseCard;
        }

        public void setCanUseCard(boolean canUseCard) {
            this.canUseCard = canUseCard;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getDestine() {
            return destine;
        }

        public void setDestine(int destine) {
            this.destine = destine;
        }

        public int getListNum() {
            return listNum;
        }

        public void setListNum(int listNum) {
            this.listNum = listNum;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public int getSaleCnt() {
            return saleCnt;
        }

        public void setSaleCnt(int saleCnt) {
            this.saleCnt = saleCnt;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public int getInitPrice() {
            return initPrice;
        }

        public void setInitPrice(int initPrice) {
            this.initPrice = initPrice;
        }

        public int getIsEbook() {
            return isEbook;
        }

        public void setIsEbook(int isEbook) {
            this.isEbook = isEbook;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            // Stores the double unchanged; no rounding or scale is applied.
            this.price = price;
        }

        public int getProductID() {
            return productID;
        }

        public void setProductID(int productID) {
            this.productID = productID;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getReviewCnt() {
            return reviewCnt;
        }

        public void setReviewCnt(int reviewCnt) {
            this.reviewCnt = reviewCnt;
        }
    }

    /**
     * A four-field subset of LikeBookListBean with the same names and types, so values can be
     * copied across field by field.
     */
    public static class OtherProductMapBean implements Serializable {
        /**
         * An unfilled bean reports price 0.0 and productID 0, the Java defaults.
         */
        private int initPrice;
        private int isEbook;
        private double price;
        private int productID;

        public int getInitPrice() {
            return initPrice;
        }

        public void setInitPrice(int initPrice) {
            this.initPrice = initPrice;
        }

        public int getIsEbook() {
            return isEbook;
        }

        public void setIsEbook(int isEbook) {
            this.isEbook = isEbook;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getProductID() {
            return productID;
        }

        public void setProductID(int productID) {
            this.productID = productID;
        }
    }

    /**
     * The widest product bean here: it has the LikeBookListBean fields except reviewCnt and
     * selectState, plus actName, author, eduSubjectID, oos, printName, recomMsg, recommend and
     * rowNum.
     */
    public static class ProductListBean implements Serializable {
        private String accountDeg;
        private int accountRat;
        private String actName;
        private String author;
        private boolean canUseCard;
        private String content;
        private int courseEduID;
        private int destine;
        private int eduSubjectID;
        private int initPrice;
        private int isEbook;
        private int listNum;
        /**
         * oos is a boolean read through isOos, unlike isEbook, which is an int read through
         * getIsEbook.
         */
        private boolean oos;
        private int orderNum;
        private String picPath;
        private double price;
        private String printName;
        private int productID;
        private String productName;
        private String recomMsg;
        /**
         * recommend is an int and recomMsg a separate String; nothing ties a message to a nonzero
         * recommend.
         */
        private int recommend;
        /**
         * rowNum is stored as given and is not checked against the bean's position in any list.
         */
        private int rowNum;
        private int saleCnt;
        private String shortName;

        public String getAccountDeg() {
            return accountDeg;
        }

        public void setAccountDeg(String accountDeg) {
            this.accountDeg = accountDeg;
        }

        public int getAccountRat() {
            return accountRat;
        }

        public void setAccountRat(int accountRat) {
            this.accountRat = accountRat;
        }

        public String getActName() {
            return actName;
        }

        public void setActName(String actName) {
            this.actName = actName;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public boolean isCanUseCard() {
            return canUseCard;
        }

        public void setCanUseCard(boolean canUseCard) {
            this.canUseCard = canUseCard;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(int courseEduID) {
            this.courseEduID = courseEduID;
        }

        public int getDestine() {
            return destine;
        }

        public void setDestine(int destine) {
            this.destine = destine;
        }

        /**
         * Among the beans in this class, only ProductListBean has eduSubjectID.
         */
        public int getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(int eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public int getInitPrice() {
            return initPrice;
        }

        public void setInitPrice(int initPrice) {
            this.initPrice = initPrice;
        }

        public int getIsEbook() {
            return isEbook;
        }

        public void setIsEbook(int isEbook) {
            this.isEbook = isEbook;
        }

        public int getListNum() {
            return listNum;
        }

        public void setListNum(int listNum) {
            this.listNum = listNum;
        }

        public boolean isOos() {
            return oos;
        }

        public void setOos(boolean oos) {
            this.oos = oos;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getPrintName() {
            return printName;
        }

        public void setPrintName(String printName) {
            this.printName = printName;
        }

        public int getProductID() {
            return productID;
        }

        public void setProductID(int productID) {
            this.productID = productID;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getRecomMsg() {
            return recomMsg;
        }

        public void setRecomMsg(String recomMsg) {
            this.recomMsg = recomMsg;
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public int getRowNum() {
            return rowNum;
        }

        public void setRowNum(int rowNum) {
            this.rowNum = rowNum;
        }

        public int getSaleCnt() {
            return saleCnt;
        }

        /**
         * Any int is accepted, including a negative count.
         */
        public void setSaleCnt(int saleCnt) {
            this.saleCnt = saleCnt;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }
    }
}
