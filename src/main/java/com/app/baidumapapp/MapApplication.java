/*
 * Keeps the running Application in a static field for global access and creates the map engine
 * once per process.
 */
package com.app.baidumapapp;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/**
 * The app's Application: it creates the map engine that the map view and the search share.
 */
public class MapApplication extends Application {

	private static MapApplication mInstance;

	public BMapManager mBMapManager = null;

	public static MapApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set in onCreate, so getInstance returns null before the Application is created.
		mInstance = this;
		// Built on the Application context, so it outlives any single activity.
		mBMapManager = new BMapManager(this);
	}
}
