/*
 * Converts lecture-notes data between XML text, DOM documents, files and lists of TimeNode, and
 * looks up node ids against video seconds. parseHtml feeds a response string to a pull parser, and
 * parseHtmlDocument collects the response code, the joined note HTML and the time nodes into one
 * map. writeTimeList saves nodes as XML whose tag names parseTimeList and buildTimeNodes read back
 * from a DOM document. getStartByNodeId and getNodeIdAt then map between node ids and playback
 * seconds over such a list, and writePaperFile stores note HTML, AES-encrypted when a cwareId is
 * given, as paper.xml. All methods are static and share no state.
 */
package com.obdera.dlpaperlibrary.paper;

import android.text.TextUtils;
import android.util.Xml;

import com.obdera.crypto.AesCrypto;
import com.obdera.base.core.util.NumberUtil;
import com.obdera.framework.util.StringUtils;
import com.obdera.dlpaperlibrary.paper.entity.TimeNode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 讲义工具类
 */
public class PaperUtil {
    /**
     * 解析返回的讲义和时间点
     */
    public static Map<String, Object> parseHtml(String returnHTML) throws PaperException {
        // The result has the key code only when a ReturnCode tag is present, and the keys paper
        // and timelist only when a ReturnHTML tag is present.
        Map<String, Object> map = null;
        final XmlPullParser parser = Xml.newPullParser();
        try {
            if (TextUtils.isEmpty(returnHTML)) {
                throw new PaperException(
                        2,
                        "parsePaperTimeList is fail,because html is null",
                        "\u8bb2\u4e49html\u7247\u6bb5\u4e3a\u7a7a");
            }
            if (parser == null) {
                throw new PaperException(
                        2,
                        "parsePaperTimeList is fail,because parser is null",
                        "\u89e3\u6790\u65f6\u95f4\u70b9\u5931\u8d25,\u5b9e\u4f8b\u5316\u89e3\u6790\u5668\u5931\u8d25");
            }

            // The bytes are encoded as UTF-8 and the input is declared as UTF-8, so the parser
            // decodes them with the same charset.
            parser.setInput(new ByteArrayInputStream(returnHTML.getBytes("UTF-8")), "UTF-8");
            map = parseHtmlDocument(map, parser);

        } catch (Exception e) {
            // Every exception from the try block is rethrown here as code 2 carrying the original
            // exception text, including the two PaperExceptions raised above for empty input or a
            // missing parser.
            throw new PaperException(2,
                    "parsePaperTimeList is fail , because is :" + e.toString(),
                    "\u89e3\u6790\u8bb2\u4e49\u65f6\u95f4\u70b9\u5931\u8d25");
        }
        return map;
    }

