/*
 * Callback for a book key request: the key or a failure code.
 */
package com.obdera.accmobile.app.download.book;

public interface KeyCallback {
	void onKeyFailed(String code, String msg);

	void onKeyReceived(String key);
}
