/*
 * Static helpers that read AppConfig.productTag and app resources to tell which product variant is
 * running and which resource strings belong to it. getEduName and getEduCategory test the same tag
 * substrings in the same order, so a new variant must be added to both to keep names and IDs
 * paired. The other methods read the app label, append a Base64 app-name query parameter to a URL,
 * and swap a trailing digit.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.TutorshipInfo;
import com.obdera.framework.crypto.Base64Encoder;

/**
 * 应用配置管理类.
 *
 */

public class AppConfigUtil {

    /**
     * Looks up the ApplicationInfo for the context's own package, then asks the package manager
     * for its display label, logs it and returns it cast to String.
     */
    public static String getAppName(Context context) {
        PackageManager pm = null;
        ApplicationInfo appInfo = null;

        try {
            /***
             * context是Activity或Service等
             */
            pm = context.getPackageManager();// 获得PackageManager对象
            appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // 获得应用程序的Label
        String applicationName = (String) pm.getApplicationLabel(appInfo);
        LogUtil.info(">>>> applicationName " + applicationName);

        return applicationName;
    }


    //为URL追加Base64编码后的应用名称参数
    public static String appendAppNameParam(Context context, String proUrl) {
        // A null context returns the URL unchanged, as does an empty app-name resource below.
        if (context == null) return proUrl;

        //加载配置文件APP的名称
        String appName = context.getResources().getString(R.string.app_name_long);
        if (!TextUtils.isEmpty(appName)) {
            try {
                //转化Base64ppName
                String b64AppName = Base64Encoder.encodeBase64(appName.getBytes());
                // The separator is chosen by whether a '?' is already present: "p" becomes
                // "p?appName=X", while "p?a=1" becomes "p?a=1&appName=X".
                StringBuilder sbUrl = new StringBuilder();
                //判断产品接口是否已有参数,使用&链接;
                if (proUrl.contains("?")) {
                    sbUrl.append(proUrl).append("&appName=").append(b64AppName);//url包含？,说明后面已经有参数了,使用&链接
                } else {
                    sbUrl.append(proUrl).append("?appName=").append(b64AppName);//为空,第一个参数,使用?链接
                }
                proUrl = sbUrl.toString();
            } catch (Exception e) {
                // On any failure the URL is returned as it was before the append.
                e.printStackTrace();

            }
        }

        return proUrl;
    }


    /**
     * Replaces a final "1" with "7" only when isQtk is true, so "A1" becomes "A7" and "A2" stays
     * "A2". Null or empty input yields an empty string, never null.
     */
    public static String adjustEndingDigit(boolean isQtk, String value) {

        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(value)) {

            if (isQtk && value.endsWith("1")) {

                sb.append(value.substring(0, value.length() - 1)).append("7");

            } else {
                sb.append(value);
            }


        }


        return sb.toString();

    }


    /**
     * An unset tag counts as the default app, and so does exactly "zhkjwx1", which
     * PropertiesNameUtil also maps to its empty-username file.
     */
    public static boolean isDefaultApp() {

        return TextUtils.isEmpty(com.obdera.accmobile.app.config.AppConfig.productTag) || com.obdera.accmobile.app.config.AppConfig.productTag.equals("zhkjwx1");
    }


    public static String getEduName(Context context) {

        // Tags are tested with contains and the first match wins; an unmatched tag returns "".
        // Both "qtkzk" and "zsxtzk" map to the same zk name. productTag must be non-null here,
        // since it is read without the emptiness check used by isQtkApp.
        if (com.obdera.accmobile.app.config.AppConfig.productTag.contains("qtkcjzc")) {

            return context.getString(R.string.course_edu_name_cjzc);
        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.contains("qtkzjzc")) {
            return context.getString(R.string.course_edu_name_zjzc);

        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.contains("qtkzk")) {

            return context.getString(R.string.course_edu_name_zk);

        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.contains("qtksws")) {

            return context.getString(R.string.course_edu_name_sws);
        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.contains("qtkzjjjs")) {

            return context.getString(R.string.course_edu_name_zjjjs);
        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.contains("zsxtzk")) {
            return context.getString(R.string.course_edu_name_zk);
        }
        return "";
    }

    public static boolean isQtkApp() {

        return !TextUtils.isEmpty(com.obdera.accmobile.app.config.AppConfig.productTag) && com.obdera.accmobile.app.config.AppConfig.productTag.startsWith("qtk");
    }

    public static TutorshipInfo.FirstCategory.SecondCategory getEduCategory(Context context) {

        // The object is returned in every path, including an unknown tag or a caught exception, so
        // callers always get a non-null category whose course edu ID stays unset when no tag
        // matches.
        TutorshipInfo.FirstCategory.SecondCategory secondCategory = new TutorshipInfo.FirstCategory.SecondCategory();

        try {
            String categoryId;
            if (com.obdera.accmobile.app.config.AppConfig.productTag.contains("qtkcjzc")) {//财经资格

                categoryId = context.getString(R.string.course_edu_id_cjzc);

            } else if (com.obdera.accmobile.app.config.AppConfig.productTag.contains("qtkzjzc")) {

                categoryId = context.getString(R.string.course_edu_id_zjzc);

            } else if (com.obdera.accmobile.app.config.AppConfig.productTag.contains("qtkzk")) {//高起专

                categoryId = context.getString(R.string.course_edu_id_zk);

            } else if (com.obdera.accmobile.app.config.AppConfig.productTag.contains("qtksws")) {
                categoryId = context.getString(R.string.course_edu_id_sws);
            } else if (com.obdera.accmobile.app.config.AppConfig.productTag.contains("qtkzjjjs")) {
                categoryId = context.getString(R.string.course_edu_id_zjjjs);
            } else if (com.obdera.accmobile.app.config.AppConfig.productTag.contains("zsxtzk")) {
                categoryId = context.getString(R.string.course_edu_id_zk);
            } else {
                return secondCategory;
            }

            secondCategory.setCourseEduID(categoryId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return secondCategory;

    }

    /**
     * Prefix test, so "zsxtzk" and any other tag starting with "zsxt" counts.
     */
    public static boolean isZsxtApp() {
        return !TextUtils.isEmpty(com.obdera.accmobile.app.config.AppConfig.productTag) && com.obdera.accmobile.app.config.AppConfig.productTag.startsWith("zsxt");
    }
}
