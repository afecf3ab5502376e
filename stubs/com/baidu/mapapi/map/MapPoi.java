/*
 * Stand-in for the map SDK's MapPoi (outside code that no registry serves): a labelled point of the
 * base map, as handed to MKMapViewListener.onClickMapPoi.
 */
package com.baidu.mapapi.map;

public class MapPoi {
	public String strText;
}
