/*
 * Builds the launcher's bottom menu from AppConfig's entries. Entry i is wired to container i, and
 * a tap starts that entry's activity. On a fresh start the first entry's activity opens at once.
 */
package cn.aldetra.hmproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.aldetra.groupframe.entities.BottomMenuEntity;
import cn.aldetra.hmproject.util.AppConfig;

import java.util.ArrayList;

/**
 * The launcher: the bottom menu of AppConfig's entries, in their order. Tapping an entry opens its
 * activity; the first opens at start.
 */
public class MainActivity extends Activity {

	/**
	 * Slot order matches menu order, so AppConfig must give at most four entries or the index
	 * below goes out of bounds.
	 */
	private static final int[] MENU_CONTAINERS = { R.id.gmf_menu_container_ly1,
			R.id.gmf_menu_container_ly2, R.id.gmf_menu_container_ly3, R.id.gmf_menu_container_ly4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ArrayList<BottomMenuEntity> menus = AppConfig.getBottomMenuData();
		for (int i = 0; i < menus.size(); i++) {
			// A final copy for each iteration, so every listener keeps its own class and not the
			// last one in the loop.
			final Class<?> activityClass = menus.get(i).getActivityClass();
			findViewById(MENU_CONTAINERS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(activityClass);
				}
			});
		}
		// The state is null only on a fresh creation, so recreation does not start the first
		// activity again; the list must not be empty.
		if (savedInstanceState == null) {
			open(menus.get(0).getActivityClass());
		}
	}

	private void open(Class<?> activityClass) {
		startActivity(new Intent(this, activityClass));
	}
}
