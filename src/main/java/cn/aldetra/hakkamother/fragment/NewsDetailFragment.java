/*
 * Shows one news article and lets the user save it. The host sets aid, topbarName and imageUrl
 * before showing the fragment; they are written in onSaveInstanceState and read back in
 * onActivityCreated. That method then builds the top bar and starts a LoadDataAsync. DataLoader
 * fetches the JSON for aid in the background and parses it into mEntity. postExecute then wraps
 * title, date, source and content in an HTML page for the WebView, or shows a failure toast. The
 * top bar's right button stores the loaded entity through CollectDBManager, replacing its
 * attach_image with imageUrl when one was given.
 */
package cn.aldetra.hakkamother.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.aldetra.collect.control.CollectDBManager;
import cn.aldetra.collect.entity.NewsDetailEntity;
import cn.aldetra.hakkamother.R;
import cn.aldetra.hakkamother.TourGuideMainActivity;
import cn.aldetra.hakkamother.util.Constants;
import cn.aldetra.network.http.util.HttpUtil;
import cn.aldetra.os.LoadDataAsync;
import cn.aldetra.parse.gson.GsonUtil;
import cn.aldetra.topbar.controller.TopBarManager;
import cn.aldetra.utilpackage.ToastUtil;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class NewsDetailFragment extends Fragment {
	// url
	private String imageUrl;
	// 顶部栏
	private View mTopbar;
	private String topbarName;
	/**
	 * Selects the article; Constants.getNewsDetailUrl builds the request URL from it.
	 */
	private String aid;
	// 异步加载类
	private LoadDataAsync mLoadDataAsync;
	/**
	 * Written in doInBackground and read in postExecute and by the collect button; it is null
	 * until a load succeeds and again after any failure.
	 */
	private NewsDetailEntity mEntity;
	private WebView mWebView;

	private TourGuideMainActivity mActivity;

	private View mView;

	/**
	 * Created on the first collect tap and reused for later taps.
	 */
	private CollectDBManager mDbManager;

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl
	 *            the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the topbarName
	 */
	public String getTopbarName() {
		return topbarName;
	}

	/**
	 * @param topbarName
	 *            the topbarName to set
	 */
	public void setTopbarName(String topbarName) {
		this.topbarName = topbarName;
	}

	/**
	 * @return the aid
	 */
	public String getAid() {
		return aid;
	}

	/**
	 * @param aid
	 *            the aid to set
	 */
	public void setAid(String aid) {
		this.aid = aid;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// A recreated fragment does not get its setters called again, so these saved values let it
		// reload the same article.
		if (savedInstanceState != null) {
			aid = savedInstanceState.getString("aid");
			topbarName = savedInstanceState.getString("topbarName");
			imageUrl = savedInstanceState.getString("imageUrl");
		}

		// Both steps use mView and mActivity, which onCreateView set before this callback.
		initTopbar();

		loadNetData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("aid", aid);
		outState.putString("topbarName", topbarName);
		outState.putString("imageUrl", imageUrl);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater
				.inflate(R.layout.hkmother_news_detail, container, false);

		initUI();

		return mView;
	}

	private void initUI() {
		mActivity = (TourGuideMainActivity) getActivity();

		mTopbar = mView.findViewById(R.id.index_news_detail_topbar);
		// 设置主要部分
		mWebView = (WebView) mView.findViewById(R.id.index_news_detail_wv);
		// 滚动条覆盖在内容之上
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Lets the WebView honour the viewport meta tag written into the page.
		mWebView.getSettings().setUseWideViewPort(true);
	}

	private void initTopbar() {
		TopBarManager topBarManager = new TopBarManager(mView, mActivity, true);
		topBarManager.setLeftBtnBackground(R.drawable.hkmother_back);
		// Without a name the top bar keeps its default channel text.
		if (getTopbarName() != null) {
			topBarManager.setChannelText(getTopbarName());
		}
		topBarManager.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = mActivity
						.getSupportFragmentManager();
				// Pops the latest back stack entry, returning to the page that opened this one
				// when it was added to the back stack.
				fragmentManager.popBackStack();
			}

		});
		// 收藏功能
		topBarManager.setRightTxt(R.string.collect);

		topBarManager.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDbManager == null) {
					mDbManager = new CollectDBManager(mActivity);
				}
				// A tap before the article has loaded, or after a failed load, saves nothing and
				// shows no toast.
				if (mEntity != null) {
					// A null or empty imageUrl leaves the entity's own attach_image in place.
					if (getImageUrl() == null || getImageUrl().equals("")) {
					} else {
						mEntity.setAttach_image(getImageUrl());
					}
					mDbManager.insertSafer(mEntity);
					ToastUtil.showToast(mActivity, "已成功收藏新闻");
				}
			}

		});

	}

	private void loadNetData() {
		// Each call makes a new loader; DataLoader supplies its background step and its post step.
		mLoadDataAsync = new LoadDataAsync(mActivity);
		mLoadDataAsync.setLoadData(new DataLoader());
		mLoadDataAsync.execute();
	}

	private class DataLoader implements LoadDataAsync.LoadDataListener {

		@Override
		public void doInBackground() {
			// 加载
			try {
				// Any failure in fetching or parsing leaves mEntity null, which postExecute turns
				// into the failure toast.
				String jsonString = HttpUtil.getStrFromHttp(Constants
						.getNewsDetailUrl(mActivity, aid));
				mEntity = GsonUtil.fromJson(jsonString,
						NewsDetailEntity.class);
			} catch (JsonSyntaxException e) {
				mEntity = null;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				mEntity = null;
				e.printStackTrace();
			} catch (IOException e) {
				mEntity = null;
				e.printStackTrace();
			} catch (Exception e) {
				mEntity = null;
				e.printStackTrace();
			}

		}

		@Override
		public void preExecute() {

		}

		@Override
		public void postExecute() {
			if (mEntity != null) {
				showNews();
			} else {
				ToastUtil.showToast(mActivity, "新闻加载失败");
			}
		}

		private void showNews() {
			String articleImage = "";
			String content = mEntity.getContent();
			// Empty content shows a toast and leaves the WebView untouched.
			if (content.equals("")) {
				ToastUtil.showToast(mActivity, "没有内容");
			} else {
				String []images = null;
				if (mEntity.getAttach_image() == null
						|| mEntity.getAttach_image().equals("")) {
				} else {
					articleImage = mEntity.getAttach_image();
					// split takes a regex, so the pipe is escaped; e.g. "a.jpg|b.jpg" gives
					// ["a.jpg", "b.jpg"].
					images = articleImage.split("\\|");
				}

				// Room for the content plus about 200 characters of wrapper; the builder grows if
				// the markup needs more.
				StringBuilder sb = new StringBuilder(content.length() + 200);

				sb.append("<!DOCTYPE HTML>").append("<html><head>")
						.append("<meta charset=\"utf-8\">")
						.append("<meta name=\"viewport\" content=\"width=100%; initial-scale=1;maximum-scale=1;"
								+ "minimum-scale=1;user-scalable=no\" />")
						.append("<title>").append("dfd").append("</title>\n")
						.append("</head><body style=\"padding:0; margin:0\">")
				// 设置标题
						.append(
								"<h1 style=\"color:#497FA1; padding:.6em 1em; font-size:20px;margin:0; "
										+ "line-height:1.2em; text-align:center\">")
						.append(mEntity.getTitle()).append("</h1>")
				// 设置时间和来源
						.append(
								"<p style="
										+ "\"background:#BEBEBE;font-size:12px;margin:0;"
										+ " height:20px; line-height:20px; text-align:center\">")
						.append(mEntity.getDateline()).append("&nbsp;&nbsp;&nbsp;来源:")
						.append(mEntity.getFrom()).append("</p>")
				// 是主要部分
						.append("<div style=\"padding:.5em; line-height:1.4em; font-size:16px\">")
						.append(content)
						.append("</div></body></html>");

				// The page goes in as a string with about:blank as its base, encoded as UTF-8 to
				// match the meta charset in the page.
				mWebView.loadDataWithBaseURL("about:blank", sb.toString(),
						"text/html", "UTF-8", null);

				WebSettings wSet = mWebView.getSettings();
				// SINGLE_COLUMN lays the content out in one column as wide as the view.
				wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			}
		}

	}
}
