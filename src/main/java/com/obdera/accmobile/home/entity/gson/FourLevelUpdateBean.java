/*
 * Keeps only a string code and msg; nothing here reads them.
 */
package com.obdera.accmobile.home.entity.gson;

/** The four-level column update answer (Gson). */
public class FourLevelUpdateBean {
    private String code;
    private String msg;
}
