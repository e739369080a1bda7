/*
 * Shows prompts that gate paid course content: showPurchaseTip shows a buy prompt to signed-in
 * users and a login prompt to everyone else. The course is stored first so that the buy button can
 * open the class picker for it. The login button opens the login page with a request code the
 * caller can change. The listeners are shared fields, and each one logs the click through
 * ViewClickTracker before closing its dialog.
 */
package com.obdera.accmobile.app.stat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.baseui.widget.LoadingDialogs;

public class CourseBuyDialog {
    private Activity activity;
    /**
     * Request code handed to LoginHelper when the login button is pressed; 0x0B is 11 unless
     * setLoginRequestCode replaces it.
     */
    private int loginRequestCode = 0x0B;
    /**
     * Set only by showPurchaseTip; if showBuyCourseDialog is called directly it stays null, and
     * the buy button then just closes the dialog.
     */
    private CourseSubject courseSubject;

    public CourseBuyDialog(Activity activity) {
        this.activity = activity;
    }


    public void showBuyCourseDialog() {
        AlertDialog.Builder createDialog = LoadingDialogs.createBuilder(activity, "提示", "您需要购买课程后才能使用");

        createDialog.setPositiveButton("暂不", cancelClickListener);
        createDialog.setNegativeButton("立刻购买", buyClickListener);
        createDialog.create().show();
    }


    private OnClickListener loginClickListener = new OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ViewClickTracker.onDialogClick(this,dialog,which);
            dialog.dismiss();
            LoginHelper.openLoginPageWithCode(activity, loginRequestCode);
        }
    };


    private OnClickListener cancelClickListener = new OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ViewClickTracker.onDialogClick(this,dialog,which);
            dialog.cancel();
        }
    };

    private OnClickListener buyClickListener = new OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ViewClickTracker.onDialogClick(this,dialog,which);
            dialog.dismiss();
            if (courseSubject != null) {
                CourseNavigator.openChooseClass(activity, courseSubject.getCourseID(), "",
                        courseSubject.getEduSubjectID(), courseSubject.getEduSubjectName());
            }
        }
    };

    public void setLoginRequestCode(int loginRequestCode) {
        this.loginRequestCode = loginRequestCode;
    }

    public void showLoginDialog(String msg) {
        AlertDialog.Builder createDialog = LoadingDialogs.createBuilder(activity, "提示", msg);
        createDialog.setPositiveButton("登录", loginClickListener);
        createDialog.setNegativeButton("取消", cancelClickListener);
        AlertDialog ad = createDialog.create();
        // A failure to show is printed and swallowed, so the caller gets neither an exception nor
        // a dialog.
        try {
            ad.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPurchaseTip(boolean isVideo, CourseSubject courseSubject) {
        this.courseSubject = courseSubject;
        if (UserSession.isLogin()) {
            showBuyCourseDialog();
        } else {
            // isVideo only decides which string resource becomes the login message.
            showLoginDialog((isVideo ? activity.getString(R.string.course_not_buy_course_video_content) : activity
                    .getString(R.string.course_not_buy_course_faq_download_exam)));
        }
    }

}
