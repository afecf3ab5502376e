/*
 * Stand-in for the map SDK's MKMapViewListener (outside code that no registry serves).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {

	void onMapMoveFinish();

	void onClickMapPoi(MapPoi mapPoiInfo);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();
}
