// Stand-in for the UnionPay payment plugin SDK (com.unionpay, not on Maven Central): result codes of a secure-element query.
package com.unionpay;

public class UPSEInfoResp {
    public static final int SUCCESS = 0;
    public static final int ERROR_NOT_SUPPORT = -1;
}
