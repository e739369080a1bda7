/*
 * Holds one textbook's details and the user's state for it, on top of the download data in
 * DownLoadBook, and is Serializable so whole objects can be passed or stored. Most members are
 * plain accessors; only two getters derive their values. getGoodRepPer replaces a missing or zero
 * rating with "100%" and writes that back into the field, and getFloatGoodRepValue turns
 * goodRepValue into a Float through ScoreUtils.parseScoreLevel. equals and hashCode both defer to
 * the superclass, so the fields declared here play no part in comparisons.
 */
package com.obdera.accmobile.ebook.entity;

import com.obdera.accmobile.ebook.utils.ScoreUtils;

import java.io.Serializable;

/**
 * 教材实体类
 */
public class Book extends DownLoadBook implements Serializable {
    /**
     * Fixed at 1; if it changes, Book objects serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Values for isErratum: 1 means an erratum has been reported, 0 means none.
     */
    public static final int HAS_ERRATUM = 1;
    public static final int NO_ERRATUM = 0;
    public static final String NOT_TAOCAN = "1";
    /**
     * HASBOOK and OOS are Strings, but bookOos is an int, so one side must be converted before
     * they are compared.
     */
    public static final String HASBOOK = "0";
    public static final String OOS = "1";
    private String bookMajorId;
    private String bookTopicId;
    private String bookMajorName;
    private String bookUrl;
    private String bookAuthor;
    private String bookIntroAuthor;
    private String bookPublisher;
    private String bookPublishDate;
    private String bookPage;
    private String bookContent;
    private String bookInitPrice;
    private String bookPrice;
    private String bookRecommend;
    /**
     * Kept as an int flag, unlike most fields here, which are Strings even when they hold numbers.
     */
    private int bookCanUseCard;
    /** 1--无货（下架），0--有货 */
    private int bookOos;
    private String bookIsbn;
    /**
     * isBuy and isShow are int flags with no range check; any int can be set.
     */
    private int isBuy;
    private int isShow;
    /** 是否报道过勘误, 0无勘误，1有勘误 **/
    private int isErratum;

    /**
     * listNum, commentCount and saleCnt hold counts as text, so callers must parse them before any
     * arithmetic.
     */
    private String listNum;
    private String commentCount;
    private String goodRepPer;
    /**
     * Stored as plain text, with no format check; read together with isErratum.
     */
    private String erratumTime;
    private String goodRepValue;
    private String saleCnt;

    private String destine;

    /** 推荐提示语 **/
    private String recomMsg;

    /** 书到闭课的时间 **/
    private String closeTime;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not, so a null String
        // prints as 'null'. The superclass's own string is appended at the end.
        return "Book{" +
                "bookMajorId='" + bookMajorId + '\'' +
                ", bookTopicId='" + bookTopicId + '\'' +
                ", bookMajorName='" + bookMajorName + '\'' +
                ", bookUrl='" + bookUrl + '\'' +
                ", bookAuthor='" + bookAuthor + '\'' +
                ", bookIntroAuthor='" + bookIntroAuthor + '\'' +
                ", bookPublisher='" + bookPublisher + '\'' +
                ", bookPublishDate='" + bookPublishDate + '\'' +
                ", bookPage='" + bookPage + '\'' +
                ", bookContent='" + bookContent + '\'' +
                ", bookInitPrice='" + bookInitPrice + '\'' +
                ", bookPrice='" + bookPrice + '\'' +
                ", bookRecommend='" + bookRecommend + '\'' +
                ", bookCanUseCard=" + bookCanUseCard +
                ", bookOos=" + bookOos +
                ", bookIsbn='" + bookIsbn + '\'' +
                ", isBuy=" + isBuy +
                ", isShow=" + isShow +
                ", listNum='" + listNum + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", goodRepPer='" + goodRepPer + '\'' +
                ", isErratum=" + isErratum +
                ", erratumTime='" + erratumTime + '\'' +
                ", goodRepValue='" + goodRepValue + '\'' +
                ", saleCnt='" + saleCnt + '\'' +
                ", destine='" + destine + '\'' +
                ", recomMsg='" + recomMsg + '\'' +
                ", closeTime='" + closeTime + '\'' +
                "} " + super.toString();
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getBookIsbn() {
        return bookIsbn;
    }

    public void setBookIsbn(String bookIsbn) {
        this.bookIsbn = bookIsbn;
    }

