/*
 * Generic single-method callback delivering one result value of type T.
 */
package com.telnofen.questionlibray.faqcontent.callback;

/*
 * 类描述：泛型回调方法
 */
public interface ValueCallback<T>{
    void onResult(T value);
}
