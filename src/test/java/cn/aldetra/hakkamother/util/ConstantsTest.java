/*
 * Checks that the list URL carries the page number and catid, and that the detail URL carries the
 * aid, with the rest taken from string resources.
 */
package cn.aldetra.hakkamother.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

	@Test
	public void urlsAreBuiltFromTheStringResources() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Page 3 and catid "7" land in their query parameters.
		assertEquals("http://127.0.0.1:18080/portal.php?mod=list&fid=2&catid=7&page=3&t_fid=1",
				Constants.getNewsUrl(activity, 3, "7"));
		assertEquals("http://127.0.0.1:18080/portal.php?mod=view&aid=42&page=1&fid=2&type=content&t_fid=1",
				Constants.getNewsDetailUrl(activity, "42"));
	}
}
