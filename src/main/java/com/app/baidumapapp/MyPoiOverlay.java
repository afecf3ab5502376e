/*
 * Forwards a tap on a drawn POI to the search as a detail request, keyed by the POI's uid.
 */
package com.app.baidumapapp;

import android.app.Activity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKSearch;

/**
 * Draws a search's POIs; tapping one asks the search for its details, which come back through
 * onGetPoiDetailSearchResult.
 */
public class MyPoiOverlay extends PoiOverlay {

	private MKSearch mSearch;

	public MyPoiOverlay(Activity activity, MapView mapView, MKSearch search) {
		super(activity, mapView);
		mSearch = search;
	}

	@Override
	protected boolean onTap(int i) {
		// Runs the overlay's default tap handling first; its result is not used.
		super.onTap(i);
		// Asynchronous: the details arrive later through the search's listener, not here.
		mSearch.poiDetailSearch(getPoi(i).uid);
		// true marks the tap as handled.
		return true;
	}
}
