/*
 * Holds one search result row with area, bbdate, contenct, filepath, id, newuser, piwen, sx,
 * title, uptime and wenhao as strings. Every field has a plain getter and setter with no checks or
 * conversion, so null, empty and repeated values pass straight through.
 */
package com.obdera.accmobile.search.entity;

public class FaguiListBean {
    private String area;
    private String bbdate;
    private String contenct;
    private String filepath;
    private String id;
    private String newuser;
    private String piwen;
    private String sx;
    private String title;
    private String uptime;
    private String wenhao;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * bbdate and uptime are raw text, so any date formatting or ordering has to parse them first.
     */
    public String getBbdate() {
        return bbdate;
    }

    public void setBbdate(String bbdate) {
        this.bbdate = bbdate;
    }

    public String getContenct() {
        return contenct;
    }

    public void setContenct(String contenct) {
        this.contenct = contenct;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSx() {
        return sx;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getWenhao() {
        return wenhao;
    }

    public void setWenhao(String wenhao) {
        this.wenhao = wenhao;
    }
}
