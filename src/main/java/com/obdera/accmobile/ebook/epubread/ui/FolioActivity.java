/*
 * Shows the first chapter of an EPUB in a full-screen WebView. onCreate opens the stream named by
 * the intent extras and unzips every file entry into memory, keyed by its path. It then follows
 * container.xml to the OPF package and takes the spine's first itemref. That itemref is matched to
 * a manifest item whose href is resolved against the OPF's folder. Any failure on the way is
 * printed and closes the activity.
 */
package com.obdera.accmobile.ebook.epubread.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.obdera.framework.util.StreamUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * EPUB 阅读页：打开 assets、raw 资源或 SD 卡上的 EPUB（zip），按 container.xml → opf 的 spine
 * 找到第一章并显示
 */
public class FolioActivity extends Activity {
    public static final String INTENT_EPUB_SOURCE_PATH = "com.epubreader.epub_asset_path";
    public static final String INTENT_EPUB_SOURCE_TYPE = "epub_source_type";

    /**
     * Sent as a Serializable extra; any value other than RAW or ASSESTS, including none at all, is
     * read as a file path.
     */
    public enum EpubSourceType {
        RAW, ASSESTS, SD_CARD
    }

    private WebView webView;
    private String firstChapterHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        try {
            Map<String, byte[]> entries = readEpub(openEpub());
            // Stays null when no manifest item matches the spine's first entry.
            firstChapterHtml = firstChapter(entries);
            webView.loadDataWithBaseURL(null, firstChapterHtml, "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the screen on any error, including a missing container.xml or OPF entry,
            // which surfaces as a NullPointerException when its bytes are decoded.
            finish();
        }
    }

    /** 第一章的 html，打不开时为 null */
    public String getFirstChapterHtml() {
        return firstChapterHtml;
    }

    private InputStream openEpub() throws IOException {
        // RAW reads the path extra as an int resource id, ASSESTS as an asset path, and anything
        // else as a file path.
        EpubSourceType type = (EpubSourceType) getIntent().getSerializableExtra(INTENT_EPUB_SOURCE_TYPE);
        if (type == EpubSourceType.RAW) {
            return getResources().openRawResource(getIntent().getIntExtra(INTENT_EPUB_SOURCE_PATH, 0));
        } else if (type == EpubSourceType.ASSESTS) {
            return getAssets().open(getIntent().getStringExtra(INTENT_EPUB_SOURCE_PATH));
        }
        return new FileInputStream(getIntent().getStringExtra(INTENT_EPUB_SOURCE_PATH));
    }

    /**
     * Reads the whole archive into memory, so a book costs its full unpacked size in RAM.
     * Directories are skipped, and a duplicate entry name keeps the last copy. Closing the zip
     * stream also closes the source stream.
     */
    private static Map<String, byte[]> readEpub(InputStream in) throws IOException {
        Map<String, byte[]> entries = new HashMap<>();
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int len;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // loop drains exactly one entry.
                    while ((len = zip.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    entries.put(entry.getName(), out.toByteArray());
                }
            }
        } finally {
            zip.close();
        }
        return entries;
    }

    private static String firstChapter(Map<String, byte[]> entries) throws Exception {
        Document container = StreamUtils.toDocument(new String(entries.get("META-INF/container.xml"), "UTF-8"));
        // Uses the first rootfile only; its full-path is relative to the archive root.
        String opfPath = ((Element) container.getElementsByTagName("rootfile").item(0)).getAttribute("full-path");
        // Directory part of the OPF path with its trailing slash, e.g. OEBPS/content.opf gives
        // OEBPS/, while content.opf at the root gives an empty prefix.
        String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
        Document opf = StreamUtils.toDocument(new String(entries.get(opfPath), "UTF-8"));
        NodeList items = opf.getElementsByTagName("item");
        // First itemref in the spine, i.e. the first chapter in reading order; a spine with no
        // itemref throws and closes the activity.
        String firstRef = ((Element) opf.getElementsByTagName("itemref").item(0)).getAttribute("idref");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            if (firstRef.equals(item.getAttribute("id"))) {
                // Resolves href against the OPF folder, e.g. base OEBPS/ and href text/ch1.xhtml
                // give the key OEBPS/text/ch1.xhtml.
                return new String(entries.get(base + item.getAttribute("href")), "UTF-8");
            }
        }
        // No manifest item carries the first spine id.
        return null;
    }
}
