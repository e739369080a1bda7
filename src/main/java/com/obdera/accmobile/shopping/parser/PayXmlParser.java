/*
 * Reads a payment XML response into an OrderBean. parse turns the response string into a stream,
 * parsePayXml pulls the text of known elements into a map, and only a code of "1" produces a bean;
 * anything else yields an empty list. stripHtml is a separate static helper that renders HTML
 * markup as plain text.
 */
package com.obdera.accmobile.shopping.parser;

import android.text.Html;
import android.text.Spanned;
import android.util.Xml;

import com.obdera.accmobile.shopping.bean.OrderBean;
import com.obdera.accmobile.shopping.util.StringStreamUtil;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * @描述： 支付模块XML
 * @类名：PayXmlParser.java
 */
public class PayXmlParser<S> extends ResponseParser<S> {

    /**
     * 去掉网页标签
     *
     * @param htmlStr
     * @return
     */
    public static String stripHtml(String htmlStr) {
        // Html.fromHtml drops tags and decodes entities, and the rendered text is then trimmed,
        // e.g. "<b> A </b>" gives "A". On an exception the input string is returned unchanged.
        try {
            /* 去除html */
            Spanned n = Html.fromHtml(htmlStr);
            htmlStr = n.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return htmlStr;
    }

    public static Map<String, Object> parsePayXml(InputStream inputstream) {
        // Stays null until the START_DOCUMENT event. The pull parser reports that event first, so
        // the map exists before any tag is handled.
        Map<String, Object> map = null;
        XmlPullParser xmlpullparser = Xml.newPullParser();
        try {
            // The stream is read with UTF-8 as its encoding.
            xmlpullparser.setInput(inputstream, "UTF-8");
            int eventtype = xmlpullparser.getEventType();
            while (eventtype != XmlPullParser.END_DOCUMENT) {
                switch (eventtype) {
                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<String, Object>();
                        break;
                    case XmlPullParser.START_TAG:
                        // Element names match case-insensitively at any depth. nextText reads the
                        // element's text and moves to its end tag, so the next() call at the
                        // bottom of the loop continues after the element.
                        if (xmlpullparser.getName().equalsIgnoreCase("code")) {
                            map.put("code", xmlpullparser.nextText());
                        } else if (xmlpullparser.getName().equalsIgnoreCase(
                                "cousesMoney")) {
                            // The cousesMoney element is stored under the key sumcost, which is
                            // the name parse reads back.
                            map.put("sumcost", xmlpullparser.nextText());
                        } else if (xmlpullparser.getName().equalsIgnoreCase(
                                "account")) {
                            map.put("account", xmlpullparser.nextText());
                        } else if (xmlpullparser.getName().equalsIgnoreCase(
                                "cardbalance")) {
                            map.put("cardbalance", xmlpullparser.nextText());
                        } else if (xmlpullparser.getName().equalsIgnoreCase(
                                "discountMoney")) {
                            map.put("discountMoney", xmlpullparser.nextText());
                        } else if (xmlpullparser.getName().equalsIgnoreCase(
                                "payMoney")) {
                            map.put("payMoney", xmlpullparser.nextText());
                        } else if (xmlpullparser.getName().equalsIgnoreCase("zk")) {
                            // zk is stored as is and later becomes the bean's isDiscount value.
                            map.put("zk", xmlpullparser.nextText());
                        } else if (xmlpullparser.getName().equalsIgnoreCase("agio")) {
                            map.put("agio", xmlpullparser.nextText());
                        } else if (xmlpullparser.getName().equalsIgnoreCase(
                                "cardName")) {
                            map.put("cardName", xmlpullparser.nextText());
                        }
                        // Unrecognised elements are ignored; a repeated element overwrites the
                        // earlier value in the map.
                        break;
                }
                eventtype = xmlpullparser.next();
            }
        } catch (Exception e) {
            // On a parse error the map built so far is returned, so parse can still see code "1"
            // while some fields are missing and read back as null.
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public List<S> parse(BuildResult<S> buildResult, String result) {
        // A null stream skips parsing and returns the empty list.
        InputStream inputstream = StringStreamUtil.toStream(result);
        List<S> list = new ArrayList<S>();
        if (null != inputstream) {
            Map<String, Object> map = parsePayXml(inputstream);
            // A missing code fails the equals check, as does any value other than "1", e.g. "0"
            // gives an empty list.
            if (null != map && "1".equals((String) map.get("code"))) {// 返回正确
                OrderBean orderBean = new OrderBean();
                orderBean.setSumcost((String) map.get("sumcost"));
                orderBean.setCardName((String) map.get("cardName"));
                orderBean.setAccount((String) map.get("account"));
                orderBean.setDiscountMoney((String) map.get("discountMoney"));
                orderBean.setPayMoney((String) map.get("payMoney"));
                orderBean.setIsDiscount((String) map.get("zk"));
                orderBean.setAgio((String) map.get("agio"));
                orderBean.setCardbalance((String) map.get("cardbalance"));
                list.add((S) orderBean);
            }
        }
        // The list is never null: it is empty on any failure and holds one OrderBean on success.
        return list;
    }

}
