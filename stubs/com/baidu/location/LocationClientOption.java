/*
 * Stand-in for the location SDK's LocationClientOption (outside code that no registry serves).
 */
package com.baidu.location;

public class LocationClientOption {
	boolean mOpenGps;
	String mCoorType;
	int mScanSpan;

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	/** Milliseconds between fixes; 0 asks for one fix only. */
	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}
}
