package com.obdera.framework.util;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 流操作工具
 */
public class StreamUtils {

    public static String readToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        try {
            // Bytes are copied 4 KiB at a time until end of stream. Decoding happens once at the
            // end, so a multibyte character split across two chunks stays intact.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            // The stream is closed even when a read fails, so the caller must not use it
            // afterwards.
            in.close();
        }
        return out.toString("UTF-8");
    }

    /**
     * 读出全部文本，失败时返回空串
     */
    public static String readString(InputStream in) {
        try {
            return readToString(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static InputStream toInputStream(String text) throws IOException {
        return new ByteArrayInputStream(text.getBytes("UTF-8"));
    }

    /**
     * 将xml文本解析为Document
     */
    public static Document toDocument(String xml) throws Exception {
        // A fresh factory with default settings is made on each call; parse errors propagate to
        // the caller as exceptions.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(toInputStream(xml));
    }
}
