/*
 * Stand-in for the map SDK's MKPoiResult (outside code that no registry serves): the POIs a search
 * found, or else the cities where it found some.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
	private final ArrayList<MKPoiInfo> mPois;
	private final ArrayList<MKCityListInfo> mCities;

	MKPoiResult(ArrayList<MKPoiInfo> pois, ArrayList<MKCityListInfo> cities) {
		mPois = pois;
		mCities = cities;
	}

	public int getCurrentNumPois() {
		return mPois.size();
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return mPois;
	}

	public MKPoiInfo getPoi(int index) {
		return mPois.get(index);
	}

	public int getCityListNum() {
		return mCities.size();
	}

	public MKCityListInfo getCityListInfo(int index) {
		return mCities.get(index);
	}
}
