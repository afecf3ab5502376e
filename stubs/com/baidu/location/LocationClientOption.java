/*
 * Stand-in for the location SDK's LocationClientOption (outside code that no registry serves).
 */
package com.baidu.location;

public class LocationClientOption {
	int mScanSpan;

	/** The stand-in device has one source and one coordinate type: these two change nothing. */
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; 0 asks for one fix only. */
	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}
}
