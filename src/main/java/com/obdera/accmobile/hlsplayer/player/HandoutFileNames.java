/*
 * Builds a handout's local file name and full download path, first cleaning slashes out of the
 * column and handout names so they cannot add directory levels. buildFileName and
 * buildNameWithSuffix both clean names through sanitizeName, and buildFilePath puts the download
 * directory in front of buildNameWithSuffix's result.
 */
package com.obdera.accmobile.hlsplayer.player;

import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.framework.util.StringUtil2;

import java.io.File;

/**
 * 讲义文件名/路径工具类
 */
public class HandoutFileNames {

    /**
     * 构造讲义本地文件名：
     * 小栏目名(讲义名).pdf/.doc
     */
    public static String buildFileName(HandoutDownloadBean bean) {
        if (bean == null) return "";
        String smallListName = sanitizeName(bean.getSmallListName());
        String handoutName = sanitizeName(bean.getSaveFileName());
        // Any link containing ".pdf" gives .pdf and everything else gives .doc; for example, names
        // "a/b" and "x\\y" with a .pdf link give "a-b(xy).pdf".
        String extension = bean.getJiangIiFile().contains(".pdf") ? ".pdf" : ".doc";
        return smallListName + "(" + handoutName + ")" + extension;
    }

    /**
     * 构造讲义完整本地路径：
     * 下载目录/小栏目名-讲义名[标签]（标签为空时为 下载目录/小栏目名）
     */
    public static String buildFilePath(HandoutDownloadBean bean, String smallListName, String handoutName, String intelligenceTag) {
        // The bean serves only as a null guard; the name itself comes from the three string
        // arguments.
        if (bean == null) return "";
        return DownloadPathChecker.getDownloadPath() + File.separator
                + buildNameWithSuffix(smallListName, handoutName, intelligenceTag);
    }

    /**
     * 将 "/" 替换为 "-"，并去掉 "\\"。
     */
    public static String sanitizeName(String name) {
        if (TextUtil.isEmpty(name)) return name;
        String result = name.replace("/", "-");
        return result.replace("\\", "");
    }

    /**
     * 标签不为空时拼成 小栏目名-讲义名[标签]，否则只用小栏目名
     */
    public static String buildNameWithSuffix(String smallListName, String handoutName, String intelligenceTag) {
        String part1 = sanitizeName(smallListName);
        if (!StringUtil2.isEmpty(intelligenceTag)) {
            // In handoutName only File.separator is replaced, so column "a/b", handout "c/d" and
            // tag "t" give "a-b-c-d[t]"; an empty tag returns just the cleaned column name.
            part1 = sanitizeName(smallListName) + "-" + handoutName.replace(File.separator, "-") + "[" + intelligenceTag + "]";
        }
        return part1;
    }
}
