/*
 * Stores the located city name in AppPreferences and resolves its area id through AreaDao. If the
 * area table already has rows, the id is written at once. Otherwise a TaxSearchTask for AREA_LIST
 * is started and the same lookup runs in its callback, so the id is written later.
 */
package com.obdera.accmobile.taxrule.utils;

import android.content.Context;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.taxrule.database.AreaDao;
import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.task.TaxSearchTask;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.StringUtil2;

/**
 * 获取地区的公共方法
 */
public class AreaUtils {


    public static void saveArea(final Context context, final String areaName) {
        
        // The name is stored first in every case; an empty name is overwritten with "全国" further
        // down.
        AppPreferences.getInstance2().setLocationCityName(areaName);

        final AreaDao areaDao = new AreaDao();
        //如果缓存有地域，直接保存
        if (areaDao.hasAreas()) {
            String areaId = areaDao.getAreaIdByName(areaName);
            // There are three outcomes: "北京" is stored with id "1" whatever the lookup returns,
            // any other non-empty name with whatever getAreaIdByName returns, and an empty name
            // with id "0" and name "全国".
            if (StringUtil2.isNotEmpty(areaName)) {
                if(areaName.equals("北京")){
                    AppPreferences.getInstance2().setLocationCityNameId("1");
                }else{
                    AppPreferences.getInstance2().setLocationCityNameId(areaId);
                }
            }else{
                AppPreferences.getInstance2().setLocationCityNameId("0");
                AppPreferences.getInstance2().setLocationCityName("全国");
            }

        } else {//如果缓存没有地域，需要请求网络
            TaxApi api = TaxApi.AREA_LIST;
            new TaxSearchTask<>(api, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    String areaId = areaDao.getAreaIdByName(areaName);
                    if (StringUtil2.isNotEmpty(areaName)) {
                        if(areaName.equals("北京")){
                            AppPreferences.getInstance2().setLocationCityNameId("1");
                        }else{
                            AppPreferences.getInstance2().setLocationCityNameId(areaId);
                        }
                    }else{
                        AppPreferences.getInstance2().setLocationCityNameId("0");
                        AppPreferences.getInstance2().setLocationCityName("全国");
                    }
                }
            }).start();
        }
    }

}
