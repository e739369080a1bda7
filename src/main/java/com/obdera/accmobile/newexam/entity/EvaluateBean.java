package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class EvaluateBean implements Serializable {
    private String content;
    private String evaTitle;
    private String name;
    private String vip;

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
