/*
 * Groups categories into one section of the category list. categoryContentBean is the heading
 * entry, list holds its rows, and flag picks how the section is drawn. All three start null or 0
 * and are set one by one, so a new section has no list until setList runs.
 */
package com.obdera.accmobile.taxrule.entity.gsonbean;

/**
 * A section of the category list: its title entry, its kind (0 recent, 1 with children, 2 without) and its entries.
 */
public class ClassifyContentEntity {

    private int flag;
    private CategoryContentBean categoryContentBean;
    private java.util.List<CategoryContentBean> list;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public CategoryContentBean getCategoryContentBean() {
        return categoryContentBean;
    }

    public void setCategoryContentBean(CategoryContentBean categoryContentBean) {
        this.categoryContentBean = categoryContentBean;
    }

    public java.util.List<CategoryContentBean> getList() {
        return list;
    }

    public void setList(java.util.List<CategoryContentBean> list) {
        this.list = list;
    }
}
