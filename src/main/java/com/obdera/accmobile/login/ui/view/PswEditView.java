/*
 * Shows the password step of new-user sign-up. A click on the login button passes the phone number
 * given at construction, together with the typed password, to a SignUpController, which reports
 * through the supplied LoginCallback.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.login.controller.SignUpController;
import com.obdera.accmobile.login.nav.LoginCallback;

/**
 * 新用户注册设置密码页面
 *
 */

public class PswEditView extends BaseLoginView implements View.OnClickListener {

    //密码输入框
    private EditText pswEdit;

    //登录按钮
    private Button loginButton;

    private LoginCallback loginCallback;
    private String phone;

    /**
     * Stores the context only. It builds no layout and sets no listener, so pswEdit and
     * loginButton stay null.
     */
    public PswEditView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * phoneStr is kept as is and sent unchanged with the password when the button is clicked.
     */
    public PswEditView(Context context, LoginCallback loginCallback, String phoneStr) {
        super(context);
        this.context = context;
        this.loginCallback = loginCallback;
        this.phone = phoneStr;
        init(context);
    }

    public void setListeners() {
        loginButton.setOnClickListener(this);
    }

    /**
     * initView must come first because setListeners uses loginButton, which is assigned there.
     */
    protected void init(Context context) {
        initView(context);
        setListeners();
    }

    public void initView(Context context) {
        // The layout is inflated without a parent and then added as a child of this view.
        View pswEditView = LayoutInflater.from(context).inflate(R.layout.login_view_login_psw_edit, null);
        pswEdit = pswEditView.findViewById(R.id.et_psw_edit_num);
        loginButton = pswEditView.findViewById(R.id.btn_login);
        addView(pswEditView);
    }

    /**
     * 点击事件 监听处理
     *
     * @param v 点击按钮
     */
    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                // A new SignUpController is built for every click. The password text goes to
                // register exactly as typed, with no emptiness or length check here.
                SignUpController signUpController = new SignUpController(loginCallback);
                signUpController.register(phone, pswEdit.getText().toString());
                break;
            default:
                break;
        }
    }
}
