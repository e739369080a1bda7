/*
 * Getter-only response shape for a list of teacher items, each holding name, image, content and
 * path as Strings. No code here sets them, so any field missing from the parsed input reads as
 * null, and result itself may be null.
 */
package com.obdera.accmobile.home.entity;

import java.util.List;

/** The famous teachers of a home tab (Gson). */
public class FeedsTabFamousTeacherInfo {
    private List<FeedsTabFamousTeacherInfoItem> result;

    public List<FeedsTabFamousTeacherInfoItem> getResult() {
        return result;
    }

    /** One teacher. */
    public static class FeedsTabFamousTeacherInfoItem {
        private String name;
        private String image;
        private String content;
        private String path;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }

        public String getPath() {
            return path;
        }
    }
}
