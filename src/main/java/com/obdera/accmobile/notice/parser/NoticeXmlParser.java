/*
 * Static helpers that read server XML responses from an InputStream with an XmlPull parser,
 * decoding it as UTF-8. parseUid, parseToken and parseStatus each return the text of one named
 * element, matched without regard to case. They return an empty string when the stream is null,
 * the element is absent or parsing fails. parseClassList turns each typelist element into a
 * ClassBean. Each call consumes the stream it is given, and none of them closes it.
 */
package com.obdera.accmobile.notice.parser;

import com.obdera.accmobile.notice.entity.ClassBean;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * xml解析类
 */
public class NoticeXmlParser {

    public static String parseUid(InputStream in) {
        String text = "";
        if (in != null) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(in, "UTF-8");
                // The loop checks the current event and then advances. nextText leaves the parser
                // on the matching end tag, so the following next() moves past it. If uid appears
                // more than once, the text of the last one is returned.
                int next = parser.getEventType();
                while (next != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        if (parser.getName().equalsIgnoreCase("uid")) {
                            text = parser.nextText();
                        }
                    }
                    next = parser.next();
                }
            } catch (Exception e) {
                // A parse error is printed, and whatever text was found before it is still
                // returned.
                e.printStackTrace();
            }
        }
        return text;
    }

    public static String parseToken(InputStream in) {
        String text = "";
        if (in != null) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(in, "UTF-8");
                // Same scan as parseUid, applied to the token element; the last occurrence wins.
                int next = parser.getEventType();
                while (next != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        if (parser.getName().equalsIgnoreCase("token")) {
                            text = parser.nextText();
                        }
                    }
                    next = parser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    public static ArrayList<ClassBean> parseClassList(InputStream in) {
        // Stays null when the stream is null or when creating the parser throws, so callers must
        // handle null as well as an empty list.
        ArrayList<ClassBean> classList = null;
        if (in != null) {
            XmlPullParser xpp = null;
            try {
                xpp = XmlPullParserFactory.newInstance().newPullParser();
                xpp.setInput(in, "UTF-8");
                int eventCode = xpp.getEventType();
                ClassBean curBean = null;
                while (eventCode != XmlPullParser.END_DOCUMENT) {
                    switch (eventCode) {
                        case XmlPullParser.START_DOCUMENT:
                            classList = new ArrayList<ClassBean>();
                            break;
                        case XmlPullParser.START_TAG:
                            String name = xpp.getName();
                            // A typelist start tag opens a new bean. typeName and typeId tags
                            // outside any typelist are skipped because curBean is null there. For
                            // example,
                            // <typelist><typeId>7</typeId><typeName>Math</typeName></typelist>
                            // gives one bean with course id 7, name Math and selected false.
                            if ("typelist".equals(name)) {
                                curBean = new ClassBean();
                            }
                            if (curBean == null) {
                                break;
                            }
                            if ("typeName".equals(name)) {
                                curBean.setClassName(xpp.nextText());
                                curBean.setSelected(false);
                            } else if ("typeId".equals(name)) {
                                curBean.setCourseID(xpp.nextText());
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // A bean is added only when its typelist closes. If parsing fails
                            // partway through, the beans already closed are returned and the open
                            // one is dropped.
                            if ("typelist".equals(xpp.getName())) {
                                classList.add(curBean);
                                curBean = null;
                            }
                            break;
                    }
                    eventCode = xpp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return classList;
    }

    public static String parseStatus(InputStream in) {
        String status = "";
        if (in != null) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(in, "UTF-8");
                int next = parser.getEventType();
                while (next != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        if (parser.getName().equalsIgnoreCase("status")) {
                            status = parser.nextText();
                        }
                    }
                    next = parser.next();
                }
            } catch (Exception e) {
                // Here a parse error is not printed. The status found so far, or an empty string,
                // is returned.
                e.toString();
            }
        }
        return status;
    }
}
