// Stand-in for the UnionPay TSM SDK's safety keyboard (com.unionpay.tsmservice.widget.UPSaftyKeyboard): only the state and listeners that UPSaftyKeyboard$1 drives.
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Looper;

public class UPSaftyKeyboard {
    public interface OnShowListener { void onShow(); }

    public interface OnHideListener { void onHide(); }

    public interface OnEditorListener { void onEditorChanged(int editor); }

    OnShowListener showListener;
    OnHideListener hideListener;
    OnEditorListener editorListener;
    int currentEditor;
    private boolean showing;
    private final Handler handler = new Handler(Looper.getMainLooper(), new UPSaftyKeyboard$1(this));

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

    static void access$4400(UPSaftyKeyboard keyboard) {
        keyboard.showing = false;
    }
}
