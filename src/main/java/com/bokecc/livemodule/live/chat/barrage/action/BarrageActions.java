package com.bokecc.livemodule.live.chat.barrage.action;

/**
 * 弹幕的action常量
 */
public class BarrageActions {
    /** 设置显示弹幕 */
    public static String showAction = "danMuShow";
    /** 设置不显示弹幕 */
    public static String hideAction = "danMuHide";
}
