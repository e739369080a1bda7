/*
 * A bottom-tab entry that can be created empty and filled through setters, or built straight from
 * a JSON object.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;
import org.json.JSONObject;

/** One entry of the bottom tab bar as the server configures it. */
public class BtmConcrolBean implements Serializable {
    private String bottomName;
    private String botType;
    private String img;
    private String selimg;
    private String url;
    private int sort;

    public String getBottomName() {
        return bottomName;
    }

    public void setBottomName(String bottomName) {
        this.bottomName = bottomName;
    }

    /**
     * botType and url have setters but no getters in this class, so they can be written but not
     * read back here.
     */
    public void setBotType(String botType) {
        this.botType = botType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSelimg() {
        return selimg;
    }

    public void setSelimg(String selimg) {
        this.selimg = selimg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public BtmConcrolBean() {
    }
    
    /**
     * Uses optString and optInt, so a missing key gives "" or 0 instead of throwing, and a null
     * obj leaves every field at its default (null Strings, sort 0). For example,
     * {"bottomName":"Home"} yields bottomName "Home", img "" and sort 0.
     */
    public BtmConcrolBean(JSONObject obj) {
        if (obj != null) {
            bottomName = obj.optString("bottomName");
            botType = obj.optString("botType");
            img = obj.optString("img");
            selimg = obj.optString("selimg");
            url = obj.optString("url");
            sort = obj.optInt("sort");
        }
    }
}
