/*
 * A full-window dialog with a title, a message and three buttons: callers set texts and listeners
 * through the setters, and onCreate then binds the views, copies any set text onto them and wires
 * each button to its listener. Texts are copied only once, in onCreate, so the setters must run
 * before the dialog is first shown for their text to appear. Listeners are read at click time, so
 * replacing one later still takes effect. Each click is first reported to ViewClickTracker, then
 * forwarded to the submit, stop or continue listener if one is set.
 */
package com.obdera.accmobile.newexam.doquestion.action;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

/**
 * 三个按钮的操作弹框
 */
public class ExamActionDialog extends Dialog {

    private TextView messageView;
    private Button stopButton;
    private Button continueButton;
    private Button submitButton;

    private TextView titleView;

    /**
     * Each text stays null until a setter gives it a value; a null text leaves whatever the layout
     * puts on the view.
     */
    private String titleText;
    private String messageText;
    private String continueText;
    private String stopText;
    private String submitText;

    /**
     * Any listener may be null, in which case its button only reports the click to
     * ViewClickTracker.
     */
    private OnStopListener stopListener;
    private OnContinueListener continueListener;
    private OnSubmitListener submitListener;

    public ExamActionDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_exam_doques_dialog);
        // MATCH_PARENT for both width and height, so the dialog fills the window.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Touching outside no longer dismisses the dialog, but this call alone leaves the back key
        // cancelling it as Dialog does by default.
        setCanceledOnTouchOutside(false);

        // Order matters: applyTexts and bindClickListeners use the view fields, which stay null
        // until bindViews has run.
        bindViews();
        applyTexts();
        bindClickListeners();
    }

    private void bindViews(){
        submitButton = (Button) findViewById(R.id.submit);
        stopButton = (Button) findViewById(R.id.stop);
        continueButton = (Button) findViewById(R.id.continiu);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
    }

    /**
     * Runs only from onCreate, so a setter called after the dialog was first shown changes the
     * field but not the visible text.
     */
    private void applyTexts(){
        if(titleText != null){
            titleView.setText(titleText);
        }
        if(messageText != null){
            messageView.setText(messageText);
        }
        if(submitText != null){
            submitButton.setText(submitText);
        }
        if(stopText != null){
            stopButton.setText(stopText);
        }
        if (continueText != null){
            continueButton.setText(continueText);
        }
    }

    private void bindClickListeners(){
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if(submitListener != null){
                    submitListener.onClick5();
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if(stopListener != null){
                    stopListener.onClick4();
                }
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if(continueListener != null){
                    continueListener.onClick3();
                }
            }
        });
    }

    public void setMessage(String message){
        this.messageText = message;
    }

    /**
     * A null text keeps the text set earlier (or the layout's), while the listener is always
     * replaced, so passing null for it removes the handler.
     */
    public void setContinueButton(String text, OnContinueListener listener){
        if(text != null){
            this.continueText = text;
        }
        this.continueListener = listener;
    }

    public void setStopButton(String text, OnStopListener listener){
        if(text != null){
            this.stopText = text;
        }
        this.stopListener = listener;
    }

    public void setSubmitButton(String text, OnSubmitListener listener){
        if(text != null){
            this.submitText = text;
        }
        this.submitListener = listener;
    }

    /**
     * Submit, stop and continue map to onClick5, onClick4 and onClick3 in that order.
     */
    public interface OnSubmitListener {
        void onClick5();
    }

    public interface OnStopListener {
        void onClick4();
    }

    public interface OnContinueListener {
        void onClick3();
    }
}
