// Stand-in for the UnionPay payment plugin SDK (com.unionpay, not on Maven Central): hands the order to the UnionPay plugin app if it is installed (-1 when not); no payment is made here.
package com.unionpay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class UPPayAssistEx {
    public static final String PLUGIN_PACKAGE = "com.unionpay.uppay";
    public static final int PLUGIN_NOT_FOUND = -1;

    private static boolean pluginInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return startSEPay(context, spId, sysProvider, orderInfo, mode, null);
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        if (!pluginInstalled(context)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent();
        intent.setPackage(PLUGIN_PACKAGE);
        intent.putExtra("paydata", orderInfo);
        intent.putExtra("mode", mode);
        intent.putExtra("se_type", seType);
        // The plugin is started with startActivity in a new task, so no pay_result ever reaches
        // the caller's onActivityResult, unlike the UnionPay SDK, which reports the payment
        // outcome there.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 0;
    }

    /** No secure element is present here: the callback gets an error. */
    public static int getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        if (callback != null) {
            callback.onError(null, null, String.valueOf(UPSEInfoResp.ERROR_NOT_SUPPORT), "no secure element");
        }
        return UPSEInfoResp.ERROR_NOT_SUPPORT;
    }
}
