/*
 * Stand-in for the map SDK's MapController (outside code that no registry serves): it keeps the
 * map's zoom level and centre; moves are immediate.
 */
package com.baidu.mapapi.map;

import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	float mZoom;
	GeoPoint mCenter;

	public void setZoom(float zoom) {
		mZoom = zoom;
	}

	public void enableClick(boolean enable) {
	}

	public void animateTo(GeoPoint point) {
		mCenter = point;
	}

	public void animateTo(GeoPoint point, Message message) {
		animateTo(point);
	}
}
