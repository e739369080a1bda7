/*
 * Handles the two choices of the login prompt dialog: purchase opens the class chooser with the
 * course ids given at construction, and login opens the login page without using them.
 */
package com.obdera.accmobile.hlsplayer.controller;

import android.content.Context;

import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.hlsplayer.player.LoginPromptDialog;
import com.obdera.accmobile.login.nav.LoginHelper;

/**
 * 处理购买和登录的跳转
 */
public class CourseNavigationAction implements LoginPromptDialog.DialogListener {

    private String cwareId;
    private String videoId;
    private String subjectId;
    private String eduSubjectId;

    public CourseNavigationAction(String cwareId, String videoId,
                                  String subjectId, String eduSubjectId) {
        this.cwareId = cwareId;
        this.subjectId = subjectId;
        this.eduSubjectId = eduSubjectId;
        this.videoId = videoId;
    }

    @Override
    public void onPurchase(Context context) {
        // The ids are passed in the order videoId, eduSubjectId, cwareId, subjectId, which differs
        // from the constructor order.
        CourseNavigator.openChooseClass(context, videoId, eduSubjectId, cwareId, subjectId);
    }

    @Override
    public void onLogin(Context context) {
        LoginHelper.openLoginPage(context);
    }
}
