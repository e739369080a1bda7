/*
 * Holds one news entry of a search result as eleven String fields with plain getters and setters
 * and no logic, so whatever text a caller stores, including null, is returned unchanged.
 */
package com.obdera.accmobile.search.entity;

public class NewsListBean {
    private String description;
    private String descriptionInfo;
    private String id;
    private String orgDescription;
    /**
     * ranking is kept as text like every other field here, so any ordering by it needs the caller
     * to parse it first; compared as text, "10" sorts before "9".
     */
    private String ranking;
    private String source;
    private String stype;
    private String tag;
    /**
     * time is an unparsed String; no format is checked or enforced when it is set.
     */
    private String time;
    private String title;
    private String url;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionInfo() {
        return descriptionInfo;
    }

    public void setDescriptionInfo(String descriptionInfo) {
        this.descriptionInfo = descriptionInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrgDescription(String orgDescription) {
        this.orgDescription = orgDescription;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrgDescription() {
        return orgDescription;
    }

    public String getTitle() {
        return title;
    }
}
