package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.ui.WebJumpAppWebActivity;

public class WebJumpLauncher {
    /**
     * 打开网页跳转页面
     */
    public static void openWebJump(Context context) {
        // Opens WebJumpAppWebActivity from the given context with a plain intent that carries no
        // extras.
        Intent intent = new Intent(context, WebJumpAppWebActivity.class);
        context.startActivity(intent);
    }


}
