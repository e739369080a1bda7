/*
 * Turns a payment result code string into a message for the user, taken from the pay_* string
 * resources. Codes are matched by exact string comparison, so a code with surrounding spaces gets
 * the generic formatted message.
 */
package com.obdera.pay.util;

import android.text.TextUtils;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.pay.PayResourceIds;

/**
 * <strong><code>PayMessages</code></strong><br/>
 * 支付错误码-提示信息
 * 
 */
public class PayMessages {
    /**
     * Null or empty input gives pay_failed. Code 4000 and any unlisted code are formatted into
     * pay_other_error. For example, "1234" yields pay_other_error with "1234" inserted. All texts
     * come from the application's resources through BaseVolleyApplication.getInstance().
     */
    public static String getMessage(String errorCode) {
        String message;
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(errorCode)) {
            sb.append(BaseVolleyApplication.getInstance().getString(PayResourceIds.StringIds.pay_failed));
        } else {
            // Each known code maps to a single resource: 9000 to pay_success, 8000 to
            // pay_processing, 5000 to pay_repeat, 6001 to pay_cancel, 6002 to pay_net_error and
            // 6004 to pay_result_query.
            if (errorCode.equals("9000")) {
                sb.append(BaseVolleyApplication.getInstance().getString(PayResourceIds.StringIds.pay_success));
            } else if (errorCode.equals("8000")) {
                sb.append(BaseVolleyApplication.getInstance().getString(PayResourceIds.StringIds.pay_processing));
            } else if (errorCode.equals("4000")) {
                String fmt = BaseVolleyApplication.getInstance().getString(PayResourceIds.StringIds.pay_other_error);
                // Produces the same text as the final else branch would for this code.
                sb.append(String.format(fmt, errorCode));
            } else if (errorCode.equals("5000")) {
                sb.append(BaseVolleyApplication.getInstance().getString(PayResourceIds.StringIds.pay_repeat));
            } else if (errorCode.equals("6001")) {
                sb.append(BaseVolleyApplication.getInstance().getString(PayResourceIds.StringIds.pay_cancel));
            } else if (errorCode.equals("6002")) {
                sb.append(BaseVolleyApplication.getInstance().getString(PayResourceIds.StringIds.pay_net_error));
            } else if (errorCode.equals("6004")) {
                sb.append(BaseVolleyApplication.getInstance().getString(PayResourceIds.StringIds.pay_result_query));
            } else {
                String fmt = BaseVolleyApplication.getInstance().getString(PayResourceIds.StringIds.pay_other_error);
                sb.append(String.format(fmt, errorCode));
            }
        }
        message = sb.toString();
        return message;
    }

}
