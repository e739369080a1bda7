/*
 * Keeps only a string code and msg; nothing here exposes them.
 */
package com.obdera.accmobile.home.entity;

/** The answer to an unpaid-order check (Gson). */
public class PushUnPayOrder {
    private String code;
    private String msg;
}
