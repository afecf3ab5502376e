/*
 * Stand-in for the map SDK's MKSearchListener (outside code that no registry serves): the answers of
 * MKSearch, on the main thread. A non-zero error means the search failed.
 */
package com.baidu.mapapi.search;

public interface MKSearchListener {

	void onGetPoiResult(MKPoiResult result, int type, int error);

	void onGetPoiDetailSearchResult(int type, int error);

	void onGetAddrResult(MKAddrInfo result, int error);

	void onGetBusDetailResult(MKBusLineResult result, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

	void onGetTransitRouteResult(MKTransitRouteResult result, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);

	void onGetSuggestionResult(MKSuggestionResult result, int error);
}
