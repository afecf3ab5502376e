/*
 * Shows saved articles in a list backed by the database manager. The fragment owns one entity list
 * that it shares by reference with the adapter; loading, the refresh button and deletion all fill
 * or clear that list and then notify the adapter. Tapping an item stacks a detail fragment over
 * the list with a back stack entry. Long-pressing offers a one-item dialog that deletes that row
 * by aid and then reloads. Views are found in onCreateView, and the top bar, data and listeners
 * are set up afterwards in onActivityCreated.
 */
package cn.aldetra.collect.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.aldetra.collect.CollectActivity;
import cn.aldetra.collect.R;
import cn.aldetra.collect.adapter.CollectListAdapter;
import cn.aldetra.collect.control.CollectDBManager;
import cn.aldetra.collect.entity.NewsDetailEntity;
import cn.aldetra.topbar.controller.TopBarManager;

import java.util.LinkedList;

/**
 * 收藏页面，
 * 以listview形式显示，右上角有刷新按钮，长按条目可以删除
 *
 */
public class CollectListFragment extends Fragment {
	private CollectActivity mActivity;
	private View mTopbar;
	private View mView;
	private ListView mListView;
	private CollectDBManager mDbManager;
	private CollectListAdapter mAdapter;
	/**
	 * Created once and never reassigned, so the adapter's reference stays valid across every
	 * refresh.
	 */
	private LinkedList<NewsDetailEntity> mEntities = new LinkedList<NewsDetailEntity>();
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTopbar();
		loadData();
		initListener();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.collect_news, container, false);
		initUI();
		return mView;
	}
	private void initUI() {
		// Assumes the host is a CollectActivity; any other host makes this cast throw.
		mActivity = (CollectActivity) getActivity();
		mTopbar = mView.findViewById(R.id.collect_news_topbar);
		mListView = (ListView) mView.findViewById(R.id.collect_news_list_lv);
	}
	private void initTopbar() {
		TopBarManager topBarManager = new TopBarManager(mView, mActivity, true);
		topBarManager.setChannelText(R.string.collect);
		topBarManager.setRightTxt(R.string.refresh);
		topBarManager.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}
	private void initListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int p,
					long l) {
				CollectViewFragment cFragment=new CollectViewFragment();
				// Position p indexes mEntities directly because the adapter reads the same list.
				// The entity is handed over by setter, and the detail fragment keeps it in its own
				// saved state.
				cFragment.setEntity(mEntities.get(p));
				FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
				transaction.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out);
				transaction.addToBackStack(null);
				// Uses add rather than replace, so the list stays underneath and popping the back
				// stack shows it again unchanged.
				transaction.add(R.id.collect_main,
						cFragment);
				transaction.commit();
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View v,
					int p, long l) {
				showDialog(p);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	private void showDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("删除选中的新闻？");
		if (mEntities.equals("") || mEntities.size() == 0|| mEntities == null) {
		} else {
			// A single entry; choosing it deletes the long-pressed position.
			final String[] homeitem = { "删除" };
			builder.setItems(homeitem, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					delete(position);
				}
			});
			builder.create().show();
		}
	}

	private void loadData() {
		mDbManager = new CollectDBManager(mActivity);
		// Fills the existing list instead of assigning a new one, because the adapter holds this
		// same instance.
		mEntities.addAll(mDbManager.queryList());
		mAdapter = new CollectListAdapter(mActivity, mEntities);
		mListView.setAdapter(mAdapter);
	}

	private void delete(int position) {
		if (null != mDbManager) {
			// The position is resolved against the list as it is when the dialog item is chosen.
			String id = mEntities.get(position).getAid();
			mDbManager.deleteRecordById(id);
		}
		// Reloads everything from the database rather than removing one element, so the list again
		// matches the stored rows and their dateline order.
		refresh();
	}

	private void refresh() {
		// mDbManager is null until loadData runs, so a refresh tap that comes earlier does
		// nothing.
		if (null != mDbManager) {
			mEntities.clear();
			mEntities.addAll(mDbManager.queryList());
			mAdapter.notifyDataSetChanged();
		}
	}
}
