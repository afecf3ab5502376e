/*
 * Stand-in for the map SDK's GeoPoint (outside code that no registry serves): a point in integer
 * microdegrees.
 */
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	private final int mLatitudeE6;
	private final int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof GeoPoint && ((GeoPoint) other).mLatitudeE6 == mLatitudeE6
				&& ((GeoPoint) other).mLongitudeE6 == mLongitudeE6;
	}

	@Override
	public int hashCode() {
		return 31 * mLatitudeE6 + mLongitudeE6;
	}

	@Override
	public String toString() {
		return "GeoPoint(" + mLatitudeE6 + ", " + mLongitudeE6 + ")";
	}
}
