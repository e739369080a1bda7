/*
 * Routes a class-grouping response to the next screen. Only a non-null response with code 1 is
 * handled, and its state code chooses between the scan screen, a web survey page and a toast of
 * the server message.
 */
package com.obdera.accmobile.personal.util;

import android.app.Activity;
import android.content.Intent;

import com.obdera.accmobile.faq.reponse.LiveGroupGetSyntheticaltResponse;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.activities.datafree.HomeCommonWebActivity;
import com.obdera.accmobile.personal.activity.ClassGroupingScanActivity;
import com.obdera.framework.log.Logger;

public class ClassGroupUtil {

    public static void handleGroupingResult(Activity activity, LiveGroupGetSyntheticaltResponse liveGroupGetSyntheticalResponse) {
        Intent intent;
        if (liveGroupGetSyntheticalResponse != null && liveGroupGetSyntheticalResponse.getCode() == 1) {
            switch (liveGroupGetSyntheticalResponse.getStateCode()) {
                // No break: state 1 logs and then runs the -9 branch, so both states open the scan
                // screen with the class name, student number, code URL and image URL.
                case 1:
                    Logger.info("ClassGroupUtil", "1分班成功");
                case -9:
                    Logger.info("ClassGroupUtil", "9已经分过班");
                    intent = new Intent(activity, ClassGroupingScanActivity.class);
                    intent.putExtra("live_group_class_name", liveGroupGetSyntheticalResponse.getClassName());
                    intent.putExtra("live_group_student_id", liveGroupGetSyntheticalResponse.getStudentNo());
                    intent.putExtra("live_group_scan_code_url", liveGroupGetSyntheticalResponse.getCodeUrl());
                    intent.putExtra("live_group_desc_url", liveGroupGetSyntheticalResponse.getImgUrl());
                    activity.startActivity(intent);
                    break;
                case -6:
                    Logger.info("ClassGroupUtil", "6学员没有做调差问卷，msg返回调查问卷地址");

                    //跳转调查问卷
                    intent = new Intent(activity, HomeCommonWebActivity.class);
                    intent.putExtra("commwebview_title", "调查问卷");
                    // The survey address comes from getWjUrl, not from the message text.
                    intent.putExtra("commwebview_url", liveGroupGetSyntheticalResponse.getWjUrl());
                    intent.putExtra("is_visible", true);
                    activity.startActivity(intent);
                    break;
                default:
                    // Any other state code shows the response message as a toast; a null response
                    // or a code other than 1 does nothing.
                    ToastUtils.showToast(liveGroupGetSyntheticalResponse.getMsg());
                    break;
            }
        }
    }
}
