/*
 * Rewrites the relative img/ links in course paper HTML to file addresses under the unpacked
 * course folder.
 */
package com.obdera.dldownload.download.helper;

import java.io.File;

/**
 * Points the relative image links of a course paper at the img folder the package was unpacked
 * to.
 */
public class HtmlRewriter {

    /**
     * For example src="img/a.png" becomes src="file:///root/12abc/img/a.png" for root /root/12abc.
     */
    public static String rewriteHtml(String html, String cwIdPath) {
        // Null input gives null; other text is returned unchanged when it has no matching link.
        if (html == null) {
            return null;
        }
        String img = "file://" + cwIdPath + File.separator + "img/";
        // Covers both double and single quotes, and only links that start with img/ right after
        // src=.
        return html.replace("src=\"img/", "src=\"" + img).replace("src='img/", "src='" + img);
    }
}
