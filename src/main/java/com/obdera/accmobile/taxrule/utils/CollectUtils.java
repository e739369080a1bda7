/*
 * Static helpers for favourites: loadFavourites refreshes the local favourite list through
 * LawListRequest, and collect sends a request to add or remove a favourite whose outcome reaches
 * the caller's CollectCallback.
 */
package com.obdera.accmobile.taxrule.utils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.api.TaxUrlBuilder;
import com.obdera.accmobile.taxrule.collect.CollectRequest;
import com.obdera.accmobile.taxrule.collect.LawListRequest;

/**
 * 收藏
 */
public class CollectUtils {


    public static void loadFavourites(){
        // When the user is logged out, no request is sent.
        if(UserSession.isLogin()){
            TaxApi api = TaxApi.TAX_GET_FAVOURITE;
            String url = new TaxUrlBuilder().buildUrl(api);
            (new LawListRequest(url)).send();
        }

    }


    public static void collect(String newsIds, String op, CollectRequest.CollectCallback callback ){
        TaxApi api = TaxApi.TAX_COLLECT;
        // TAX_COLLECT is a single enum constant, so its parameter map keeps op and newsIds from
        // the previous call; they are removed before the new values are added, and the URL is
        // built only after that.
        api.getMap().remove("op");
        api.getMap().remove("newsIds");
        api.addParam("op", op);
        api.addParam("newsIds", newsIds);
        // 网络请求
        String url = new TaxUrlBuilder().buildUrl(api);
        CollectRequest request = new CollectRequest(url);
        request.setCallback(callback);
        request.send();
    }
}
