/*
 * Screen where a signed-in user changes their password; three password fields, each with a clear
 * icon, feed one submit path. Tapping the reset button runs resetPassword, which checks that all
 * fields are filled and that the two new entries match, then posts uid, new password and old
 * password to the reset URL. resetCallback then logs the user out and closes the screen on
 * success, or shows the server's message. When the new-password field gains focus,
 * newPswFocusListener compares the typed old password with the locally stored user record and
 * switches the reset button's clickability off or on.
 */
package com.obdera.accmobile.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.net.request.StringPostRequest;
import com.obdera.accmobile.app.request.RequestBuilder;
import com.obdera.accmobile.app.request.RequestType;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.util.PasswordToggle;
import com.obdera.basemodule.login.LoginUserInfo;
import com.obdera.basemodule.login.store.LoginModuleInitializer;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.data.callback.DataCallback;
import com.obdera.framework.data.callback.DataResult;
import com.obdera.framework.util.ToastUtil;

import java.util.Map;

/**
 * 修改密码
 */
public class ResetPswActivity extends BaseModelActivity {

    /**
     * Clear and visibility icons for the old, new and repeated-new password fields; the ...Re
     * members belong to the confirmation entry.
     */
    private ImageView oldPswDelete, newPswDelete, newPswReDelete, oldPswVisible, newPswVisible, newPswReVisible;
    private EditText oldPswInput, newPswInput, newPswReInput;
    private Button resetButton;

    protected void onRefresh() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.login_activity_reset_psw_layout);
    }

    @Override
    protected void initViews() {
        newPswDelete = (ImageView) findViewById(R.id.iv_new_pswdel);
        newPswVisible = (ImageView) findViewById(R.id.iv_newpsw_visible);
        newPswReDelete = (ImageView) findViewById(R.id.iv_new_pswdel_re);
        newPswReVisible = (ImageView) findViewById(R.id.iv_newpsw_visible_re);
        oldPswDelete = (ImageView) findViewById(R.id.iv_old_pswdel);
        oldPswVisible = (ImageView) findViewById(R.id.iv_oldpsw_visible);
        newPswInput = (EditText) findViewById(R.id.et_new_psw);
        newPswReInput = (EditText) findViewById(R.id.et_new_psw_re);
        oldPswInput = (EditText) findViewById(R.id.et_old_psw);
        resetButton = (Button) findViewById(R.id.btn_reset);
        // Each icon is bound to its matching field through a separate PasswordToggle instance.
        new PasswordToggle(this).bindToggle(newPswVisible, newPswInput);
        new PasswordToggle(this).bindToggle(newPswReVisible, newPswReInput);
        new PasswordToggle(this).bindToggle(oldPswVisible, oldPswInput);
        titleBar.getTitle_text().setText("");

    }

    @Override
    protected void bindListeners() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                resetPassword();
            }
        });
        oldPswDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                oldPswInput.setText("");
            }
        });
        newPswDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                newPswInput.setText("");
            }
        });
        newPswReDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                newPswReInput.setText("");
            }
        });


        // Only the new-password field gets a focus listener, so moving into it is what triggers
        // the old-password check.
        newPswInput.setOnFocusChangeListener(newPswFocusListener);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                finish();
            }
        });

    }

    protected void onInitData() {

    }

    private void resetPassword() {

        String btnname = "";
        // Checks run in order and stop at the first failure: old password, new password,
        // confirmation, then equality. Every check uses trimmed text, so a field holding only
        // spaces counts as empty. Each failing branch falls through to the single toast after the
        // if chain.
        if (TextUtils.isEmpty(oldPswInput.getText().toString().trim())) {
            btnname = "";
        } else if (TextUtils.isEmpty(newPswInput.getText().toString().trim())) {
            btnname = "";
        } else if (TextUtils.isEmpty(newPswReInput.getText().toString().trim())) {
            btnname = "";
        } else if (!newPswInput.getText().toString().trim().equals(newPswReInput.getText().toString().trim())) {
            btnname = "";

        } else {
            // Reached only when all four checks pass; the request carries the same trimmed values
            // that were validated.
            RequestParams param = RequestType.RESET_PSW;
            param.addParam("uid", UserSession.getUid());
            param.addParam("newpassword", newPswInput.getText().toString().trim());
            param.addParam("oldpassword", oldPswInput.getText().toString().trim());
            String url = RequestBuilder.getInstance().getResetPswUrl(param);
            Map<String, String> params = RequestBuilder.getInstance().getParams(param);
            new StringPostRequest(url, params, resetCallback).send();
            // Returning here skips the toast below, so that toast appears only for rejected input.
            return;
        }
        ToastUtil.showShort(ResetPswActivity.this, btnname);
    }


    private DataCallback<String> resetCallback = new DataCallback<String>() {
        @Override
        public void buildDataCallBack(DataResult<String> result) {
            // On success the session is ended through LoginHelper.logout before the screen closes,
            // so the user has to sign in again. On failure the server's message is shown and the
            // screen stays open for another try.
            if (result.isSuccess()) {
                ToastUtil.showShort(ResetPswActivity.this, "");
                LoginHelper.logout();
                finish();
            } else {
                ToastUtil.showShort(ResetPswActivity.this, result.getMessage());
            }
        }
    };

    private View.OnFocusChangeListener newPswFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only when focus arrives; losing focus leaves the button state as it was.
            if (hasFocus) {
                if (TextUtils.isEmpty(oldPswInput.getText().toString().trim())) {
                    ToastUtil.showShort(ResetPswActivity.this, "");

                } else {
                    // A failed lookup is printed and then treated like a missing record, which
                    // leaves the button clickable.
                    LoginUserInfo user = null;
                    try {
                        user = LoginModuleInitializer.findByUid(UserSession.getUid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean flag = false;
                    // The local comparison applies only when a stored password exists; with no
                    // record or an empty stored password the button is made clickable and the
                    // server decides. On a mismatch the button stays unclickable until focus
                    // returns here with a matching old password.
                    if (user != null && !TextUtils.isEmpty(user.getUserPsw())) {
                        flag = oldPswInput.getText().toString().trim().equals(user.getUserPsw());
                        if (!flag) {
                            ToastUtil.showShort(ResetPswActivity.this, "");
                            resetButton.setClickable(false);
                        } else {
                            resetButton.setClickable(true);
                        }
                    } else {
                        resetButton.setClickable(true);
                    }
                }
            }
        }
    };

}
