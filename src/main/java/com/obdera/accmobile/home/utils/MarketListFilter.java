/*
 * Removes one menu entry from a market item list, in place, when AppConfigUtil.isZsxtApp is true.
 * For other builds, and for empty lists, the list is left unchanged.
 */
package com.obdera.accmobile.home.utils;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.home.entity.MarketBean;
import com.obdera.framework.util.ListUtil;

import java.util.Iterator;
import java.util.List;

public class MarketListFilter {

    public static void filterMarketList(List<MarketBean.MarketItemInfo> itemInfos) {
        if (AppConfigUtil.isZsxtApp() && !ListUtil.isEmpty(itemInfos)) {
            removeJjMenuItems(itemInfos);
        }
    }

    /**
     * 去掉名称为 jj_menu_name 的菜单按钮
     */
    private static void removeJjMenuItems(List<MarketBean.MarketItemInfo> itemInfos) {
        if (!ListUtil.isEmpty(itemInfos)) {
            // Removes through the iterator so the list can shrink during the loop without a
            // ConcurrentModificationException; the list must support remove.
            for (Iterator<MarketBean.MarketItemInfo> iterator = itemInfos.iterator(); iterator.hasNext();) {
                MarketBean.MarketItemInfo itemInfo = iterator.next();
                if (itemInfo != null) {
                    // Looks up the localized jj_menu_name string for each item and compares it
                    // exactly; null items are skipped and kept.
                    String jiHuiTitle = ModelApplication.getAppContext().getString(R.string.jj_menu_name);
                    if (jiHuiTitle.equals(itemInfo.getMenuName())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

}
