package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
   final UPSaftyKeyboard keyboard;

   UPSaftyKeyboard$1(final UPSaftyKeyboard this$0) {
      this.keyboard = this$0;
   }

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
            if(this.keyboard.editorListener != null) {
               this.keyboard.currentEditor = message.arg1;
               this.keyboard.editorListener.onEditorChanged(this.keyboard.currentEditor);
            }

            return true;
         }

         if(this.keyboard.hideListener != null) {
            this.keyboard.hideListener.onHide();
         }

         // Runs after onHide and regardless of whether a hide listener is set.
         UPSaftyKeyboard.access$4400(this.keyboard);
         return true;
      } else {
         if(this.keyboard.showListener != null) {
            this.keyboard.showListener.onShow();
         }

         return true;
      }
   }
}
