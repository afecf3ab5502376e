/*
 * Runs the tour guide home screen under Robolectric against a local news server. It checks the
 * timed piece flips and their reset on pause. It also checks that the food piece opens a paged
 * category list that stops at the end, that an article opens as HTML, that state survives
 * recreation, and that collecting stores one row. Helpers open the food list, force a scroll to
 * the end and open the first article, each waiting with idleUntil for work done on other threads.
 */
package cn.aldetra.hakkamother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.NewsServerRule.idleUntil;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldetra.collect.control.CollectDBManager;
import cn.aldetra.collect.entity.NewsDetailEntity;
import cn.aldetra.hakkamother.entitis.NewsEntity;
import cn.aldetra.hakkamother.fragment.NewsDetailFragment;

import java.util.ArrayList;
import java.util.TimerTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.NewsServerRule;

@RunWith(RobolectricTestRunner.class)
public class TourGuideMainActivityTest {
	/**
	 * The eight home pieces; each has a front child and a back child.
	 */
	private static final int[] PIECES = { R.id.index_piece_cate_container_fl,
			R.id.index_piece_entertainment_container_fl, R.id.index_piece_information_container_fl,
			R.id.index_piece_scenic_spots_container_fl, R.id.index_piece_shopping_container_fl,
			R.id.index_piece_stay_container_fl, R.id.index_piece_strategy_container_fl,
			R.id.index_piece_line_container_fl };

	@Rule
	public NewsServerRule server = new NewsServerRule();

	private final ActivityController<TourGuideMainActivity> controller = Robolectric
			.buildActivity(TourGuideMainActivity.class).setup();
	private final TourGuideMainActivity activity = controller.get();

	/**
	 * A piece counts as flipped when child 1 is gone and child 0 is showing.
	 */
	private int flipped() {
		int flipped = 0;
		for (int id : PIECES) {
			ViewGroup piece = (ViewGroup) activity.findViewById(id);
			if (piece.getChildAt(1).getVisibility() == View.GONE
					&& piece.getChildAt(0).getVisibility() == View.VISIBLE) {
				flipped++;
			}
		}
		return flipped;
	}

	/** Taps the food piece and waits for its first page. */
	private ListView openFood() throws InterruptedException {
		// The food piece opens the food category list.
		activity.findViewById(R.id.index_piece_cate_container_fl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.index_news_list_lv);
		// The first page holds five rows.
		idleUntil(() -> list.getCount() == 5);
		return list;
	}

	private static void scrollToBottom(ListView list) {
		// Jumps to the last row, then feeds the private scroll listener the idle state, as a
		// finished scroll would.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Opens the food list's first article and waits for its page. */
	private String openFirstArticle(ListView list) throws InterruptedException {
		// Row 0 is aid 101 in the server's food list.
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		WebView webView = (WebView) activity.findViewById(R.id.index_news_detail_wv);
		idleUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aPieceFlipsOnTheTimerAndAllAreResetOnPause() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// No piece is flipped before the timer's first tick.
		assertEquals(0, flipped());
		idleUntil(() -> flipped() == 1);
		// The fragment's private animation manager and its timer task, read by reflection.
		Object pieces = ReflectionHelpers.getField(
				activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main), "mPieceAnimationManager");
		TimerTask tick = ReflectionHelpers.getField(pieces, "mTimerTask");
		// Pausing stops the timer and puts every piece back to its front.
		controller.pause();
		assertEquals(0, flipped());
		// A tick that the timer thread had begun as pause stopped the timer.
		tick.run();
	}

	@Test
	public void aPieceOpensItsCategoryPagesOnScrollingAndStopsAtTheEnd() throws Exception {
		ListView list = openFood();
		assertEquals("美食-旅游指南",
				((TextView) activity.findViewById(R.id.topbar_channel)).getText().toString());
		// The server's first food row.
		assertEquals("客家酿豆腐", ((NewsEntity) list.getItemAtPosition(0)).getTitle());

		scrollToBottom(list);
		// The second page adds two rows, 5 + 2 = 7.
		idleUntil(() -> list.getCount() == 7);
		assertEquals("艾粄", ((NewsEntity) list.getItemAtPosition(6)).getTitle());

		scrollToBottom(list);
		// A third page is empty, which gives the end-of-list toast.
		idleUntil(() -> "没有新闻了!".equals(ShadowToast.getTextOfLatestToast()));
		scrollToBottom(list);
		// A further scroll at the end gets time to post, yet no second toast appears.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());

		activity.findViewById(R.id.topbar_lay_leftbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Back removes the list and shows the pieces again.
		assertNull(activity.findViewById(R.id.index_news_list_lv));
		assertNotNull(activity.findViewById(R.id.index_piece_cate_container_fl));
	}

	@Test
	public void anArticleOpenedDuringAPageLoadLeavesPagingWorking() throws Exception {
		ListView list = openFood();
		// This starts the page 2 load, and an article is opened before it ends.
		scrollToBottom(list);
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main).getView()
				.findViewById(R.id.topbar_lay_leftbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		scrollToBottom(list);
		// After back, scrolling still loads page 2.
		idleUntil(() -> list.getCount() == 7);
	}

	@Test
	public void anArticleShowsAsHtmlAndAnUnknownOneToasts() throws Exception {
		String html = openFirstArticle(openFood());
		// The page is built with a heading, the source line and the body paragraphs.
		assertTrue(html.contains("<h1"));
		assertTrue(html.contains("客家酿豆腐"));
		assertTrue(html.contains("来源:老街食堂"));
		assertTrue(html.contains("<p>酿豆腐是客家菜的代表"));

		NewsDetailFragment unknown = new NewsDetailFragment();
		// An aid the server does not know, which ends in the load-failure toast.
		unknown.setAid("999");
		activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_main, unknown).commit();
		idleUntil(() -> "新闻加载失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anOpenArticleAndItsCategoryListSurviveRecreation() throws Exception {
		openFirstArticle(openFood());
		controller.recreate();
		TourGuideMainActivity restored = controller.get();
		WebView webView = (WebView) restored.findViewById(R.id.index_news_detail_wv);
		idleUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("客家酿豆腐"));

		restored.getSupportFragmentManager().findFragmentById(R.id.fragment_main).getView()
				.findViewById(R.id.topbar_lay_leftbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) restored.findViewById(R.id.index_news_list_lv);
		// The list is loaded again, with its first page and channel title.
		idleUntil(() -> list.getCount() == 5);
		assertEquals("客家酿豆腐", ((NewsEntity) list.getItemAtPosition(0)).getTitle());
		assertEquals("美食-旅游指南",
				((TextView) restored.findViewById(R.id.topbar_channel)).getText().toString());
	}

	@Test
	public void collectingStoresOneRowPerArticle() throws Exception {
		openFirstArticle(openFood());
		View collect = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main)
				.getView().findViewById(R.id.topbar_lay_rightbtn);
		collect.performClick();
		// A second tap must not add a second row.
		collect.performClick();
		assertEquals("已成功收藏新闻", ShadowToast.getTextOfLatestToast());

		ArrayList<NewsDetailEntity> rows = new CollectDBManager(activity).queryList();
		// One row for aid 101, with its source and image path from the detail answer.
		assertEquals(1, rows.size());
		assertEquals("101", rows.get(0).getAid());
		assertEquals("老街食堂", rows.get(0).getFrom());
		assertEquals("data/attachment/portal/a101_400x200.jpg", rows.get(0).getAttach_image());
	}
}
