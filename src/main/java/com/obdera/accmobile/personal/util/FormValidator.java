/*
 * Checks one form field chosen by a numeric type code and reports through a RequestCallback,
 * either a failure with a Chinese prompt or a success carrying the checked value.
 */
package com.obdera.accmobile.personal.util;

import android.text.TextUtils;

import com.obdera.accmobile.common.widget.RequestCallback;
import com.obdera.framework.util.StringUtil2;

/**
 * 表单校验工具
 */
public abstract class FormValidator {

    /**
     * 验证输入
     *
     * @param type    类型
     * @param reqCall 请求回调
     */
    public static void validateInput(int type, RequestCallback<String> reqCall, String... contents) {
        // With no callback or no content the method returns quietly, so neither onFailure nor
        // onSuccess is called.
        if (null == reqCall) {
            return;
        }
        if (contents == null || contents.length == 0) {
            return;
        }
        // Only the first vararg is validated; further values are ignored.
        String msg = contents[0];
        // Email (12) must be non-empty and match Patterns.EMAIL_ADDRESS; name (13), nickname (14)
        // and phone (15) only need to be non-empty; signature (16) must be non-empty and at most
        // 30 characters.
        switch (type) {
            case 12: // 邮箱
                if (TextUtils.isEmpty(msg)) {
                    reqCall.onFailure("请输入您的邮箱");
                    return;
                } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(msg).matches()) {
                    reqCall.onFailure("邮箱格式错误");
                    return;
                }
                break;
            case 13: // 姓名
                if (TextUtils.isEmpty(msg)) {
                    reqCall.onFailure("请输入您的姓名");
                    return;
                }
                break;
            case 14: // 昵称
                if (TextUtils.isEmpty(msg)) {
                    reqCall.onFailure("请输入您的昵称");
                    return;
                }
                break;
            case 15: // 手机号
                if (TextUtils.isEmpty(msg)) {
                    reqCall.onFailure("请输入您的手机号");
                    return;
                }
                break;
            case 16: // 签名
                if (TextUtils.isEmpty(msg)) {
                    reqCall.onFailure("请输入您的签名");
                    return;
                }
                // Length counts UTF-16 chars: 30 passes, 31 fails.
                if (30 < msg.length()) {
                    reqCall.onFailure("内容字数不能大于30个");
                    return;
                }
                break;
            // An unknown type code returns without calling either callback method.
            default:
                return;
        }
        // Reached only after the chosen case passes; the first value is handed back unchanged.
        reqCall.onSuccess(msg);
    }
}
