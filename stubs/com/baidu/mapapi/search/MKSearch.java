/*
 * Stand-in for the map SDK's MKSearch (outside code that no registry serves). The search server
 * can't be had: this is a small working replacement over pois.tsv beside this file (uid, name,
 * address, city, latitude, longitude), answering its MKSearchListener on the main thread.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MKSearch {
	private static final File POIS = new File("stubs/com/baidu/mapapi/search/pois.tsv");
	private static final int TYPE_POI_LIST = 11;
	private static final int TYPE_POI_DETAIL = 52;
	private static final int ERROR_RESULT_NOT_FOUND = 100;
	private static final double EARTH_RADIUS = 6371000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<MKPoiInfo> mPois = pois();
	private MKSearchListener mListener;

	public void init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
	}

	/**
	 * Answers the POIs whose name holds keyword within radius metres of point; when none is near but
	 * some are elsewhere, the list of their cities instead; when none is found at all, or there is
	 * no point, an error.
	 */
	public void poiSearchNearBy(String keyword, GeoPoint point, int radius) {
		ArrayList<MKPoiInfo> near = new ArrayList<MKPoiInfo>();
		ArrayList<MKCityListInfo> cities = new ArrayList<MKCityListInfo>();
		Set<String> cityNames = new HashSet<String>();
		if (point != null) {
			for (MKPoiInfo poi : mPois) {
				if (!poi.name.contains(keyword)) {
					continue;
				}
				if (distance(point, poi.pt) <= radius) {
					near.add(poi);
				} else if (cityNames.add(poi.city)) {
					MKCityListInfo city = new MKCityListInfo();
					city.city = poi.city;
					cities.add(city);
				}
			}
		}
		final boolean found = !near.isEmpty() || !cities.isEmpty();
		final MKPoiResult result = !found ? null
				: new MKPoiResult(near, near.isEmpty() ? cities : new ArrayList<MKCityListInfo>());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetPoiResult(result, TYPE_POI_LIST, found ? 0 : ERROR_RESULT_NOT_FOUND);
			}
		});
	}

	/** Answers whether the POI of that uid is known. */
	public void poiDetailSearch(String uid) {
		boolean known = false;
		for (MKPoiInfo poi : mPois) {
			known |= poi.uid.equals(uid);
		}
		final int error = known ? 0 : ERROR_RESULT_NOT_FOUND;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetPoiDetailSearchResult(TYPE_POI_DETAIL, error);
			}
		});
	}

	private static List<MKPoiInfo> pois() {
		List<String> lines;
		try {
			lines = Files.readAllLines(POIS.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("POI data not readable: " + POIS, e);
		}
		List<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split("\t");
			MKPoiInfo poi = new MKPoiInfo();
			poi.uid = cells[0];
			poi.name = cells[1];
			poi.address = cells[2];
			poi.city = cells[3];
			poi.pt = new GeoPoint((int) (Double.parseDouble(cells[4]) * 1e6),
					(int) (Double.parseDouble(cells[5]) * 1e6));
			pois.add(poi);
		}
		return pois;
	}

	/** Great-circle distance in metres. */
	private static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