    /**
     * 解析讲义和时间点
     */
    private static Map<String, Object> parseHtmlDocument(Map<String, Object> map,
                                                         XmlPullParser parser) throws Exception {
        if (parser == null)
            throw new PaperException(2,
                    "parse Paper and time_list fail , because XmlPullParser is empty",
                    "\u89e3\u6790\u8bb2\u4e49\u5931\u8d25");

        // A single pass over the pull events builds the result. The map is created on
        // START_DOCUMENT, so it already exists when any START_TAG arrives.
        int evenType = parser.getEventType();
        // One list serves the whole document, and a node is appended each time a closing node tag
        // is seen.
        final List<TimeNode> timeNodeList = new ArrayList<TimeNode>();
        TimeNode timeNodeTmp = null;
        while (evenType != XmlPullParser.END_DOCUMENT) {
            switch (evenType) {
                case XmlPullParser.START_DOCUMENT:
                    map = new HashMap<String, Object>(16);
                    break;
                case XmlPullParser.START_TAG:
                    if ("ReturnCode".equalsIgnoreCase(parser.getName())) {
                        // nextText returns the tag's text and moves the parser to its end tag.
                        map.put("code", parser.nextText());
                    } else if ("ReturnHTML".equalsIgnoreCase(parser.getName())) {
                        StringBuffer paperHtml = new StringBuffer();
                        // The inner loop consumes events until it reaches a start or end tag named
                        // ReturnHTML, and the outer loop then resumes after the notes block.
                        int evenTmp = parser.next();
                        while (evenTmp == XmlPullParser.TEXT
                                || !"ReturnHTML".equalsIgnoreCase(parser.getName())) {
                            switch (evenTmp) {
                                case XmlPullParser.START_TAG:
                                    if ("node".equalsIgnoreCase(parser.getName())) {
                                        // A node tag opens a fresh TimeNode that nodeid and
                                        // videotime then fill, so those tags must come after node.
                                        timeNodeTmp = new TimeNode();
                                    } else if ("nodeid".equalsIgnoreCase(parser.getName())) {
                                        timeNodeTmp.setId(parser.nextText());
                                    } else if ("timestart".equalsIgnoreCase(parser.getName())) {
                                        // The timestart text is read only to step past it, because
                                        // the start value comes from videotime.
                                        parser.nextText();
                                    } else if ("videotime".equalsIgnoreCase(parser.getName())) {
                                        // Integer.valueOf throws on non-numeric text, and
                                        // parseHtml turns that into a PaperException.
                                        int start = Integer.valueOf(parser.nextText());
                                        timeNodeTmp.setStart(start);
                                        // Each node's start also closes the previous node. With
                                        // videotime 0 and then 30, the first node gets end 30 and
                                        // the last node keeps end 0, which getNodeIdAt treats as
                                        // open-ended.
                                        int size = timeNodeList.size();
                                        if (size > 0)
                                            timeNodeList.get(size - 1).setEnd(
                                                    start);
                                    } else if ("nodeText".equalsIgnoreCase(parser.getName())) {
                                        // The nodeText of every node is appended in document
                                        // order, producing one HTML string.
                                        paperHtml.append(parser.nextText());
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    // A node is added only when its closing tag is reached, so a
                                    // node without a closing tag is lost.
                                    if ("node".equalsIgnoreCase(parser.getName()))
                                        timeNodeList.add(timeNodeTmp);
                                    break;
                            }
                            evenTmp = parser.next();
                        }
                        map.put("paper", paperHtml.toString());
                        map.put("timelist", timeNodeList);
                    }
                    break;
            }
            evenType = parser.next();
        }
        return map;
    }

    /**
     * 写入时间点到文件
     */
    public static void writeTimeList(final List<TimeNode> timeList,
                                     File paperFile) throws PaperException {

        // A null list is rejected with code 10, while an empty list still writes a root ret
        // element with no children.
        if (timeList == null) {
            throw new PaperException(10,
                    "serializeTimeList is fail,because : timeList is empty",
                    "\u751f\u6210\u65f6\u95f4\u70b9\u5931\u8d25");
        }

        try {
            if (!paperFile.exists())
                paperFile.createNewFile();

            XmlSerializer serializer = Xml.newSerializer();
            // FileOutputStream truncates any existing content, so the file is replaced completely.
            FileOutputStream fos = new FileOutputStream(paperFile);
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument("UTF-8", true);
            // The layout ret, then timeNode, then timestart, timeEnd and id uses the tag names
            // that parseTimeList and buildTimeNodes look up.
            serializer.startTag("", "ret");
            int size = timeList.size();
            for (int i = 0; i < size; i++) {
                serializer.startTag("", "timeNode");
                serializer.startTag("", "timestart");
                serializer.text(NumberUtil.intToString(timeList.get(i)
                        .getStart()));
                serializer.endTag("", "timestart");
                serializer.startTag("", "timeEnd");
                serializer.text(NumberUtil.intToString(timeList.get(i)
                        .getEnd()));
                serializer.endTag("", "timeEnd");
                serializer.startTag("", "id");
                serializer.text(timeList.get(i).getId());
                serializer.endTag("", "id");
                serializer.endTag("", "timeNode");
            }
            serializer.endTag("", "ret");
            serializer.endDocument();
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Any I/O or serializer failure is reported as code 3.
            throw new PaperException(
                    3,
                    "serializeTimeList is fail,because :" + e.toString(),
                    " \u751f\u6210\u65f6\u95f4\u70b9\u5931\u8d25");
        }
    }

    /**
     * 解析讲义时间点，出错时返回null
     */
    public static List<TimeNode> parseTimeList(Document radomDoc) throws PaperException {
        List<TimeNode> timeList = null;
        try {
            try {
                Element time_list = radomDoc.getDocumentElement();
                if (null == time_list) {
                    return null;
                }
                // 先查找timeNode，没有时再查找timenode
                NodeList timeNodeList = time_list.getElementsByTagName("timeNode");
                if (timeNodeList == null || (timeNodeList != null && timeNodeList.getLength() == 0)) {
                    timeNodeList = time_list.getElementsByTagName("timenode");
                }
                if (null == timeNodeList) {
                    return null;
                }
                timeList = buildTimeNodes(timeNodeList);
            } catch (Exception e) {
                e.printStackTrace();
                throw new PaperException(5,
                        "parseTimeList is fail because : " + e.toString(),
                        "\u89e3\u6790\u65f6\u95f4\u70b9\u5931\u8d25");
            }
        } catch (Throwable e) {
            // This catch turns every failure, including the PaperException thrown by the inner
            // catch, into a null return, so callers get null rather than an exception.
            return null;
        }
        return timeList;
    }

    /**
     * 解析文档节点，生成时间点
     */
    private static List<TimeNode> buildTimeNodes(NodeList nodeList) {
        List<TimeNode> timeList = new ArrayList<TimeNode>();
        if (nodeList == null && nodeList.getLength() == 0) {
            return timeList;
        }
        // getElementsByTagName searches all descendants, and only the first id, timestart and
        // timeEnd under each element are read.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element timeNodeEle = (Element) nodeList.item(i);
            if (timeNodeEle == null) {
                continue;
            }
            NodeList ids = timeNodeEle.getElementsByTagName("id");
            NodeList times = timeNodeEle.getElementsByTagName("timestart");
            NodeList endTimes = timeNodeEle.getElementsByTagName("timeEnd");

            if (ids == null || times == null || endTimes == null) {
                continue;
            }
            String id = firstNodeText(ids);
            String start = firstNodeText(times);
            String timeEnd = firstNodeText(endTimes);

            // An element that lacks any of the three values is skipped instead of being added with
            // defaults.
            if (StringUtils.isNotEmpty(id) && StringUtils.isNotEmpty(start)
                    && StringUtils.isNotEmpty(timeEnd)) {
                // A value that contains a double quote loses its first and last characters, so a
                // value written as "120" with quotes becomes 120.
                if (id.contains("\"")) {
                    id = id.substring(1, id.length() - 1);
                }
                if (start.contains("\"")) {
                    start = start.substring(1, start.length() - 1);
                }
                if (timeEnd.contains("\"")) {
                    timeEnd = timeEnd.substring(1, timeEnd.length() - 1);
                }
                timeList.add(new TimeNode(id, NumberUtil.stringToInt(start), NumberUtil.stringToInt(timeEnd)));
            }
        }

        return timeList;
    }

