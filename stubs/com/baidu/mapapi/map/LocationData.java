/*
 * Stand-in for the map SDK's LocationData (outside code that no registry serves): what the
 * my-location layer shows.
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
