/*
 * Stand-in for the map SDK's PoiOverlay (outside code that no registry serves): the layer that draws
 * a search's POIs. The renderer is not rebuilt, so it keeps the POIs; onTap(index) is what a tap on
 * the index-th drawn POI calls.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

public class PoiOverlay extends Overlay {
	private ArrayList<MKPoiInfo> mPois = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Activity activity, MapView mapView) {
	}

	public void setData(ArrayList<MKPoiInfo> pois) {
		mPois = pois;
	}

	public MKPoiInfo getPoi(int index) {
		return mPois.get(index);
	}

	protected boolean onTap(int index) {
		return true;
	}
}
