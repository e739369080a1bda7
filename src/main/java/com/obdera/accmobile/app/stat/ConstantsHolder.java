package com.obdera.accmobile.app.stat;

/**
 * 常量.
 */
public class ConstantsHolder {
}
