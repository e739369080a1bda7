// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live): the room's layout template.
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {

    private String type;
    private String qaView;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** "1" when the room has questions and answers */
    public String getQaView() {
        return qaView;
    }

    public void setQaView(String qaView) {
        this.qaView = qaView;
    }
}
