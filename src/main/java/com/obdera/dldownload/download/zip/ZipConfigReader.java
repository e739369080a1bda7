/*
 * Reads the list of course wares from an import package. It opens the zip, finds version.xml at
 * its root and turns every cware element into a DownloadItem, taking the package name and version
 * from the same element. Any failure gives an empty list, the same as a package with no
 * version.xml.
 */
package com.obdera.dldownload.download.zip;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the course wares listed in an import package's version.xml, one element each:
 * &lt;cware cwId="" cwareName="" courseId="" uid="" zipName="" version=""/&gt;.
 */
public class ZipConfigReader {

    /**
     * Empty when the package cannot be read or holds no version.xml (the activation screen marks it a file error).
     */
    public static List<DownloadItem> readConfigList(String zipPath) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            // Looked up only at the root of the zip, by exact name.
            ZipEntry entry = zip.getEntry("version.xml");
            // A package without version.xml gives an empty list; the finally block still closes
            // the zip.
            if (entry == null) {
                return new ArrayList<>();
            }
            InputStream in = zip.getInputStream(entry);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            List<DownloadItem> items = new ArrayList<>();
            // Walks every event to the end of the document; cware elements match at any depth, and
            // every other element is skipped.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "cware".equals(parser.getName())) {
                    // A missing attribute comes back null from the parser, so the item's field is
                    // null.
                    DownloadItem item = new DownloadItem(parser.getAttributeValue(null, "cwId"),
                            parser.getAttributeValue(null, "cwareName"),
                            parser.getAttributeValue(null, "courseId"),
                            parser.getAttributeValue(null, "uid"));
                    item.setPackage(parser.getAttributeValue(null, "zipName"), parser.getAttributeValue(null, "version"));
                    items.add(item);
                }
            }
            in.close();
            return items;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        } finally {
            // Runs on every path, including the early return, so the zip is always closed.
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
