/*
 * Fetches the area catalogue and turns its three flat JSON lists into a province, city and area
 * tree delivered through a DataCallback. handleSuccess checks "code", writes the raw text to the
 * text cache and then calls parseAreaList, which is static and accepts any response text of this
 * shape. Parsing runs in a fixed order: areas are grouped by cityID, each city takes its group,
 * cities are grouped by provinceID, and each province takes its cities. setCallback must be called
 * before a response or error arrives.
 */
package com.obdera.accmobile.personal.network;

import android.text.TextUtils;

import com.obdera.accmobile.personal.bean.Area;
import com.obdera.accmobile.personal.bean.City;
import com.obdera.accmobile.personal.bean.Province;
import com.obdera.accmobile.personal.util.DataCallback;
import com.obdera.accmobile.personal.util.TextCacheFile;
import com.obdera.framework.request.provider.NetProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaListRequest extends NetProvider {

	/**
	 * Key under which handleSuccess stores the raw response; cacheFileName supplies the file part
	 * of the path.
	 */
	public static String cacheKey = "area_info" + TextCacheFile.txtSuffix;
	public static String cacheFileName = "area_info";
	private DataCallback<List<Province>> callback;

	public AreaListRequest(String url, Map<String, String> map) {
		super(0, url, map);
	}

	/**
	 * Returns a non-null list: empty for empty input or a code other than "1". Any exception is
	 * printed and the list built so far is returned, which stays empty unless the failure comes
	 * during the province loop.
	 */
	public static List<Province> parseAreaList(String response) {
		List<Province> provinceList = new ArrayList<>();
		if (TextUtils.isEmpty(response)) {
			return provinceList;
		}

		// A group is removed once a city or province takes it, so whatever is left at the end
		// belongs to a parent that never appeared.
		TreeMap<Integer, List<Area>> treeMap_Area = new TreeMap<>();
		TreeMap<Integer, List<City>> treeMap_City = new TreeMap<>();

		try {
			JSONObject jo = new JSONObject(response);
			String code = jo.optString("code");
			if ("1".equals(code)) {
				//  获取所有地区
				JSONArray areaArr = jo.optJSONArray("areaList");
				if (areaArr != null) {
					Integer cityID;
					int length = areaArr.length();
					for (int i = 0; i < length; i++) {
						JSONObject jArea = areaArr.optJSONObject(i);

						Area area = new Area();
						// optInt yields 0 when cityID is missing, so such areas join only a city
						// whose own cityID is also 0.
						cityID = jArea.optInt("cityID");
						area.setCityID(cityID);
						area.setAreaID(jArea.optInt("areaID"));
						area.setAreaName(jArea.optString("areaName"));

						List<Area> areas;
						if (!treeMap_Area.containsKey(cityID)) {
							areas = new ArrayList<>();
						} else {
							areas = treeMap_Area.get(cityID);
						}
						areas.add(area);

						treeMap_Area.put(cityID, areas);
					}
				}

				//  获取所有市
				JSONArray cityArr = jo.optJSONArray("cityList");
				if (cityArr != null) {
					int length = cityArr.length();
					for (int i = 0; i < length; i++) {
						JSONObject jCity = cityArr.optJSONObject(i);

						City city = new City();
						int provinceID = jCity.optInt("provinceID");
						int cityID = jCity.optInt("cityID");
						city.setProvinceID(provinceID);
						city.setCityID(cityID);
						city.setCityName(jCity.optString("cityName"));

						//  将Area按City嵌入City
						List<Area> areaList = new ArrayList<>();
						// Linear scan of the groups; the Integer key is unboxed, so == compares
						// values. Removing the matched group means a second city with the same
						// cityID gets no areas.
						Iterator<Map.Entry<Integer, List<Area>>> iterator = treeMap_Area.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<Integer, List<Area>> entry = iterator.next();
							if (entry.getKey() == cityID) {
								areaList.addAll(entry.getValue());
								iterator.remove();
								break;
							}
						}
						if (!areaList.isEmpty()) {
							city.setArea(areaList);
						}

						List<City> cities;
						if (!treeMap_City.containsKey(provinceID)) {
							cities = new ArrayList<>();
						} else {
							cities = treeMap_City.get(provinceID);
						}
						cities.add(city);

						treeMap_City.put(provinceID, cities);
					}
				}

				//  获取所有省
				JSONArray provinceArr = jo.optJSONArray("provinceList");
				if (provinceArr != null) {
					int length = provinceArr.length();
					for (int i = 0; i < length; i++) {
						JSONObject jProvince = provinceArr.optJSONObject(i);
						Province province = new Province();
						province.setProvinceName(jProvince.optString("provinceName"));
						int provinceID = jProvince.optInt("provinceID");
						province.setProvinceID(provinceID);

						//  将City按Province嵌入Province
						List<City> cityList = new ArrayList<>();
						Iterator<Map.Entry<Integer, List<City>>> iterator = treeMap_City.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<Integer, List<City>> entry = iterator.next();
							if (entry.getKey() == provinceID) {
								cityList.addAll(entry.getValue());
								iterator.remove();
								break;
							}
						}
						// Provinces without cities are left out: with provinces 1 and 2 but cities
						// only under 1, the result holds one Province.
						if (!cityList.isEmpty()) {
							province.setCitys(cityList);
							provinceList.add(province);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provinceList;
	}

	public void setCallback(DataCallback<List<Province>> callback) {
		this.callback = callback;
	}

	@Override
	public void handleSuccess(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String code = jsonObject.optString("code");
				// The cache is written before parsing, so it keeps the raw text even if
				// parseAreaList yields nothing. Exceptions are only printed and make no callback,
				// and an empty response is ignored the same way.
				if ("1".equals(code)) {
					//  写入缓存
					TextCacheFile.writeTextFile(cacheKey, TextCacheFile.getCacheDir() + TextCacheFile.getAppPath(cacheFileName), response);
					//  获取正真的地区集合
					List<Province> provinceList = parseAreaList(response);
					//  返回数据
					callback.onSuccess(provinceList);
				} else {    //  执行失败
					String msg = jsonObject.optString("msg");
					callback.onError(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void handleError(String errorMsg) {
		callback.onError(errorMsg);
	}
}
