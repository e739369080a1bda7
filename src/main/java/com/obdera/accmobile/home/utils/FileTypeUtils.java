/*
 * Derives a file type string from a path: it checks the file system for a directory first, then
 * takes the text after the last dot.
 */
package com.obdera.accmobile.home.utils;

import java.io.File;

/** The type of a downloaded or online file, from its name. */
public class FileTypeUtils {

    /** "directory" for a folder, else the extension as written ("" when there is none). */
    public static String getFileType(String path) {
        if (path == null) {
            return "";
        }
        if (new File(path).isDirectory()) {
            return "directory";
        }
        String extension = getExtension(path);
        return extension == null ? "" : extension;
    }

    /** The extension of a path or URL (query left out), or null when it has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        // No dot after the last slash, or a trailing dot, means no extension: "a.b/c" and "file."
        // give null, while "doc.pdf?x=1" gives "pdf".
        if (dot <= path.lastIndexOf('/') || dot == path.length() - 1) {
            return null;
        }
        return path.substring(dot + 1);
    }
}
