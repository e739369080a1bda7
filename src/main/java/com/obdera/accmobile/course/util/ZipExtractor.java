/*
 * Extracts every entry of a zip file into a destination directory. unzip walks the entries: it
 * makes directories for directory entries and copies each file entry through one shared buffer
 * into a file under the destination. Before either step, checkInsideDir confirms that the resolved
 * path lies inside the destination. It returns 0 once all entries are written, and any failure is
 * rethrown after the open streams and the zip file are closed.
 */
package com.obdera.accmobile.course.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.framework.log.Logger;

/**
 * 解压压缩包的工具类
 *
 *
 */
public class ZipExtractor {
    ExtractListener listener;
    File sourceFile;
    String destDir;
    public static int STATUS_INIT = 10;
    public static int STATUS_RUNNING = 11;
    public static int STATUS_SUCCESS = 12;
    public static int STATUS_FAILED = 13;
    int status = STATUS_INIT;
    public static int BUFFER_SIZE = 1024000; // 缓冲区大小

    public interface ExtractListener {
    }

    public ZipExtractor(ExtractListener l, File zipFile, String destPath) {
        sourceFile = zipFile;
        destDir = destPath;
        listener = l;

    }

    public int unzip(File file, String destPath) throws Exception {
        ZipFile zipFile = null;
        try {
            // 解压缩
            zipFile = new ZipFile(file);
            Enumeration<?> emu = zipFile.entries();
            Logger.log(DownloadConstants.TAG, "upZipFile load file step1");
            byte[] readContent = new byte[BUFFER_SIZE];
            // Reference directory for checkInsideDir; every extracted path must resolve inside it.
            File baseDir = new File(destPath, "");
            while (emu.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) emu.nextElement();
                // 判断如果是文件夹，就在解压路径上创建相应的目录
                if (entry.isDirectory()) {
                    Logger.log(DownloadConstants.TAG, "upZipFile directory step2: " + destPath + "/" + entry.getName());
                    // Directory names are turned back into bytes as ISO-8859-1 and decoded again
                    // as GB2312 before the directory is made; file entries below use
                    // entry.getName() unchanged.
                    byte[] name = (destPath + "/" + entry.getName()).getBytes("8859_1");
                    String name2 = new String(name, "GB2312");
                    File dirFile = new File(name2);
                    checkInsideDir(baseDir, dirFile);
                    dirFile.mkdirs();
                    continue;
                }
                File docFile = new File(destPath, entry.getName());
                // The check runs before any parent directory or file is created, so a rejected
                // entry creates nothing, while entries extracted earlier stay on disk.
                checkInsideDir(baseDir, docFile);
                File parentFile = docFile.getParentFile();
                // 判断这个解压路径是否存在，否则创建该路径
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                // 创建对应的文件，用BufferOutputStream输出流写
                OutputStream os = new BufferedOutputStream(new FileOutputStream(docFile));
                InputStream in = zipFile.getInputStream(entry);
                try {
                    int count = -1;
                    // Each read returns up to BUFFER_SIZE bytes and only count bytes are written,
                    // so a short final read is copied exactly.
                    while ((count = in.read(readContent, 0, BUFFER_SIZE)) != -1) {
                        os.write(readContent, 0, count);
                    }

                } catch (Exception e) {
                    // 解压文件出现异常情况
                    Logger.log(DownloadConstants.TAG, "upZipFile unzip file step2 exception: ");
                    e.printStackTrace();
                    // Rethrown after logging, so a copy failure ends the whole unzip call; the
                    // finally block still closes both streams.
                    throw e;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Close errors are only printed and do not fail the extraction.
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Logger.log(DownloadConstants.TAG, "upZipFile unzip file success step2: " + docFile.getPath());
            }
            Logger.log(DownloadConstants.TAG, "upZipFile unzip file success step3");
            return 0;
        } catch (Exception e) {
            throw e;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolve '..' and symbolic links. With base /data/out, an
     * entry named ../x resolves to /data/x, which fails the prefix test and throws IOException.
     */
    private static void checkInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/output from passing as being inside
        // /data/out.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + target.getPath());
        }
    }

}
