/*
 * Shows the device position on a Baidu MapView. Construction builds a location overlay and a
 * LocationData, adds the overlay with its compass on, and registers a listener on the given
 * LocationClient. Each later fix copies latitude, longitude, accuracy and direction into the
 * shared LocationData, pushes that data to the overlay and refreshes the map. Only the first fix
 * also pans the map to the position.
 */
package com.app.baidumapapp;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BaiduLocationManager {
	
	private LocationData locData;
	private MyLocationOverlay myLocationOverlay;
	private MapView mMapView;
	public LocationClient mlocClient =null;
	
	/**
	 * Counts the pans still allowed. It starts at 1, so the first non-null fix pans the map and
	 * later fixes only move the marker.
	 */
	private int LOCATION=1;

	/**
	 * 百度地图定位初始化
	 * 
	 * @param mMapView
	 *            MapView对象
	 * @param locData
	 *            LocationData对象
	 * @param mlocClient
	 *            LocationClient对象
	 * @param myLocationOverlay
	 *            MyLocationOverlay对象
	 */
	public BaiduLocationManager(MapView mMapView, LocationData locData,
			 LocationClient mlocClient,
			MyLocationOverlay myLocationOverlay) {
		this.mMapView = mMapView;
		this.locData = locData;
		this.mlocClient = mlocClient;
		this.myLocationOverlay = myLocationOverlay;
		mylocOverlay();
	}

	/**
	 * 定位图层显示方法
	 */
	private void mylocOverlay() {
		myLocationOverlay = new MyLocationOverlay(mMapView);
		locData = new LocationData();

		BDLocationListener mListener = new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation arg0) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {

				if (location != null) {
					locData.latitude = location.getLatitude();
					locData.longitude = location.getLongitude();
					locData.direction = 2.0f;
					locData.accuracy = location.getRadius();
					locData.direction = location.getDerect();
					myLocationOverlay.setData(locData);
					mMapView.refresh();
					if (LOCATION!=0) {
						// GeoPoint takes integer microdegrees, so a latitude of 22.5 becomes
						// 22500000. The cast drops anything smaller than one microdegree.
						mMapView.getController().animateTo(
								new GeoPoint(
										(int) (locData.latitude * 1e6),
										(int) (locData.longitude * 1e6)), null);
						LOCATION--;
					}

				}
			}

		};

        mlocClient.registerLocationListener(mListener);

		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();

	}

}
