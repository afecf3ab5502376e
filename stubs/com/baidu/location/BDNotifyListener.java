/*
 * Stand-in for the location SDK's BDNotifyListener (outside code that no registry serves). The
 * stand-in LocationClient raises no position notices, so the point to be told about is not kept.
 */
package com.baidu.location;

public abstract class BDNotifyListener {

	public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
	}

	public abstract void onNotify(BDLocation location, float distance);
}
