/*
 * Reports the outcome of post-download processing: either a single success call or an error with a
 * string code and a message.
 */
package com.obdera.resources.download;

/**
 * 下载完成后文件处理的结果
 */
public interface DecryptCallback {

    void onDecryptSuccess();

    void onDecryptError(String code, String message);
}
