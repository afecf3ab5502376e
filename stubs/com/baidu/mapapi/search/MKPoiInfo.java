/*
 * Stand-in for the map SDK's MKPoiInfo (outside code that no registry serves): one POI.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public String uid;
	public String name;
	public String address;
	public String city;
	public GeoPoint pt;
}
