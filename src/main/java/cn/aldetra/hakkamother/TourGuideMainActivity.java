/*
 * Hosts the tour guide screens in a single activity whose fragment_main container holds the
 * current page. On a fresh start it puts an IndexFragment there, and that fragment later replaces
 * itself with other fragments.
 */
package cn.aldetra.hakkamother;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.aldetra.hakkamother.fragment.IndexFragment;

public class TourGuideMainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.hkmother_tour_guide_main);

		// A recreated activity keeps the fragments and back stack that it restored.
		if (savedInstanceState == null) {
			initFragment();
		}
	}

	private void initFragment() {
		IndexFragment indexFragment = new IndexFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// No back stack entry is added, so the index is the base page and Back from it leaves the
		// activity.
		transaction.replace(R.id.fragment_main, indexFragment);
		transaction.commit();
	}


}
