/*
 * Static predicates that test an integer question-type code against fixed sets of values. Each
 * method is a pure comparison with no shared state, and several methods accept exactly the same
 * set under different names.
 */
package com.obdera.accmobile.newexam.doquestion;

/**
 * 按题型编号判断题型类别
 */

public class QuestionTypes {
    public static boolean isType7(int type) {
        return type == 7;
    }

    public static boolean isType7To10(int type) {
        // True only for 7, 8, 9 and 10; isType7To10Or21 checks the same four values plus 21.
        return type == 7 || type == 8 || type == 10 || type == 9;
    }

    public static boolean isType7To10Or21(int type) {
        return type == 7 || type == 8 || type == 10 || type == 9 || type == 21;
    }

    public static boolean isType2(int type) {
        return type == 2;
    }

    public static boolean isType20(int type) {
        return type == 20;
    }

    public static boolean isType13Or14(int type) {
        return type == 13 || type == 14;
    }

    public static boolean isType11Or12(int type) {
        return type == 11 || type == 12;
    }

    public static boolean isType11To14(int type) {
        // True for each value from 11 to 14, which is the union of what isType11Or13 and
        // isType12Or14 accept.
        return type == 11 || type == 12 || type == 13 || type == 14;
    }

    public static boolean isType11Or12Alt(int type) {
        return type == 11 || type == 12;
    }

    public static boolean isType11Or12Or22(int type) {
        return type == 11 || type == 12 || type == 22;
    }

    public static boolean isType17(int type) {
        return type == 17;
    }

    public static boolean isType11Or13(int type) {
        return type == 11 || type == 13;
    }

    public static boolean isType12Or14(int type) {
        return type == 12 || type == 14;
    }

    public static boolean isType4To6(int type) {
        return type == 4 || type == 5 || type == 6;
    }

    /**
     * 题型为 1 2 3 7 8 9 10 18 19 20 21 23 24 之一
     */
    public static boolean isTypeScored(int type) {

        // Values outside the list return false, such as 4 to 6, 11 to 17, 22 and anything below 1
        // or above 24.
        return type == 1 || type == 2 || type == 3 || type == 7 || type == 8 || type == 9 ||
                type == 10 || type == 18 || type == 19 || type == 20 || type == 21 || type == 23 || type == 24;
    }

    public static boolean isType11To14Alt(int type) {
        return type == 11 || type == 13 || type == 12 || type == 14;
    }

    public static boolean isType12Or14Alt(int type) {
        return type == 12 ||  type == 14;
    }

    public static boolean isType11Or13Alt(int type) {
        return type == 11 || type == 13;
    }
}
