/*
 * Stand-in for the map SDK's MyLocationOverlay (outside code that no registry serves): the layer
 * that shows the user's position; it keeps its data and whether the compass shows.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private LocationData mData;
	private boolean mCompass;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		mData = data;
	}

	public void enableCompass() {
		mCompass = true;
	}
}
