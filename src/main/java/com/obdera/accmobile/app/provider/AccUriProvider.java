/*
 * The authority constant for content addresses, already including the leading "//".
 */
package com.obdera.accmobile.app.provider;

/**
 * content:// 地址中应用自己的 authority 部分（以 "//" 开头）。
 */
public class AccUriProvider {

    public static final String AUTHORITY = "//com.obdera.accmobile.provider";
}
