/*
 * Groups file names by extension and lists a directory's children sorted by name or by
 * modification time.
 */
package com.obdera.accmobile.personal.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件查找工具类
 */
public class FileSortUtil {

    /**
     * Matching uses contains, so an extension anywhere in the name counts and earlier groups win:
     * "a.db.bak" gives 1 and "x.mp4.zip" also gives 1; names with none of the six extensions give
     * 0.
     */
    public static int getFileType(String fileName){
        int type = 0;
        if (fileName.contains(".db") || fileName.contains(".zip")) {
            type = 1;
        } else if (fileName.contains(".xml") || fileName.contains(".txt")) {
            type = 2;
        } else if (fileName.contains(".amr") || fileName.contains(".mp4")) {
            type = 3;
        } else {
            type = 0;
        }
        return type;
    }

    /**
     * 排序工具类，目前有名称和时间两种
     *
     * @param sortType [1]按名称 [2]按时间
     * @param ascending 为 true 表示按升序排列，为 false 表示按降序排列。
     * @param file 文件
     * @return List<File>
     */
    public static List<File> listSortedFiles(final File file, final int sortType, final boolean ascending) {
        // listFiles returns null for a non-directory or unreadable path and an empty array for an
        // empty folder; both yield an empty list.
        File[] files = file.listFiles();
        if (files == null || files.length < 1) {
            return new ArrayList<>(0);
        }
        // Arrays.asList yields a fixed-size list backed by the array, so the result can be
        // reordered or set but not grown or shrunk.
        List<File> fileList = Arrays.asList(files);
        // Any sortType other than 2 sorts by name ignoring case. Negation gives descending order:
        // modification times 100 and 200 compare negative when ascending and positive when
        // descending.
        Collections.sort(fileList, new Comparator() {
            public int compareFiles(File leftFile, File rightFile) {
                int comparison;
                if (2 == sortType) {
                    comparison = Long.compare(leftFile.lastModified(), rightFile.lastModified());
                } else {
                    comparison = leftFile.getName().compareToIgnoreCase(
                            rightFile.getName());
                }
                return ascending ? comparison : -comparison;
            }

            @Override
            public int compare(Object leftObj, Object rightObj) {
                return compareFiles((File) leftObj, (File) rightObj);
            }

        });
        return fileList;
    }
}
