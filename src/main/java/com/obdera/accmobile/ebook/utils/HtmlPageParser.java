/*
 * Turns one HTML chapter string into a flat list of drawable layout elements, then splits that
 * list into pages. parseHtml parses the text with Jsoup and uses the body's plabel to decide
 * whether the content is an exercise. It then walks the body's nodes and passes each element to
 * the recursive parseElement. parseElement appends text, images, tables, question markers, videos
 * and line breaks to cells. buildPages then measures every cell and records where each page
 * starts. Tags come from a plabel attribute or from a child-index path such as "0-2-1". The static
 * currentSection is set by parseHtml and read while question tags are parsed.
 */
package com.obdera.accmobile.ebook.utils;

import android.content.Context;
import android.graphics.Point;

import com.obdera.accmobile.ebook.entity.PageRead;
import com.obdera.accmobile.ebook.entity.Section;
import com.obdera.accmobile.ebook.entity.Settings;
import com.obdera.accmobile.ebook.layout.ElementDrawer;
import com.obdera.accmobile.ebook.layout.ImageElement;
import com.obdera.accmobile.ebook.layout.Line;
import com.obdera.accmobile.ebook.layout.Paragraph;
import com.obdera.accmobile.ebook.layout.PlaceholderElement;
import com.obdera.accmobile.ebook.layout.SpacerElement;
import com.obdera.accmobile.ebook.layout.TextElement;
import com.obdera.accmobile.ebook.layout.TextRun;
import com.obdera.accmobile.ebook.layout.VideoElement;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

/**
 * 功能: HTML解析工具
 */
public class HtmlPageParser {

    public static String unescapeHtml(String text) {
        if (StringUtil2.isNotEmpty(text)) {
            // Only these six entities are decoded. Because &amp; is handled after &lt; and &gt;,
            // the input "&amp;lt;" becomes "&lt;", not "<". Text that StringUtil2.isNotEmpty
            // rejects yields an empty string.
            return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("&times;", "×").replace("&divide;", "÷")
                    .replace("&middot;", "·");
        } else {
            return "";
        }
    }

    /**
     * This is set on every parseHtml call and read by parseElement to set the hidden flag of
     * question markers.
     */
    private static Section currentSection;

