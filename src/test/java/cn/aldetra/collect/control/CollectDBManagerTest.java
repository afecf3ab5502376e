/*
 * Checks the collect table's ordering, its replace-on-same-aid insert and its delete count.
 * article builds a row whose other fields derive from the aid and title.
 */
package cn.aldetra.collect.control;

import static org.junit.Assert.assertEquals;

import cn.aldetra.collect.entity.NewsDetailEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectDBManagerTest {

	/**
	 * For aid "101" and title t: from_ "source 101", content "<p>t</p>" and the image path
	 * a101_400x200.jpg.
	 */
	public static NewsDetailEntity article(String aid, String dateline, String title) {
		NewsDetailEntity entity = new NewsDetailEntity();
		entity.setAid(aid);
		entity.setDateline(dateline);
		entity.setTitle(title);
		entity.setFrom_("source " + aid);
		entity.setContent("<p>" + title + "</p>");
		entity.setAttach_image("data/attachment/portal/a" + aid + "_400x200.jpg");
		return entity;
	}

	/**
	 * Aids joined by spaces; trim drops the last one, so rows 2 and 1 give "2 1".
	 */
	private static String aids(ArrayList<NewsDetailEntity> rows) {
		StringBuilder aids = new StringBuilder();
		for (NewsDetailEntity row : rows) {
			aids.append(row.getAid()).append(' ');
		}
		return aids.toString().trim();
	}

	@Test
	public void rowsComeNewestFirstAndDeleteRemovesOnlyThatAid() {
		CollectDBManager manager = new CollectDBManager(RuntimeEnvironment.getApplication());
		manager.insertSafer(article("1", "1370000000", "old"));
		manager.insertSafer(article("2", "1370090000", "new"));
		manager.insertSafer(article("3", "1370050000", "middle"));
		// Same aid 1 with a later dateline: it replaces the first row, so three rows remain.
		manager.insertSafer(article("1", "1370070000", "old, collected again"));

		ArrayList<NewsDetailEntity> rows = manager.queryList();
		// Sorted by dateline, newest first: 2 (1370090000), 1 (1370070000), 3 (1370050000).
		assertEquals("2 1 3", aids(rows));
		assertEquals("old, collected again", rows.get(1).getTitle());
		// The replacing row's from_ comes back through getFrom.
		assertEquals("source 1", rows.get(1).getFrom());

		// The first delete removes one row; a repeat finds none and returns 0.
		assertEquals(1, manager.deleteRecordById("1"));
		assertEquals(0, manager.deleteRecordById("1"));
		assertEquals("2 3", aids(manager.queryList()));
	}
}
