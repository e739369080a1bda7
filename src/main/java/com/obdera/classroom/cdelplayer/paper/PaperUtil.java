/*
 * Static helpers that turn paper content into what the player shows or stores, with no state kept
 * between calls. The two html methods find quoted image paths ending in gif- or jpg-like
 * extensions and resolve each against imageapi and pathUrl. They then strip server tags, hide
 * links and showchild divs, and drop mouse-over handlers. rewriteHtmlResources keeps the remote
 * addresses, while buildPaperHtml swaps them for numbered local files and returns the URL-to-file
 * map for downloading. extractImageUrls builds the same kind of map from absolute http image URLs,
 * and buildPaperUrl composes a paper address from its parts.
 */
package com.obdera.classroom.cdelplayer.paper;

import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperUtil {
	/**
	 * 过滤 src、background、href 中的相对路径，转换为绝对路径
	 * 
	 * @param html
	 *            需要过滤的字符
	 * @param pathUrl
	 *            相对路径地址
	 * @param imageapi
	 *            绝对路径域名
	 * @return 处理后的html，失败时为空字符串
	 */
	public static String rewriteHtmlResources(String html, String pathUrl,
			String imageapi) {
		try {

			// Empty html or pathUrl gives "", as does any exception below.
			if (StringUtil2.isEmpty(html)
					|| StringUtil2.isEmpty(pathUrl)) {
				return "";
			}
			StringBuilder sb = new StringBuilder(html);
			// Group 2 holds any leading "../" runs and group 3 the last of them; group 4 is the
			// rest of the path, ending in a three-letter image extension such as gif or jpg.
			Pattern pattern = Pattern
					.compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");
			Matcher m = pattern.matcher(sb);
			String repString;
			while (m.find()) {
				// Paths that climb with "../" are not resolved; the whole quoted value becomes an
				// empty hidden attribute.
				if (m.group(3) != null && m.group(3) != "") {
					repString = "\"\"  style=\"display:none\"";
				} else if (m.group(4).startsWith("./")) {
					// The value starts with "./", so removing its first character drops the dot
					// before the path is appended to imageapi + pathUrl + "/kcjzjy/".
					repString = imageapi + pathUrl + "/kcjzjy/"
							+ m.group(4).replaceFirst(".", "");
				} else if (m.group(4).startsWith("/")) {
					repString = imageapi + m.group(4);
				} else if (m.group(4).startsWith("http://")) {
					repString = m.group(4);
				} else {
					// Plain relative names such as "b.jpg" go under the same kcjzjy folder.
					repString = imageapi + pathUrl + "/kcjzjy/"
							+ m.group(4);
				}
				int start = m.start();
				int end = m.end();
				// Values holding imageapi are re-quoted with single quotes, which the double-quote
				// pattern no longer matches; http URLs and the hidden attribute go in without
				// quotes.
				if (repString.contains(imageapi)) {
					sb.replace(start, end, "'" + repString + "'");
				} else {
					sb.replace(start, end, repString);
				}
				// The buffer changed, so a fresh matcher rescans from the start; the loop ends
				// because each replaced value no longer matches.
				m = pattern.matcher(sb);
			}
			html = sb.toString();
			// String.replace removes each found text everywhere, so later finds of the same text
			// change nothing.
			Pattern asp = Pattern.compile("<%[^%>]+%>");
			Matcher mm = asp.matcher(html);
			while (mm.find()) {
				html = html.replace(mm.group(), "");
			}

			// Every anchor opening with an href becomes an empty hidden anchor, and the rest of
			// the tag is kept.
			asp = Pattern.compile("<[A|a] href=\"[^\"]+\"");
			Matcher mk = asp.matcher(html);
			while (mk.find()) {
				html = html.replace(mk.group(), "<A href=\"\" style=\"display:none\"");
			}

			asp = Pattern.compile("<DIV class=showchild");
			Matcher mkl = asp.matcher(html);
			while (mkl.find()) {
				html = html.replace(mkl.group(),
						"<div class=showchild style=\"display:none\"");
			}

			// Removed only when both attributes appear in this order, separated by one space.
			asp = Pattern
					.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
			mkl = asp.matcher(html);
			while (mkl.find()) {
				html = html.replace(mkl.group(), "");
			}

			return html;
		} catch(Exception e){
			e.printStackTrace();
			Logger.error("PaperUtil",e.toString());
		}

		return "";
	}

	/**
	 * 过滤 src、background、href 中的相对路径，图片替换为本地路径
	 * 
	 * @param html
	 *            需要过滤的字符
	 * @param pathUrl
	 *            相对路径地址
	 * @param localDir
	 *            本地讲义的绝对路径
	 * @param imgApi
	 *            图片绝对路径域名
	 * @return 包含html和图片地址映射map的结果，失败时为null
	 */
	public static HashMap<String, Object> buildPaperHtml(String html,
			String pathUrl, String localDir, String imgApi) {
		try {
			// Returns null for empty html or localDir and on any exception, and
			// handleOldPaperResponse then downloads nothing.
			if (StringUtil2.isEmpty(html)
					|| StringUtil2.isEmpty(localDir)) {
				return null;
			}

			StringBuilder sb = new StringBuilder(html);

			HashMap<String, Object> result = new HashMap<String, Object>();
			HashMap<String, String> imgMap = new HashMap<String, String>();
			Pattern pattern = Pattern
					.compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");
			Matcher match = pattern.matcher(sb);
			int i = 0;
			String repString;
			while (match.find()) {
				if (match.group(3) != null && match.group(3) != "") {
					repString = "\"\"  style=\"display:none\"";
				} else {
					String imgUrl;
					if (match.group(4).startsWith("./")) {
						imgUrl = imgApi + pathUrl + "/kcjzjy/"
								+ match.group(4).replaceFirst(".", "");
					} else if (match.group(4).startsWith("/")) {
						imgUrl = imgApi + match.group(4);
					} else if (match.group(4).startsWith("http://")) {
						imgUrl = match.group(4);
					} else {
						imgUrl = imgApi + pathUrl + "/kcjzjy/"
								+ match.group(4);
					}
					// The same absolute URL reuses its first local file, so each image downloads
					// once. i counts every match, hidden and repeated ones included, e.g. matches
					// A, "../x.gif", A, B give A→images0.gif and B→images3.gif.
					if (imgMap.get(imgUrl) == null || imgMap.get(imgUrl) == "") {
						repString = localDir + "/images" + i + ".gif";
						imgMap.put(imgUrl, repString);
					} else {
						repString = imgMap.get(imgUrl);
					}
				}

				int start = match.start();
				int end = match.end();
				// Local paths are wrapped in single quotes so the pattern stops matching them.
				if (repString.contains(localDir)) {
					sb.replace(start, end, "'" + repString + "'");
				} else {
					sb.replace(start, end, repString);
				}
				match = pattern.matcher(sb);
				i++;
			}
			html = sb.toString();
			Pattern asp = Pattern.compile("<%[^%>]+%>");
			Matcher mm = asp.matcher(html);
			while (mm.find()) {
				html = html.replace(mm.group(), "");
			}

			asp = Pattern.compile("<[A|a] href=\"[^\"]+\"");
			Matcher mk = asp.matcher(html);
			while (mk.find()) {
				html = html.replace(mk.group(), "<A href=\"\" style=\"display:none\"");
			}

			asp = Pattern.compile("<DIV class=showchild");
			Matcher mkl = asp.matcher(html);
			while (mkl.find()) {
				html = html.replace(mkl.group(),
						"<div class=showchild style=\"display:none\"");
			}

			asp = Pattern
					.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
			mkl = asp.matcher(html);
			while (mkl.find()) {
				html = html.replace(mkl.group(), "");
			}

			// The map pairs each absolute URL with its local file path.
			result.put("html", html);
			result.put("map", imgMap);

			return result;
		} catch(Exception e){
			e.printStackTrace();
			Logger.error("PaperUtil",e.toString());
		}

		return null;
	}

	/**
	 * 构建讲义地址
	 * 
	 * @param isNewPaper
	 *            是否是新讲义
	 * @param classApi
	 *            域名
	 * @param pathUrl
	 *            相对路径
	 * @param pathParamsString
	 *            路径参数
	 * @param cwareID
	 *            课程id
	 * @param lessonID
	 *            讲义id
	 * @return 讲义地址
	 */
	public static String buildPaperUrl(boolean isNewPaper,
			String classApi, String pathUrl, String pathParamsString,
			String cwareID, String lessonID) {
		// Stays "" unless both lessonID and pathUrl are non-empty.
		String paperUrl = "";
		if (StringUtil2.isNotEmpty(lessonID)
				&& StringUtil2.isNotEmpty(pathUrl)) {
			String normalizedId = StringUtil2.normalize(lessonID);
			if (isNewPaper) {
				// New papers get a bracketed command string rather than an http address.
				paperUrl = "[KCJYGET," + cwareID + "," + normalizedId + ","
						+ pathParamsString + ",ISNEW]";
			} else {
				// e.g. a pathUrl containing "Netwangxiao" and normalized id "7" give classApi,
				// with its first "class" turned into "classx", + pathUrl + "/kcjzjy/m7.shtmx$$" +
				// params; other paths use ".shtm".
				if (pathUrl.contains("Netwangxiao")) {
					classApi = classApi.replaceFirst("class",
							"classx");
					paperUrl = classApi + pathUrl + "/kcjzjy/m" + normalizedId
							+ ".shtmx$$" + pathParamsString;
				} else {
					paperUrl = classApi + pathUrl + "/kcjzjy/m" + normalizedId
							+ ".shtm$$" + pathParamsString;
				}
			}
		}
		Logger.info("PaperUtil",isNewPaper + "后台讲义地址为" + paperUrl);
		return paperUrl;
	}

	public static Map<String, String> extractImageUrls(String text, String imgDir) {
		Map<String, String> map = new HashMap<String, String>();
		String regex = "[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(text);
		while (m.find()) {
			String src = m.group(1);
			if (map.get(src) == null || map.get(src) == "") {
				map.put(src, imgDir + "/" + Md5Util.md5Utf8Hex(src) + ".gif");
			}
		}
		return map;
	}
}
