/*
 * Stand-in for the map SDK's MKDrivingRouteResult (outside code that no registry serves): a result type of
 * MKSearchListener that this app does not ask for, so it holds nothing.
 */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
