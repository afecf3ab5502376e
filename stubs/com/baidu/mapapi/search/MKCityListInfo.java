/*
 * Stand-in for the map SDK's MKCityListInfo (outside code that no registry serves): a city where a
 * search found POIs.
 */
package com.baidu.mapapi.search;

public class MKCityListInfo {
	public String city;
}
