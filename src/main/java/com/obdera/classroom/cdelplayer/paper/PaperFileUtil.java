/*
 * Writes a paper's XML and its time-point list as files in a given folder. Each file is written
 * only when it does not exist yet, so an existing copy is never overwritten. Any failure is
 * printed and swallowed, so callers get no result.
 */
package com.obdera.classroom.cdelplayer.paper;

import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.util.List;

public class PaperFileUtil {

    public static void createPaperFile(String paper, String paperXmlPath, String xmlContent) {
        try {
            if (StringUtil2.isNotEmpty(paper) && StringUtil2.isNotEmpty(xmlContent)) {
                File xmlFile = new File(paperXmlPath + File.separator + "paper.xml");
                if (!xmlFile.exists()) {
                    xmlFile.createNewFile();
                    FileUtil.writeFile(paperXmlPath + File.separator + "paper.xml", paper, xmlContent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createTimePointFile(List<TimeNode> timeNodes, String paperXmlPath) {
        try {
            FileUtil.createDir(paperXmlPath);
            File file = new File(paperXmlPath + File.separator + "timepoint.xml");
            if (!file.exists()) {
                // A null list writes nothing, though the folder has already been created by then.
                if (timeNodes != null) {
                    PaperXml.writeTimeListXml(timeNodes, file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
