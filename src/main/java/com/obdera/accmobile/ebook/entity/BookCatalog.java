/*
 * Holds one shared table of contents for a book, parsed from an XML file. setData reads the file's
 * top-level fields and, through getVolume, getChapter and getSection, turns the Catalog element
 * into volumes, chapters and sections. getAllSection then flattens that tree once, in reading
 * order, into the cached `sections` list. Index lookups, progress, page-width restore from BookDao
 * and label clearing all work on that list. setData must run on the instance from getInstance
 * before getAllSection, because the flattened list is built only once and is reset only by
 * setData; recyle drops the instance so the next getInstance starts empty.
 */
package com.obdera.accmobile.ebook.entity;

import android.content.Context;

import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.date.ReadSettings;
import com.obdera.accmobile.ebook.layout.ElementDrawer;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StreamUtils;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 图书导航
 */

public class BookCatalog {
	/**
	 * Replaced as a whole by setData whenever the XML has a Catalog element.
	 */
	public List<Volume> Volumes = new ArrayList<Volume>();
	public String name;
	/**
	 * Text that getAllSection parses as an int count of sections to mark free; non-numeric text
	 * throws NumberFormatException there.
	 */
	public String audition;
	public String id;
	public String bookId;
	public String ebookInnerId;
	/**
	 * XML path last handed to setData; it is set before parsing and reset to null if parsing
	 * fails.
	 */
	public String path;
	public String Creator;
	public String type;// 图书的类型
	public String padUrl;
	public String pathurl;

	/**
	 * Created lazily by getInstance and dropped by recyle.
	 */
	private static BookCatalog bookCatalog = null;
	/**
	 * Flattened reading-order list; null until getAllSection builds it and reset to null by
	 * setData.
	 */
	private List<Section> sections;

	private BookCatalog() {
	}



