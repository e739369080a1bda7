/*
 * Static entry points for the library's runtime-permission flow and its dialogs.
 * requestPermissions stores the caller's callback in a static field and starts PermissionsActivity
 * when any permission is missing. Otherwise it reports success at once through notifyResult.
 * finishDenied and notifyResult later read that same field, so each new request replaces the
 * callback of the one before. The settings, privacy, tourist and permission dialogs are all built
 * by createDialog. Each forwards its confirm or cancel button to a DialogActionListener after
 * dismissing itself.
 */
package com.obdera.dlpermison.permison.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.dlpermison.R;
import com.obdera.dlpermison.permison.PermissionHelper;
import com.obdera.dlpermison.permison.PermissionsActivity;
import com.obdera.dlpermison.permison.callback.LinkClickListener;
import com.obdera.dlpermison.permison.callback.PermissionCallback;

/**
 * 功能描述：创建权限弹窗
 */
public class PermissionDialogs {

    /**
     * Replaced on every requestPermissions call; only used there to check which permissions are
     * missing.
     */
    static PermissionHelper permissionHelper;
    /**
     * Request code passed to PermissionsActivity for every request.
     */
    private static int requestCode = 101;
    /**
     * Shared between requestPermissions, which sets it, and notifyResult, which invokes it. It is
     * never cleared, so a later notifyResult still reaches the last caller.
     */
    private static PermissionCallback permissionCallback;

    /**
     * 请求权限
     *
     * @param activity         当前上下文
     * @param permissionCallback 回调监听
     * @param source           申请来源
     * @param permissions      要申请的相关权限
     */
    public static void requestPermissions(Activity activity, PermissionCallback permissionCallback, String source, String... permissions) {
        // Uses an empty title.
        requestPermissions(activity, permissionCallback, "", source, permissions);
    }

    /**
     * 请求权限
     *
     * @param activity           当前上下文
     * @param permissionCallback 回调监听
     * @param source             申请来源
     * @param permission         要申请的相关权限
     */
    public static void requestPermissions(Activity activity, PermissionCallback permissionCallback, String title, String source, String... permission) {
        // Uses 0 for showDialog.
        requestPermissions(activity, permissionCallback, title, source, 0, permission);
    }

    /**
     * showDialog is passed through unchanged to PermissionsActivity. A null permission array skips
     * the request and is reported as granted.
     */
    public static void requestPermissions(Activity activity, PermissionCallback permissionCallback, String title, String source, int showDialog, String... permission) {
        PermissionDialogs.permissionCallback = permissionCallback;
        permissionHelper = new PermissionHelper(activity);
        //判断权限是否都已经允许
        if (permission != null && permissionHelper.lacksPermissions(permission)) {
            PermissionsActivity.start(activity, requestCode, title, source, showDialog, permission);
        } else {
            notifyResult(true);
        }
    }

    /**
     * Shows the dialog before fetching its window and setting the content view, so the inflated
     * view replaces the AlertDialog's default layout. Tapping outside does not close it.
     */
    private static Dialog createDialog(View dialogView, Context context) {
        AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        builder.setCanceledOnTouchOutside(false);
        Window window = builder.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Sets the layout width to three quarters of the screen width; on a 1080 px wide screen, 3
        // * 1080 / 4 = 810 px.
        attributes.width = 3 * dm.widthPixels / 4;
        // The transparent background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(dialogView);
        return builder;
    }

