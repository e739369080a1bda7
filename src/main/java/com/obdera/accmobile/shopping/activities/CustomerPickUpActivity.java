/*
 * Edits the pickup contact (name and mobile) for an order and reports the result over EventBus
 * under the tag shopping_curstomer_pick_up. Callers pass the order ID, flags, the current name and
 * mobile, and optionally a tagUrl; initData reads them back and loadData prefills the inputs. Save
 * checks the inputs, then either saves through the server first or, when payedOrderApplyInvoice is
 * "1", skips the save; returnResult then posts a result and finishes. The phone icon asks for
 * contacts permission and fills the mobile field from a picked contact.
 */
package com.obdera.accmobile.shopping.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.shopping.bean.SaveResultBean;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisPickUpEntity;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.accmobile.shopping.order.request.ShoppingRequest;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 保存收货人页面
 */
public class CustomerPickUpActivity extends BaseModelActivity implements View.OnClickListener {

    private TextView saveButton;
    private EditText nameInput;
    private EditText phoneInput;
    private ImageView addPhoneIcon;
    /**
     * Mobile passed in by the caller; it is used only to prefill the input.
     */
    private String mobileNumber;
    /**
     * Only startWithTagUrl sets this; when typeFlag is not "1", returnResult posts it as the
     * result if it is non-empty.
     */
    private String tagUrl;
    private String orderId;
    private String fullName;
    /**
     * "1" makes returnResult post a full entity instead of a string.
     */
    private String typeFlag;
    /**
     * "1" skips the server save and returns the typed values directly.
     */
    private String payedInvoiceFlag;

