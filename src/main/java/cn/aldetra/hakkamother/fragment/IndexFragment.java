/*
 * Shows the home page of eight category tiles and opens a news list for the tapped one.
 * onCreateView inflates the layout and finds the tile containers. onActivityCreated then gives
 * each tile a PieceClick holding a category id and a top bar title, and passes all eight
 * containers to a PieceAnimationManager. That manager is started in onResume and stopped in
 * onPause, so it must be built in onActivityCreated first. A tap replaces the main container with
 * a NewsFragment on the back stack, using fade transitions.
 */
package cn.aldetra.hakkamother.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.aldetra.hakkamother.R;
import cn.aldetra.hakkamother.TourGuideMainActivity;
import cn.aldetra.hakkamother.manager.PieceAnimationManager;

import java.util.ArrayList;

public class IndexFragment extends Fragment {

	/**
	 * Root view from onCreateView; initUI looks up every container inside it, so it must be set
	 * first.
	 */
	private View mView;

	// 各个按钮容器
	private FrameLayout mCateContainer;

	private FrameLayout mStayContainer;

	private FrameLayout mLineContainer;

	private FrameLayout mScenicSpotsContainer;

	private FrameLayout mInformationContainer;

	private FrameLayout mEntertainmentContainer;

	private FrameLayout mShoppingContainer;

	private FrameLayout mStrategyContainer;

	/**
	 * Set by a cast in initUI, so this fragment only works inside TourGuideMainActivity; any other
	 * host throws ClassCastException.
	 */
	private TourGuideMainActivity mActivity;

	private PieceAnimationManager mPieceAnimationManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		mView = inflater.inflate(R.layout.hkmother_index, container, false);

		initUI();

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// onCreateView has already run, so the containers and mActivity are set here.
		initListener();
		
		// Must run before onResume, which calls start on the manager this builds.
		initPieceAnimation();
	}

	private void initUI() {
		mActivity = (TourGuideMainActivity) getActivity();

		mCateContainer = (FrameLayout) mView
				.findViewById(R.id.index_piece_cate_container_fl);
		mEntertainmentContainer = (FrameLayout) mView
				.findViewById(R.id.index_piece_entertainment_container_fl);
		mInformationContainer = (FrameLayout) mView
				.findViewById(R.id.index_piece_information_container_fl);
		mScenicSpotsContainer = (FrameLayout) mView
				.findViewById(R.id.index_piece_scenic_spots_container_fl);
		mShoppingContainer = (FrameLayout) mView
				.findViewById(R.id.index_piece_shopping_container_fl);
		mLineContainer = (FrameLayout) mView
				.findViewById(R.id.index_piece_line_container_fl);
		mStayContainer = (FrameLayout) mView
				.findViewById(R.id.index_piece_stay_container_fl);
		mStrategyContainer = (FrameLayout) mView
				.findViewById(R.id.index_piece_strategy_container_fl);
	}

	private void initListener() {
		// Titles are "<category>-<app name>"; e.g. a category "B" in app "A" gives "B-A".
		String name = mActivity.getString(R.string.app_name);
		mCateContainer.setOnClickListener(new PieceClick(mActivity
				.getString(R.string.catid_cate), mActivity
				.getString(R.string.cate) + "-" + name));
		mEntertainmentContainer
				.setOnClickListener(new PieceClick(mActivity
						.getString(R.string.catid_entertainment), mActivity
						.getString(R.string.entertainment) + "-" + name));
		mInformationContainer.setOnClickListener(new PieceClick(mActivity
				.getString(R.string.catid_information), mActivity
				.getString(R.string.information) + "-" + name));
		mScenicSpotsContainer.setOnClickListener(new PieceClick(mActivity
				.getString(R.string.catid_scenic_spots), mActivity
				.getString(R.string.scenic_spots) + "-" + name));
		mShoppingContainer.setOnClickListener(new PieceClick(mActivity
				.getString(R.string.catid_shopping), mActivity
				.getString(R.string.shopping) + "-" + name));
		mStayContainer.setOnClickListener(new PieceClick(mActivity
				.getString(R.string.catid_stay), mActivity
				.getString(R.string.stay) + "-" + name));
		mStrategyContainer.setOnClickListener(new PieceClick(mActivity
				.getString(R.string.catid_strategy), mActivity
				.getString(R.string.strategy) + "-" + name));
		mLineContainer.setOnClickListener(new PieceClick(mActivity
				.getString(R.string.catid_line), mActivity
				.getString(R.string.line) + "-" + name));
	}

	private void initPieceAnimation() {
		ArrayList<View> containers = new ArrayList<View>();
		containers.add(mCateContainer);
		containers.add(mEntertainmentContainer);
		containers.add(mInformationContainer);
		containers.add(mScenicSpotsContainer);
		containers.add(mShoppingContainer);
		containers.add(mStayContainer);
		containers.add(mStrategyContainer);
		containers.add(mLineContainer);
		// A new manager replaces any earlier one each time onActivityCreated runs, and onResume
		// and onPause use the latest.
		mPieceAnimationManager = new PieceAnimationManager(containers);
	}

	/**
	 * Click handler that keeps one tile's category id and title from creation time and opens the
	 * matching news list.
	 */
	private class PieceClick implements View.OnClickListener {

		// 分类id和顶部栏名称
		private String mCateid;
		private String mName;

		PieceClick(String catid, String name) {
			this.mCateid = catid;
			this.mName = name;
		}

		@Override
		public void onClick(View v) {
			pieceClick(mCateid, mName);
		}

		private void pieceClick(String catid, String name) {
			// A fresh NewsFragment for every tap, configured through its setters before the
			// transaction commits.
			NewsFragment newsFragment = new NewsFragment();
			newsFragment.setCatid(catid);
			newsFragment.setTopbarName(name);
			FragmentManager fragmentManager = mActivity
					.getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// Custom animations apply only to operations added after this call, so it must precede
			// replace.
			transaction.setCustomAnimations(android.R.anim.fade_in,
					android.R.anim.fade_out);
			// With this back stack entry, Back pops the NewsFragment and restores this index page.
			transaction.addToBackStack(null);
			transaction.replace(R.id.fragment_main, newsFragment).commit();
		}

	}

	@Override
	public void onResume() {
		// The manager exists by now because onActivityCreated always runs before onResume.
		mPieceAnimationManager.start();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Stops the animations when the page is paused or replaced, so they don't run off screen.
		mPieceAnimationManager.stop();
		super.onPause();
	}
}
