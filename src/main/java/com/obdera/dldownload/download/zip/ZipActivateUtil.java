/*
 * Unpacks a downloaded courseware zip and activates it. checkZipAvailableOrActivate picks the
 * config whose cwId matches the requested one, derives the target folders from the zip path and
 * hands off to activateDownloadItem. That method unzips the package and copies images up one
 * level. It writes timepoint.xml decrypted and paper.xml decrypted then re-encrypted with the
 * login password, and re-encrypts the video using a key that encryptVideo fetches over HTTP.
 * Finally it stores the password and deletes the zip and leftovers, and each stage returns its own
 * int status, with 1 meaning success. checkZipAvailable is a separate precheck for network,
 * external storage and zip files in the import folder.
 */
package com.obdera.dldownload.download.zip;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.dldownload.R;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.helper.HtmlRewriter;
import com.obdera.encode.Encode;
import com.obdera.app.AppContext;
import com.obdera.logger.LogUtil;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.common.util.StorageUtil;
import com.obdera.framework.util.StreamUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DesDecryptor;
import com.obdera.crypto.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * 描述：解压zip包工具类
 */
public class ZipActivateUtil {

    /**
     * 解压并激活课件包，返回状态码，成功返回1
     */
    public static int checkZipAvailableOrActivate(Context context, String zipPathTemp, String cware, String loginPassWord) {
        // Stays 0 when the config list is empty or no config matches cware, so callers get 0
        // rather than an error code in those cases.
        int unZipStatus = 0;
        if (StringUtil2.isEmpty(zipPathTemp)) {
            LogUtil.error("ZipActivateUtil", "压缩包路径为空!");
            // Status codes here are 15 for an empty path and 8 for an unreadable config list;
            // activateDownloadItem adds 11, 12, 13, 14 and 1.
            return 15;
        }

        // The config list is read from the zip itself; a null result is treated as a read failure,
        // distinct from an empty list.
        List<DownloadItem> configList = ZipConfigReader.readConfigList(zipPathTemp);
        if (configList == null) {
            LogUtil.error("ZipActivateUtil", "configList为空!");
            return 8;
        }
        int size = configList.size();
        if (size > 0) {
            LogUtil.info("ZipActivateUtil", "Config数量为" + size);
            DownloadItem config = findConfigByName(configList, cware);
            LogUtil.info("ZipActivateUtil", "config为" + (config != null ? config.toString() : ""));
            if (config != null) {
                // Strips the file name and then its parent folder, e.g. /sdcard/app/import/a.zip
                // gives zipPath /sdcard/app/import and rootPath /sdcard/app; the path needs at
                // least two '/' or substring throws.
                String zipPath = zipPathTemp.substring(0, zipPathTemp.lastIndexOf("/"));
                String rootPath = zipPath.substring(0, zipPath.lastIndexOf("/"));
                unZipStatus = activateDownloadItem(context, config, rootPath, zipPathTemp, loginPassWord);
            }
        }
        LogUtil.info("ZipActivateUtil", "解压课件包的结果为" + unZipStatus + "——Config数量为" + size);
        return unZipStatus;
    }

