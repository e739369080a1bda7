// Stand-in for Baidu Map SDK: result of a geocoding (address to point) search.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
