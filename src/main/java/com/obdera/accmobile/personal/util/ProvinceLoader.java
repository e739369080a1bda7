/*
 * Supplies the province list to a RequestCallback listener, reading a cached text file first and
 * asking the shop location endpoint only when the cache is empty. The cached branch parses the
 * JSON and also keeps the list in provinces, while the network branch passes its result straight
 * to the listener without storing it. Network errors go to the empty onError, so the listener
 * hears nothing.
 */
package com.obdera.accmobile.personal.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.accmobile.common.widget.RequestCallback;
import com.obdera.accmobile.personal.bean.Province;
import com.obdera.accmobile.personal.network.AreaListRequest;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;

import java.util.List;

public class ProvinceLoader {

    Context context;

    RequestCallback<List<Province>> listener;

    public List<Province> provinces;

    public DataCallback<List<Province>> callback = new DataCallback<List<Province>>() {

        @Override
        public void onError(String errMsg) {

        }

        @Override
        public void onSuccess(List<Province> result) {
            if (listener != null) {
                listener.onSuccess(result);
            }
        }
    };

    public ProvinceLoader(RequestCallback<List<Province>> listener, Context context) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 获取省市
     */
    public void loadProvinces() {
        //首先判断本地文件，没有则从网络请求
        String json = TextCacheFile.readTextFile(AreaListRequest.cacheKey, TextCacheFile.getCacheDir() + TextCacheFile.getAppPath(AreaListRequest.cacheFileName));
        // A null or empty cache text triggers the network request.
        if (TextUtils.isEmpty(json)) {//本地数据为空，重新请求
            requestProvinces(context);
        } else {//还有数据直接解析返回
            provinces = AreaListRequest.parseAreaList(json);
            if(listener != null){
                listener.onSuccess(provinces);
            }
        }
    }

    /**
     * 从网络请求省市数据
     */
    public void requestProvinces(Context context) {
        OrderUrlKey urlKey = OrderUrlKey.SHOP_GETLOCATION;
        String url = ShopUrlFactory.getInstance().getUrl(urlKey);
        AreaListRequest provinceRequest = new AreaListRequest(url, ShopUrlFactory.getInstance().getParams(urlKey));
        provinceRequest.setCallback(callback);
        provinceRequest.send();
    }
}
