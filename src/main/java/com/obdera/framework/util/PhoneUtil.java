/*
 * Gathers app and device facts for the framework: app label, version, screen width, network type,
 * app key, user agent and a persistent device ID. Most app facts are read from PackageManager once
 * and held in static fields, so later calls return the stored value whatever context is passed.
 * The device ID lives in three places: the preferences mid value, a file named device at the root
 * of external storage, and system sources. getUniqueDeviceId reconciles them in that order,
 * records through setMidType where a non-cached value came from, and falls back to "1".
 * getUserAgent joins version, model, OS release, device ID and app key into one
 * semicolon-separated string that is itself cached.
 */
package com.obdera.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.FramePreferences;
import com.obdera.framework.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p> 类名 : PhoneUtil </p>
 * <p> 描述 :                    <b>手机信息工具类</b>  </p>
 */
public class PhoneUtil {
    /**
     * Log tag used when the noise check or the device-ID reconciliation catches an exception.
     */
    private static String TAG = "PhoneUtil";

    /**
     * Device IDs that isValidDeviceId rejects by exact, case-sensitive match even though each
     * passes the length and noise checks; filled once in the static block.
     */
    private static List<String> FAKE_IMEIS;

    static {
        FAKE_IMEIS = new ArrayList<String>();
        FAKE_IMEIS.add("358673013795895");
        FAKE_IMEIS.add("004999010640000");
        FAKE_IMEIS.add("00000000000000");
        FAKE_IMEIS.add("000000000000000");
    }

    /**
     * Lazily filled caches shared by every caller; once set and non-empty, appName, appVersionName
     * and appKey are not read again.
     */
    private static String appName;
    private static String appVersionName;
    private static String appKey;
    /**
     * -1 marks "not yet read"; only a positive code counts as cached, so a failed lookup or a code
     * of 0 is queried again on the next call.
     */
    private static int versionCode = -1;

