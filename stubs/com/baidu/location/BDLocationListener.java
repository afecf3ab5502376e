/*
 * Stand-in for the location SDK's BDLocationListener (outside code that no registry serves).
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
