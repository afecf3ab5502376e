/*
 * Stand-in for the map SDK's MyLocationOverlay (outside code that no registry serves): the layer
 * that shows the user's position. The renderer is not rebuilt, so nothing draws its data or compass.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}

	public void enableCompass() {
	}
}
