package com.obdera.baseui.picture.imagewidget.model;

import java.util.List;

/**
 * 大图浏览的参数：图片地址列表、起始位置、是否本地文件、起点位置
 */
public class ImageBrowseParams {
	public List<String> imagePaths;
	public int index;
	public boolean isLocal;
	public ImageLocation locs;
}