    /**
     * Dialog with settings and cancel buttons. Opening the app settings page is left to the
     * listener's onConfirm.
     */
    public static void showSettingsDialog(final Activity activity, String title, String content, final DialogActionListener listener) {
        if (isActivityUnusable(activity)) return;
        View view = View.inflate(activity, R.layout.view_dialog, null);
        final Dialog dialog = createDialog(view, activity);
        TextView contentTextView = view.findViewById(R.id.tv_msg);
        TextView titleTextView = view.findViewById(R.id.tv_title);
        contentTextView.setText(content);
        // An empty or null title hides the title view so no blank gap is left.
        if (TextUtils.isEmpty(title)){
            titleTextView.setVisibility(View.GONE);
        }else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
        view.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
                if (listener != null) listener.onConfirm();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
                if (listener != null) listener.onCancel();
            }
        });
    }

    /**
     * 隐私协议弹窗
     */
    public static void showPrivacyPolicy(Activity activity, String msgStr, String topContent, String lookContent, DialogActionListener listener, LinkClickListener linkListener) {
        // Passes empty strings and zero icons, so every optional text and image keeps its layout
        // default.
        showPrivacyPolicy(activity, msgStr, topContent, "", "", "", "", lookContent, 0, 0, listener, linkListener);
    }

    /**
     * 隐私协议弹窗
     */
    public static void showPrivacyPolicy(Activity activity, String msgStr, String topContent, String promise, String safeTxt,
                                         String authorTxt, String bottomContent, String lookContent, int safeIcon, int authotIcon,
                                         DialogActionListener listener, LinkClickListener linkListener) {
        // Every optional argument that is empty, or an icon that is not above 0, leaves that view
        // as the layout defines it.
        if (isActivityUnusable(activity)) return;
        View view = View.inflate(activity, R.layout.view_dialog_privacy_policy, null);
        Dialog privacyDialog = createDialog(view, activity);
        if (null == privacyDialog) {
            return;
        }
        // Not cancelable, so the back key does not close it; only the two buttons do.
        privacyDialog.setCancelable(false);

        // An empty message falls back to the privacy_hint_msg string resource.
        if (TextUtils.isEmpty(msgStr)) {
            msgStr = activity.getString(R.string.privacy_hint_msg);
        }

        TextView tvMsg = view.findViewById(R.id.tv_title);
        tvMsg.setText(msgStr);

        if (!TextUtils.isEmpty(topContent)) {
            TextView tvTopContent = view.findViewById(R.id.tv_privacy_conent_top);
            tvTopContent.setText(topContent);
        }
        if (!TextUtils.isEmpty(bottomContent)) {
            TextView tvBottomContent = view.findViewById(R.id.tv_privacy_content_bottom);
            tvBottomContent.setText(bottomContent);
        }
        if (!TextUtils.isEmpty(promise)) {
            TextView tvPrivacyPromise = view.findViewById(R.id.tv_privacy_promise);
            tvPrivacyPromise.setText(promise);
        }
        if (!TextUtils.isEmpty(safeTxt)) {
            TextView tvPermissionContent = view.findViewById(R.id.tv_privacy_safe_content);
            tvPermissionContent.setText(safeTxt);
        }
        if (!TextUtils.isEmpty(authorTxt)) {
            TextView tvAuthorContent = view.findViewById(R.id.tv_privacy_author_content);
            tvAuthorContent.setText(authorTxt);
        }
        // Icon values are drawable resource ids; values of 0 or below keep the layout's image.
        if (safeIcon > 0) {
            ImageView ivPermisionSafe = view.findViewById(R.id.iv_privacy_safe);
            ivPermisionSafe.setImageResource(safeIcon);
        }
        if (authotIcon > 0) {
            ImageView ivPermissionAuthor = view.findViewById(R.id.iv_privacy_author);
            ivPermissionAuthor.setImageResource(authotIcon);
        }
        if (!TextUtils.isEmpty(lookContent)) {
            TextView tvLookContent = view.findViewById(R.id.tv_privacy_look_content);
            tvLookContent.setText(lookContent);
        }

        // Sets the same view a second time through LinkTextHelper, which parses lookContent as
        // HTML and replaces the plain text set just above. Web links in it then forward to
        // linkListener.
        if (!TextUtils.isEmpty(lookContent)) {
            TextView tvTouristPolicyTxt = view.findViewById(R.id.tv_privacy_look_content);
            LinkTextHelper.setLinkedText(tvTouristPolicyTxt, lookContent, new LinkClickListener() {
                @Override
                public void onLinkClick(String link) {
                    if (linkListener != null) {
                        linkListener.onLinkClick(link);
                    }
                }
            });
        }

        view.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyDialog != null) privacyDialog.dismiss();
                if (listener != null) listener.onConfirm();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyDialog != null) privacyDialog.dismiss();
                if (listener != null) listener.onCancel();
            }
        });
    }

    /**
     * 游客登录的弹窗
     */
    public static void showTouristDialog(Activity activity, String msg, DialogActionListener listener, LinkClickListener linkListener) {
        // Not cancelable; the message is parsed as HTML so its web links reach linkListener.
        if (isActivityUnusable(activity)) return;
        View view = View.inflate(activity, R.layout.view_dialog_tourist_mode, null);
        Dialog touristDialog = createDialog(view, activity);
        if (null == touristDialog) {
            return;
        }
        touristDialog.setCancelable(false);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        LinkTextHelper.setLinkedText(tvMsg, msg, new LinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                if (linkListener != null) {
                    linkListener.onLinkClick(link);
                }
            }
        });
        view.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touristDialog != null) touristDialog.dismiss();
                if (listener != null) listener.onConfirm();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touristDialog != null) touristDialog.dismiss();
                if (listener != null) listener.onCancel();
            }
        });
    }

    /**
     * 通知拒绝结果并结束当前页面
     */
    public static void finishDenied(Activity activity) {
        // Sets result code 1 and reports denial to the stored callback before finishing, so the
        // callback runs while the activity still exists.
        if (isActivityUnusable(activity)) return;
        activity.setResult(1);
        notifyResult(false);
        activity.finish();
    }

    /**
     * 权限的申请弹窗。
     */
    public static void showPermissionDialog(Activity activity, String title, String msg, DialogActionListener listener) {
        // With a null listener nothing is shown, since neither button could report a choice.
        if (isActivityUnusable(activity)) return;
        if (listener == null) {
            return;
        }
        View view = View.inflate(activity, R.layout.view_permission, null);
        final Dialog permissionDialog = createDialog(view, activity);
        permissionDialog.setCancelable(false);
        //显示内容处理
        TextView tvPermissionTitle = view.findViewById(R.id.tv_permission_title);
        TextView tvPermissionMsg = view.findViewById(R.id.tv_permission_msg);
        // Empty title or message fall back to the permission_request_title and
        // permission_request_msg string resources.
        if (TextUtils.isEmpty(title)) title = activity.getString(R.string.permission_request_title);
        if (TextUtils.isEmpty(msg)) msg = activity.getString(R.string.permission_request_msg);
        tvPermissionTitle.setText(title);
        //解析内容链接
        try {
            // From API 24 the mode-taking fromHtml overload is used with legacy mode; older
            // versions use the single-argument form. If parsing throws, the message view keeps its
            // layout text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvPermissionMsg.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvPermissionMsg.setText(Html.fromHtml(msg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The close icon counts as a cancel, the same as declining.
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionDialog != null) permissionDialog.dismiss();
                if (listener != null) listener.onCancel();
            }
        });
        ((TextView) view.findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionDialog != null) permissionDialog.dismiss();
                if (listener != null) listener.onConfirm();
            }
        });

    }

    //跳转应用权限的设置页面。
    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        // Opens the system details page for this app's own package via a package: URI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    //请求权限回调
    public static void notifyResult(boolean result) {
        // true calls onGranted and false calls onDenied; with no stored callback, nothing happens.
        if (result && permissionCallback != null) {
            permissionCallback.onGranted();
        }
        if (!result && permissionCallback != null) {
            permissionCallback.onDenied();
        }
    }

    /**
     * An activity counts as unusable when it is null or finishing. From API 17 it is also unusable
     * once destroyed; below that the destroyed state cannot be checked and is not tested.
     */
    public static boolean isActivityUnusable(Activity activity) {
        if (activity == null) return true;
        if (activity.isFinishing()) return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }


    /**
     * Each dialog dismisses itself before calling one of these methods, so a listener may show
     * another dialog at once.
     */
    public interface DialogActionListener {
        void onConfirm();

        void onCancel();
    }

}
