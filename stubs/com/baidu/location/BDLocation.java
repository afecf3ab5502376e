/*
 * Stand-in for the location SDK's BDLocation (outside code that no registry serves): one fix.
 */
package com.baidu.location;

public class BDLocation {
	private double mLatitude;
	private double mLongitude;
	private float mRadius;
	private float mDirection;

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}

	/** The fix's accuracy in metres. */
	public float getRadius() {
		return mRadius;
	}

	public void setRadius(float radius) {
		mRadius = radius;
	}

	/** The direction of travel in degrees. */
	public float getDerect() {
		return mDirection;
	}
}
