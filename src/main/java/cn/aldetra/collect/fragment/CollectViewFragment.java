/*
 * Renders one saved article as an HTML page in a WebView, showing the title, a grey line with
 * dateline and source, and then the stored content. The list fragment sets the entity before
 * adding this fragment, and the entity is also written to the saved state. A recreated fragment
 * recovers it in onActivityCreated before the page is built. The top bar's left button pops the
 * back stack, which shows the list underneath again.
 */
package cn.aldetra.collect.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.aldetra.collect.CollectActivity;
import cn.aldetra.collect.R;
import cn.aldetra.collect.entity.NewsDetailEntity;
import cn.aldetra.topbar.controller.TopBarManager;
import cn.aldetra.utilpackage.ToastUtil;

/**
 * 选中收藏的新闻显示fragment,里面由标题，来源、内容组成,
 *
 */
public class CollectViewFragment extends Fragment {
	private CollectActivity mActivity;
	private View mTopbar;
	private View mView;
	private WebView mWebView;
	private NewsDetailEntity entity;

	public NewsDetailEntity getEntity() {
		return entity;
	}

	public void setEntity(NewsDetailEntity entity) {
		this.entity = entity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A fragment recreated by the system never gets setEntity called, so the entity must be
		// restored here before showData reads it. This requires NewsDetailEntity to be
		// Serializable.
		if (savedInstanceState != null) {
			entity = (NewsDetailEntity) savedInstanceState.getSerializable("entity");
		}
		initTopbar();
		showData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("entity", entity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.collect_news_detail, container, false);
		initUI();
		return mView;
	}

	private void initUI() {
		mActivity = (CollectActivity) getActivity();
		mTopbar = mView.findViewById(R.id.collect_news_detail_topbar);
		mWebView = (WebView) mView.findViewById(R.id.collect_news_detail_wv);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// A wide viewport lets the page's own viewport meta tag decide the layout width.
		mWebView.getSettings().setUseWideViewPort(true);
	}

	private void initTopbar() {
		TopBarManager topBarManager = new TopBarManager(mView, mActivity, true);
		topBarManager.setLeftBtnBackground(R.drawable.hkmother_back);
		topBarManager.setChannelText(R.string.collect);
		topBarManager.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = mActivity
						.getSupportFragmentManager();
				fragmentManager.popBackStack();
			}
		});
	}

	private void showData() {
		// content must not be null. An empty string only shows a toast and leaves the WebView
		// blank.
		String content = entity.getContent();
		if (content.equals("")) {
			ToastUtil.showToast(mActivity, "没有内容");
		} else {
			String attachImg[];
			if (entity.getAttach_image() == null
					|| entity.getAttach_image().equals("")) {
				attachImg = null;
			} else {
				// The bar must be escaped because split takes a regular expression, in which a
				// bare | means alternation.
				attachImg = entity.getAttach_image().split("\\|");
			}
			// The extra 200 is only a starting capacity; the builder grows as the markup requires.
			StringBuilder html = new StringBuilder(content.length() + 200);
			// Title, dateline, source and content are all inserted as markup, so the HTML tags
			// inside the content are rendered rather than shown as text.
			html.append("<!DOCTYPE HTML><html><head>")
					.append("<meta charset=\"utf-8\">")
					.append("<meta name=\"viewport\" content=\"width=100%; initial-scale=1;maximum-scale=1;minimum-scale=1;user-scalable=no\" />")
					.append("<title>").append("dfd").append("</title>\n")
					.append("</head><body style=\"padding:0; margin:0\">")
					.append("<h1 style=\"color:#497FA1; padding:.6em 1em; font-size:20px;margin:0; line-height:1.2em; text-align:center\">")
					.append(entity.getTitle()).append("</h1>")
					.append("<p style=\"background:#BEBEBE;font-size:12px;margin:0; height:20px; line-height:20px; text-align:center\">")
					.append(entity.getDateline()).append("&nbsp;&nbsp;&nbsp;来源:")
					.append(entity.getFrom())
					.append("</p>")
					.append("<div style=\"padding:.5em; line-height:1.4em; font-size:16px\">")
					.append(content).append("</div></body></html>");
			// Relative URLs in the content resolve against about:blank rather than against any
			// site, and the page is decoded as UTF-8.
			mWebView.loadDataWithBaseURL("about:blank", html.toString(),
					"text/html", "UTF-8", null);
			WebSettings webSettings = mWebView.getSettings();
			// 把html中的内容放大webview等宽的一列中
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
	}
}
