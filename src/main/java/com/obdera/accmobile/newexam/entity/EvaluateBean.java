/*
 * Holds one evaluation entry with a name, title, vip value, date and content, all as Strings. The
 * constructor is the only place in this class where values are set, because there are no setters.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class EvaluateBean implements Serializable {
    private String content;
    private String evaTitle;
    private String name;
    private String vip;
    private String date;

    /**
     * The parameters run name, title, vip, date, content, which is not the order the fields are
     * declared in. All five are Strings, so two swapped arguments still compile and are simply
     * stored in the wrong fields.
     */
    public EvaluateBean(String name, String evaTitle, String vip, String date, String content) {
        this.name = name;
        this.evaTitle = evaTitle;
        this.vip = vip;
        this.date = date;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getEvaTitle() {
        return evaTitle;
    }

    public String getName() {
        return name;
    }

    public String getVip() {
        return vip;
    }
}
