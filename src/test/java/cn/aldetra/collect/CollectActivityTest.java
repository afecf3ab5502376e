/*
 * Drives the collect screen under Robolectric against a local news server and the app's database.
 * Each test starts with two saved articles and the activity already on screen. Helpers find the
 * fragment now shown in collect_main, which is either the list or the detail page, and open a row
 * to read the HTML that its WebView got. The tests cover order, refresh, detail and back,
 * recreation, deleting by long press, and an article with empty content.
 */
package cn.aldetra.collect;

import static cn.aldetra.collect.control.CollectDBManagerTest.article;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.NewsServerRule.idleUntil;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldetra.collect.control.CollectDBManager;
import cn.aldetra.collect.entity.NewsDetailEntity;
import cn.aldetra.collect.fragment.CollectListFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.NewsServerRule;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

	@Rule
	public NewsServerRule server = new NewsServerRule();

	/**
	 * Built on the application context, so it writes the same database that the activity reads.
	 */
	private final CollectDBManager manager = new CollectDBManager(RuntimeEnvironment.getApplication());
	private ActivityController<CollectActivity> controller;
	private CollectActivity activity;
	private ListView list;

	@Before
	public void openWithTwoRows() {
		// 201's dateline, 1370090000, is later than 101's 1370000000, so 201 should come first.
		manager.insertSafer(article("101", "1370000000", "客家酿豆腐"));
		manager.insertSafer(article("201", "1370090000", "围龙屋"));
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(CollectActivity.class).setup();
		activity = controller.get();
		// Runs the work that the activity posted to the main looper, which fills the list.
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) activity.findViewById(R.id.collect_news_list_lv);
	}

	private String title(int position) {
		return ((NewsDetailEntity) list.getItemAtPosition(position)).getTitle();
	}

	/**
	 * Root view of whichever fragment collect_main now holds.
	 */
	private View top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.collect_main).getView();
	}

	/**
	 * Clicks a row and returns the HTML its WebView loaded, or null when nothing was loaded.
	 */
	private String openRow(int position) throws InterruptedException {
		list.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		WebView webView = (WebView) top().findViewById(R.id.collect_news_detail_wv);
		assertNotNull(webView);
		return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void theListShowsRowsNewestFirstWithImagesAndRefreshShowsNewOnes() throws Exception {
		// Newest first, by dateline.
		assertEquals(2, list.getCount());
		assertEquals("围龙屋", title(0));
		assertEquals("客家酿豆腐", title(1));
		View row = list.getChildAt(0);
		assertEquals("围龙屋", ((TextView) row.findViewById(R.id.collect_news_article_title_tv)).getText());
		ImageView image = (ImageView) row.findViewById(R.id.collect_news_article_content_img_iv);
		// The image loads on a worker thread, so the test waits until the view has a Drawable.
		idleUntil(() -> image.getDrawable() != null);

		// Its dateline, 1370095000, is the newest of the three.
		manager.insertSafer(article("102", "1370095000", "盐焗鸡"));
		// The list is not refreshed until the right button is tapped.
		assertEquals(2, list.getCount());
		top().findViewById(R.id.topbar_lay_rightbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the refresh the new row heads the list.
		assertEquals(3, list.getCount());
		assertEquals("盐焗鸡", title(0));
	}

	@Test
	public void aRowShowsItsHtmlAndBackReturnsToTheList() throws Exception {
		// Row 1 is aid 101, whose from_ is "source 101" and whose content is its title in a
		// paragraph.
		String html = openRow(1);
		assertTrue(html.contains("客家酿豆腐"));
		// The page shows from_ after the source label.
		assertTrue(html.contains("来源:source 101"));
		assertTrue(html.contains("<p>客家酿豆腐</p>"));

		// The left button returns to the list fragment.
		top().findViewById(R.id.topbar_lay_leftbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.collect_main);
		assertTrue(shown instanceof CollectListFragment);
	}

	@Test
	public void anOpenRowAndItsBackStackSurviveRecreation() throws Exception {
		openRow(1);
		// Destroys and rebuilds the activity; the fragment manager brings back the detail page and
		// its back stack.
		controller.recreate();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView webView = (WebView) top().findViewById(R.id.collect_news_detail_wv);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("客家酿豆腐"));

		top().findViewById(R.id.topbar_lay_leftbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.collect_main) instanceof CollectListFragment);
		// Back after recreation gives a list reloaded with both rows.
		assertEquals(2, ((ListView) activity.findViewById(R.id.collect_news_list_lv)).getCount());
	}

	@Test
	public void aLongPressAndTheDialogsDeleteRemoveTheRow() {
		View row = list.getChildAt(0);
		// The middle of the first row, inside the list.
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// A press held longer than the tap timeout plus the long-press timeout is taken as a long
		// press.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The list checks for a long press only once the tap timeout has passed.
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
		// Releasing after a long press must not open the row.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// No detail page: the long press only raised the dialog.
		assertNull(top().findViewById(R.id.collect_news_detail_wv));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is the delete choice.
		shadowOf(dialog).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();

		// Only aid 201 goes, both from the list and from the table.
		assertEquals(1, list.getCount());
		assertEquals("客家酿豆腐", title(0));
		assertEquals(1, manager.queryList().size());
		assertEquals("101", manager.queryList().get(0).getAid());
	}

	@Test
	public void anArticleWithEmptyContentToastsAndShowsNoPage() throws Exception {
		NewsDetailEntity empty = article("102", "1370095000", "盐焗鸡");
		// The empty body is stored as it is.
		empty.setContent("");
		manager.insertSafer(empty);
		top().findViewById(R.id.topbar_lay_rightbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Null: no HTML was loaded into the WebView.
		assertNull(openRow(0));
		assertEquals("没有内容", ShadowToast.getTextOfLatestToast());
	}
}
