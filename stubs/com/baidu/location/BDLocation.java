/*
 * Stand-in for the location SDK's BDLocation (outside code that no registry serves): one fix.
 */
package com.baidu.location;

public class BDLocation {
	private double mLatitude;
	private double mLongitude;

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

	/** The fix's accuracy in metres: the stand-in device gives none. */
	public float getRadius() {
		return 0;
	}

	/** The direction of travel in degrees: the stand-in device gives none. */
	public float getDerect() {
		return 0;
	}
}