    /**
     * Returns the value of the first child of the first node, which is normally its text, or an
     * empty string when there is no node or the node has no children.
     */
    private static String firstNodeText(NodeList nodeList) {
        Node node = nodeList.item(0);
        String text = "";
        if (node != null && node.getFirstChild() != null) {
            text = node.getFirstChild().getNodeValue();
        }
        return text;
    }

    /***
     * 根据讲义节点找到视频的开始时间
     */
    public static int getStartByNodeId(List<TimeNode> timeList, String nodeId) {

        if (timeList != null) {
            if (timeList.size() > 0) {
                // The first id in the list sets the expected width. If it is one to three
                // characters longer than nodeId, that many zeros are inserted after node: node5
                // checked against node005 differs by 2 and becomes node005.
                String timenodeid = timeList.get(0).getId();
                String timeid = nodeId;
                if (timenodeid.length() - timeid.length() == 1) {
                    timeid = timeid.replace("node", "node0");
                } else if (timenodeid.length() - timeid.length() == 2) {
                    timeid = timeid.replace("node", "node00");
                } else if (timenodeid.length() - timeid.length() == 3) {
                    timeid = timeid.replace("node", "node000");
                }
                nodeId = timeid;
            }

            if (timeList != null && timeList.size() > 0) {
                for (TimeNode timenode : timeList) {
                    if (timenode.getId().equals(nodeId)) {
                        return timenode.getStart();
                    }
                }
            }
        }
        // Returns 0 when the list is null or empty, or when no id matches.
        return 0;
    }

    /***
     * 根据当前时间找到讲义节点
     */
    public static String getNodeIdAt(List<TimeNode> timeList, int playerCurrent_second) {
        if (timeList != null) {
            for (TimeNode timenode : timeList) {
                int videotimestart = timenode.getStart();
                int videotimeEnd = timenode.getEnd();
                // Ranges are half-open, running from start up to but not including end. A node
                // with end 0 matches any time as soon as it is reached in list order, so with
                // nodes (0,30) and (30,0) second 45 returns the second id.
                if ((playerCurrent_second >= videotimestart && playerCurrent_second < videotimeEnd)
                        || videotimeEnd == 0) {
                    return timenode.getId();
                }
            }
        }
        // Returns an empty string when the list is null or nothing matches.
        return "";
    }

    /***
     * 写讲义
     *
     * @param paperPath 讲义目录
     * @param paperHtml 讲义内容
     */
    public static void writePaperFile(String paperPath, final String paperHtml, final String cwareId) {
        // Nothing is written when either the path or the content is empty.
        if (!StringUtils.isNotEmpty(paperPath) || !StringUtils.isNotEmpty(paperHtml)) {
            return;
        }

        File paperDir = new File(paperPath);
        if (!paperDir.exists()) {
            // mkdir creates only the last directory level, so the parent directories must already
            // exist.
            paperDir.mkdir();
        }
        File paperFile = new File(paperPath + File.separator + "paper.xml");
        // An existing paper.xml is never overwritten, so later content for the same directory is
        // dropped.
        if (!paperFile.exists()) {
            FileOutputStream fos = null;
            try {
                paperFile.createNewFile();
                String paperHtmlFinal = paperHtml;
                if (StringUtils.isNotEmpty(cwareId)) {
                    // cwareId serves as the encryption key, and without it the HTML is stored as
                    // plain text.
                    paperHtmlFinal = AesCrypto.encryptText(cwareId, paperHtml);
                }
                fos = new FileOutputStream(paperFile);
                // getBytes uses the platform default charset.
                fos.write(paperHtmlFinal.getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                // Failures are only logged, and the caller receives no error.
                e.printStackTrace();
                com.sina.weibo.sdk.utils.LogUtil.d("PaperUtil",
                        "writeFile is fail,because : file path is empty. path is"
                                + paperPath);
            }
        }
    }

    /***
     * 毫秒转秒
     */
    public static int millisToSeconds(long l) {
        // Integer division truncates, so 1999 ms gives 1 s.
        return (int) (l / 1000);
    }

    /**
     * 秒转毫秒
     */
    public static int secondsToMillis(int seconds) {
        // The int multiplication wraps for inputs above 2147483 seconds.
        return seconds * 1000;
    }
}
