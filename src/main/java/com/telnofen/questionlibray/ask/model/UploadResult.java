/*
 * Mutable record for one uploaded file: its url, name, path, thumbnail and a selection flag. All
 * strings start as null until they are set.
 */
package com.telnofen.questionlibray.ask.model;

public class UploadResult {

    private String url;
    private String name;
    private String path;
    private String thumbnail;
    /**
     * A primitive boolean, so it starts as false and is never null.
     */
    private boolean selected ;

    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
