/*
 * Stand-in for the location SDK's BDNotifyListener (outside code that no registry serves): it keeps
 * the point, radius and coordinate type to be told about.
 */
package com.baidu.location;

public abstract class BDNotifyListener {
	public double mLatitude;
	public double mLongitude;
	public float mRadius;
	public String mCoorType;

	public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
		mLatitude = latitude;
		mLongitude = longitude;
		mRadius = radius;
		mCoorType = coorType;
	}

	public abstract void onNotify(BDLocation location, float distance);
}