    /**
     * Runs the activation stages in a fixed order and returns at the first failure: 11 unzip, 13
     * timepoint, 14 paper, 12 video, and 1 on success. Later stages read files that the unzip
     * places under cwIdDir, so the order matters.
     */
    public static int activateDownloadItem(Context context, DownloadItem config, String rootPath, String zipPathTemp, String loginPassWord) {
        // Course id (empty when null) and courseware name are joined with no separator, e.g.
        // courseId 12 and name Math give rootPath/12Math; the extracted files are then read from a
        // folder named after cwId inside it.
        String cwIdPath = rootPath + File.separator + StringUtil2.nullToEmpty(config.getCourseId()) + config.getCwareName();
        String cwIdDir = cwIdPath + File.separator + config.getCwId();
        // A previous extraction of the same cwId is removed first, so stale files do not mix with
        // the new ones.
        if (FileUtil.exists(cwIdDir)) {
            FileUtil.deleteRecursive(cwIdDir);
        }
        FileUtil.createDir(cwIdPath);
        // Only logged; extraction still runs and reports its own failure if the folder cannot be
        // written.
        if (!FileUtil.isDirExist(cwIdPath)) {
            LogUtil.error("ZipActivateUtil", "unZipStatus文件夹不存在");
        }

        try {
            unzipFile(cwIdPath, zipPathTemp);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("ZipActivateUtil", "解压异常——路径cwIdDir：" + cwIdDir + ",zip路径：" + zipPathTemp + e.toString());
            return 11; // 解压失败
        }
        LogUtil.debug("ZipActivateUtil", "unZipStatus step1: moveImg");

        // Copies cwIdDir/img to cwIdPath/img before deleteCacheFiles removes the cwId folder;
        // failures inside are logged and do not stop activation.
        moveImgFiles(cwIdPath, config.getCwId());
        LogUtil.debug("ZipActivateUtil", "unZipStatus step2: decrypt time point");
        // 解密时间点timepoint.xml
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileInputStream fi = null;
        try {
            // Reads the encrypted copy from the extracted cwId folder and writes the plain XML one
            // level up in cwIdPath, where it survives the later cleanup.
            fis = new FileInputStream(new File(cwIdDir, "timepoint.xml"));
            // 解密文件内容，生成XML格式字符串
            String timepointdata = DesDecryptor.decrypt(StreamUtils.readToString(fis), "YOUR_DES_KEY");
            // 将解密后的内容写入新文件
            fos = new FileOutputStream(cwIdPath + File.separator + "timepoint.xml");
            fos.write(timepointdata.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("ZipActivateUtil", "加解密时间点异常——路径cwIdDir：" + cwIdDir + ",zip路径：" + zipPathTemp + e.toString());
            return 13;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 解密视频教案paper.xml
        LogUtil.debug("ZipActivateUtil", "unZipStatus step3: decrypt video paper");
        try {
            fi = new FileInputStream(new File(cwIdDir, "paper.xml"));
            // 解密文件内容，生成XML格式字符串
            String paperdata = DesDecryptor.decrypt(StreamUtils.readToString(fi), "YOUR_DES_KEY");
            // An empty decrypt result counts as failure, with the same code 14 as an exception.
            if (TextUtils.isEmpty(paperdata)) {
                LogUtil.error("ZipActivateUtil", "unZipStatus paper is empty");
                return 14;
            }
            // Links are rewritten on the plain text, before AesCrypto encrypts it again with the
            // login password, so the stored paper.xml is encrypted under that password.
            paperdata = HtmlRewriter.rewriteHtml(paperdata, cwIdPath);
            // 将解密后的加密内容写入新文件
            paperdata = AesCrypto.encryptText(loginPassWord, paperdata);
            // fos was closed by the previous finally block and is reassigned here for the new
            // file.
            fos = new FileOutputStream(cwIdPath + File.separator + "paper.xml");
            fos.write(paperdata.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("ZipActivateUtil", "加解密讲义异常——路径cwIdDir：" + cwIdDir + ",zip路径：" + zipPathTemp + e.toString());
            return 14;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 对视频文件重新加密
        LogUtil.debug("ZipActivateUtil", "unZipStatus step4: encrypt video");
        // Password saving and cleanup happen only when re-encryption succeeds, so a failed run
        // leaves the zip and the extracted files in place.
        boolean result = encryptVideo(context, config.getCwId(), cwIdPath, loginPassWord);
        if (result) {
            // The password is stored under uid followed by course id (empty if null), e.g. uid 7
            // and course 12 give the key 712.
            DownloadCacheManager.getInstance().savePassword(config.getUid() + StringUtil2.nullToEmpty(config.getCourseId()), loginPassWord);

            LogUtil.debug("ZipActivateUtil", "unZipStatus step5: delete cache files");
            // 删除多余文件
            deleteCacheFiles(zipPathTemp, cwIdPath);
            return 1; // 激活成功
        } else {
            LogUtil.error("ZipActivateUtil", "加解密音视频异常——路径cwIdDir：" + cwIdDir + ",zip路径：" + zipPathTemp);
            return 12; // 音视频加密失败
        }

    }

    /**
     * Removes the zip, videofile.key and version.xml, then every subdirectory of cwIdPath except
     * img, which includes the extracted cwId folder; plain files at the top level of cwIdPath are
     * kept.
     */
    private static void deleteCacheFiles(String zipFilePath, String cwIdPath) {
        // 删除压缩包
        FileUtil.deleteRecursive(zipFilePath);
        // 删除加密key
        FileUtil.deleteRecursive(cwIdPath + File.separator + "videofile.key");
        FileUtil.deleteRecursive(cwIdPath + File.separator + "version.xml");
        File file = new File(cwIdPath);
        for (File childFile : file.listFiles()) {
            if (childFile != null && childFile.isDirectory() && !childFile.getName().equals("img")) {
                FileUtil.deleteRecursive(childFile.getAbsolutePath());
            }
        }
    }

    /**
     * Extracts every entry of the zip into cwIdDir, keeping entry paths; any error is logged and
     * rethrown so the caller maps it to status 11.
     */
    public static void unzipFile(String cwIdDir, String zipFilePath) throws Exception {
        InputStream is = null;
        ZipInputStream zis = null;
        ZipEntry entry = null;
        try {
            is = new FileInputStream(zipFilePath);
            zis = new ZipInputStream(is);
            String name;// 压缩包条目名
            while ((entry = zis.getNextEntry()) != null) {
                FileOutputStream fos = null;
                name = entry.getName();
                if (entry.isDirectory()) {
                    // Drops the last character, taken as the trailing '/' of a directory entry
                    // name, e.g. cwid/img/ becomes cwid/img.
                    name = name.substring(0, name.length() - 1);
                    FileUtil.createDir(cwIdDir + File.separator + name);
                    continue;
                }
                try {
                    if (!FileUtil.isDirExist(cwIdDir)) {
                        FileUtil.createDir(cwIdDir);
                    }
                    // 生成解压文件
                    File file = new File(cwIdDir + File.separator + name);
                    // 拒绝写到解压目录之外的条目
                    if (!file.getCanonicalPath().startsWith(new File(cwIdDir).getCanonicalPath() + File.separator)) {
                        // Because the separator is appended to the canonical folder, a sibling
                        // such as /x/abc2 does not count as inside /x/abc, and ../ parts of the
                        // entry name are resolved before the test.
                        throw new IOException("illegal zip entry: " + name);
                    }
                    // Parent folders are created here because a file entry can come before its
                    // directory entry, or have none.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    int bufferSize = 1024;
                    // 写入本地文件
                    byte[] buffer = new byte[bufferSize];
                    int readLenth = -1;
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // whole archive, so each loop copies one file.
                    while ((readLenth = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, readLenth);
                        fos.flush();
                    }
                } catch (Exception ex) {
                    LogUtil.error("ZipActivateUtil", "unzipCwarepacakge error name: " + name);
                    ex.printStackTrace();
                    throw ex;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("ZipActivateUtil", "unzipCwarepacakge unzip file error");
            e.printStackTrace();
            throw e;
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 把课件目录下img文件夹中的文件复制到根目录的img文件夹
     */
    private static void moveImgFiles(String rootPath, String data) {
        try {
            String mkdirPath = rootPath;
            // Looks in rootPath/data, which is cwIdPath/cwId after extraction, and copies only a
            // child folder named img into rootPath/img; files are copied, not moved, and a
            // sub-folder inside img fails to open as a file and is only logged.
            File file = new File(rootPath + File.separator + data);
            File[] files = file.listFiles();
            for (File file2 : files) {
                if (file2 != null && file2.isDirectory() && file2.getName().equals("img")) {
                    mkdirPath += File.separator + file2.getName();
                    new File(mkdirPath).mkdir();
                    for (File f : file2.listFiles()) {
                        FileInputStream fi = null;
                        FileOutputStream fos = null;
                        try {
                            if (f != null) {
                                File fout = new File(mkdirPath + File.separator + f.getName());
                                fout.createNewFile();
                                fos = new FileOutputStream(fout);
                                fi = new FileInputStream(f);
                                int bufferSize = 1024;
                                byte[] buffer = new byte[bufferSize];
                                int readLenth = -1;
                                while ((readLenth = fi.read(buffer)) != -1) {
                                    fos.write(buffer, 0, readLenth);
                                    fos.flush();
                                }
                            }
                        } catch (Exception ex) {
                            LogUtil.debug("ZipActivateUtil", "moveImg exception file: " + f.getPath());
                            ex.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {

                                    e.printStackTrace();
                                }
                            }
                            if (fi != null) {
                                try {
                                    fi.close();
                                } catch (IOException e) {

                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here is only logged, so activation continues even if no images were
            // copied.
            LogUtil.error("ZipActivateUtil", "移动img文件夹异常" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Returns the first config whose trimmed cwId equals the trimmed cware; returns null when the
     * list is null, cware is empty, or nothing matches.
     */
    private static DownloadItem findConfigByName(List<DownloadItem> configList, String cware) {
        if (configList == null) {
            return null;
        }
        if (!StringUtil2.isNotEmpty(cware)) {
            return null;
        }
        if (!StringUtil2.isNotEmpty(cware)) {
            return null;
        }
        int size = configList.size();

        for (int i = 0; i < size; i++) {
            DownloadItem config = configList.get(i);
            if (cware.trim().equals(config.getCwId().trim())) {
                return config;
            }
        }
        return null;
    }

    /**
     * 通过cwId向接口获取key，并对视频文件重新加密
     */
    private static boolean encryptVideo(Context context, String cwId, String cwIdDir, String loginPassWord) {
        // cwIdDir here receives cwIdPath from activateDownloadItem, the folder the video files are
        // read from and written to. Returns true only when a non-empty key is fetched and
        // re-encryption succeeds.
        if (StringUtil2.isEmpty(cwId) || StringUtil2.isEmpty(cwIdDir)) {
            LogUtil.error("ZipActivateUtil", "cwId或videoDir为空:" + "cwId=" + cwId + "videoDir=" + cwIdDir);
            return false;
        }
        // The request URL is the courseapi base followed by the GET_KEY_URL path, both read from
        // the asset properties.
        String apiAddress = AssetConfig.getInstance().getProperties().getProperty("courseapi");
        String urlString = apiAddress + AssetConfig.getInstance().getProperties().getProperty("GET_KEY_URL");
        String time = DateUtil.formatDate(new Date());
        String version = PhoneUtil.getVersionName(context);
        // pkey is the MD5 hex of cwId, the literal 1 (also sent as platformSource), app version,
        // formatted time, saved token and the PERSONAL_KEY3 property, concatenated in that order;
        // time and version are sent as parameters with the same values.
        String pkey = Md5Util.md5Utf8Hex(cwId + "1" + version + time
                + PreferenceStore.getInstance().getToken() + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
        Map<String, String> params = new HashMap<String, String>();
        params.put("time", time);
        params.put("cwID", cwId);
        params.put("pkey", pkey);
        params.put("ltime", PreferenceStore.getInstance().getLongTime());
        params.put("version", version);
        params.put("platformSource", "1");
        // A new random long goes into every request, so two URLs for the same cwId and time still
        // differ.
        long random = new Random().nextLong();
        params.put("random", String.valueOf(random));
        String getUrl = StringUtil2.buildUrl(urlString, params);
        LogUtil.info("ZipActivateUtil", "获取加密key的url=" + getUrl);
        InputStream is = null;
        JSONObject json = null;
        HttpURLConnection conn = null;
        String key = "";
        try {
            URL url = new URL(getUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.addRequestProperty("authorization", PhoneUtil.getAppKeyAndVersion());
            // Connect and read timeouts are 10 seconds each; a timeout surfaces as an exception,
            // which returns false.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            is = conn.getInputStream();
            if (is != null) {
                String jsonString = StreamUtils.readToString(is);
                is.close();
                json = new JSONObject(jsonString);
                // Only code 1 counts as success; a missing code reads as 0 through optInt and
                // fails.
                int code = json.optInt("code");
                if (code == 1) {
                    // optString yields an empty string when cwareKey is absent, and the empty-key
                    // check below then returns false.
                    key = json.optString("cwareKey");
                } else {
                    LogUtil.error("ZipActivateUtil", "code不为1");
                    return false;
                }
            } else {
                LogUtil.error("ZipActivateUtil", "is为空");
                return false;
            }
        } catch (Exception e) {
            LogUtil.error("ZipActivateUtil", "获取解密key失败" + e.toString());
            e.printStackTrace();
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // 2解密eky后，密文加密，存文件
        if (StringUtil2.isNotEmpty(key)) {
            LogUtil.info("ZipActivateUtil", "cwId=" + cwId + "，key=***");
            // 转码
            // 做新平台课件的转码
            if (DownloadConfig.getInstance().isDownloadIsNew()) {
                String mp4Path = cwIdDir + "/videofile.mp4";
                String desPath = cwIdDir + "/videofile.key";
                int result = Encode.reEncodefile4zip(mp4Path, desPath, key, loginPassWord);
                return result == 0;
            } else {
                return AesCrypto.encryptFile(new File(cwIdDir, "videofile.key"), new File(cwIdDir, "videofile.dat"),
                        key, loginPassWord);
            }
        } else {
            LogUtil.error("ZipActivateUtil", "key为空");
            return false;
        }

    }

    /**
     * Precheck before an import that needs network, external storage and at least one .zip in the
     * import folder. needSdcardState only controls the toasts for the network and import-path
     * failures; the missing-storage toast always shows.
     */
    public static boolean checkZipAvailable(Context context, Boolean needSdcardState) {
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            if (needSdcardState)
                ToastUtil.showShort(context, R.string.no_internet);
            return false;
        }
        // 没有SD卡的情况
        if (!StorageUtil.isExternalStorageAvailable()) {
            ToastUtil.showShort(context, "请插入SD卡");
            return false;
        }

        String zippath = AssetConfig.getInstance().getProperties().getProperty("zippath");
        // The import folder is the external storage root plus the zippath property, which
        // DownloadCacheManager then resolves to the actual import path.
        String rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator + zippath;
        String importPath = DownloadCacheManager.getInstance().getImportPath(rootPath);
        if (!StringUtil2.isNotEmpty(importPath)) {
            if (needSdcardState)
                ToastUtil.showLong(context, importPath + "导入路径错误");
            LogUtil.info("ZipActivateUtil", "导入路径为空");
            return false;
        }
        if (!new File(importPath).exists()) {
            if (needSdcardState)
                ToastUtil.showLong(context, importPath + "导入路径不存在");
            return false;
        } else if (new File(importPath).listFiles(FileUtil.suffixFilter(".zip")).length <= 0) {
            if (needSdcardState)
                ToastUtil.showLong(context, importPath + "下没有课件包");
            return false;
        }

        return true;
    }

}
