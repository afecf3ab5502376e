/*
 * Starts MainActivity and follows each of its four menu tabs under Robolectric. MainActivity
 * starts TourGuideMainActivity on its own during setup. Each menu container must then start one
 * matching activity, which the test builds itself so it can inspect it. The news tab must then
 * fill its list from the local HTTP server run by NewsServerRule, and the map tab must have a
 * centre. The fix is set on LocationClient before any activity is built, because the map tab's
 * client reads that static value when its first posted delivery runs.
 */
package cn.aldetra.hmproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.NewsServerRule.idleUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldetra.collect.CollectActivity;
import cn.aldetra.hakkamother.TourGuideMainActivity;
import cn.aldetra.more.MoreActivity;

import com.app.baidumapapp.MapServicesProvider;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.NewsServerRule;

/** Starts the app from its launcher, with the news server's stand-in up and a position set. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * TEXTS and CONTAINERS are parallel arrays: entry i of each belongs to the same menu item.
	 * Their order must match the names and tabs arrays in the test, or the labels and activities
	 * are checked against the wrong item.
	 */
	private static final int[] TEXTS = { R.id.gmf_menu_text_tv1, R.id.gmf_menu_text_tv2,
			R.id.gmf_menu_text_tv3, R.id.gmf_menu_text_tv4 };
	private static final int[] CONTAINERS = { R.id.gmf_menu_container_ly1,
			R.id.gmf_menu_container_ly2, R.id.gmf_menu_container_ly3, R.id.gmf_menu_container_ly4 };

	/**
	 * Starts the HTTP server before each test and stops it after, so the news tab's requests get
	 * an answer.
	 */
	@Rule
	public NewsServerRule server = new NewsServerRule();

	/** Builds the activity that the intent names, as the system would on startActivity. */
	private static Activity build(Intent intent) throws ClassNotFoundException {
		// The intent must name a component explicitly, since getComponent() is null for an
		// implicit intent. asSubclass throws ClassCastException if the named class is not an
		// Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs what was posted during startup, such as LocationClient's first delivery, so the
		// caller sees the activity with that work done.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void theLauncherShowsTheMenuInOrderAndOpensEachTab() throws Exception {
		BDLocation here = new BDLocation();
		here.setLatitude(24.2886);
		here.setLongitude(116.1225);
		// This must come before the tabs are built. Without it the map tab gets no fix and its
		// centre stays null, as in MapServicesProviderTest's no-fix case.
		LocationClient.setLocation(here);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// getNextStartedActivity takes the oldest intent started so far. This first one must be
		// the launcher's own start, so that each later click yields exactly one intent in order.
		Intent first = shadowOf(main).getNextStartedActivity();
		assertEquals(TourGuideMainActivity.class.getName(), first.getComponent().getClassName());
		String[] names = { "导游资讯", "地图服务", "我的收藏", "更多" };
		Class<?>[] tabs = { TourGuideMainActivity.class, MapServicesProvider.class,
				CollectActivity.class, MoreActivity.class };
		Activity[] opened = new Activity[4];
		// For each item in turn: check the label, click the container, take the one intent it
		// started, build that activity and check its class.
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], ((TextView) main.findViewById(TEXTS[i])).getText().toString());
			main.findViewById(CONTAINERS[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(tabs[i].getName(), intent.getComponent().getClassName());
			opened[i] = build(intent);
			assertEquals(tabs[i], opened[i].getClass());
		}

		Activity news = opened[0];
		// The click is expected to request a list from the server. The idle runs whatever the
		// click posted to the main looper.
		news.findViewById(cn.aldetra.hakkamother.R.id.index_piece_scenic_spots_container_fl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) news.findViewById(cn.aldetra.hakkamother.R.id.index_news_list_lv);
		// The rows arrive through HTTP off the main thread, so a single idle is not enough.
		// idleUntil keeps idling and polling for up to ten seconds.
		idleUntil(() -> list.getCount() == 2);
		MapView map = (MapView) opened[1].findViewById(com.app.baidumapapp.R.id.bmapView);
		// The map tab was built after the fix was set, so its first delivery has centred it.
		assertNotNull(map.getMapCenter());
	}
}
