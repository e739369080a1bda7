/*
 * Serializable data for one browse session: the image list, a local flag, the thumbnail rectangle
 * and the starting index.
 */
package com.obdera.baseui.picture.imagewidget.model;

import java.io.Serializable;
import java.util.List;

/**
 * 看大图的参数：图片地址、是否本地文件、缩略图位置、起始序号
 */
public class ImageBrowseParams implements Serializable {
    public List<String> imagePaths;
    public boolean isLocal;
    public ImageLocation locs;
    /**
     * Must lie inside imagePaths; PictureWindow shows nothing otherwise.
     */
    public int index;
}
