/*
 * Vertical LinearLayout that keeps the constructing Context in a protected field, so each
 * login-method subclass can build its own child views.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 登录页中各个可切换的登录方式视图（账号、手机、第三方、绑定 ...）的基类。
 */
public class BaseLoginView extends LinearLayout {

    protected Context context;

    public BaseLoginView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }
}
