/*
 * Holds one law as the search answer lists it. Every value, the dates included, is kept as a
 * String, so nothing is parsed or checked here and a value that was never set stays null. Callers
 * that compare or show dates work on this text as given. The class is Serializable and has only
 * String fields, so a whole law can be carried between screens as one object. Each field has a
 * plain getter and setter and no other logic.
 */
package com.obdera.accmobile.taxrule.entity.gsonbean;

import java.io.Serializable;

/**
 * A law or regulation: title, issue number (wenhao), dates, area, validity and file.
 */
public class LawEntity implements Serializable {

    /**
     * The id is a string here, while category ids are ints.
     */
    private String id;
    private String name;
    private String title;
    private String content;
    private String wenhao;
    private String area;
    private String type;
    private String sort;
    private String sx;
    private String sxdate;
    private String bbdate;
    private String zxdate;
    private String uptime;
    private String newuser;
    private String piwen;
    /**
     * Kept as given; nothing here joins it with a base path or checks that it points anywhere.
     */
    private String filepath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWenhao() {
        return wenhao;
    }

    public void setWenhao(String wenhao) {
        this.wenhao = wenhao;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSx() {
        return sx;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }

    public String getSxdate() {
        return sxdate;
    }

    public void setSxdate(String sxdate) {
        this.sxdate = sxdate;
    }

    public String getBbdate() {
        return bbdate;
    }

    public void setBbdate(String bbdate) {
        this.bbdate = bbdate;
    }

    public String getZxdate() {
        return zxdate;
    }

    public void setZxdate(String zxdate) {
        this.zxdate = zxdate;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getNewuser() {
        return newuser;
    }

    public void setNewuser(String newuser) {
        this.newuser = newuser;
    }

    public String getPiwen() {
        return piwen;
    }

    public void setPiwen(String piwen) {
        this.piwen = piwen;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
