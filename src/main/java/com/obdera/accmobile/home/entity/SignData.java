/*
 * Plain public fields; cals holds one Calendar per signed day and stays null until assigned.
 */
package com.obdera.accmobile.home.entity;

import java.util.Calendar;
import java.util.List;

/** The sign-in calendar answer: signed days of the month and the messages around them. */
public class SignData {
    public int code;
    public String msg;
    public List<Calendar> cals;
    public String topMsg;
    public String bottomMsg;
    public int monthSignNumber;
    public int goldCnt;
}
