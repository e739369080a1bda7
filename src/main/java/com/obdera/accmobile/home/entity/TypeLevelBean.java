/*
 * Every value is fixed by the constructor and only read afterwards. The level list is stored as
 * passed, so later changes to that list show through getLevelBeanList.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;
import java.util.List;

/** A type section of levels; recom marks the recommended section. */
public class TypeLevelBean implements Serializable {
    private String typeID;
    private String typeName;
    private boolean recom;
    private List<LevelBean> levelBeanList;

    /**
     * levelBeanList may be null or empty; the constructor does not check.
     */
    public TypeLevelBean(String typeID, String typeName, boolean recom, List<LevelBean> levelBeanList) {
        this.typeID = typeID;
        this.typeName = typeName;
        this.recom = recom;
        this.levelBeanList = levelBeanList;
    }

    public String getTypeID() {
        return typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isRecom() {
        return recom;
    }

    public List<LevelBean> getLevelBeanList() {
        return levelBeanList;
    }
}
