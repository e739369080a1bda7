// Stand-in for Tencent IM SDK (imsdk): result callback of an IM operation.
package com.tencent;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
