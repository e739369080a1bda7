// Stand-in for the UnionPay payment plugin SDK (com.unionpay, not on Maven Central): answer of a secure-element query.
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
