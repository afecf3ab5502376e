/*
 * Binds a LinkedList of NewsEntity to list rows that show a bold title, a summary and a remote
 * image. getView reuses rows through a ViewHolder kept in the row's tag and plays an entry
 * animation only on newly inflated rows. setViewImage tags each ImageView with the URL it
 * currently wants, takes a cached drawable when AsyImageLoader has one, and otherwise loads
 * asynchronously. It applies a late result only if the tag still matches. Every image change goes
 * through setImageAnim, which fades the old image out and the new one in.
 */
package cn.aldetra.hakkamother.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldetra.context.AppContext;
import cn.aldetra.hakkamother.R;
import cn.aldetra.hakkamother.entitis.NewsEntity;
import cn.aldetra.os.AsyImageLoader;

import java.io.File;
import java.util.LinkedList;

public class NewsAdapter extends BaseAdapter {

	/**
	 * Held by reference from the constructor, so a caller's changes to this list show up after
	 * notifyDataSetChanged.
	 */
	private LinkedList<NewsEntity> mEntities;
	private Context mContext;
	// 图片异步加载处理类
	private AsyImageLoader mImageLoader;

	public NewsAdapter(Context context, LinkedList<NewsEntity> entities) {
		super();
		this.mContext = context;
		this.mEntities = entities;
		mImageLoader = new AsyImageLoader();
	}

	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Integer.valueOf(mEntities.get(position).getAid());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.hkmother_news_list_item, null);
			holder = new ViewHolder();
			holder.news_article_content_img_iv = (ImageView) convertView
					.findViewById(R.id.news_article_content_img_iv);
			holder.news_article_title_tv = (TextView) convertView
					.findViewById(R.id.news_article_title_tv);
			holder.news_article_summary_tv = (TextView) convertView
					.findViewById(R.id.news_article_summary_tv);
			convertView.setTag(holder);
			// Runs only when a row is first inflated; recycled rows skip the entry animation.
			setAnim(convertView);
		} else {
			// Recycled rows carry the ViewHolder set when they were first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder != null) {
			NewsEntity newEntity = mEntities.get(position);
			holder.news_article_title_tv.getPaint().setFakeBoldText(true);
			holder.news_article_title_tv.setText(newEntity.getTitle());
			holder.news_article_summary_tv.setText(newEntity.getSummary());
			// Replaces every "75x50" in the picture path, e.g. "p_75x50.jpg" becomes
			// "p_400x200.jpg"; a path without it is used unchanged before the R.string.URL prefix
			// is added.
			String newPic = newEntity.getPic().replace("75x50", "400x200");
			setViewImage(mContext, holder.news_article_content_img_iv,
					mContext.getString(R.string.URL) + newPic);
		}

		return convertView;
	}

	// 设置图片，优先使用缓存
	private void setViewImage(Context context, final ImageView v,
			final String url) {
		// The tag records which URL this view wants now, so a recycled row can reject an image
		// that was requested for its previous item.
		v.setTag(url);
		// On a memory cache hit the image is shown at once and no load is started.
		Drawable cacheImage = mImageLoader.getCacheDrawable(url);
		if (cacheImage != null) {
			setImageAnim(v, cacheImage);
		} else {
			// On a miss, a cache file derived from the URL is handed to the loader together with
			// the URL.
			File cacheFile = AppContext.getImageCacheFile(mContext, url);
			mImageLoader.loadDrawable(context, url, cacheFile,
					new AsyImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// Null or zero-width results are dropped and the view keeps its
							// current image.
							if (imageDrawable != null
									&& imageDrawable.getIntrinsicWidth() > 0) {
								String urlTag = (String) v.getTag();
								// Example: a row bound to URL A is recycled and rebound to B
								// before A arrives; A's callback sees tag B and does nothing.
								if (urlTag != null && imageUrl.equals(urlTag)) {
									setImageAnim(v, imageDrawable);
								}
							}
						}
					});
		}

	}

	/**
	 * Holds the three child views so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	private class ViewHolder {
		private ImageView news_article_content_img_iv;
		private TextView news_article_title_tv;
		private TextView news_article_summary_tv;
	}

	// 图片淡出后换图再淡入
	private void setImageAnim(final ImageView img, final Drawable drawable) {
		Animation animation = AnimationUtils.loadAnimation(mContext,
				android.R.anim.fade_out);
		// The fade-out takes 500 ms, and the fade-in started in onAnimationEnd takes another 500
		// ms, about one second per image change.
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The swap is posted to the view's queue, so the new drawable and the fade-in
				// start after the ended animation's callback has returned.
				img.post(new Runnable() {

					@Override
					public void run() {
						img.setImageDrawable(drawable);
						Animation animation = AnimationUtils.loadAnimation(
								mContext, android.R.anim.fade_in);
						animation.setDuration(500);
						img.startAnimation(animation);
					}

				});
			}
		});
		img.startAnimation(animation);
	}

	// 列表项进入动画
	private void setAnim(View view) {
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.trans_animation);
		// Overrides whatever duration trans_animation declares, so every entry animation lasts
		// 1000 ms.
		animation.setDuration(1000);
		view.startAnimation(animation);
	}
}
