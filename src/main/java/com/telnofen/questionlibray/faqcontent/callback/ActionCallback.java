/*
 * Callback contract reporting an action's error, completion, progress position and refresh.
 */
package com.telnofen.questionlibray.faqcontent.callback;

/*
 * 类描述：动作回调
 */
public interface ActionCallback {
    void onError(String msg);
    void onFinish();
    void onProgress(int pos);
    void onRefresh();
}
