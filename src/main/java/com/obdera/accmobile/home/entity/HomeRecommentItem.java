/*
 * Getter-only, Serializable news record: it can be written whole with Java serialization, but no
 * method here changes it once filled. id and topFlag read 0 when absent, and the String fields
 * read null.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** A news item of the home recommendation list (Gson). */
public class HomeRecommentItem implements Serializable {
    private int id;
    private String title;
    private String name;
    private String publishDate;
    private String staticFileName;
    private String logoFile;
    private int topFlag;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getStaticFileName() {
        return staticFileName;
    }

    public String getLogoFile() {
        return logoFile;
    }

    public int getTopFlag() {
        return topFlag;
    }
}
