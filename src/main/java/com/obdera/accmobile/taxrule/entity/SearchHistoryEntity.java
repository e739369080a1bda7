/*
 * Holds one saved search: the criteria entered (keyword, document number, category, issuing body,
 * area and effective-date range), its type and the time it ran. equals decides whether two
 * searches count as the same history item, and howManyInput counts how many criteria were filled
 * in; the two look at different sets of fields.
 */
package com.obdera.accmobile.taxrule.entity;

import android.text.TextUtils;

import com.obdera.framework.util.StringUtil2;

/**
 * 搜索历史的实体类
 */
public class SearchHistoryEntity {
    /**
     * orgId is set and read through its accessors but takes part in neither equals nor toString.
     */
    String orgId;
    String id;
    String area;// 地域
    String keyword;// 关键字
    String wenhao;// 文号
    String cateId;
    String orgnization;// 发文机关
    String startDate;// 生效日期的起始日期
    String endDate;// 生效日期的结束日期
    /**
     * searchType and searchDate appear in toString but not in equals, so running the same criteria
     * again at another time or under another type still matches an earlier entry.
     */
    String searchType;
    long searchDate;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getWenhao() {
        return wenhao;
    }

    public void setWenhao(String wenhao) {
        this.wenhao = wenhao;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getOrgnization() {
        return orgnization;
    }

    public void setOrgnization(String orgnization) {
        this.orgnization = orgnization;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }


    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public long getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(long searchDate) {
        this.searchDate = searchDate;
    }

    @Override
    public String toString() {
        return "SearchHistoryEntity{" + "id='" + id + '\'' + ", area='" + area + '\'' + ", keyword='" + keyword + '\'' + ", wenhao='" + wenhao + '\'' + ", cateId='" + cateId + '\'' + ", orgnization='" + orgnization + '\'' + ", startDate='" + startDate + '\'' + ", endDate='" + endDate + '\'' + ", searchType='" + searchType + '\'' + ", searchDate=" + searchDate + '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj instanceof SearchHistoryEntity) {
            // Six fields decide equality: area, keyword, cateId, orgnization, startDate and
            // endDate. id, orgId, wenhao, searchType and searchDate are ignored, so two searches
            // that differ only in wenhao are equal.
            SearchHistoryEntity entity = (SearchHistoryEntity) obj;
            // Null fields are equal only to null fields.
            // No hashCode override goes with this equals.
            return TextUtils.equals(entity.getArea(), area) && TextUtils.equals(entity.getKeyword(), keyword) && TextUtils.equals(entity.getCateId(), cateId) && TextUtils.equals(entity.getOrgnization(), orgnization) && TextUtils.equals(entity.getStartDate(), startDate) && TextUtils.equals(entity.getEndDate(), endDate);
        }
        return false;
    }

    /**
     * Counts the non-empty criteria among keyword, wenhao, cateId, orgnization, startDate and
     * endDate, giving 0 to 6; area is not counted. For example, a keyword "tax" with only
     * startDate also set gives 2.
     */
    public int howManyInput() {
        int i = 0;
        if (!StringUtil2.isEmpty(keyword)) {
            i++;
        }
        if (!StringUtil2.isEmpty(wenhao)) {
            i++;
        }
        if (!StringUtil2.isEmpty(cateId)) {
            i++;
        }
        if (!StringUtil2.isEmpty(orgnization)) {
            i++;
        }
        if (!StringUtil2.isEmpty(startDate)) {
            i++;
        }
        if (!StringUtil2.isEmpty(endDate)) {
            i++;
        }
        return i;
    }
}
