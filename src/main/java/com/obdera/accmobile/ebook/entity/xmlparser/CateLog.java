/*
 * Holds a catalog's volumes in document order; the list starts empty, never null.
 */
package com.obdera.accmobile.ebook.entity.xmlparser;

import java.util.ArrayList;

/**
 * 目录 xml 的 Catalog 节点：各卷
 */
public class CateLog {
    public ArrayList<Volume> volume = new ArrayList<Volume>();
}
