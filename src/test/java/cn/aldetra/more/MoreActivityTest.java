/*
 * Builds MoreActivity through create, start and resume. It checks the top bar title and the about
 * text against the string resources they should show, so the test follows the resource values
 * rather than fixed text.
 */
package cn.aldetra.more;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Test
	public void moreShowsItsTitleAndTheAboutText() {
		MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(activity.getString(R.string.title_activity_more),
				((TextView) activity.findViewById(R.id.topbar_channel)).getText().toString());
		assertEquals(activity.getString(R.string.about),
				((TextView) activity.findViewById(R.id.more_aboutus)).getText().toString());
	}
}
