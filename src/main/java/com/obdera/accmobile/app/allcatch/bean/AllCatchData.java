/*
 * Holds one captured event, either a click or a page visit. Its fields are named exactly like the
 * all_catch columns that AllCatchDbHelper creates. Gson uses the same names as JSON keys when
 * UpLoadAllCatchDataService sends rows, so renaming a field changes both the column it pairs with
 * and the uploaded key. Every value is a String, including times and durations.
 */
package com.obdera.accmobile.app.allcatch.bean;

/**
 * 一条全局捕捉记录（点击或页面停留），对应 all_catch 表的一行。
 */
public class AllCatchData {

    /**
     * ViewClickTracker and PageTracker both set this to the same millisecond timestamp as time,
     * taken when the row is built.
     */
    private String upDataTime;
    private String clickViewID;
    /**
     * Either "click" (ViewClickTracker.TYPE_CLICK) or "page" (PageTracker) in the rows these
     * trackers write.
     */
    private String dateType;
    /**
     * The class name of the page that was paused before this event, taken from
     * PageTracker.previousPage. It may be null.
     */
    private String attachVC;
    /**
     * For clicks, this is the activity or callback target class name. For page rows, it is the
     * paused activity's class name.
     */
    private String currentVC;
    /**
     * A resource entry name or a numeric id string. For dialog clicks, it holds the dialog's class
     * name instead.
     */
    private String viewID;
    /**
     * A slash-separated chain of simple class names from the outermost parent View down to the
     * clicked view.
     */
    private String viewPath;
    private String time;
    private String uid;
    private String netStatus;
    private String netType;
    private String netOperator;
    private String longitude;
    private String latitude;
    private String remarks;
    private String pageName;
    /**
     * appearTime and disAppearTime are epoch milliseconds as text, and pageRestTime is their
     * difference. Only page rows carry them.
     */
    private String appearTime;
    private String disAppearTime;
    private String pageRestTime;

    public String getUpDataTime() {
        return upDataTime;
    }

    public void setUpDataTime(String upDataTime) {
        this.upDataTime = upDataTime;
    }

    public String getClickViewID() {
        return clickViewID;
    }

    public void setClickViewID(String clickViewID) {
        this.clickViewID = clickViewID;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getAttachVC() {
        return attachVC;
    }

    public void setAttachVC(String attachVC) {
        this.attachVC = attachVC;
    }

    public String getCurrentVC() {
        return currentVC;
    }

    public void setCurrentVC(String currentVC) {
        this.currentVC = currentVC;
    }

    public String getViewID() {
        return viewID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    public String getViewPath() {
        return viewPath;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNetOperator() {
        return netOperator;
    }

    public void setNetOperator(String netOperator) {
        this.netOperator = netOperator;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getAppearTime() {
        return appearTime;
    }

    public void setAppearTime(String appearTime) {
        this.appearTime = appearTime;
    }

    public String getDisAppearTime() {
        return disAppearTime;
    }

    public void setDisAppearTime(String disAppearTime) {
        this.disAppearTime = disAppearTime;
    }

    public String getPageRestTime() {
        return pageRestTime;
    }

    public void setPageRestTime(String pageRestTime) {
        this.pageRestTime = pageRestTime;
    }
}
