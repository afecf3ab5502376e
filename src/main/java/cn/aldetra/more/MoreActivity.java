/*
 * Shows the More screen with its top bar visible and titled from a string resource.
 */
package cn.aldetra.more;

import android.app.Activity;
import android.os.Bundle;

import cn.aldetra.topbar.controller.TopBarManager;

/**
 * The More tab: the top bar and the app's about text.
 */
public class MoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		// true makes the bar visible; only the title is set, so the buttons stay as the layout
		// leaves them.
		new TopBarManager(findViewById(R.id.more_topbar), this, true)
				.setChannelText(R.string.title_activity_more);
	}
}
