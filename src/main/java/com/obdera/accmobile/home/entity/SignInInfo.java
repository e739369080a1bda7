/*
 * Plain public fields with no defaults beyond Java's own: 0, false and null.
 */
package com.obdera.accmobile.home.entity;

/** The answer to a sign-in: whether it counted and the coins it gave. */
public class SignInInfo {
    public int code;
    public String msg;
    public boolean isSign;
    public int gold;
    public int goldCnt;
}