    public String getBookMajorId() {
        return bookMajorId;
    }

    public void setBookMajorId(String bookMajorId) {
        this.bookMajorId = bookMajorId;
    }

    public String getBookTopicId() {
        return bookTopicId;
    }

    public void setBookTopicId(String bookTopicId) {
        this.bookTopicId = bookTopicId;
    }

    public String getBookMajorName() {
        return bookMajorName;
    }

    public void setBookMajorName(String bookMajorName) {
        this.bookMajorName = bookMajorName;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookIntroAuthor() {
        return bookIntroAuthor;
    }

    public void setBookIntroAuthor(String bookIntroAuthor) {
        this.bookIntroAuthor = bookIntroAuthor;
    }

    public String getBookPublisher() {
        return bookPublisher;
    }

    public void setBookPublisher(String bookPublisher) {
        this.bookPublisher = bookPublisher;
    }

    public String getBookPublishDate() {
        return bookPublishDate;
    }

    public void setBookPublishDate(String bookPublishDate) {
        this.bookPublishDate = bookPublishDate;
    }

    public String getBookPage() {
        return bookPage;
    }

    public void setBookPage(String bookPage) {
        this.bookPage = bookPage;
    }

    public String getBookContent() {
        return bookContent;
    }

    public void setBookContent(String bookContent) {
        this.bookContent = bookContent;
    }

    public String getBookInitPrice() {
        return bookInitPrice;
    }

    public void setBookInitPrice(String bookInitPrice) {
        this.bookInitPrice = bookInitPrice;
    }

    public String getBookPrice() {
        return bookPrice;
    }

    public void setBookPrice(String bookPrice) {
        this.bookPrice = bookPrice;
    }

    public String getBookRecommend() {
        return bookRecommend;
    }

    public void setBookRecommend(String bookRecommend) {
        this.bookRecommend = bookRecommend;
    }

    public int getBookCanUseCard() {
        return bookCanUseCard;
    }

    public void setBookCanUseCard(int bookCanUseCard) {
        this.bookCanUseCard = bookCanUseCard;
    }

    public int getBookOos() {
        return bookOos;
    }

    public void setBookOos(int bookOos) {
        this.bookOos = bookOos;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getListNum() {
        return listNum;
    }

    public void setListNum(String listNum) {
        this.listNum = listNum;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getGoodRepPer() {
        // Three inputs count as missing: "0", the literal text "null", and a real null. Calling
        // equals on the constant means a null field does not throw before the explicit null check.
        // For example, "0" gives "100%", while "95%" is returned as it is.
        if ("0".equals(goodRepPer) || "null".equals(goodRepPer) || goodRepPer == null) {
            // The replacement is stored in the field, so once this getter has run, toString also
            // shows "100%".
            goodRepPer = "100%";
        }
        return goodRepPer;
    }

    public void setGoodRepPer(String goodRepPer) {
        this.goodRepPer = goodRepPer;
    }

    @Override
    public boolean equals(Object o) {
        // Only DownLoadBook decides equality, so two Books that differ only in fields declared
        // here can still compare equal.
        return super.equals(o);
    }

    public int getIsErratum() {
        return isErratum;
    }

    public void setIsErratum(int isErratum) {
        this.isErratum = isErratum;
    }

    public String getErratumTime() {
        return erratumTime;
    }

    public void setErratumTime(String erratumTime) {
        this.erratumTime = erratumTime;
    }

    public String getGoodRepValue() {
        return goodRepValue;
    }

    public void setGoodRepValue(String goodRepValue) {
        this.goodRepValue = goodRepValue;
    }

    public Float getFloatGoodRepValue() {
        // The result of parseScoreLevel is cast to float and autoboxed, so this method never
        // returns null itself.
        return (float) ScoreUtils.parseScoreLevel(this.goodRepValue);
    }

    public String getSaleCnt() {
        return saleCnt;
    }

    public void setSaleCnt(String saleCnt) {
        this.saleCnt = saleCnt;
    }

    @Override
    public int hashCode() {
        // Deferring to the superclass, just as equals does, keeps equal objects giving equal hash
        // codes.
        return super.hashCode();
    }

    public String getDestine() {
        return destine;
    }

    public void setDestine(String destine) {
        this.destine = destine;
    }

    public String getRecomMsg() {
        return recomMsg;
    }

    public void setRecomMsg(String recomMsg) {
        this.recomMsg = recomMsg;
    }
}