    public static void parseHtml(Context context, String text, List<ElementDrawer> cells,
                                 List<PageRead> pages, String label, Section section) {
        // Null, empty or literal "null" text leaves both cells and pages untouched.
        if (null == text || "".equals(text) || "null".equals(text)) {
            return;
        }
        currentSection = section;
        org.jsoup.nodes.Document doc = Jsoup.parse(text);
        Element bodyEl = doc.body();
        String plabel = bodyEl.attr("plabel");
        boolean isExercise = false;
        try {
            // A plabel that parses as a non-negative integer marks an exercise: "3" gives true and
            // "-1" gives false. A non-numeric value throws NumberFormatException, which is only
            // logged, so isExercise stays false.
            if (StringUtil2.isNotEmpty(plabel) && Integer.parseInt(plabel) >= 0) {
                isExercise = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Element> children = bodyEl.children();
        // childNodeSize also counts text nodes, so a value larger than children.size() means bare
        // text sits between the elements. Exercise pages always take the element-only branch
        // below, so such loose text is not emitted for them.
        if (children != null && bodyEl.childNodeSize() > children.size() && children.size() > 0 && !isExercise) {
            List<Node> nodeList = bodyEl.childNodes();
            // 如果有子元素为text文本,则把子节点的内容输出到Text
            int childIndex = 0;
            // Text nodes become hidden, disabled TextElements tagged with their node index. Each
            // other node takes the next element from children in order, and childIndex keeps the
            // two lists aligned. For nodes [text, p, text, img], the tags are "0", "1", "2" and
            // "3".
            for (int i = 0; i < nodeList.size(); i++) {
                if (nodeList.get(i).nodeName() != null && nodeList.get(i).nodeName().equalsIgnoreCase("#text")) {
                    TextElement element = new TextElement();
                    element.tag = String.valueOf(i);
                    element.count = 0;
                    element.enabled = false;
                    element.visible = false;
                    element.name = nodeList.get(i).nodeName().toLowerCase(
                            Locale.getDefault());
                    element.text = unescapeHtml(((TextNode) nodeList.get(i)).text().trim());
                    cells.add(element);
                } else {
                    if (childIndex < children.size()) {
                        parseElement(children.get(childIndex), String.valueOf(i), cells, label, isExercise,
                                false, false);
                        childIndex++;
                    }
                }
            }
        } else { // 处理剩余的节点
            // With no loose text, children are tagged by element index alone.
            if (children != null && children.size() > 0) { // 如果有子节点则遍历子节点
                for (int i = 0; i < children.size(); ++i) {
                    parseElement(children.get(i), String.valueOf(i), cells, label, isExercise,
                            false, false);
                }
            } else { // 没有子节点直接输出Text到text
                // A body with no child elements becomes a single TextElement holding the whole
                // body text, tagged with the body's plabel.
                TextElement element = new TextElement();
                element.tag = plabel;
                element.count = 0;
                element.name = bodyEl.nodeName().toLowerCase(Locale.getDefault());
                element.text = unescapeHtml((bodyEl.text()));
                cells.add(element);
            }
        }
        // Pagination runs over the whole cells list, including any cells the caller added before
        // this call, and appends to pages.
        buildPages(context, cells, pages);
    }

    /**
     * description：根据元素重新计算分页
     *
     * @return void
     */
    private static void buildPages(Context context, List<ElementDrawer> cells,
                                   List<PageRead> pages) {
        // Each measure call gets the current pen position and the y offset inside that cell where
        // drawing resumes. When a page break is reported, i does not advance, so the same cell is
        // measured again on a fresh page. For cells A and B where B reports (-1988, 300), pages
        // become (0,0) and (1,300), and B is then measured again with startY 300.
        if (cells == null || cells.size() == 0)
            return;
        Point pos = new Point();
        pos.x = Settings.getMaginLeft();
        pos.y = 0;
        // The first page always starts at cell 0 with offset 0.
        pages.add(new PageRead(0, 0));
        int i = 0;
        int startY = 0;
        while (true) {
            pos = cells.get(i).measure(context, pos, startY);
            // -1988 表示需要分页, y 为下一页的起始位置
            if (pos.x == -1988) {
                startY = pos.y;
                pages.add(new PageRead(i, startY));
                pos.x = Settings.getMaginLeft();
                pos.y = 0;
            } else {
                // Once a cell fits, the offset resets so the next cell is drawn from its top.
                startY = 0;
                i += 1;
            }
            // 最后一项处理完成,退出
            if (i >= cells.size()) {
                break;
            }
        }
    }

    /***
     * description：一步一步分析提取内容,重要方法请仔细看
     */
    private static void parseElement(Element element, String plabel, List<ElementDrawer> cells,
                                     String label, boolean isExercise, boolean flag1, boolean flag2) {
        // flag1 and flag2 say whether this element is the first or last piece of an enclosing
        // paragraph. They are copied into locals so a p or h1 to h6 tag can force both to true for
        // its own children.
        boolean first = flag1;
        boolean end = flag2;

        if (element.nodeName().equalsIgnoreCase("table")) {// 如果是表格,则表格内容需要循环解析img标签,所以在此单独处理
            // The table is added to cells as one Paragraph (count 2) before its rows are filled.
            // Content nested inside a td goes into that TextRun's children, never into cells.
            Paragraph pg = new Paragraph();
            pg.count = 2;
            if (!StringUtil2.isEmpty(element.attr("plabel"))) {
                pg.tag = element.attr("plabel");
            } else {
                pg.tag = plabel;
            }
            pg.name = element.nodeName().toLowerCase(Locale.getDefault());
            pg.lines = new ArrayList<Line>();
            cells.add(pg);

            // When a tbody child exists, rows are read from the first one; otherwise the table's
            // direct children are treated as rows.
            List<Element> trlist = element.children();
            if (trlist != null && trlist.size() > 0) {
                for (int k = 0; k < trlist.size(); k++) {
                    if (trlist.get(k).nodeName()
                            .equalsIgnoreCase("tbody")) {
                        trlist = element.child(k).children();
                        break;
                    }
                }
            }
            if (trlist != null && trlist.size() > 0) {
                for (int k = 0; k < trlist.size(); k++) {
                    if (trlist.get(k).nodeName().equalsIgnoreCase("tr")) {
                        // 如果子元素为tr, 若将每一个tr作为一个Line来构造.
                        // 将每一个Line标签构造出来放入 Paragraph pg的集合
                        Line line = new Line();
                        line.segments = new ArrayList<>();
                        // Row and cell tags come from their own plabel only when the table itself
                        // has one. Otherwise they are paths: row 0 of a table tagged "5" gets
                        // "5-0", and its third cell gets "5-0-2".
                        if (!StringUtil2.isEmpty(element.attr("plabel"))) {
                            line.tag = trlist.get(k).attr(
                                    "plabel");
                        } else {
                            line.tag = plabel + "-" + k;
                        }
                        // 如果子元素为tr, 若将每一个tr下面的td作为一个SPAN标签, 将td 里的文本放到Text里
                        // 将每一个SPAN标签构造出来放入到 Paragraph pg的集合
                        List<Element> tdlist = trlist.get(k).children();
                        for (int m = 0; m < tdlist.size(); m++) {
                            TextRun run = new TextRun();
                            // The run text is the td's whole flattened text, while the td's child
                            // elements are also parsed separately into run.children.
                            run.text = unescapeHtml(tdlist.get(m).text());
                            if (!StringUtil2.isEmpty(element.attr("plabel"))) {
                                run.wordId = tdlist.get(m).attr(
                                        "plabel");
                            } else {
                                run.wordId = line.tag + "-" + m;
                            }

                            List<Element> children = tdlist.get(m).children();
                            if (children != null && children.size() > 0) {
                                for (int n = 0; n < children.size(); n++) {
                                    parseElement(children.get(n), run.wordId + "-" + n,
                                            run.children, label, isExercise, false, false);
                                }
                            }
                            line.segments.add(run);
                        }
                        // 将每一个Line标签构造出来放入 Paragraph pg的集合
                        pg.lines.add(line);
                    }
                }
            }
        } else {

            // et is filled by the img, question and cdel_videoes branches and added at the end.
            // Every other branch adds its own cells and returns early.
            ElementDrawer et = null;

            // 图片标签
            if (element.nodeName().equalsIgnoreCase("img")) {
                et = new ImageElement();
                ((ImageElement) et).label = label;
                et.count = 1;
                if (!StringUtil2.isEmpty(element.attr("plabel"))) {
                    et.tag = element.attr("plabel");
                } else {
                    et.tag = plabel;
                }
                et.name = element.nodeName().toLowerCase(Locale.getDefault());
                String src = element.attr("src");
                // Absolute http sources are reduced to "../" plus their last two path segments. A
                // path ending in img/p1.png becomes ../img/p1.png. A source with only one segment
                // after the scheme gives an empty path. All other sources are kept as written.
                if (src.startsWith("http://")) {
                    src = src.replace("//", "/");
                    String[] data = src.split("/");
                    if (data.length > 2) {
                        src = "../" + data[data.length - 2] + "/" + data[data.length - 1];
                        ((ImageElement) et).imagePath = src;
                    } else {
                        ((ImageElement) et).imagePath = "";
                    }
                } else {
                    ((ImageElement) et).imagePath = src;
                }

            }
            // 题干标签
            else if (element.nodeName().equalsIgnoreCase("cdel_question") || element.nodeName().equalsIgnoreCase("cdel_paper")) {
                // Question and paper tags become a SpacerElement (count 3) carrying src as text
                // and id as caption. This relies on parseHtml having set currentSection.
                et = new SpacerElement();
                et.count = 3;
                if (!StringUtil2.isEmpty(element.attr("plabel"))) {
                    et.tag = element.attr("plabel");
                } else {
                    et.tag = plabel;
                }
                et.name = element.nodeName().toLowerCase(Locale.getDefault());
                ((SpacerElement) et).text = element.attr("src");
                ((SpacerElement) et).caption = element.attr("id");
                ((SpacerElement) et).hidden = currentSection.isSubmit;
            }
            // 视频标签
            else if (element.nodeName().equalsIgnoreCase("cdel_mobileclass")) {
                // The attributes are read exactly as spelled, including vodeoname. The placeholder
                // (count 4) is added here, so this branch returns instead of falling through to
                // the shared add.
                PlaceholderElement pt = new PlaceholderElement();
                pt.count = 4;
                if (!StringUtil2.isEmpty(element.attr("plabel"))) {
                    pt.tag = element.attr("plabel");
                } else {
                    pt.tag = plabel;
                }
                pt.name = element.nodeName().toLowerCase(Locale.getDefault());
                pt.text = element.attr("cwid");
                pt.label = element.attr("videoid");
                pt.url = element.attr("pointid");
                pt.caption = element.attr("vodeoname");
                cells.add(pt);
                //视频类目
                if (pt.caption != null && pt.caption.trim().length() > 0) {
                    TextElement br = new TextElement();
                    br.count = 0;
                    br.tag = pt.tag + pt.label;
                    br.name = "cdel_video";
                    br.text = pt.caption;
                    br.enabled = false;
                    br.visible = true;
                    cells.add(br);
                }
                return;
            }
            // 视频标签
            else if (element.nodeName().equalsIgnoreCase("cdel_videoes")) {
                // Video tags become a VideoElement (count 5) taken from videourl, videoname and
                // oldname.
                et = new VideoElement();
                et.count = 5;
                if (!StringUtil2.isEmpty(element.attr("plabel"))) {
                    et.tag = element.attr("plabel");
                } else {
                    et.tag = plabel;
                }
                et.name = element.nodeName().toLowerCase(Locale.getDefault());
                ((VideoElement) et).path = element.attr("videourl");
                ((VideoElement) et).coverName = element.attr("videoname");
                ((VideoElement) et).videoName = element.attr("oldname");
            }
            // 换行
            else if (element.nodeName().equalsIgnoreCase("br")) {
                // A br adds an empty TextElement with enabled true and visible false, then
                // returns.
                TextElement br = new TextElement();
                br.count = 0;
                br.name = element.nodeName().toLowerCase(Locale.getDefault());
                br.enabled = true;
                br.visible = false;
                br.tag = plabel;
                br.text = "";
                cells.add(br);
                return;
            }

            // 其它标签,获取子标签并循环处理
            else {
                List<Element> children = element.children();
                // Wrapping the name in commas means only whole names match; "pre" gives ",pre,",
                // which is not found.
                if (",h1,h2,h3,h4,h5,h6,p,".contains("," + element.nodeName().toLowerCase(Locale.getDefault()) + ",")) {
                    // 段落标签
                    first = true;
                    end = true;
                }
                // This is the same mixed-content rule as in parseHtml. Here, text nodes that are
                // only whitespace are dropped, and each text piece is tagged plabel-i.
                if (element.childNodeSize() > children.size() && children.size() > 0 && !isExercise) {
                    List<Node> nodeList = element.childNodes();
                    // 如果有子元素为text文本,则把子节点的内容输出到Text
                    int childIndex = 0;
                    for (int i = 0; i < nodeList.size(); i++) {
                        if (nodeList.get(i).nodeName() != null && nodeList.get(i).nodeName().equalsIgnoreCase("#text")) {
                            String contentText = unescapeHtml(((TextNode) nodeList.get(i)).text());
                            if (StringUtil2.isNotEmpty(contentText.trim())) {
                                TextElement textElement = new TextElement();
                                textElement.tag = plabel + "-" + i;
                                textElement.count = 0;
                                textElement.name = nodeList.get(i).nodeName()
                                        .toLowerCase(Locale.getDefault());
                                // 是否段落在第一行
                                textElement.enabled = first && (i == 0);
                                // 是否段落在最后一行
                                textElement.visible = end && (i == nodeList.size() - 1);
                                textElement.text = contentText;
                                cells.add(textElement);
                            }
                        } else {
                            if (childIndex < children.size()) {
                                // A child inherits first only as node 0 and last only as the final
                                // node. In <p><b>x</b> y</p>, b is parsed with first true and last
                                // false, and the text " y" gets visible true.
                                parseElement(children.get(childIndex), plabel + "-" + i, cells, label,
                                        isExercise, first && (i == 0), end
                                                && (i == nodeList.size() - 1));
                                childIndex++;
                            }
                        }
                    }

                    return;
                } else { // 处理剩余的节点
                    if (children != null && children.size() > 0) { // 如果有子节点则遍历子节点
                        for (int i = 0; i < children.size(); ++i) {
                            // With element children only, first and last are decided by element
                            // index rather than node index.
                            parseElement(children.get(i), plabel + "-" + i, cells, label, isExercise,
                                    first && (i == 0), end && (i == children.size() - 1));
                        }
                        return;
                    } else { // 没有子节点直接输出Text到text
                        // A leaf element adds its text only when it is not blank. Its tag prefers
                        // its own plabel, and href goes into extra, which is empty when the
                        // attribute is absent.
                        String contentText = unescapeHtml(element.text());
                        if (StringUtil2.isNotEmpty(contentText.trim())) {

                            TextElement textElement = new TextElement();
                            textElement.tag = (!StringUtil2.isEmpty(element
                                    .attr("plabel"))) ? element
                                    .attr("plabel") : plabel;
                            textElement.count = 0;
                            textElement.name = element.nodeName().toLowerCase(
                                    Locale.getDefault());
                            // 是否段落在第一行
                            textElement.enabled = first;
                            // 是否段落在最后一行
                            textElement.visible = end;
                            textElement.text = contentText;
                            textElement.extra = element.attr("href");
                            cells.add(textElement);
                        }
                        return;
                    }
                }
            }
            // Only the img, question and cdel_videoes branches reach this line.
            cells.add(et);
        }
    }

}
