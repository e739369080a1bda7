/*
 * Shows toasts so that at most one from this class is visible at a time: every show method cancels
 * the previously stored toast before creating and storing a new one. Nothing is shown when the
 * context is null or AppStatus.isActive() returns false. On API level 25 the toast comes from
 * CustomToast with a callback that logs when it is shown; on other levels a plain Toast is built
 * on the application context. Exceptions while building or showing are printed and swallowed.
 */
package com.obdera.framework.util;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.framework.log.Logger;
import com.obdera.framework.toast.CustomToast;
import com.obdera.framework.toast.ToastCallback;

/**
 * <p> 类名 :ToastUtil </p>
 * <p> 描述 :                    <b>Toast手机提示统一工具类</b>  </p>
 */
public class ToastUtil {

    /**
     * Most recent toast created by any method here; cancelled and replaced on each call.
     */
    protected static Toast currentToast;

    /**
     * The short and long helpers only choose the duration and delegate to showToast.
     */
    public static void showShort(Context mContext, int resId) {
        showToast(mContext, resId, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context mContext, CharSequence text) {
        showToast(mContext, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context mContext, int resId) {
        showToast(mContext, resId, Toast.LENGTH_LONG);
    }

    public static void showLong(Context mContext, CharSequence text) {
        showToast(mContext, text, Toast.LENGTH_LONG);
    }


    /**
     * Always short and centered; unlike showToast, gravity is set to Gravity.CENTER with no
     * offset.
     */
    public static void showCentered(Context mContext, CharSequence text) {
        if (null != mContext && AppStatus.isActive()) {
            try {
                if (null != currentToast)
                    currentToast.cancel();
                // On API 25 the caller's own context is passed, not its application context.
                if (Build.VERSION.SDK_INT == 25){
                    currentToast = CustomToast.makeText(mContext, text, Toast.LENGTH_SHORT).setCallback(new ToastCallback(){
                        @Override
                        public void onToastShown(Toast toast) {
                            Logger.info("error", "failed toast");
                        }
                    });
                } else {
                    currentToast = Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_SHORT);
                }
                currentToast.setGravity(Gravity.CENTER, 0, 0);
                currentToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the text version, but on API 25 the resource is resolved to a string first and
     * elsewhere it is passed by id; an unknown id throws and is swallowed.
     */
    public static void showCentered(Context mContext, int resId) {
        if (null != mContext && AppStatus.isActive()) {
            try {
                if (null != currentToast)
                    currentToast.cancel();
                if (Build.VERSION.SDK_INT == 25){
                    currentToast = CustomToast.makeText(mContext, mContext.getResources().getString(resId), Toast.LENGTH_SHORT).setCallback(new ToastCallback(){
                                @Override
                                public void onToastShown(Toast toast) {
                                    Logger.info("error", "failed toast");
                                }
                            });
                } else {
                    currentToast = Toast.makeText(mContext.getApplicationContext(), resId, Toast.LENGTH_SHORT);
                }
                currentToast.setGravity(Gravity.CENTER, 0, 0);
                currentToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showToast(Context mContext, int resId, int duration) {
        if (null != mContext && AppStatus.isActive()) {
            try {
                if (null != currentToast)
                    currentToast.cancel();
                if (Build.VERSION.SDK_INT == 25){
                    currentToast = CustomToast.makeText(mContext, mContext.getResources().getString(resId), duration).setCallback(new ToastCallback(){
                        @Override
                        public void onToastShown(Toast toast) {
                            Logger.info("error", "failed toast");
                        }
                    });
                } else {
                    currentToast = Toast.makeText(mContext.getApplicationContext(), resId, duration);
                }
                // No gravity is set here, unlike showCentered.
                currentToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void showToast(Context mContext, CharSequence text, int duration) {
        if (null != mContext && AppStatus.isActive()) {
            try {
                if (null != currentToast)
                    currentToast.cancel();
                if (Build.VERSION.SDK_INT == 25){
                    currentToast = CustomToast.makeText(mContext, text, duration).setCallback(new ToastCallback(){
                        @Override
                        public void onToastShown(Toast toast) {
                            Logger.info("error", "failed toast");
                        }
                    });
                } else {
                    currentToast = Toast.makeText(mContext.getApplicationContext(), text, duration);
                }
                currentToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A String argument binds to this overload rather than the CharSequence one at compile time;
     * both end in the same showToast call.
     */
    public static void showLong(Context mContext, String text) {
        showToast(mContext, text, Toast.LENGTH_LONG);
    }
}
