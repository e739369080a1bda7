/*
 * Declares a callback type with no methods, kept in AppConfig as an option.
 */
package com.obdera.app.callback;

public interface JsCallBack {
}
