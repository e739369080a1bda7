// Stand-in for the UnionPay TSM SDK's safety keyboard (com.unionpay.tsmservice.widget.UPSaftyKeyboard): its message handler (show, hide, editor change) and the state and listeners that the handler drives.
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UPSaftyKeyboard {
    public interface OnShowListener { void onShow(); }

    public interface OnHideListener { void onHide(); }

    public interface OnEditorListener { void onEditorChanged(int editor); }

    OnShowListener showListener;
    OnHideListener hideListener;
    OnEditorListener editorListener;
    int currentEditor;
    private boolean showing;
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        // 0: keyboard shown, 1: keyboard hidden, 2: editor changed (arg1 carries the new value)
        @Override
        public final boolean handleMessage(Message message) {
            int what = message.what;
            if(what != 0) {
                if(what != 1) {
                    if(what != 2) {
                        // Returning false lets the Handler fall through to its own handleMessage for any
                        // other code.
                        return false;
                    }

                    // currentEditor is only updated when a listener is registered; without one, arg1 is
                    // dropped and the stored editor stays unchanged.
                    if(editorListener != null) {
                        currentEditor = message.arg1;
                        editorListener.onEditorChanged(currentEditor);
                    }

                    return true;
                }

                if(hideListener != null) {
                    hideListener.onHide();
                }

                // Runs after onHide and regardless of whether a hide listener is set.
                markHidden();
                return true;
            } else {
                if(showListener != null) {
                    showListener.onShow();
                }

                return true;
            }
        }
    });

    public void setOnShowListener(OnShowListener l) { showListener = l; }

    public void setOnHideListener(OnHideListener l) { hideListener = l; }

    public void setOnEditorListener(OnEditorListener l) { editorListener = l; }

    public void show() {
        showing = true;
        handler.sendEmptyMessage(0);
    }

    public void hide() {
        handler.sendEmptyMessage(1);
    }

    public void setEditor(int editor) {
        handler.sendMessage(handler.obtainMessage(2, editor, 0));
    }

    public boolean isShowing() { return showing; }

    public int getCurrentEditor() { return currentEditor; }

    private void markHidden() {
        showing = false;
    }
}
