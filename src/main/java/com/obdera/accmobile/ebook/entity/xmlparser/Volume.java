/*
 * Holds one volume's id, name and link plus its chapters in document order; the chapter list
 * starts empty.
 */
package com.obdera.accmobile.ebook.entity.xmlparser;

import java.util.ArrayList;

/**
 * 目录 xml 中的一卷
 */
public class Volume {
    public String id;
    public String name;
    public String link;
    public ArrayList<Chapter> chapter = new ArrayList<Chapter>();
}
