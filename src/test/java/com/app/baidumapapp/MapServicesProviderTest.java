/*
 * Tests MapServicesProvider, the map tab, under Robolectric. Fixes come from
 * LocationClient.setLocation and POI answers from MKSearch, both delivered on the main looper.
 * Each test starts with the activity opened at LAT, LON through open(), which sets the position
 * before building, because the client reads it only when its posted delivery runs. The tests
 * cover: centring only on the first fix; no updates after destroy; the traffic toggle; a nearby
 * search drawing, centring and listing its POIs; a tap on a POI answering with a detail toast; an
 * answer of other cities; and the no-fix case. BaiduLocationManager is also tested on its own.
 */
package com.app.baidumapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapServicesProviderTest {
	/**
	 * The user's fix in every test, unless a test reopens the activity. Expected centres are built
	 * from it through point().
	 */
	private static final double LAT = 24.2886, LON = 116.1225;

	private ActivityController<MapServicesProvider> controller;
	private MapServicesProvider activity;
	private MapView map;

	/**
	 * Only latitude and longitude are set; the fix's radius and direction read as 0.
	 */
	static BDLocation at(double latitude, double longitude) {
		BDLocation location = new BDLocation();
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	static GeoPoint point(double latitude, double longitude) {
		// The cast truncates toward zero, so any fraction of a microdegree is dropped. Expected
		// centres are built with this same conversion, so the test never writes out the integers
		// by hand.
		return new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
	}

	private void open(BDLocation location) {
		// Set before building, because the client hands the fix it holds when its posted start
		// runnable runs, not when it is registered.
		LocationClient.setLocation(location);
		controller = Robolectric.buildActivity(MapServicesProvider.class).setup();
		activity = controller.get();
		// Runs the first delivery, so the map already holds the fix's centre when the map field is
		// read. Calling open again replaces controller, activity and map with a new activity.
		shadowOf(Looper.getMainLooper()).idle();
		map = (MapView) activity.findViewById(R.id.bmapView);
	}

	@Before
	public void openAtTheUser() {
		open(at(LAT, LON));
	}

	/**
	 * The map's overlay list mixes the location layer with POI layers, so this keeps only those of
	 * the given type, in list order.
	 */
	private <T extends Overlay> List<T> overlays(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Overlay overlay : map.getOverlays()) {
			if (type.isInstance(overlay)) {
				found.add(type.cast(overlay));
			}
		}
		return found;
	}

	/** Opens the services popup and chooses one. */
	private void choose(int service) {
		// The click must show a popup, and choosing an option must dismiss it.
		// getLatestPopupWindow comes from Robolectric's application shadow.
		activity.findViewById(R.id.search).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(service).performClick();
		assertFalse(popup.isShowing());
		// MKSearch posts its answer to the main looper, so without this idle no result would reach
		// the activity before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int drawable(View view) {
		// Robolectric's drawable shadow records the resource id a drawable was created from. This
		// tells which image the button now has.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void theFirstFixCentresTheMapAndTheLocationButtonRecentres() {
		// After setup: zoom 14, exactly one location layer, and the map centred on the first fix.
		assertEquals(14, map.getZoomLevel(), 0);
		assertEquals(1, overlays(MyLocationOverlay.class).size());
		assertEquals(point(LAT, LON), map.getMapCenter());

		LocationClient.setLocation(at(24.30, 116.13));
		// A second position is set and a second of looper time is run, letting any repeated
		// delivery happen. The centre must stay on the first fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(point(LAT, LON), map.getMapCenter());
		// The location button recentres on the latest fix, here the second one.
		activity.findViewById(R.id.mylocation).performClick();
		assertEquals(point(24.30, 116.13), map.getMapCenter());

		MapPoi poi = new MapPoi();
		poi.strText = "客天下旅游区";
		// MapView keeps its listener in the private field mListener, so the test reads it by
		// reflection to imitate a tap on a base-map POI. The field name must match MapView's.
		MKMapViewListener listener = ReflectionHelpers.getField(map, "mListener");
		listener.onClickMapPoi(poi);
		assertEquals("客天下旅游区", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noFixReachesTheScreenAfterItIsDestroyed() {
		// Read before destroy, so the test can still look at the module state afterwards.
		MapServicesProvider.MapModuleManager modules = ReflectionHelpers.getField(activity, "mModuleManager");
		controller.destroy();
		LocationClient.setLocation(at(24.30, 116.13));
		// Two seconds of looper time give any repeated delivery a chance to run. The module's
		// point must still be the first fix, so nothing delivered after destroy updated it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(point(LAT, LON), modules.point);
	}

	@Test
	public void theTrafficButtonSwitchesTheLayerAndItsImage() {
		ImageButton traffic = (ImageButton) activity.findViewById(R.id.trafficSevice);
		// The first click turns the traffic layer on and shows trafficlight; the second turns it
		// off and shows trafficlight1.
		traffic.performClick();
		assertTrue(map.isTraffic());
		assertEquals(R.drawable.trafficlight, drawable(traffic));
		traffic.performClick();
		assertFalse(map.isTraffic());
		assertEquals(R.drawable.trafficlight1, drawable(traffic));
	}

	@Test
	public void aServiceIsSearchedNearTheUserDrawnCentredAndListed() {
		choose(R.id.gasStation);

		// A found search adds one POI layer, moves the centre off the fix to a point from the
		// answer, opens the drawer and lists two rows.
		assertEquals(1, overlays(MyPoiOverlay.class).size());
		assertEquals(point(24.2950, 116.1300), map.getMapCenter());
		assertTrue(((SlidingDrawer) activity.findViewById(R.id.sliding)).isOpened());
		ListView results = (ListView) activity.findViewById(R.id.planResults);
		assertEquals(2, results.getCount());
		// Builds row 1 through the adapter, so the check does not depend on which rows the list
		// has laid out.
		View row = results.getAdapter().getView(1, null, results);
		assertEquals("中石油彬芳加油站", ((TextView) row.findViewById(R.id.poiName)).getText());
		assertEquals("梅江区彬芳大道3号", ((TextView) row.findViewById(R.id.poiAddr)).getText());

		// Clicks row 1 with position 1 and id 1. The toast must end with that row's address as the
		// destination.
		results.performItemClick(row, 1, 1);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("终点： 梅江区彬芳大道3号"));
	}

	@Test
	public void tappingADrawnPoiToastsItsDetailAnswer() {
		choose(R.id.gasStation);
		// MyPoiOverlay is in this test's package, so its onTap override can be called directly.
		// The idle then delivers MKSearch's posted detail answer.
		overlays(MyPoiOverlay.class).get(0).onTap(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("成功，查看详情页面", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aServiceFoundOnlyInOtherCitiesToastsTheCityList() {
		// The parking-lot search finds matches only outside the search radius, so the answer is a
		// city list. This must produce a toast and no overlay or rows.
		choose(R.id.parkingLot);
		assertEquals("在广州市,深圳市,找到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(0, overlays(MyPoiOverlay.class).size());
		assertEquals(0, ((ListView) activity.findViewById(R.id.planResults)).getCount());
	}

	@Test
	public void withoutAFixNoSearchGoesOut() {
		// Reopens with no position. The client then hands no fix, so the map never gets a centre,
		// and choosing a service must only toast, leaving the drawer closed.
		open(null);
		assertNull(map.getMapCenter());
		choose(R.id.gasStation);
		assertEquals("尚未定位，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(((SlidingDrawer) activity.findViewById(R.id.sliding)).isOpened());
	}

	@Test
	public void baiduLocationManagerAddsItsOverlayAndFollowsOnlyTheFirstFix() {
		MapView mapView = new MapView(RuntimeEnvironment.getApplication(), null);
		LocationClient client = new LocationClient(RuntimeEnvironment.getApplication());
		LocationClientOption option = new LocationClientOption();
		// A scan span of 1000 makes the client deliver again every second, so the test can check
		// that later fixes still arrive.
		option.setScanSpan(1000);
		client.setLocOption(option);
		new BaiduLocationManager(mapView, null, client, null);
		// A second listener, registered after the manager's, counts every delivery. This shows the
		// client keeps delivering while the map stays put.
		final int[] fixes = { 0 };
		client.registerLocationListener(new com.baidu.location.BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				fixes[0]++;
			}

			@Override
			public void onReceivePoi(BDLocation location) {
			}
		});
		// The constructor alone adds the location layer, before any fix arrives.
		assertEquals(1, mapView.getOverlays().size());
		assertTrue(mapView.getOverlays().get(0) instanceof MyLocationOverlay);

		LocationClient.setLocation(at(LAT, LON));
		client.start();
		// start() posts its first delivery with no delay, so a plain idle delivers the first fix.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(point(LAT, LON), mapView.getMapCenter());
		LocationClient.setLocation(at(24.30, 116.13));
		// Running one scan span of looper time fires the delayed repost once. That makes two
		// deliveries, and the centre is still the first fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(2, fixes[0]);
		assertEquals(point(LAT, LON), mapView.getMapCenter());
	}
}
