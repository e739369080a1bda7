/*
 * Data holder for the HLS play-url reply; requestHls copies url into the bean's playUrl and
 * spareDomain into its hlsDomainPlayUrl.
 */
package com.obdera.playurl;

/**
 * Answer of the HLS play-url request: the play url and the spare domain to fall back on.
 */
public class PlayUrlResponse {
    private int code;
    private String url;
    private String spareDomain;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSpareDomain() {
        return spareDomain;
    }

    public void setSpareDomain(String spareDomain) {
        this.spareDomain = spareDomain;
    }
}
