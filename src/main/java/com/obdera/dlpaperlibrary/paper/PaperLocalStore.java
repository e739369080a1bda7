/*
 * Stores handout data from a network response on disk and reads it back for offline use.
 * saveEntries keeps the CourseQuery so the save helpers can take its directory, file name and key,
 * while the read methods take a directory and key directly. Handout HTML is written through
 * PaperUtil with the query's key and read back through AES decryption. Time points are kept in
 * timepoint.xml and parsed as XML. Failures surface as PaperException code 6 for HTML and code 7
 * for time points.
 */
package com.obdera.dlpaperlibrary.paper;

import com.obdera.dlpaperlibrary.paper.entity.CourseQuery;
import com.obdera.dlpaperlibrary.paper.entity.TimeNode;
import com.obdera.crypto.AesCrypto;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StreamUtils;
import com.obdera.framework.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class PaperLocalStore {

    private CourseQuery request;

    /* 保存数据到本地 */
    public void saveEntries(Map<String, Object> entries, CourseQuery request) throws PaperException {
        // Must be set before dispatching, since savePaperHtml and saveTimeList read the path and
        // key from this field.
        this.request = request;

        for (String key : entries.keySet()) {
            dispatchEntry(key, entries.get(key));
        }

    }

    /** 将数据保存如本地 */
    private void dispatchEntry(String type, Object object) throws PaperException {
        // Keys other than "paper" and "timelist", such as a response's "code", are skipped. Each
        // value is cast to the type its key implies.
        switch (type) {
            case "paper":
                // save paper html
                savePaperHtml((String) object);
                break;
            case "timelist":
                // save time list
                saveTimeList((List<TimeNode>) object);
                break;
        }
    }


    /** 保存讲义数据到本地 */
    protected void savePaperHtml(String html) throws PaperException {
        String paperFile = request.getSavePath() + File.separator + request.getFileName();
        PaperUtil.writePaperFile(paperFile, html, request.getDecryptKey());
    }

    /**
     * 获取本地存储的讲义数据
     *
     * @param path        文件路径
     * @param dictionaryS 解密秘钥
     * @return 返回讲义的html源码
     */
    protected String readPaperHtml(String path, String dictionaryS) throws PaperException {
        // An empty path or key returns an empty string rather than throwing, which PaperManager
        // treats as no cached handout.
        if (StringUtils.isEmpty(path) || StringUtils.isEmpty(dictionaryS)) {
            return "";
        }
        File dlFile = new File(path + File.separator + "paper.xml");
        if (!dlFile.exists()) {
            throw new PaperException(6, "getHtml is fail," +
                    "because : " + path + File.separator + "paper.xml Non-exists",
                    "\u83b7\u53d6\u672c\u5730\u8bb2\u4e49\u6587\u672c\u4fe1\u606f\u5931\u8d25");
        }
        String html;
        try {
            InputStream is = new FileInputStream(dlFile);
            // The file text is passed to decryptText with the key first. Any failure here is
            // rethrown as code 6 carrying the exception text.
            html = AesCrypto.decryptText(dictionaryS, StreamUtils.readToString(is));
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new PaperException(6, "getHtml is fail," +
                    "because : " + e.toString(),
                    "\u83b7\u53d6\u672c\u5730\u8bb2\u4e49\u6587\u672c\u4fe1\u606f\u5931\u8d25");
        }
        return html;
    }

    /**
     * 保存时间点到本地
     */
    protected void saveTimeList(List<TimeNode> timeNodes) throws PaperException {
        FileUtil.createDir(request.getSavePath());
        String fileName = request.getSavePath() + File.separator + "timepoint.xml";

        File file = new File(fileName);
        // An existing time list is never overwritten, so the first saved list stays until the file
        // is removed.
        if (!file.exists()) {
            PaperUtil.writeTimeList(timeNodes, file);
        }
    }

    /**
     * 从本地获取时间点的信息
     *
     * @param path        文件路径
     * @param dictionaryS 秘钥
     */
    protected List<TimeNode> readTimeList(String path, String dictionaryS) throws PaperException {
        List<TimeNode> timeNodes = null;

        // Returns null, not an empty list, for empty inputs or a missing file; PaperManager treats
        // null and empty alike.
        if (StringUtils.isEmpty(path) || StringUtils.isEmpty(dictionaryS)) {
            return timeNodes;
        }

        File timeFile = new File(path + File.separator, "timepoint.xml");
        InputStream is;
        try {
            if (!timeFile.exists()) {
                return timeNodes;
            }
            is = new FileInputStream(timeFile);
            // The key only gates the read; the file content is parsed as XML without decryption.
            timeNodes = PaperUtil.parseTimeList(StreamUtils.toDocument(StreamUtils.readToString(is)));
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new PaperException(7, "getTimeList is fail," +
                    "because is " + e.toString(),
                    "\u83b7\u53d6\u672c\u5730\u8bb2\u4e49\u65f6\u95f4\u70b9\u5931\u8d25");
        }
        return timeNodes;
    }

}
