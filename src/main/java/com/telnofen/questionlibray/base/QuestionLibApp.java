/*
 * Initializes analytics through ZhuGeTracker and then push through PushHelper, both with the given
 * Application.
 */
package com.telnofen.questionlibray.base;

import android.app.Application;

import com.telnofen.questionlibray.common.util.ZhuGeTracker;
import com.telnofen.questionlibray.push.PushHelper;

/**
 * 问答模块的初始化，由宿主应用在 onCreate 中调用一次：统计和推送通道检测。
 */
public class QuestionLibApp {

    public static void init(Application application) {
        ZhuGeTracker.initialize(application);
        PushHelper.init(application);
    }
}
