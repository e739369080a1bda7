package com.bokecc.livemodule.a;

/**
 * 用于维护自定义状态码
 * 
 */
public class StateCodes {
    /**
     * 第一个状态码
     */
    public static int codeOne = 1;

    /**
     * 第二个状态码
     */
    public static int codeTwo = 2;
}
