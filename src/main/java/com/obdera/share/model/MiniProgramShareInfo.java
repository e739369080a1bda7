/*
 * Immutable set of values for one mini-program share card; the constructor stores each argument as
 * given and there are no setters. thumb is kept by reference, not copied, so a caller that
 * recycles or changes that Bitmap affects the card built from this object. Nothing checks for
 * null, so a missing value only shows up where it is read.
 */
package com.obdera.share.model;

import android.graphics.Bitmap;

/**
 * What a WeChat mini-program share carries: the mini program (type, original id, path), the web
 * page shown to clients without mini programs, and the card's title, description and thumbnail.
 */
public class MiniProgramShareInfo {
    private int type;
    private String originalId;
    private String path;
    private String webUrl;
    private String title;
    private String description;
    private Bitmap thumb;

    public MiniProgramShareInfo(int type, String originalId, String path, String webUrl, String title,
                                String description, Bitmap thumb) {
        this.type = type;
        this.originalId = originalId;
        this.path = path;
        this.webUrl = webUrl;
        this.title = title;
        this.description = description;
        this.thumb = thumb;
    }

    public int getType() {
        return type;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getPath() {
        return path;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getThumb() {
        return thumb;
    }
}
