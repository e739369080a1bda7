package com.obdera.accmobile.newexam.doquestion.action;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LoadingAnimator;

/**
 * 单例式加载弹窗管理：统一创建 / 销毁逻辑。
 */
public class LoadingDialogHelper {
    /**
     * A single static dialog reference is shared. Each showDialog call dismisses the previous
     * dialog before overwriting it, so only one is showing at a time.
     */
    public static AlertDialog loadingDialog;

    public static void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static void showDialog(Context activity) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Transparent));
        // The view is inflated with the raw activity context, while the builder uses the
        // transparent theme wrapper.
        View view = View.inflate(activity, R.layout.couse_details_grade_show_view, null);
        ImageView refreshCircle = (ImageView) view.findViewById(R.id.newexam_iv_refresh_circle);
        LoadingAnimator.showLoading(activity, refreshCircle);
        builder.setView(view);
        loadingDialog = builder.show();
    }

    /**
     * Returns true before the first show and after a dismiss.
     */
    public static boolean isDialogHidden() {
        return loadingDialog == null || !loadingDialog.isShowing();
    }
}
