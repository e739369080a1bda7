/*
 * Parses a book catalog XML stream into one book model with DOM. The root's child elements fill
 * the id, name, trial count and catalog, and each catalog level's children become volumes,
 * chapters and sections in document order. Only direct element children are visited, through the
 * children helper. Any parse failure is printed and swallowed, so the caller gets an empty list
 * instead of an exception.
 */
package com.obdera.accmobile.ebook.entity.xmlparser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 用 DOM 解析图书目录 xml（Id、Name、Audition、Catalog/卷/章/节，卷章节的 id、name、link 为属性）
 */
public class DomXml {

    /**
     * Returns at most one book; callers should treat an empty list as a failed parse.
     */
    public static List<EBook> xmlPaser(InputStream in) {
        List<EBook> books = new ArrayList<EBook>();
        try {
            // Throws on malformed XML, which the catch below turns into an empty result.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement();
            // Fields missing from the XML stay null; cateLog stays null when there is no Catalog
            // element, so readers must check it.
            EBook book = new EBook();
            for (Element n : children(root)) {
                String tag = n.getNodeName();
                if ("Id".equals(tag)) {
                    book.id = n.getTextContent();
                } else if ("Name".equals(tag)) {
                    book.name = n.getTextContent();
                } else if ("Audition".equals(tag)) {
                    book.audition = new EBook.Audition();
                    // The count stays a trimmed string; a missing Audition element leaves audition
                    // null.
                    book.audition.count = n.getTextContent().trim();
                } else if ("Catalog".equals(tag)) {
                    book.cateLog = new CateLog();
                    // Every element child of Catalog is taken as a volume whatever its tag name,
                    // and likewise one level down for chapters and sections.
                    for (Element v : children(n)) {
                        Volume volume = new Volume();
                        // DOM getAttribute gives an empty string rather than null for a missing
                        // attribute.
                        volume.id = v.getAttribute("id");
                        volume.name = v.getAttribute("name");
                        volume.link = v.getAttribute("link");
                        for (Element c : children(v)) {
                            Chapter chapter = new Chapter();
                            chapter.id = c.getAttribute("id");
                            chapter.name = c.getAttribute("name");
                            chapter.link = c.getAttribute("link");
                            for (Element s : children(c)) {
                                Chapter.Section section = new Chapter.Section();
                                section.id = s.getAttribute("id");
                                section.link = s.getAttribute("link");
                                // A section's display text prefers its name attribute; without one
                                // it falls back to the element's full text content, e.g. a section
                                // element with no name attribute whose text is Intro yields text
                                // Intro.
                                section.text = s.hasAttribute("name") ? s.getAttribute("name") : s.getTextContent();
                                chapter.sections.add(section);
                            }
                            volume.chapter.add(chapter);
                        }
                        book.cateLog.volume.add(volume);
                    }
                }
            }
            // Added only after the whole tree is read, so a failure midway returns an empty list
            // rather than a partial book.
            books.add(book);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return books;
    }

    /**
     * Keeps only element nodes, dropping the whitespace text and comments between tags, so the
     * loops above never see text nodes.
     */
    private static List<Element> children(Node parent) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }
}
