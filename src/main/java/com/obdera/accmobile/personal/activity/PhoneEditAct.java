/*
 * First step of changing or binding the account's phone number: the user types a new number, and
 * the activity asks PersonalApi to send an SMS code to it. start() packs the current number and a
 * mode flag, and prepare reads them before findViews picks the title and decides whether to show
 * the bound number. The send button is enabled only while the input is non-empty. A tap checks the
 * network, shows a reused LoadingDialog and sends the request with the UserSession user ID; status
 * 1 opens PhoneVerificationAct with the old and new numbers. If a later screen returns result code
 * 10, this screen forwards it and closes.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.dialog.LoadingDialog;
import com.obdera.accmobile.personal.bean.SendSmsBean;
import com.obdera.accmobile.personal.net.api.PersonalApi;
import com.obdera.common.GsonHelper;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PhoneEditAct extends BaseModelFragmentActivity {

    private String phoneOld;
    private String phoneNew;

    /**
     * True to change an existing number, false to bind a first one; it defaults to true when the
     * extra is absent.
     */
    private boolean isEditMode;

    private TextView bindedPhoneView;
    private EditText phoneInput;
    private Button sendButton;

    private LoadingDialog loadingDialog;
    private String loadingTag = "mLoadingViewDialogTag";

    /**
     * Request code 10 is used only when the context is an Activity; from any other context the
     * screen is started without expecting a result.
     */
    public static void start(Context context, String phone, boolean editMode) {
        Intent intent = new Intent(context, PhoneEditAct.class);
        intent.putExtra("phone_old", phone);
        intent.putExtra("phone_edit", editMode);

        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10);
        } else {
            context.startActivity(intent);
        }

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_phone_edit);
    }

    @Override
    protected void prepare() {
        if (getIntent() != null) {
            phoneOld = this.getIntent().getStringExtra("phone_old");
            isEditMode = this.getIntent().getBooleanExtra("phone_edit", true);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        bindedPhoneView = (TextView) this.findViewById(R.id.tv_phone_binded);
        phoneInput = (EditText) this.findViewById(R.id.edt_phone);
        sendButton = (Button) this.findViewById(R.id.btn_phone_send);
        // The button starts disabled and grey; phoneWatcher enables it once text is entered.
        setSendEnabled(false);

        if (isEditMode) {
            this.titleBar.getTitle_text().setText(R.string.safe_phone_edit_title);
            if (!TextUtils.isEmpty(phoneOld)) {
                bindedPhoneView.setText(this.getString(R.string.safe_binded_phone, phoneOld));
                bindedPhoneView.setVisibility(View.VISIBLE);
            }
        } else {
            bindedPhoneView.setVisibility(View.GONE);
            this.titleBar.getTitle_text().setText(R.string.safe_phone_binding_title);
        }
    }

    @Override
    protected void initListeners() {
        this.titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                PhoneEditAct.this.finish();
            }
        });

        phoneInput.addTextChangedListener(phoneWatcher);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Only emptiness is checked; any non-empty text is sent as the number.
                phoneNew = phoneInput.getText().toString();

                if (TextUtils.isEmpty(phoneNew)) {
                    ToastUtil.showShort(PhoneEditAct.this, R.string.safe_binding_send_error_format);
                    return;
                }

                sendSmsCode();
            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showShort(ModelApplication.getAppContext(), this.getString(R.string.no_net_info));
            return;
        }

        // Created once on the first send and reused for later ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(loadingTag);
            loadingDialog.setFragmentManager(getSupportFragmentManager());
        }
        loadingDialog.show();

        PersonalApi.getInstance().sendSmsCode(UserSession.getUserId(), phoneNew, new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                PhoneEditAct.this.addDisposable(disposable);
            }

            @Override
            public void onNext(Object o) {
                // The raw Observer delivers an Object, which is cast to String and parsed as JSON
                // in handleSmsResult.
                handleResponse((String) o);
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Shows the exception message when it has one, and the generic data_error string
                // otherwise.
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    ToastUtil.showShort(ModelApplication.getAppContext(), e.getMessage());
                } else {
                    ToastUtil.showShort(ModelApplication.getAppContext(), PhoneEditAct.this.getString(R.string.data_error));
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(String s) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                handleSmsResult(s);
            }
        });
    }

    /**
     * 处理验证码服务结果
     */
    private void handleSmsResult(String s) {
        try {
            // A null bean or null result ends silently with no toast; any exception while parsing
            // or handling shows data_error.
            SendSmsBean bean = GsonHelper.getInstance().fromJson(SendSmsBean.class, s);
            if (bean != null && bean.getResult() != null) {
                SendSmsBean.Sms result = bean.getResult();
                // Status 1 means the code was sent; any other status shows the server's msg, or
                // data_error when msg is empty.
                if (1 == result.getStatus()) {
                    //发送成功之后跳转页面
                    PhoneVerificationAct.start(this, phoneOld, phoneNew);
                } else {
                    String error = result.getMsg();
                    ToastUtil.showShort(
                            ModelApplication.getAppContext(),
                            TextUtils.isEmpty(error) ? this.getString(R.string.data_error)
                                    : error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(ModelApplication.getAppContext(), this.getString(R.string.data_error));
        }
    }

    /**
     * 设置发送按钮状态
     */
    private void setSendEnabled(boolean enabled) {
        // The enabled state and the background change together, so the button looks grey whenever
        // it cannot be pressed.
        sendButton.setEnabled(enabled);
        sendButton.setBackgroundResource(
                enabled ? R.drawable.selector_login : R.drawable.btn_grey);
    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checked after every edit, so clearing the field disables the button again.
            if (s != null) {
                setSendEnabled(s.toString().length() > 0);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 is handled, whatever the request code; it is passed on so this
        // screen closes and its caller also receives 10.
        if (resultCode == 10) {
            setResult(10);
            finish();
        }
    }
}
