/*
 * Turns a catalog response body into a list: parse logs the raw text, then parseXml encodes it as
 * GBK bytes and hands that stream to DomXml.xmlPaser.
 */
package com.obdera.accmobile.ebook.parser;

import android.util.Log;

import com.obdera.accmobile.ebook.entity.xmlparser.DomXml;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 功能: 目录xml数据解析
 */
public class CatalogXmlParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(BuildResult<S> result, String response) {
        Log.d("--->目录数据", response);
        return parseXml(response);
    }

    public List<S> parseXml(String XMLString) {
        try {
            InputStream in = new ByteArrayInputStream(
                    XMLString.getBytes("GBK"));
            return (List<S>) DomXml.xmlPaser(in);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Reached only when the GBK charset is unsupported; callers then get null, not a list.
        return null;
    }
}
