/*
 * Static helpers cut fixed segments out of URLs by their dashes, slash and ".html"; null or empty
 * input gives "".
 */
package com.obdera.web.bridge;

import com.obdera.framework.util.StringUtil2;

/**   
 * 
 * 类说明：路径处理类
 */
public class UrlParser {

	/**
	 * 取到url中第一个"-"之后，再下一个"-"与"/"之间的字符串
	 */
	public static String parseMiddleSegment(String url) {
		if (StringUtil2.isNotEmpty(url)){
			// For "a-b-c/d", xxx is "b-c/d" and "c" is returned; input with no "/" after that
			// point throws.
			int firstIndex = url.indexOf("-") + 1;
			// 取到第一个“-”后面的截取内容
			String xxx = url.substring(firstIndex);
			// 上面截取余下的内容的第一个"-"
			int secondIndex = xxx.indexOf("-") + 1;
			// 取到第二个“-”后 和第一个"/" 中的字符串
			String middle = xxx.substring(secondIndex, xxx.indexOf("/"));
			return	middle;
		}else{
			return "";
		}
	}
	
	/**
	 * 取到URL中最后一个"-"与".html"之间的字符串
	 */
	public static String getPageId(String url) {
		if (StringUtil2.isNotEmpty(url)){
			// "list-42.html" gives "42".
			int startIndex = url.lastIndexOf("-") + 1;
			return	url.substring(startIndex, url.indexOf(".html"));
		}else{
			return "";
		}
	}
}
