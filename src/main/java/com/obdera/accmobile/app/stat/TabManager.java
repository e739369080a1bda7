/*
 * Builds the tab entries for the current product and records which list position plays each of
 * five roles. initIndexes must run first: until then the list is empty and every role index is 0.
 * It picks one of three TabConfig table sets by product tag prefix, fills the list from string
 * resources and sets the roles; the other methods then find tabs by title or position and let
 * callers replace a tab's URL.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.TabConfig;
import com.obdera.framework.util.ListUtil;

import java.util.ArrayList;

/**
 * Tab管理类.
 */

public class TabManager {

    /**
     * Tabs in display order; the role fields below hold positions in this list.
     */
    private ArrayList<TabInfo> items;
    private Context context;
    /**
     * Role positions set by initIndexes; -1 marks a role the current product has no tab for.
     */
    private int firstIndex;
    private int secondIndex;
    private int thirdIndex;
    private int fourthIndex;
    private int fifthIndex;

    public TabManager(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public boolean isFirstIndex(int index) {
        return index == firstIndex;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public boolean isSecondIndex(int index) {
        return secondIndex == index;
    }

    public int getSecondIndex() {
        return secondIndex;
    }

    public boolean isThirdIndex(int index) {
        return index == thirdIndex;
    }

    public int getThirdIndex() {
        return thirdIndex;
    }

    public boolean isFifthIndex(int index) {
        return index == fifthIndex;
    }

    public int getFifthIndex() {
        return fifthIndex;
    }

    public boolean isFourthIndex(int index) {
        return index == fourthIndex;
    }

    public int getFourthIndex() {
        return fourthIndex;
    }

    /**
     * 加载TAB项.
     */
    private void loadItems(int[] titles, int[] urls, int[] types) {
        // The three arrays are read in parallel by position, so urls and types must be at least as
        // long as titles; titles and urls hold string resource IDs resolved here.
        for (int i = 0; i < titles.length; i++) {
            TabInfo item = new TabInfo();
            item.title = context.getString(titles[i]);
            item.url = context.getString(urls[i]);
            item.type = types[i];
            items.add(item);
        }
    }

    /**
     * 获取某Item的index.
     */
    public int indexOfItem(String token) {
        if (!TextUtils.isEmpty(token)) {
            for (int i = 0; i < items.size(); i++) {
                // Compares against the resolved title text and returns the first match, or -1 for
                // an empty token or no match.
                if (items.get(i).title.equals(token)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public TabInfo getItem(int index) {
        // Unlike setItemValue there is no lower-bound check, so index must not be negative; an
        // index at or past the count returns null.
        if (!ListUtil.isEmpty(items) && index < getCount()) {
            return items.get(index);
        }

        return null;
    }

    /**
     * 初始化TAB的索引.
     */
    public void initIndexes() {
        // qtk and zsxtzk layouts leave the third role absent and put fifth at 2 and fourth at 3;
        // the default layout uses 0 to 4 with fifth at 3 and fourth at 4. productTag must be
        // non-null here.
        if (com.obdera.accmobile.app.config.AppConfig.productTag.startsWith("qtk")) {
            loadItems(TabConfig.QtkTabs.titles, TabConfig.QtkTabs.urls, TabConfig.QtkTabs.types);
            firstIndex = 0;
            secondIndex = 1;
            thirdIndex = -1;
            fifthIndex = 2;
            fourthIndex = 3;
        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.startsWith("zsxtzk")) {
            loadItems(TabConfig.ZsxtTabs.titles, TabConfig.ZsxtTabs.urls, TabConfig.ZsxtTabs.types);
            firstIndex = 0;
            secondIndex = 1;
            thirdIndex = -1;
            fifthIndex = 2;
            fourthIndex = 3;
        } else {

            loadItems(TabConfig.DefaultTabs.titles, TabConfig.DefaultTabs.urls, TabConfig.DefaultTabs.types);
            firstIndex = 0;
            secondIndex = 1;
            thirdIndex = 2;
            fifthIndex = 3;
            fourthIndex = 4;
        }

    }

    /**
     * 设置Item的URL.
     */
    public void setItemValue(int index, String url) {
        // Out-of-range indexes, including -1 from indexOfItem, are ignored.
        if (index >= 0 && index < getCount()) {
            items.get(index).url = url;
        }
    }

    public int getCount() {
        return ListUtil.getSize(items);
    }

}