    /**
     * 获取应用程序名称
     */
    public static String getAppName(final Context context) {
        // Reads the application label only while the cache is empty; a null context or failed
        // package lookup leaves the field unchanged, so the result may be null.
        if (TextUtils.isEmpty(appName) && context != null) {
            try {
                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                ApplicationInfo packageInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                appName = (String) packageManager.getApplicationLabel(packageInfo);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appName;
    }

    /**
     * 获取应用Versioncode
     */
    public static int getVersionCode(final Context context) {
        if (versionCode > 0)
            return versionCode;
        // A null context or a NameNotFoundException leaves the -1 sentinel, which is returned
        // unchanged.
        if (context != null) {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packInfo.versionCode;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * 获取应用versionName
     */
    public static String getVersionName(final Context context) {

        // Same lazy pattern as getAppName: versionName is fetched only while the cache is empty,
        // and a null context or failed lookup returns whatever is cached, possibly null.
        if (TextUtils.isEmpty(appVersionName) && context != null) {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                appVersionName = packInfo.versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appVersionName;
    }

    /**
     * Returns the MAC WifiManager reports for the current connection, or "" when context is null;
     * readDeviceIdFromSystem uses it as its last source.
     */
    public static String getMacAddress2(Context context) {

        if (null != context) {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            return wifiInfo.getMacAddress();
        }
        return "";
    }

    /**
     * Reads widthPixels from the application context's display metrics; a null context throws.
     */
    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns the telephony device ID, or the Android ID when that is empty; any exception, such
     * as a SecurityException without phone-state permission, returns "1". Unlike
     * readDeviceIdFromSystem it applies no validity check.
     */
    public static String getDeviceId3(Context context) {
        String imei = "";
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = mTelephonyMgr.getDeviceId();
            if (StringUtil2.isEmpty(imei)) {
                imei = getAndroidId(context);
            }
        } catch (Exception e) {
            return "1";
        }
        return imei;
    }

    /**
     * Settings.Secure ANDROID_ID for this device; the second source in readDeviceIdFromSystem and
     * the fallback in getDeviceId3.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 判断设备ID是否合法
     *
     * @return true合法 false不合法
     */
    public static boolean isValidDeviceId(String deviceId) {
        // Checks run in order and the first failure rejects: empty, shorter than 10 characters,
        // listed in FAKE_IMEIS, or more than 40 percent noise. A 9-digit value, for example, fails
        // on length before the list is consulted.
        if (StringUtil2.isEmpty(deviceId))
            return false;
        if (deviceId.length() < 10)
            return false;
        if (FAKE_IMEIS.contains(deviceId))
            return false;
        if (isNoisyText(deviceId))
            return false;
        return true;
    }

    /**
     * True for the CJK ideograph blocks and also for general, CJK and halfwidth/fullwidth
     * punctuation, so isNoisyText never counts those characters as noise.
     */
    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        }
        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * Measures what share of a string is neither a letter, a digit nor a character accepted by
     * isChineseChar, after removing whitespace and Unicode punctuation, and calls it noisy above
     * 0.4. Empty input and any exception also count as noisy.
     */
    public static boolean isNoisyText(String str) {
        try {
            if (StringUtil2.isEmpty(str))
                return true;
            // Removes whitespace so spaces and line breaks never count toward the noise ratio.
            Pattern pat = Pattern.compile("\\s*|t*|r*|n*");
            Matcher mat = pat.matcher(str);
            str = mat.replaceAll("");
            // Characters in the Unicode punctuation categories are dropped before counting;
            // symbols such as '+' or '$' are not punctuation and stay to be counted.
            str = str.replaceAll("\\p{P}", "").trim();
            char[] chars = str.toCharArray();
            float totalCnt = chars.length;
            float noiseCnt = 0;
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (!Character.isLetterOrDigit(c) && !isChineseChar(c))
                    noiseCnt++;
            }
            // Example: "abc+++" keeps 6 characters, 3 of them noise, so 0.5 > 0.4 and the text is
            // noisy; "abcd++" gives 2/6, about 0.33, and passes. If nothing remains after
            // stripping, 0/0 is NaN, the comparison below is false and the text is not noisy.
            float noisyRate = noiseCnt / totalCnt;

            if (noisyRate > 0.4)
                return true;
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            return true;
        }
        return false;
    }

    /**
     * Reconciles the device ID across the preferences cache, the external-storage file and system
     * sources. A usable cached value wins and is copied to the file when the file is empty or
     * differs; otherwise the file value is used, or a fresh system value is read and written to
     * the file, and the chosen value is then cached. An empty result becomes "1".
     */
    public static String getUniqueDeviceId(Context context) {
        String uniqueDeviceId = readCachedDeviceId();
        // readCachedDeviceId already returns "" for empty or noisy stored values, so this branch
        // runs only on a usable cache.
        if (StringUtil2.isNotEmpty(uniqueDeviceId)) {
            try {
                String fileDeviceId = readDeviceIdFile();
                if (StringUtil2.isNotEmpty(fileDeviceId)) {
                    // The comparison ignores case, so a file holding the same ID in different
                    // letter case is left as it is.
                    if (!uniqueDeviceId.equalsIgnoreCase(fileDeviceId))
                        writeDeviceIdFile(uniqueDeviceId);
                } else {
                    writeDeviceIdFile(uniqueDeviceId);// 将不一致或文件deviceID为空重新写入
                }
            } catch (Exception e) {
                // File read or write failures are only logged; they do not change the cached ID
                // that is returned.
                Logger.error(TAG, e.toString());
            }
        } else {
            uniqueDeviceId = readDeviceIdFile();
            // 读取文件为空 或合法性判断
            if (StringUtil2.isEmpty(uniqueDeviceId) || isNoisyText(uniqueDeviceId)) {
                // A missing or unusable file triggers the system lookup, and its result, possibly
                // "1", is written to the file.
                uniqueDeviceId = readDeviceIdFromSystem(context);// 从系统信息中获取设备ID， 并写入文件
                writeDeviceIdFile(uniqueDeviceId);
            } else {
                // Only this path records FileId; the system path records its own source inside
                // readDeviceIdFromSystem, and the cache path records none.
                FramePreferences.getInstance().setMidType("FileId");
            }
            // Caching in preferences makes later calls take the first branch. When every system
            // source failed, "1" is cached here, and since it is non-empty and not noisy,
            // readCachedDeviceId keeps returning it.
            cacheDeviceId(uniqueDeviceId);// 缓存文件设备ID
        }
        if (StringUtil2.isNotEmpty(uniqueDeviceId))
            return uniqueDeviceId;
        else
            return "1";
    }

    /**
     * 依次从系统信息中读取设备ID
     */
    private static String readDeviceIdFromSystem(Context context) {
        // 读取顺序 deviceID-->androidId-->macAddress
        String deviceId = null;
        // Each source runs in its own try block, so an exception from one, such as a permission
        // failure, is logged and the next source is still tried. The first accepted value also
        // records its source through setMidType.
        try {
            // 从设备管理器读取
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = mTelephonyMgr.getDeviceId();
            // The telephony ID gets the full isValidDeviceId check, including the length limit and
            // the FAKE_IMEIS list.
            boolean isLegal = isValidDeviceId(deviceId);
            if (isLegal) {
                FramePreferences.getInstance().setMidType("DeviceId");
                return deviceId;
            }
        } catch (Exception e) {
            Logger.error("ReadDeviceIdFromDevice", e.toString());
        }

        try {
            deviceId = getAndroidId(context);
            // The Android ID and the MAC only need to be non-empty and not noisy; no length or
            // list check applies to them.
            boolean isLegal = StringUtil2.isNotEmpty(deviceId) && !isNoisyText(deviceId);
            if (isLegal) {
                FramePreferences.getInstance().setMidType("AndroidId");
                return deviceId;
            }
        } catch (Exception e) {
            Logger.error("ReadDeviceIdFromDevice", e.toString());
        }

        try {
            deviceId = getMacAddress2(context);
            boolean isLegal = StringUtil2.isNotEmpty(deviceId) && !isNoisyText(deviceId);
            if (isLegal) {
                FramePreferences.getInstance().setMidType("MacId");
                return deviceId;
            }
        } catch (Exception e) {
            Logger.error("ReadDeviceIdFromDevice", e.toString());
        }
        // Reached when all three sources fail; no mid type is recorded for this value.
        return "1";
    }

    /**
     * Returns the preferences mid when it is non-empty and not noisy, else "", which
     * getUniqueDeviceId treats as no cache.
     */
    private static String readCachedDeviceId() {
        String cachedDeviceId = FramePreferences.getInstance().getMid();
        boolean isLegal = StringUtil2.isNotEmpty(cachedDeviceId) && !isNoisyText(cachedDeviceId);
        if (isLegal)
            return cachedDeviceId;
        return "";
    }

    /***
     * 读取文件中存储的设备ID，
     * 读取不到或内容不合法时返回空
     */
    private static String readDeviceIdFile() {
        String deviceId = "";
        // The file sits directly under the primary external storage directory; writeDeviceIdFile
        // builds the same path.
        final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/device";
        File file = new File(PATH);

        // 文件是否存在，不存在返回空
        if (file.exists()) {
            try {
                InputStream instream = new FileInputStream(file);
                BufferedReader buffreader = new BufferedReader(new InputStreamReader(instream));
                String readValue = "";

                // 读取文件
                try {
                    // Only the first line is read; if readLine throws, readValue stays "" and the
                    // method returns "".
                    readValue = buffreader.readLine();
                    buffreader.close();
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Empty or noisy content is rejected, so callers get "" for a missing or unusable
                // file.
                boolean isLegal = StringUtil2.isNotEmpty(readValue) && !isNoisyText(readValue);
                // 文件中内容是否合法
                if (isLegal) {
                    deviceId = readValue;
                }
            } catch (FileNotFoundException e) {
                Logger.error("ReadDeviceIdFromFile", e.toString());
            }
        }
        return deviceId;
    }

    /**
     * Writes the ID to the same path readDeviceIdFile reads, so the next file read sees this
     * value.
     */
    private static void writeDeviceIdFile(String deviceId) {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/device";
        FileUtil.writeFile(filePath, deviceId, "");
    }

    // 缓存
    private static void cacheDeviceId(String uniqueDeviceId) {
        // Stores the ID as the preferences mid that readCachedDeviceId reads back.
        FramePreferences.getInstance().setMid(uniqueDeviceId);
    }

    // 获取设备型号
    public static String getDeviceModel(Context context) {
        // BRAND and MODEL are joined with no separator; the context is not used.
        return Build.BRAND + Build.MODEL;
    }

    // 获取系统版本号
    public static String getOsVersion(Context context) {
        // Returns the user-visible Android release string, such as "7.1.1"; the context is not
        // used.
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns "WIFI" when the active network is Wi-Fi; otherwise it classifies the telephony
     * network type, and the default 未知 remains for any type not listed, LTE included, or when no
     * telephony service exists.
     */
    public static String getNetworkType(Context context) {
        String strNetworkType = "未知";

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing or non-Wi-Fi active network falls through to the telephony check, so a
            // mobile connection is classified by radio type.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            int networkType = telephonyManager.getNetworkType();
            if (networkType == TelephonyManager.NETWORK_TYPE_UMTS || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                strNetworkType = "3G";
            } else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_CDMA
                    || networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
                strNetworkType = "2G";
            }
        }
        return strNetworkType;
    }

    /**
     * Returns the cached appKey while it is non-empty; otherwise fills it from the asset
     * properties and then the manifest, and later calls reuse that value.
     */
    public static String getAppKey(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            // 先到asset中查找appkey
            Properties properties = AssetConfig.getInstance().getProperties();
            if (properties != null) {
                // The field is assigned even when the asset value is empty or null, and the
                // manifest step below then overwrites it.
                appKey = properties.getProperty("appkey");
                if (StringUtil2.isNotEmpty(appKey))
                    return appKey;
            }

            // asset文件未配置appkey时，到清单文件中读取
            try {
                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String akey = appInfo.metaData.getString("APPKEY");
                // String concatenation turns a missing APPKEY entry into the text "null", which is
                // non-empty and so stays cached. If the metaData bundle itself is null, the
                // exception is printed and appKey keeps the value from the asset step.
                appKey = "" + akey;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return appKey;
        }
        return appKey;
    }

    /**
     * Joins app key and versionName with a pipe, for example "key|1.2.0", using the application
     * context; an exception returns "".
     */
    public static String getAppKeyAndVersion() {
        String appKeyVersion = "";
        try {
            appKeyVersion = getAppKey(BaseVolleyApplication.appContext) + "|" + getVersionName(BaseVolleyApplication.appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appKeyVersion;
    }

    /**
     * Passes straight through to UnionIdUtil, so a store failure returns null.
     */
    public static String getLibraryDeviceId(Context context) {
        return UnionIdUtil.getSharedDeviceId(context);
    }

    /**
     * Reads the stored union ID through UnionIdUtil; null on failure.
     */
    public static String getUnionIdValue(Context context) {
        return UnionIdUtil.getUnionId(context);
    }

    /**
     * 读取包名
     */
    public static String getPackageName(final Context context) {
        // Starts as "", so a failed lookup returns an empty name; a null context is not caught and
        // throws.
        String packname = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packname = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packname;
    }

    /**
     * 读取manifest文件中的umeng appkey信息
     */
    public static String getUmengAppKey(Context context) {
        // Returns the manifest meta-data string for this key, or null when the package lookup
        // fails. Only NameNotFoundException is caught, so a missing meta-data bundle throws to the
        // caller.
        String appKey = null;
        PackageManager packageManager = null;
        ApplicationInfo appInfo = null;
        try {
            packageManager = context.getPackageManager();
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appKey = appInfo.metaData.getString("UMENG_APPKEY_VALUE");
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appKey;
    }

    /**
     * 读取manifest文件中的诸葛appkey信息
     */
    public static String getZhugeAppKey(Context context) {
        // Same manifest lookup as the method above with a different meta-data key, and the same
        // null and exception behaviour.
        String appKey = null;
        PackageManager packageManager = null;
        ApplicationInfo appInfo = null;
        try {
            packageManager = context.getPackageManager();
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appKey = appInfo.metaData.getString("ZHUGE_APPKEY");
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appKey;
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.0, so 28 px, where plain truncation would give 27.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取用户代理
     */
    public static String getUserAgent(Context context) {

        // Calling this can also write the device-ID file and preferences, because it goes through
        // getUniqueDeviceId. Any exception before the final append chain leaves the builder empty,
        // so the method returns "".
        StringBuilder sb = new StringBuilder();
        try {
            String userAgent = BaseVolleyApplication.userAgentPrefix;
            String version = PhoneUtil.getVersionName(context);
            String model = PhoneUtil.getDeviceModel(context);
            String osVersion = PhoneUtil.getOsVersion(context);
            String deviceId = PhoneUtil.getUniqueDeviceId(context);
            String domain = null;
            String pdt = null;
            // deviceType stays 1 unless isTablet reports a large screen, which makes it 7.
            int deviceType = 1;
            Properties pro = AssetConfig.getInstance().getProperties();
            // A null properties object throws here and the method returns "".
            domain = pro.getProperty("domain_flag");
            if (PhoneUtil.isTablet(context)) {
                deviceType = 7;
            }
            // Example: domain_flag "x", a tablet and version "2.0" give "x_7_2.0"; a missing
            // domain_flag appends the text "null".
            pdt = new StringBuilder().append(domain).append("_").append(deviceType).append("_").append(PhoneUtil.getVersionName(context))
                    .toString();

            // Field order is prefix;Android;deviceId;osVersion;versionName;model;fixed prefix plus
            // appKey;pdt, separated by semicolons with no escaping, so a semicolon inside any part
            // shifts the fields.
            sb.append(userAgent).append(";").append("Android").append(";").append(deviceId).append(";").append(osVersion).append(";")
                    .append(version).append(";").append(model).append(";").append("cdelapp_").append(PhoneUtil.getAppKey(context))
                    .append(";").append(pdt);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("PhoneUtil --->getUserAgent", e.toString());
        }
        return sb.toString();

    }

    /**
     * Cached result of getUserAgent(Context) for the application context; stays null until the
     * first build.
     */
    private static String userAgent;

    /**
     * 本应用的用户代理（应用上下文上算出一次后复用）
     */
    public static String getUserAgent() {
        // Rebuilds while the cached value is empty, so a failed build, which yields "", is tried
        // again on the next call; with no application context it returns "".
        if (TextUtils.isEmpty(userAgent) && BaseVolleyApplication.appContext != null) {
            userAgent = getUserAgent(BaseVolleyApplication.appContext);
        }
        return userAgent == null ? "" : userAgent;
    }

    /**
     * Masks the screen-size bits of the configuration; LARGE and XLARGE both compare at or above
     * LARGE, so both count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
