/*
 * Global mutable status fields shared through static access. The class has no logic, and nothing
 * in it updates these values.
 */
package com.obdera.accmobile.app.ui;

/**
 * 热修复补丁的状态：补丁是否已加载、补丁版本、热修复返回码（-1 表示没有结果）。
 * The hotfix service itself is not part of this build, so no patch is ever loaded.
 */
public class SophixStubApplication {

    public static boolean patchLoaded = false;

    public static int patchVersion = 0;

    public static int hotfixCode = -1;
}
