/*
 * Hosts the favourites screen by inflating a layout whose collect_main container holds the
 * saved-article list fragment. The list fragment is added only on a fresh start, and detail
 * fragments are later stacked into the same container.
 */
package cn.aldetra.collect;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.aldetra.collect.fragment.CollectListFragment;

/**
 * 收藏界面Activity
 *
 */
public class CollectActivity extends FragmentActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_collect);
        // A recreated activity keeps the fragments and back stack that it restored.
        if (savedInstanceState == null) {
            initUI();
        }
    }
	
	private void initUI(){
		CollectListFragment indexFragment = new CollectListFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Uses replace with no back stack entry, so the list is the container's base fragment and
		// Back from it finishes the activity.
		transaction.replace(R.id.collect_main, indexFragment);
		transaction.commit();
	}
}