	/**
	 * True only when html_index names an existing section, that section yields non-empty page and
	 * label lists, and page_index is below the page count; any exception while loading them gives
	 * false.
	 */
	public static boolean SectionHtmlPageexExist(Context context,
			int html_index, int page_index) {
		List<Section> sectionLISt = BookCatalog.getInstance().getAllSection();
		if (sectionLISt == null || BookCatalog.getInstance().getAllSection().size() <= html_index||html_index < 0||page_index<0) {
			return false;
		}

		List<PageRead> c_pages = null;
		List<ElementDrawer> c_pageLabels = null;
		try {
			c_pages = BookCatalog.getInstance().getAllSection().get(html_index)
					.getPageReads(context);
			c_pageLabels = BookCatalog.getInstance().getAllSection()
					.get(html_index).getCruLabels(context);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		if (c_pages != null && c_pages.size() != 0 && c_pageLabels != null
				&& c_pageLabels.size() != 0 && page_index >= 0
				&& page_index < c_pages.size()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Reads the id, name, qflag (only the exact text "true" sets flag), link and size attributes,
	 * then turns each element child into a Section carrying this chapter's and the volume's names
	 * and ids.
	 */
	private Chapter getChapter(Node n, String vName, String vId) {
		Chapter chapter = new Chapter();
		chapter.piece_id = vId;
		chapter.piece_name = vName;
		NamedNodeMap map = n.getAttributes();
		NodeList childNodes = n.getChildNodes();
		chapter.Sections = new ArrayList<Section>();
		Section tempSection = null;
		if (map != null) {
			for (int j = 0; j < map.getLength(); j++) {
				if ("id".equals(map.item(j).getNodeName())) {
					chapter.id = map.item(j).getNodeValue();
				} else if ("name".equals(map.item(j).getNodeName())) {
					chapter.name = map.item(j).getNodeValue();
				} else if ("qflag".equals(map.item(j).getNodeName())) {
					chapter.flag = "true".equals(map.item(j).getNodeValue());
				} else if ("link".equals(map.item(j).getNodeName())) {
					chapter.link = map.item(j).getNodeValue();
				} else if ("size".equals(map.item(j).getNodeName())) {
					chapter.size = map.item(j).getNodeValue();
				}
			}
		}
		// Whitespace and other non-element children are skipped, so getSection never returns null
		// into the list.
		for (int j = 0; j < childNodes.getLength(); j++) {
			if (childNodes.item(j).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			tempSection = this.getSection(childNodes.item(j), chapter.name,
					vName, chapter.id, vId);
			chapter.Sections.add(tempSection);
		}
		return chapter;
	}

	public static BookCatalog getInstance() {
		if (bookCatalog == null) {
			bookCatalog = new BookCatalog();
		}
		return bookCatalog;
	}

	/**
	 * The element's text becomes the section name; a null volume id is stored as "" in piece_id.
	 */
	private Section getSection(Node n, String cName, String vName,
			String cId, String vId) {
		if (n.getNodeType() != Node.ELEMENT_NODE)
			return null;

		Section section = new Section();
		section.setPiece_id(vId == null ? "" : vId);
		section.name = n.getTextContent();
		section.ChapterName = cName;
		section.VolumeName = vName;
		section.chapterId = cId;
		NamedNodeMap map = n.getAttributes();

		if (map != null) {
			for (int j = 0; j < map.getLength(); j++) {
				if ("id".equals(map.item(j).getNodeName())) {
					section.id = map.item(j).getNodeValue();
				} else if ("qflag".equals(map.item(j).getNodeName())) {
					section.isHasExam = "true".equals(map.item(j).getNodeValue());
				} else if ("link".equals(map.item(j).getNodeName())) {
					section.link = map.item(j).getNodeValue();
				} else if ("size".equals(map.item(j).getNodeName())) {
					section.size = map.item(j).getNodeValue();
				}
			}
		}
		return section;
	}

	/**
	 * Same attribute scan as getChapter, without qflag; each element child becomes a Chapter.
	 */
	private Volume getVolume(Node n) {// 每个vulome可能包括多个chapter
		Volume volume = new Volume();
		NamedNodeMap map = n.getAttributes();
		NodeList childNodes = n.getChildNodes();

		Chapter tempChapter = null;
		volume.Chapters = new ArrayList<Chapter>();
		if (map != null) {
			for (int j = 0; j < map.getLength(); j++) {
				if ("id".equals(map.item(j).getNodeName())) {
					volume.id = map.item(j).getNodeValue();
				} else if ("name".equals(map.item(j).getNodeName())) {
					volume.name = map.item(j).getNodeValue();
				} else if ("link".equals(map.item(j).getNodeName())) {
					volume.link = map.item(j).getNodeValue();
				} else if ("size".equals(map.item(j).getNodeName())) {
					volume.size = map.item(j).getNodeValue();
				}
			}
		}
		for (int j = 0; j < childNodes.getLength(); j++) {
			if (childNodes.item(j).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			tempChapter = this.getChapter(childNodes.item(j), volume.name,
					volume.id);// 组装每个章节的id,name等参数
			volume.Chapters.add(tempChapter);
		}
		return volume;
	}

	/**
	 * The lists are cleared in place before the reference is dropped, so callers still holding the
	 * list from getAllSection or Volumes see it empty.
	 */
	public static void recyle() {
		if (BookCatalog.bookCatalog != null) {

			if (BookCatalog.bookCatalog.sections != null) {
				BookCatalog.bookCatalog.sections.clear();
			}
			if (BookCatalog.bookCatalog.Volumes != null) {
				BookCatalog.bookCatalog.Volumes.clear();
			}
		}
		BookCatalog.bookCatalog = null;
	}
	
	/**
	 * Case-insensitive id match returning the first hit, or -1; it does not build the list, so it
	 * gives -1 until getAllSection has run.
	 */
	public int FindIndex(String sectionid)
	{
		int findindex = -1;
		if(sections != null)
		{
			Section tem = null;
			for(int i = 0;i<sections.size();i++)
			{
				tem = sections.get(i);
				if(tem.id.equalsIgnoreCase(sectionid))
				{
					findindex = i;
					return findindex;
				}
			}
		}
		return findindex;
	}
	
	/**
	 * Drops each section's cached labels and page list without touching widths or the list itself.
	 */
	public void clearPageInfo()
	{
		if(sections != null && sections.size()>0)
		{
			for(Section s: sections)
			{
				s.cruLabels = null;
				s.pageReads = null;
			}
		}
	}
	
	/**
	 * Keeps labels for the sections at cru-1, cru and cru+1; for example cru=5 keeps 4, 5 and 6
	 * and calls clearLabels on every other section.
	 */
	public void clearSectionLabels(int cru)
	{
		int size = sections != null ? sections.size():0;
		for(int i = 0;i<size;i++)
		{
			if(i>=cru-1 && i<=cru+1)
			{//cru 及左右各一个section保留
			}else
			{
			sections.get(i).clearLabels();
			}
		}
	}

	/**
	 * Builds the list on first call only. Per volume: a volume with no chapters but a link becomes
	 * one type-2 section; per chapter: a chapter with no sections but a link becomes a type-1
	 * section; then the parsed sections are appended unchanged.
	 */
	public List<Section> getAllSection() {
		int freeSection = 0;
		// Parsed on every call, even when the cached list is returned.
		if (StringUtil2.isNotEmpty(this.audition)) {
			freeSection = Integer.parseInt(this.audition);
		}
		if (sections == null) {
			/** 当前软件所用字号和行间距 */
			int size1 = ReadSettings.getInstance().getReadTextSize();
			int line = ReadSettings.getInstance().getLineSpacing();
			StringBuilder sb = new StringBuilder();
			sb.append("size");
			sb.append(size1);
			sb.append("line");
			sb.append(line);
			String key = sb.toString();

			// Stored widths per section id, looked up under a key built from the current text size
			// and line spacing, for example "size18line5".
			Map<String, Integer> sectionMap = BookDao.getInstance()
					.getPageWidths(bookId, "" + key);

			sections = new ArrayList<Section>();
			for (int i = 0; i < Volumes.size(); i++) {
				if (Volumes.get(i).Chapters.size() == 0
						&& StringUtil2
								.isNotEmpty(Volumes.get(i).link)) {// 没有chapter的section
					Section s = new Section();
					s.ChapterName = Volumes.get(i).name;
					s.id = Volumes.get(i).id;
					s.chapterId = Volumes.get(i).id;
					s.link = Volumes.get(i).link;
					s.size = Volumes.get(i).size;
					s.name = Volumes.get(i).name;
					s.type = 2;// 2无chapter的section
					s.VolumeName = Volumes.get(i).name;
					s.setPiece_id(Volumes.get(i).id);;
					Integer point = sectionMap.get(s.id);
					if (point != null && point > 0) {
						s.width = point;
					}

					// The first `audition` type-2 or parsed sections are marked free; type-1
					// chapter sections do not use up the count. For example, audition "3" with one
					// type-2 section then four parsed ones frees the type-2 section and the first
					// two parsed ones.
					if (freeSection > 0) {
						s.isFree = true;
						freeSection--;
					}
					sections.add(s);
				}

				for (int j = 0; j < Volumes.get(i).Chapters.size(); j++) {
					if (Volumes.get(i).Chapters.get(j).Sections.size() == 0
							&& StringUtil2
									.isNotEmpty(Volumes.get(i).Chapters
											.get(j).link)) {// 只有chapter，没有节
						Section s = new Section();
						s.ChapterName = Volumes.get(i).Chapters.get(j).name;
						s.id = Volumes.get(i).Chapters.get(j).id;
						s.chapterId = Volumes.get(i).Chapters.get(j).id;
						s.link = Volumes.get(i).Chapters.get(j).link;
						s.size = Volumes.get(i).Chapters.get(j).size;
						s.name = Volumes.get(i).Chapters.get(j).name;
						s.type = 1;// 1没有节的chapter
						s.VolumeName = Volumes.get(i).Chapters.get(j).name;
						s.setPiece_id(Volumes.get(i).Chapters
								.get(j).piece_id);;
						Integer point = sectionMap.get(s.id);
						// Only positive stored widths are applied; otherwise the section keeps
						// whatever width it already had.
						if (point != null && point > 0) {
							s.width = point;
						}

						s.isHasExam = Volumes.get(i).Chapters.get(j).flag;
						sections.add(s);
					}
					for (int k = 0; k < Volumes.get(i).Chapters.get(j).Sections
							.size(); k++) {
						boolean isFree = false;
						if (freeSection > 0) {
							isFree = true;
							freeSection--;
						}
						Section se = Volumes.get(i).Chapters.get(j).Sections
								.get(k);

						Integer point = sectionMap.get(se.id);
						if (point != null && point > 0) {
							se.width = point;
						}

						if (isFree) {
							se.isFree = true;
						}
						sections.add(se);
					}
				}
			}
		}
		return sections;
	}

	/**
	 * Builds the list if needed and compares each id with the decimal text of id; a miss returns
	 * 0, the same as a match on the first section.
	 */
	public int getIndex(int id) {
		getAllSection();
		int i = 0;
		if (sections != null) {
			for (Section s : sections) {
				if (s.id.equalsIgnoreCase("" + id)) {
					return i;
				} else {
					i++;
				}
			}
		}
		return 0;
	}

	/**
	 * 计算阅读进度
	 * 
	 * @param context
	 * @param r_sectionReadIndex
	 *            当前section的index
	 * @param r_pageIndex
	 *            当前章节的page索引值
	 * @return 结果为0~100的百分比数值，不带%
	 */
	public String getProgress(Context context, int r_sectionReadIndex,
			int r_pageIndex) {
		// Progress is (sizes of earlier sections + current section size × pageIndex / pageCount) /
		// total size × 100. For example, sizes 100, 300 and 600 with section 1 at page 2 of 4 give
		// (100 + 300 × 0.5) / 1000 × 100 = 25, formatted as "25.00".
		DecimalFormat df = null;
		String resultProgress = "";// 返回结果
		float sectionTotalPageSize = 0;
		float sectionSize = 0;
		float preSectionSize = 0;
		if( r_sectionReadIndex < 0 || r_pageIndex < 0 )
		    return resultProgress;
		try {
			if (BookCatalog.getInstance().getAllSection() == null
					|| BookCatalog.getInstance().getAllSection().size() <= r_sectionReadIndex) {
				return resultProgress;
			}

			// Reads the pageReads field directly, so the current section's pages must already be
			// loaded.
			if (BookCatalog.getInstance().getAllSection()
					.get(r_sectionReadIndex).pageReads == null
					|| BookCatalog.getInstance().getAllSection()
							.get(r_sectionReadIndex).pageReads.size() <= r_pageIndex) {
				return resultProgress;
			}
			boolean isvalid = true;
			for (int i = 0; i < BookCatalog.getInstance().getAllSection()
					.size(); i++) {
				if (StringUtil2
						.isNotEmpty(BookCatalog.getInstance().getAllSection()
								.get(i).size)) {
					// A non-numeric size throws NumberFormatException; the exception is swallowed
					// below and the result stays "".
					sectionTotalPageSize += (float) Long.parseLong(BookCatalog
							.getInstance().getAllSection().get(i).size);
					if (r_sectionReadIndex > i) {
						preSectionSize += (float) Long.parseLong(BookCatalog
								.getInstance().getAllSection().get(i).size);
					} else if (r_sectionReadIndex == i) {
						sectionSize = Long.parseLong(BookCatalog.getInstance()
								.getAllSection().get(i).size);
					}
				} else {
					// A single section with an empty size makes the whole progress unknown, giving
					// "".
					isvalid = false;
					break;
				}
			}
			if (isvalid) {
				float finalPro = 0;
				// pageIndex / pageCount never reaches 1 (at most (n-1)/n), so the last page of the
				// last section is set to exactly 100.
				if (r_sectionReadIndex == BookCatalog.getInstance()
						.getAllSection().size() - 1
						&& BookCatalog.getInstance().getAllSection()
								.get(r_sectionReadIndex).getPageReads(context)
								.size() - 1 == r_pageIndex) {
					finalPro = 100;
				} else {
					finalPro = (preSectionSize / sectionTotalPageSize + sectionSize
							/ sectionTotalPageSize
							* ((float) r_pageIndex / BookCatalog.getInstance()
									.getAllSection().get(r_sectionReadIndex)
									.getPageReads(context).size())) * 100;
				}
				// Two decimals, for example 7.5 → "7.50"; the decimal separator follows the
				// default locale.
				df = new DecimalFormat("##0.00");
				resultProgress = df.format(finalPro);
			} else {
				resultProgress = "";
			}
		} catch (Exception e) {
		}
		// If the sizes total zero, the division yields NaN, and formatted text containing it is
		// replaced by "".
		if (resultProgress.toLowerCase(Locale.getDefault()).contains("nan")) {
			return "";
		}
		return resultProgress;
	}

	public void printOut() {
		for (Volume v : Volumes) {
			v.printOut();
		}
	}

	/**
	 * Reloads widths for the current text size and line spacing. Unlike getAllSection, it sets -1
	 * where no positive width is stored, clearing stale values. It iterates `sections` directly,
	 * so the list must already be built.
	 */
	public void resetWidth() {
		/** 当前软件所用字号和行间距 */
		int size1 = ReadSettings.getInstance().getReadTextSize();
		int line = ReadSettings.getInstance().getLineSpacing();
		StringBuilder sb = new StringBuilder();
		sb.append("size");
		sb.append(size1);
		sb.append("line");
		sb.append(line);
		String key = sb.toString();
		Map<String, Integer> sectionMap = BookDao.getInstance().getPageWidths(
				bookId, "" + key);

		if (sectionMap != null && sectionMap.size() > 0) {
			for (Section s : sections) {
				Integer po = sectionMap.get(s.id);
				if (po != null && po > 0) {
					s.width = po;
				} else {
					s.width = -1;
				}
			}
		} else {
			for (Section s : sections) {
				s.width = -1;
			}
		}
	}

	/**
	 * False when no path has been loaded.
	 */
	public boolean samePath(String xmlPath) {
		boolean same = false;
		if (this.path != null) {
			if (this.path.equals(xmlPath)) {
				same = true;
			}
		}
		return same;
	}

	/**
	 * Reparses only when xmlPath differs from the loaded path and id differs from the stored
	 * bookId; a new path under the same book id is ignored. Fields are written through the static
	 * instance, which is this object once getInstance has run.
	 */
	public void setData(String xmlPath, String id) {
		if (this.path == null || !this.path.equals(xmlPath)) {
			if (id == null || !id.equals(bookCatalog.bookId)) {
				NodeList childNodes;
				Node n;
				InputStream inputStream = null;
				try {
					// Setting path and nulling the flattened list first makes the next
					// getAllSection rebuild from the new Volumes.
					path = xmlPath;
					sections = null;
					File file = new File(xmlPath);
					inputStream = new FileInputStream(file);
					Document doc = StreamUtils.toDocument(StreamUtils
							.readString(inputStream));
					Element root = doc.getDocumentElement();
					childNodes = root.getChildNodes();
					int length = childNodes.getLength();
					for (int i = 0; childNodes != null && i < length; i++) {
						n = childNodes.item(i);
						if ("Id".equals(n.getNodeName())) {
							bookCatalog.id = n.getTextContent();
							// bookId comes from the argument and is set only when an Id element
							// exists; id holds the XML text.
							bookCatalog.bookId = id;
						} else if ("Name".equals(n.getNodeName())) {
							bookCatalog.name = n.getTextContent();
						} else if ("Audition".equals(n.getNodeName())) {
							bookCatalog.audition = n.getTextContent();
						} else if ("Creator".equals(n.getNodeName())) {
							bookCatalog.Creator = n.getTextContent();
						} else if ("Catalog".equals(n.getNodeName())) {
							bookCatalog.Volumes = new ArrayList<Volume>();
							NodeList childNodes2 = n.getChildNodes();
							for (int j = 0; childNodes2 != null
									&& j < childNodes2.getLength(); j++) {
								if (childNodes2.item(j).getNodeType() != Node.ELEMENT_NODE) {
									continue;
								}
								bookCatalog.Volumes.add(this
										.getVolume(childNodes2.item(j)));
							}
						} else if ("type".equals(n.getNodeName())) {
							bookCatalog.type = n.getTextContent();
						} else if ("padUrl".equals(n.getNodeName())) {
							bookCatalog.padUrl = n.getTextContent();
						} else if ("pathurl".equals(n.getNodeName())) {
							bookCatalog.pathurl = n.getTextContent();
						}
					}
				} catch (Exception e) {
					// Clearing path lets a later call with the same path retry; fields parsed
					// before the failure stay set.
					path = null;
					e.printStackTrace();
					Logger.log("BookCatalog",
							"setData... exception = " + e.getMessage());
				} finally {
					// Closed in finally so the stream is released on both success and failure.
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
