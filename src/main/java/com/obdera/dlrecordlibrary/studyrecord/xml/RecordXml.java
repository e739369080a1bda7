/*
 * Serializes study records from a database cursor into an XML upload document, and reads the
 * server's XML reply into a code and time map. buildRecordXml writes a header with device ID,
 * source, minute-precision time and an MD5 sign, then one Node element per cursor row.
 * parseResultXml turns the reply's msg and time elements into string entries.
 */
package com.obdera.dlrecordlibrary.studyrecord.xml;

import android.database.Cursor;
import android.util.Xml;

import com.obdera.crypto.Md5Util;
import com.obdera.framework.util.DateUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

/**
 * 描述：学习记录工具类
 */
public class RecordXml {
    /**
     * 生成学习记录xml
     */
    public static String buildRecordXml(String deviceId, String uid, Cursor cursor) {
        // A null cursor yields "", the same value returned when serialization fails.
        if (cursor == null) {
            return "";
        }
        String xml = "";

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            XmlSerializer serializer = Xml.newSerializer();

            // Minute precision. The same string goes into NowTime and into the sign, so both must
            // come from this one value.
            String createDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm");
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "ret");

            serializer.startTag("", "DeviceID");
            serializer.text(deviceId);
            serializer.endTag("", "DeviceID");

            serializer.startTag("", "Source");
            serializer.text("1");
            serializer.endTag("", "Source");

            serializer.startTag("", "NowTime");
            serializer.text(createDate);
            serializer.endTag("", "NowTime");

            // The sign is the MD5 of a fixed prefix, the device ID, the source "1" and the
            // creation time, in that order, matching the header fields written above.
            String md5str = "YOUR_SIGN_SALT" + deviceId + "1" + createDate;
            serializer.startTag("", "Sign");
            serializer.text(Md5Util.md5Utf8Hex(md5str));
            serializer.endTag("", "Sign");


            // Reads from the cursor's current position onward and leaves it exhausted without
            // closing it; the caller owns the cursor.
            while (cursor.moveToNext()) {
                serializer.startTag("", "Node");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Each column becomes an element named after the column itself, so column
                    // names must be valid XML element names.
                    serializer.startTag("", cursor.getColumnName(i));
                    if (cursor.getString(i) != null) {
                        if ("LastPlayTime".equals(cursor.getColumnName(i))) {
                            // Parsing to int drops leading zeros, so "0042" is written as "42". A
                            // value that isn't an integer throws, and the catch below turns the
                            // whole result into "".
                            serializer.text("" + Integer.parseInt(cursor.getString(i)));
                        } else {
                            serializer.text(cursor.getString(i));
                        }
                    } else {
                        // Null columns are written as empty elements, so every Node carries the
                        // same set of tags.
                        serializer.text("");
                    }
                    serializer.endTag("", cursor.getColumnName(i));
                    // agentID is inserted right after the second column, so it sits at the same
                    // position in every Node.
                    if (i == 1) {
                        serializer.startTag("", "agentID");
                        serializer.text(uid);
                        serializer.endTag("", "agentID");
                    }

                }
                serializer.endTag("", "Node");
            }

            serializer.endTag("", "ret");
            serializer.endDocument();
            out.flush();

            out.close();
            // new String without a charset decodes with the platform default, which on Android is
            // UTF-8 and matches the declared output encoding.
            xml = new String(out.toByteArray());

        } catch (Exception e) {
            xml = "";
        }
        return xml;

    }

    /**
     * 解析学习记录上传返回的xml数据
     */
    public static HashMap<String, String> parseResultXml(String xmlString) {
        // Null input returns null. Malformed XML returns an empty map, since parsing fails before
        // any entry is added.
        if (xmlString == null) {
            return null;
        }

        HashMap<String, String> resultCode = new HashMap<>(16);
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            try {
                // Makes the parser reject any document that declares a DOCTYPE.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // 解析器不支持该特性时按默认配置解析
            }
            DocumentBuilder builder = dbf.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
            Document doc = builder.parse(new InputSource(is));
            Element docEle = doc.getDocumentElement();

            Node msg = docEle.getElementsByTagName("msg").item(0);
            Node time = docEle.getElementsByTagName("time").item(0);
            // A non-empty msg element marks failure with code "0"; a missing or empty msg gives
            // code "1".
            if (msg != null && msg.getFirstChild() != null) {
                resultCode.put("code", "0");
            } else {
                resultCode.put("code", "1");
            }
            // time is only added when it is present with content, so callers must allow for a
            // missing key.
            if (time != null && time.getFirstChild() != null) {
                resultCode.put("time", time.getFirstChild().getNodeValue());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultCode;
    }

}
