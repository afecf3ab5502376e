/*
 * Stand-in for the map SDK's MapView (outside code that no registry serves). The map renderer is not
 * rebuilt: this is a plain View, inflated from layout XML, that keeps its overlays, its controller's
 * zoom and centre, its traffic flag and its listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final MapController mController = new MapController();
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private boolean mTraffic;
	private MKMapViewListener mListener;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public float getZoomLevel() {
		return mController.mZoom;
	}

	public GeoPoint getMapCenter() {
		return mController.mCenter;
	}

	public void setTraffic(boolean traffic) {
		mTraffic = traffic;
	}

	public boolean isTraffic() {
		return mTraffic;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		mListener = listener;
	}

	public void displayZoomControls(boolean display) {
	}

	public void setDoubleClickZooming(boolean zooming) {
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void destroy() {
	}
}
