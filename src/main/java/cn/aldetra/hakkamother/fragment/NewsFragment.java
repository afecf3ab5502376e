/*
 * Shows a paged list of news items for one category and opens a detail screen when an item is
 * tapped. onCreateView inflates the layout and finds the views, then onActivityCreated sets up the
 * top bar, the adapter and the listeners before requesting page 1. Each request wraps a NewsLoader
 * for the current page in a new LoadDataAsync. The loader's postExecute appends the parsed items
 * to the shared mEntities list and advances mPage. The mIsLoading flag stops a second request from
 * starting while one is pending, and loaderCancel stops a pending request before the fragment
 * navigates away.
 */
package cn.aldetra.hakkamother.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.aldetra.hakkamother.R;
import cn.aldetra.hakkamother.TourGuideMainActivity;
import cn.aldetra.hakkamother.adapter.NewsAdapter;
import cn.aldetra.hakkamother.entitis.NewsEntity;
import cn.aldetra.hakkamother.util.Constants;
import cn.aldetra.network.http.util.HttpUtil;
import cn.aldetra.os.LoadDataAsync;
import cn.aldetra.parse.gson.GsonUtil;
import cn.aldetra.topbar.controller.TopBarManager;
import cn.aldetra.utilpackage.ToastUtil;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.client.ClientProtocolException;

public class NewsFragment extends Fragment {
	private View mView;
	private View mTopbar;
	private ListView mNewsListView;
	private LinkedList<NewsEntity> mEntities;
	private NewsAdapter mAdapter;
	/**
	 * Next page to request. It starts at 1 and moves forward only after a page returns at least
	 * one item.
	 */
	private int mPage=1;
	private LoadDataAsync mLoadDataAsync;
	private TourGuideMainActivity mActivity;
	private String topbarName;
	private String catid;
	/**
	 * Set while a request is pending and left set after a failed request, so loadNetData ignores
	 * calls until postExecute or loaderCancel clears it.
	 */
	private boolean mIsLoading=false;
	public String getTopbarName() {
		return topbarName;
	}

	public void setTopbarName(String topbarName) {
		this.topbarName = topbarName;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.hkmother_news, container,false);
		initUI();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Values given through the setters are lost when the fragment is recreated, so they are
		// read back from the bundle written in onSaveInstanceState.
		if(savedInstanceState!=null){
			catid=savedInstanceState.getString("catid");
			topbarName=savedInstanceState.getString("topbarName");
		}
		initTopbar();
		initData();
		// Restarting at page 1 matches the empty list that initData has just built, so a recreated
		// view reloads from the first page.
		mPage=1;
		loadNetData(mPage);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("catid", catid);
		outState.putString("topbarName", topbarName);
	}

	private void initUI() {
		// Runs from onCreateView, so mView and mActivity are set before onActivityCreated uses
		// them. The cast requires the host to be TourGuideMainActivity.
		mActivity=(TourGuideMainActivity) getActivity();
		mNewsListView=(ListView)mView.findViewById(R.id.index_news_list_lv);
		mTopbar=mView.findViewById(R.id.index_news_topbar);
	}

	private void initTopbar() {
		TopBarManager topBarManager=new TopBarManager(mTopbar,mActivity,true);
		topBarManager.setLeftBtnBackground(R.drawable.hkmother_back);
		if(getTopbarName()!=null){
			topBarManager.setChannelText(getTopbarName());
		}
		// Back cancels any pending load before popping, so a late result does not reach this
		// fragment after it has left the screen.
		topBarManager.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loaderCancel();
				FragmentManager manager=mActivity.getSupportFragmentManager();
				manager.popBackStack();
			}
		});
	}

	private void initData() {
		mEntities=new LinkedList<NewsEntity>();
		mAdapter=new NewsAdapter(mActivity,mEntities);
		mNewsListView.setAdapter(mAdapter);
		//滑动到底部时加载下一页
		mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when the last row is visible and scrolling has settled.
				if(view.getLastVisiblePosition()==view.getCount()-1&&scrollState==SCROLL_STATE_IDLE){
					loadNetData(mPage);
				}
			}
			
		});
		mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				loaderCancel();
				// The click position is used directly as an index into mEntities, the same list
				// that backs the adapter.
				NewsEntity entity=mEntities.get(position);
				NewsDetailFragment newsFragment = new NewsDetailFragment();
				newsFragment.setAid(entity.getAid());
				newsFragment.setTopbarName(getTopbarName());
				// The list thumbnail URL is rewritten by swapping the size token, e.g.
				// "a_75x50.jpg" becomes "a_400x200.jpg"; a URL without the token is passed
				// unchanged.
				newsFragment.setImageUrl(entity.getPic().replace("75x50", "400x200"));
				FragmentTransaction ft = mActivity.getSupportFragmentManager()
						.beginTransaction();
				ft.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out);
				ft.addToBackStack(null);
				// The detail fragment is added on top rather than replacing this one, and the
				// back-stack entry lets popBackStack return here.
				ft.add(R.id.fragment_main, newsFragment).commit();
			}
		});
	}
	private void loadNetData(int page){
		if(!mIsLoading){
			mIsLoading=true;
			// A fresh task is made for each request and kept in mLoadDataAsync so that
			// loaderCancel can reach it.
			mLoadDataAsync=new LoadDataAsync(mActivity);
			mLoadDataAsync.setLoadData(new NewsLoader(page));
			mLoadDataAsync.execute();
		}
	}
	private void loaderCancel() {
		if(mLoadDataAsync!=null){
			// A cancelled task skips postExecute, so a load still running clears the flag here.
			if(mLoadDataAsync.getStatus()!=AsyncTask.Status.FINISHED){
				mIsLoading=false;
			}
			mLoadDataAsync.cancel(true);
		}
	}
	/**
	 * Carries the page number for one request. temp holds the parsed result between doInBackground
	 * and postExecute, and null marks a failure.
	 */
	private class NewsLoader implements LoadDataAsync.LoadDataListener{
		int page=1;
		ArrayList<Object> temp=null;
		public NewsLoader(int page){
			this.page=page;
		}
		@Override
		public void preExecute() {
			
		}

		@Override
		public void doInBackground() {
			Type listType=new TypeToken<ArrayList<NewsEntity>>(){}.getType();
			try {
				// Any exception during the fetch or the parse leaves temp null, which postExecute
				// treats as the end of the list.
				String jsonStr=HttpUtil.getStrFromHttp(Constants.getNewsUrl(mActivity, page,catid));
				temp=GsonUtil.fromJsonArray(jsonStr, listType);
			} catch (JsonSyntaxException e) {
				temp=null;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				temp=null;
			} catch (IOException e) {
				e.printStackTrace();
				temp=null;
			}catch (Exception e) {
				e.printStackTrace();
				temp=null;
			}
		}

		@Override
		public void postExecute() {
			mIsLoading=false;
			if(temp!=null){
				// An empty list appends nothing and leaves mPage as it is, so the next scroll to
				// the bottom requests the same page again.
				if(temp.size()>0){
					// E.g. page 1 returns 10 items: mPage becomes 2, 10 rows are appended, and the
					// next scroll to the bottom asks for page 2.
					mPage++;
					for(Object obj:temp){
						mEntities.add((NewsEntity)obj);
					}
					mAdapter.notifyDataSetChanged();
				}
			}else{
				ToastUtil.showToast(mActivity, "没有新闻了!");
				// After a failed fetch the flag goes back to true, so later scrolls start no
				// request.
				mIsLoading=true;
			}
		}
	}
}
