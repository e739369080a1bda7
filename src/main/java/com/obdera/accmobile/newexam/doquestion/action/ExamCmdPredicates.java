/*
 * Static checks that each compare a command code with one fixed value, including -1 and 0, so
 * callers don't repeat the literal numbers.
 */
package com.obdera.accmobile.newexam.doquestion.action;

/**
 * 聚焦：提供基于命令码的快速判定工具方法。
 */
public class ExamCmdPredicates {

    public static boolean isCode2(int cmd) {
        return cmd == 2;
    }

    public static boolean isCode11(int cmd) {
        return cmd == 11;
    }

    public static boolean isCode1(int cmd) {
        return cmd == 1;
    }

    public static boolean isCodeMinus1(int cmd) {
        return cmd == -1;
    }

    public static boolean isCode0(int cmd) {
        return cmd == 0;
    }

    public static boolean isCode3(int cmd) {
        return cmd == 3;
    }
}
