/*
 * Shows a dialog that tells the user the exam length in minutes, with one button that calls the
 * registered OnSubmitListener and then closes. The view is inflated in onCreateDialog with the
 * Context saved in onAttach, and it is filled only in onActivityCreated. Because of that,
 * setMinutes and setSubmitListener must be called before the dialog is shown.
 */
package com.obdera.accmobile.newexam.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

public class ExamTimeDialog extends DialogFragment{
    /**
     * Saved in onAttach and used in onCreateDialog to inflate the view and build the Dialog.
     */
    private Context context;
    /**
     * Stays 0 unless setMinutes is called before onActivityCreated.
     */
    private int minutes;
    private TextView titleText, submitButton;
    /**
     * Created in onCreateDialog and read in onActivityCreated, which depends on that order.
     */
    private View dialogView;
    private OnSubmitListener submitListener;

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    /**
     * 点击按钮的回调接口
     */
    public interface OnSubmitListener {
        void onSubmit();
    }


    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleText = (TextView) dialogView.findViewById(R.id.tv_title_content);
        submitButton = (TextView) dialogView.findViewById(R.id.tv_btn_submit);
        // e.g. setMinutes(90) gives "考试时长90分钟，请抓紧作答".
        titleText.setText("考试时长"+minutes+"分钟，请抓紧作答");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The listener runs before dismiss, so it still sees the dialog attached.
                submitListener.onSubmit();
               dismiss();
            }
        });
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = View.inflate(context,R.layout.activity_new_exam_question_dialog, null);
        Dialog dialog = new Dialog(context, R.style.exam_dialog_style);
        dialog.setContentView(dialogView);
        //点不了屏幕外取消
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
