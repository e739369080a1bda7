/*
 * Runs a study-card top-up through a chain of dialogs. startRecharge stores the card number and
 * token and opens an input dialog. The confirm button passes the typed text to the injected
 * RechargeCaller together with a Handler, and the caller reports back by sending that Handler a
 * Message. The handler runs on the main looper, parses the reply with ResultParser, shows a
 * success or failure dialog and notifies the RechargeCallback. The input dialog stays open on an
 * empty entry because the listeners toggle the dialog's private mShowing flag by reflection.
 */
package com.obdera.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.pay.json.ResultParser;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * @description 学习卡充值
 */
public class StudyCardPayer {

    /**
     * The implementation must send the handler a Message with what 1 and the response text as obj,
     * or what 0 on failure, because RechargeHandler expects exactly these.
     */
    public interface RechargeCaller {
        void startCharge(Context context, Handler handler, String cardNo, String token, String passwd);
    }

    public interface RechargeCallback {
        void onRechargeFailed();

        void onRechargeSucceeded();
    }

    private Activity activity;
    private AlertDialog dialog;
    private String cardNo;
    private String token;
    private EditText cardInput;
    private RechargeHandler handler;
    private RechargeCallback callback;
    private RechargeCaller caller;

    public void setCallback(RechargeCallback callback) {
        this.callback = callback;
    }

    public StudyCardPayer(Activity activity, RechargeCaller caller) {
        super();
        this.caller = caller;
        this.activity = activity;
        // Bound to the main looper, so results posted from any thread are handled on the UI
        // thread, where the dialogs can be shown.
        handler = new RechargeHandler(this, Looper.getMainLooper());
    }

    public void startRecharge(String cardNo, String token) {
        // The card number must be non-empty as given. The token is checked after trimming, so a
        // token made only of spaces is also rejected.
        if (cardNo == null || token == null || "".equals(cardNo) || "".equals(token.trim())) {
            throw new RuntimeException("参数为空!");
        }
        this.cardNo = cardNo;
        this.token = token;
        showCardInputDialog();
    }

    private OnClickListener cancelListener = new OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Sets mShowing back to true so the dialog closes normally. After an empty confirm has
            // cleared the flag, cancelling would otherwise leave the dialog on screen.
            markShowing(dialog);
        }
    };

    private OnClickListener confirmListener = new OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String passwd = cardInput.getText().toString().trim();
            if (passwd == null || "".equals(passwd)) {
                // Clearing mShowing makes the automatic dismiss after this click treat the dialog
                // as already hidden, so the input dialog stays open for another try.
                markNotShowing(dialog);
                Toast.makeText(activity, "请输入卡号!", Toast.LENGTH_SHORT).show();
                return;
            }
            markShowing(dialog);
            AlertDialog dialog1 = (AlertDialog) dialog;
            Button button = dialog1.getButton(DialogInterface.BUTTON_POSITIVE);
            if (null != button) {
                // Disabling the confirm button blocks a second submission while the request runs.
                button.setClickable(false);
            }
            Context context = activity.getApplicationContext();
            // Sends the trimmed input as the passwd argument, together with the cardNo and token
            // stored by startRecharge.
            caller.startCharge(context, handler, cardNo, token, passwd);
        }
    };

    private OnClickListener continueListener = new OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Builds a new input dialog that reuses cardNo and token from startRecharge.
            dialog.cancel();
            showCardInputDialog();
        }
    };

    /**
     * 没卡号选择框
     */
    private void showCardInputDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("学习卡充值");
        // cardInput is replaced on every call, so confirmListener always reads the field of the
        // most recent input dialog.
        cardInput = new EditText(activity);
        cardInput.setHint("请输入学习卡卡号");
        dialog.setView(cardInput);
        dialog.setCancelable(true);
        dialog.setPositiveButton("充值", confirmListener);
        dialog.setNegativeButton("取消", cancelListener);
        this.dialog = dialog.create();
        this.dialog.show();
    }

    /**
     * 有卡号再充值
     */
    private void showContinueDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("学习卡充值");
        TextView textView = new TextView(activity);
        textView.setText(msg);
        dialog.setView(textView);
        dialog.setCancelable(true);
        dialog.setPositiveButton("继续充值", continueListener);
        dialog.setNegativeButton("结束", cancelListener);
        dialog.create().show();
    }

    /**
     * 卡号无效再充值
     */
    private void showForcedDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("学习卡充值");
        TextView textView = new TextView(activity);
        textView.setText(msg);
        dialog.setView(textView);
        // Not cancelable, so Back or an outside touch cannot close it. The user must choose to
        // continue or to end.
        dialog.setCancelable(false);
        dialog.setPositiveButton("继续充值", continueListener);
        dialog.setNegativeButton("结束", cancelListener);
        dialog.create().show();
    }

    private void markNotShowing(DialogInterface dialog) {
        try {
            // Looks up mShowing only on the direct superclass of the dialog's class. Any failure,
            // such as the field not being declared there, is printed and the dialog keeps its
            // default behaviour.
            Class<?> clazz = dialog.getClass().getSuperclass();
            Field field = clazz.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void markShowing(DialogInterface dialog) {
        try {
            Class<?> clazz = dialog.getClass().getSuperclass();
            Field field = clazz.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private static class RechargeHandler extends Handler {
        private StudyCardPayer owner;

        public RechargeHandler(StudyCardPayer owner, Looper l) {
            super(l);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            // With no callback set, no dialog is shown either, so every result is dropped until
            // setCallback has been called.
            if (this.owner == null || this.owner.callback == null) {
                return;
            }
            Object o = msg.obj;
            switch (msg.what) {
                case 0:
                    owner.showForcedDialog("充值失败!");
                    if (owner.callback != null) {
                        owner.callback.onRechargeFailed();
                    }
                    break;
                case 1:
                    // obj must be the response String. Boolean.valueOf returns true only for
                    // "true", ignoring case, which ResultParser writes for code "1". For example,
                    // {"code":"2","msg":"x"} gives status false and shows "x".
                    HashMap<String, String> result = new ResultParser().parse((String) o);
                    Boolean status = Boolean.valueOf(result.get("status"));
                    if (status) {
                        owner.showContinueDialog("充值成功!");
                        if (owner.callback != null) {
                            owner.callback.onRechargeSucceeded();
                        }
                    } else {
                        // When parsing failed the map has no msg, so the dialog text is null.
                        owner.showForcedDialog(result.get("msg"));
                        if (owner.callback != null) {
                            owner.callback.onRechargeFailed();
                        }
                    }
                    break;
                // Any other what value shows the failure dialog but does not notify the callback.
                default:
                    owner.showForcedDialog("充值失败!");
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
