/*
 * Opens the phone dialer with a given number already filled in. startCall wraps callPhone and
 * shows a failure toast if starting the dialer throws.
 */
package com.obdera.webcast.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obdera.framework.util.ToastUtil;
import com.obdera.webcast.R;

/**
 * 打电话工具类
 *
 */
public class CallUtils {
    /**
     * 拨打电话
     * @param context
     * @param phonenum
     */
    public static void startCall(Context context, String phonenum)
    {
        if (context == null)
        {
            return;
        }

        try
        {
            CallUtils.callPhone(context, phonenum);
        }
        catch (Exception e)
        {
            // Reached, for example, when no app on the device can handle the dial intent.
            ToastUtil.showToast(context, context.getResources()
                    .getString(R.string.start_call_fail), Toast.LENGTH_SHORT);

        }
    }
    /**
     * 拨打电话
     * @param context
     * @param phoneNum
     */
    public static void callPhone(Context context, String phoneNum)
    {
        if (context == null)
        {
            return;
        }

        // ACTION_DIAL only opens the dialer; the user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // Needed for startActivity to work from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