    /**
     * Same as start plus a tagUrl extra, which returnResult passes back to subscribers.
     */
    public static void startWithTagUrl(String orderId, String payedInvoiceFlag, String typeFlag, String mobile, String fullName, Context context, String tagUrl) {
        Intent intent = new Intent(context, CustomerPickUpActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("tagUrl", tagUrl);
        intent.putExtra("orderID", orderId);
        intent.putExtra("typeFlag", typeFlag);
        intent.putExtra("fullName", fullName);
        intent.putExtra("payedOrderApplyInvoice", payedInvoiceFlag);
        context.startActivity(intent);
    }

    public static void start(String orderId, String payedInvoiceFlag, String typeFlag, String mobile, String fullName, Context context) {
        Intent intent = new Intent(context, CustomerPickUpActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("orderID", orderId);
        intent.putExtra("typeFlag", typeFlag);
        intent.putExtra("fullName", fullName);
        intent.putExtra("payedOrderApplyInvoice", payedInvoiceFlag);
        context.startActivity(intent);
    }

    //根据typeFlag 的值返回数据
    private void returnResult(String fullName, String mobile, String postHisId) {
        // The default result is tagUrl, or "success" when tagUrl is empty; typeFlag "1" replaces
        // it with an entity carrying name, mobile, postHisId and tagUrl, with address type "2" and
        // invoice flag "1" fixed. For example, typeFlag "0" and no tagUrl posts "success".
        Object result = tagUrl;
        if (TextUtils.isEmpty((String) result)) {
            result = "success";
        }
        if ("1".equals(typeFlag)) {
            RetPostHisPickUpEntity retPostHisPickUpEntity = new RetPostHisPickUpEntity();
            result = retPostHisPickUpEntity;
            retPostHisPickUpEntity.setTagUrl(tagUrl);
            retPostHisPickUpEntity.setAddressType("2");
            retPostHisPickUpEntity.setPayedOrderApplyInvoice("1");
            retPostHisPickUpEntity.setFullName(fullName);
            retPostHisPickUpEntity.setMobile(mobile);
            retPostHisPickUpEntity.setPostHisId(postHisId);
        }

        // Subscribers to this tag must accept either a String or a RetPostHisPickUpEntity.
        EventBus.getDefault().post(result, "shopping_curstomer_pick_up");

        finish();
    }

    @Override
    protected void findViews() {
        addPhoneIcon = (ImageView) findViewById(R.id.iv_add_phone);
        saveButton = (TextView) findViewById(R.id.tv_add_save);
        nameInput = (EditText) findViewById(R.id.et_add_name);
        phoneInput = (EditText) findViewById(R.id.et_add_phone);
    }

    protected void hideSoftKeyboard() {
        // 获取InputMethodManager，隐藏软键盘
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus() may return null when no view has focus.
        View focus = getCurrentFocus();
        if (focus != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Opens the system contact picker; onActivityResult treats any OK result as a contact pick.
     */
    public void pickContact() {
        Intent contactIntent = new Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactIntent, 0);
    }

    @Override
    protected void setListeners() {
        saveButton.setOnClickListener(this);
        addPhoneIcon.setOnClickListener(this);
        titleBar.getTitle_text().setText("编辑收货人");
        titleBar.getLeft_button().setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra leaves its field null; the later checks use TextUtils.isEmpty or
        // "1".equals, and both treat null as empty or not matching.
        if (null != intent) {
            mobileNumber = intent.getStringExtra("mobile");
            tagUrl = intent.getStringExtra("tagUrl");
            orderId = intent.getStringExtra("orderID");
            fullName = intent.getStringExtra("fullName");
            typeFlag = intent.getStringExtra("typeFlag");
            payedInvoiceFlag = intent.getStringExtra("payedOrderApplyInvoice");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the mobile field unchanged.
        if (resultCode == RESULT_OK) {
            try {
                ContentResolver cr = getContentResolver();
                Uri contactData = data.getData();
                // Any failure in the lookup, such as a null cursor or a missing column, lands in
                // the catch below and leaves the field as it was.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                // An empty cursor is reported to the user as missing permission to read contacts.
                if (!cursor.moveToFirst()) {
                    ToastUtil.showToast(context, "暂无权限读取通讯录", 0);
                    return;
                }
                cursor.moveToFirst();
                String contactId = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Contacts._ID));
                // Finds the picked contact's phone rows by its _ID.
                Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
                        + " = ?", new String[]{contactId}, null);
                // Each number overwrites the field, so with several numbers the last row wins;
                // spaces are removed, e.g. "12 34" becomes "1234".
                while (phone.moveToNext()) {
                    String strPhoneNumber = phone.getString(phone
                            .getColumnIndex(Phone.NUMBER));
                    phoneInput.setText(strPhoneNumber.replace(" ", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_save: {
                // The checks run in order: network, name, mobile, then LoginHelper.isNotEmpty on
                // the mobile with spaces removed; the first that fails shows a toast and stops the
                // save.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.showToast(context, "请连接网络", 0);
                    return;
                }

                final String fullName = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(fullName)) {
                    ToastUtil.showToast(context, "请输入用户名", 0);
                    return;
                }

                final String mobile = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToast(this, "请输入手机号");
                    return;
                }

                if (!LoginHelper.isNotEmpty(mobile.replace(" ", ""))) {
                    ToastUtil.showToast(context, "请输入正确手机号", 0);
                    return;
                }
                hideSoftKeyboard();

                // With payedOrderApplyInvoice "1", nothing is saved on the server and postHisId is
                // empty; otherwise the server save must succeed before returnResult runs.
                if (!"1".equals(payedInvoiceFlag)) {
                    RequestParams requestSave = ShoppingUrlKey.SAVE_CURSTERMER_PICKUP;
                    requestSave.addParam("fullName", fullName);
                    requestSave.addParam("mobile", mobile);
                    requestSave.addParam("orderID", orderId);

                    // returnResult runs only for a successful build with at least one item whose
                    // code is "1". Once an item exists its msg is toasted either way; every other
                    // outcome shows a generic failure toast.
                    ShoppingRequest<SaveResultBean> saveRequest = new ShoppingRequest<>(requestSave, new BuildCallback() {
                        @Override
                        public void buildDataCallBack(BuildResult buildResult) {
                            if (buildResult.getSuccess()) {
                                List<SaveResultBean> data = buildResult.getData();
                                if (data != null && data.size() > 0) {
                                    SaveResultBean resultBean = data.get(0);
                                    if ("1".equals(resultBean.getCode())) {
                                        returnResult(fullName, mobile, resultBean.getPostHisId());
                                    }
                                    // Also runs after returnResult, because finish does not end
                                    // this callback.
                                    ToastUtil.showToast(CustomerPickUpActivity.this, resultBean.getMsg(), 0);
                                    return;
                                }
                            }
                            ToastUtil.showToast(CustomerPickUpActivity.this, "保存失败，请重试", 0);
                        }
                    }, 1);
                    saveRequest.start();
                } else {
                    returnResult(fullName, mobile, "");
                }
                break;
            }

            case R.id.iv_add_phone: {
                // The picker opens only after READ_CONTACTS is granted; a denial shows a toast.
                requestContactPermission();
                break;
            }
            case R.id.bar_left_btn: {
                // Leaving by the left title button posts no result.
                super.onBackPressed();
                break;
            }
            default: {
                break;
            }
        }
    }

    private void requestContactPermission() {
        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                pickContact();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(CustomerPickUpActivity.this, R.string.request_contact_fail);
            }
        }, getString(R.string.request_contact_title_hint), getString(R.string.request_contact_hint),
                new String[]{Manifest.permission.READ_CONTACTS});
    }

    @Override
    protected void loadData() {
        // Prefills only non-empty values, so missing extras leave the inputs blank.
        if (!TextUtils.isEmpty(mobileNumber)) {
            phoneInput.setText(mobileNumber);
        }
        if (!TextUtils.isEmpty(fullName)) {
            nameInput.setText(fullName);
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_customer_pickup);
    }
}
